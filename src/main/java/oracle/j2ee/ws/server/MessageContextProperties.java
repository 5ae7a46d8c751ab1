/*
 * Declares string constants, each a distinct dotted name, that implementers inherit along with
 * those of oracle.webservices.ServerConstants.
 */
package oracle.j2ee.ws.server;

public interface MessageContextProperties extends oracle.webservices.ServerConstants {
  public static final String SERVLET_CONTEXT =
                              "oracle.j2ee.ws.server.http.ServletContext";

  public static final String HTTP_SERVLET_RESPONSE =
                              "oracle.j2ee.ws.server.http.HttpServletResponse";

  public static final String IMPLEMENTOR =
                              "oracle.j2ee.ws.server.http.Implementor";

  /**
   * Unlike most keys here, this one has no http segment in its name.
   */
  public static final String ONE_WAY_OPERATION = "oracle.j2ee.ws.server.OneWayOperation";

  public static final String CLIENT_BAD_REQUEST =
                              "oracle.j2ee.ws.server.http.ClientBadRequest";

  public static final String CLIENT_INVALID_CONTENT_TYPE =
                              "oracle.j2ee.ws.server.http.ClientInvalidContentType";

  public static final String SOAP_ACTION =
                              "oracle.j2ee.ws.server.http.SOAPAction";

  /**
   * Uses a shorter prefix than the other keys, so code matching on the common prefix will not find
   * it.
   */
  public static final String ATTACHMENTS_STREAMS = "oracle.j2ee.ws.attachments";

  public static final String REQUEST_CHARACTER_SET_ENCODING =
                              "oracle.j2ee.ws.server.http.request.charset";

  public static final String RESPONSE_MTOM_SUPPORT =
      "oracle.j2ee.ws.server.http.response.mtom.support";
}
