package oracle.wsdl.extension.soap;

import java.util.Map;

import oracle.wsdl.extension.SimpleExtensibilityElement;

/**
 * &lt;soap:binding style="..." transport="..."/&gt; of a binding.
 */
public class SOAPBinding extends SimpleExtensibilityElement {

  public SOAPBinding() {
    super(SOAPConstants.NS_URI_WSDL_SOAP, "soap", "binding");
  }

  /** @return 1 for rpc, 2 for document (the default) */
  public int getStyle() {
    return m_style == 0 ? SOAPConstants.STYLE_DOCUMENT : m_style;
  }

  public void setStyle(int style) {
    m_style = style;
  }

  public String getTransport() {
    return m_transport;
  }

  public void setTransport(String transport) {
    m_transport = transport;
  }

  protected Map getAttributes() {
    Map attrs = newAttributes();
    put(attrs, "style", SOAPConstants.styleName(m_style));
    put(attrs, "transport", m_transport);
    return attrs;
  }

  private int m_style;

  private String m_transport;
}
