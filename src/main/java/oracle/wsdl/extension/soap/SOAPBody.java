package oracle.wsdl.extension.soap;

import java.util.Map;

import oracle.wsdl.extension.SimpleExtensibilityElement;

/**
 * &lt;soap:body use="..." namespace="..." encodingStyle="..." parts="..."/&gt;
 * of a binding input or output.
 */
public class SOAPBody extends SimpleExtensibilityElement {

  public SOAPBody() {
    this(SOAPConstants.USE_LITERAL);
  }

  /** @param use 4 for literal, 8 for encoded */
  public SOAPBody(int use) {
    super(SOAPConstants.NS_URI_WSDL_SOAP, "soap", "body");
    m_use = use;
  }

  /** @return 4 for literal, 8 for encoded */
  public int getUse() {
    return m_use;
  }

  public void setUse(int use) {
    m_use = use;
  }

  public String getNamespaceURI() {
    return m_namespaceURI;
  }

  public void setNamespaceURI(String namespaceURI) {
    m_namespaceURI = namespaceURI;
  }

  public SOAPEncodingStyle getEncodingStyle() {
    return m_encodingStyle;
  }

  public void setEncodingStyle(SOAPEncodingStyle encodingStyle) {
    m_encodingStyle = encodingStyle;
  }

  public String getParts() {
    return m_parts;
  }

  public void setParts(String parts) {
    m_parts = parts;
  }

  protected Map getAttributes() {
    Map attrs = newAttributes();
    put(attrs, "use", m_use == SOAPConstants.USE_ENCODED ? "encoded" : "literal");
    put(attrs, "namespace", m_namespaceURI);
    if (m_encodingStyle != null && m_encodingStyle.getURIs().size() > 0) {
      put(attrs, "encodingStyle", m_encodingStyle.toString());
    }
    put(attrs, "parts", m_parts);
    return attrs;
  }

  private int m_use;

  private String m_namespaceURI;

  private SOAPEncodingStyle m_encodingStyle;

  private String m_parts;
}
