package oracle.j2ee.ws.server.deployment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents the miscellaneous parts of a transport security constraint
 * element from a ejb-jar.xml (within the context of an EJBWebService).
 */
public class WebServiceSecurityConstraint extends DescriptorElement {

  /**
   * The name of the display-name element in a J2EE descriptor.
   */
  public static final String ELEMENT_DISPLAY_NAME = "display-name";

  /**
   * The name of the role-name element in a J2EE descriptor.
   */
  public static final String ELEMENT_ROLE_NAME = "role-name";

  /**
   * The name of the wsdl-url element in a J2EE descriptor.
   */
  public static final String ELEMENT_WSDL_URL = "wsdl-url";

  /**
   * The name of the soap-port element in a J2EE descriptor.
   */
  public static final String ELEMENT_SOAP_PORT = "soap-port";

  /**
   * The name of the transport-guarantee element in a J2EE descriptor.
   */
  public static final String ELEMENT_TRANSPORT_GUARANTEE = "transport-guarantee";

  /**
   * The constant value for no transport guarantee.
   */
  public static final int TRANSPORT_NONE = 0;

  /**
   * The constant value for confidential transport.
   */
  public static final int TRANSPORT_CONFIDENTIAL = 1;

  /**
   * The constant value for integral transport.
   */
  public static final int TRANSPORT_INTEGRAL = 2;

  private static final String[] TRANSPORT_GUARANTEES = { "NONE", "CONFIDENTIAL", "INTEGRAL" };

  /**
   * The String value of the display-name configured for this constraint.
   */
  private String                m_displayName       = null;

  /**
   * The Collection of role names configured for this constraint.
   */
  private List                  m_roleNames         = null;

  /**
   * <code>true</code> if this constraint is applied to the SOAP port.
   */
  private boolean               m_soapPort          = false;

  /**
   * <code>true</code> if this constraint is applied to the WSDL URL.
   */
  private boolean               m_wsdlURL           = false;

  /**
   * The transport guaranty configured for this constraint.
   */
  private String                m_transportGuarantee = TRANSPORT_GUARANTEES[TRANSPORT_NONE];

  public WebServiceSecurityConstraint() {
    m_roleNames = new ArrayList();
  }

  public WebServiceSecurityConstraint(Element ejbTransportSecurityConstraint) throws IllegalArgumentException {
    this();

    init(ejbTransportSecurityConstraint);
  }

  public void init(Node ejbTransportSecurityConstraint) throws IllegalArgumentException {
    NodeList nodes = ejbTransportSecurityConstraint.getChildNodes();
    for (int i = 0; i < nodes.getLength(); i++) {
      Node node = nodes.item(i);
      String name = node.getNodeName();

      if (node.getNodeType() == Node.ELEMENT_NODE) {
        Element element = (Element) node;

        if (name.equals(ELEMENT_DISPLAY_NAME)) {
          setDisplayName(XMLHelper.getElementValue(element));
        } else if (name.equals(ELEMENT_WSDL_URL)) {
          setWSDLURL(true);
        } else if (name.equals(ELEMENT_SOAP_PORT)) {
          setSOAPPort(true);
        } else if (name.equals(ELEMENT_ROLE_NAME)) {
          addRoleName(XMLHelper.getElementValue(element));
        } else if (name.equals(ELEMENT_TRANSPORT_GUARANTEE)) {
          setTransportGuarantee(XMLHelper.getElementValue(element));
        }
      }
    }
  }

  /**
   * Returns <code>true</code> if the passed in String is a
   * valid transport guaranty value.
   * 
   * @param transportGuarantee
   *        The value to check
   * @return <code>true</code> if the passed in String is a
   *         valid transport guaranty value.
   */
  public boolean isValidTransportGuarantee(String transportGuarantee) {
    return Arrays.asList(TRANSPORT_GUARANTEES).contains(transportGuarantee);
  }

  public void setDisplayName(String displayName) {
    m_displayName = displayName;
  }

  public String getDisplayName() {
    return m_displayName;
  }

  public void addRoleName(String roleName) {
    m_roleNames.add(roleName);
  }

  public List getRoleNames() {
    return m_roleNames;
  }

  public String getTransportGuarantee() {
    return m_transportGuarantee;
  }

  public void setTransportGuarantee(String transportGuarantee) throws IllegalArgumentException {
    if (!isValidTransportGuarantee(transportGuarantee))
      throw new IllegalArgumentException("Invalid " + ELEMENT_TRANSPORT_GUARANTEE + " value. "
        + "Acceptable values are: " + TRANSPORT_GUARANTEES[TRANSPORT_NONE] + ", "
        + TRANSPORT_GUARANTEES[TRANSPORT_CONFIDENTIAL] + ", and " + TRANSPORT_GUARANTEES[TRANSPORT_INTEGRAL]);
    m_transportGuarantee = transportGuarantee;
  }

  public boolean isSOAPPort() {
    return m_soapPort;
  }

  public void setSOAPPort(boolean soapPort) {
    m_soapPort = soapPort;
  }

  public boolean isWSDLURL() {
    return m_wsdlURL;
  }

  public void setWSDLURL(boolean wsdlURL) {
    m_wsdlURL = wsdlURL;
  }

  public String toXML(String indentation) {
    StringBuffer buf = new StringBuffer();

    buf.append(indentation);
    buf.append(getXMLElement(ELEMENT_DISPLAY_NAME, getDisplayName()));
    buf.append("\n");

    if (isSOAPPort() != isWSDLURL()) {
      if (isWSDLURL()) {
        buf.append(indentation);
        buf.append(getXMLElement(ELEMENT_WSDL_URL));
        buf.append("\n");
      } else if (isSOAPPort()) {
        buf.append(indentation);
        buf.append(getXMLElement(ELEMENT_SOAP_PORT));
        buf.append("\n");
      }
    }
    for (Iterator iter = getRoleNames().iterator(); iter.hasNext();) {
      buf.append(indentation);
      buf.append(getXMLElement(ELEMENT_ROLE_NAME, (String) iter.next()));
      buf.append("\n");
    }

    if (!TRANSPORT_GUARANTEES[TRANSPORT_NONE].equals(getTransportGuarantee())) {
      buf.append(indentation);
      buf.append(getXMLElement(ELEMENT_TRANSPORT_GUARANTEE, getTransportGuarantee()));
      buf.append("\n");
    }
    return (buf.toString());
  }

}
