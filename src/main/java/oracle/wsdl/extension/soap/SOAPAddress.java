package oracle.wsdl.extension.soap;

import java.util.Map;

import oracle.wsdl.extension.SimpleExtensibilityElement;

/**
 * &lt;soap:address location="..."/&gt; of a port.
 */
public class SOAPAddress extends SimpleExtensibilityElement {

  public SOAPAddress() {
    super(SOAPConstants.NS_URI_WSDL_SOAP, "soap", "address");
  }

  public SOAPAddress(String location) {
    this();
    m_location = location;
  }

  public String getLocation() {
    return m_location;
  }

  public void setLocation(String location) {
    m_location = location;
  }

  protected Map getAttributes() {
    Map attrs = newAttributes();
    put(attrs, "location", m_location);
    return attrs;
  }

  private String m_location;
}
