package oracle.wsdl.extension.soap;

/**
 * Values of the SOAP binding elements.
 */
public class SOAPConstants {

  public static final String NS_URI_WSDL_SOAP = "http://schemas.xmlsoap.org/wsdl/soap/";

  /** style="rpc" */
  public static final int STYLE_RPC = 1;

  /** style="document" */
  public static final int STYLE_DOCUMENT = 2;

  /** use="literal" */
  public static final int USE_LITERAL = 4;

  /** use="encoded" */
  public static final int USE_ENCODED = 8;

  static String styleName(int style) {
    return style == STYLE_RPC ? "rpc" : style == STYLE_DOCUMENT ? "document" : null;
  }

  static int style(String name) {
    return "rpc".equals(name) ? STYLE_RPC : "document".equals(name) ? STYLE_DOCUMENT : 0;
  }
}
