/* Stand-in for the web-service runtime's names of the message context properties a server sets. */
package oracle.webservices;

public interface ServerConstants {
    String HTTP_SERVLET_REQUEST = "oracle.webservices.server.HttpServletRequest";
}
