package oracle.j2ee.ws.server.deployment;

import com.dorbevel.xml.XMLUtils;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One port of a service reference: its service endpoint interface, the port component it
 * links to, and from the server-specific descriptor (port-info) its WSDL port, stub and call
 * properties and web service management configuration.
 */
public class ServiceRefPortInfo
{
  private String m_serviceEndpointInterface;
  private String m_portComponentLinkName;
  private QName m_wsdlPort;
  private Node m_wsmConfig;
  private final Set m_stubProperties = new LinkedHashSet();
  private final Set m_callProperties = new LinkedHashSet();

  public ServiceRefPortInfo()
  {
  }

  /** Reads a port-component-ref element of the standard descriptor. */
  public ServiceRefPortInfo(Node parent)
  {
    NodeList nodes = parent.getChildNodes();
    for (int i = 0; i < nodes.getLength(); i++)
    {
      Node node = nodes.item(i);
      String name = node.getNodeName();
      if (name.equals("service-endpoint-interface"))
        m_serviceEndpointInterface = XMLUtils.getStringValue(node);
      else if (name.equals("port-component-link"))
        m_portComponentLinkName = XMLUtils.getStringValue(node);
    }
  }

  /** Reads a port-info element of the server-specific descriptor. */
  public void parseProprietaryNode(Node parent)
  {
    NodeList nodes = parent.getChildNodes();
    for (int i = 0; i < nodes.getLength(); i++)
    {
      Node node = nodes.item(i);
      String name = node.getNodeName();
      if (name.equals("service-endpoint-interface"))
        m_serviceEndpointInterface = XMLUtils.getStringValue(node);
      else if (name.equals("wsdl-port") && node instanceof Element)
        m_wsdlPort = new QName(((Element) node).getAttribute("namespaceURI"), ((Element) node).getAttribute("localpart"));
      else if (name.equals("stub-property"))
        parseProperty(node, m_stubProperties);
      else if (name.equals("call-property"))
        parseProperty(node, m_callProperties);
      else if (name.equals("runtime"))
        m_wsmConfig = node;
    }
  }

  private static void parseProperty(Node parent, Set properties)
  {
    NodeList nodes = parent.getChildNodes();
    String paramName = null;
    for (int i = 0; i < nodes.getLength(); i++)
    {
      Node node = nodes.item(i);
      if (node.getNodeName().equals("name"))
        paramName = XMLUtils.getStringValue(node);
      else if (node.getNodeName().equals("value"))
      {
        Map pair = new HashMap();
        pair.put(paramName, XMLUtils.getStringValue(node));
        properties.add(pair.entrySet().iterator().next());
      }
    }
  }

  protected void postInit() throws InstantiationException
  {
    if (m_serviceEndpointInterface == null)
      throw new InstantiationException("service-endpoint-interface tag is missing");
  }

  public boolean hasServiceEndpointInterface() { return m_serviceEndpointInterface != null; }

  public String getServiceEndpointInterface() { return m_serviceEndpointInterface; }

  public void setServiceEndpointInterface(String serviceEndpointInterface) { m_serviceEndpointInterface = serviceEndpointInterface; }

  public boolean hasPortComponentLinkName() { return m_portComponentLinkName != null; }

  public String getPortComponentLinkName() { return m_portComponentLinkName; }

  public boolean hasWsdlPort() { return m_wsdlPort != null; }

  public QName getWsdlPort() { return m_wsdlPort; }

  public void setWsdlPort(QName wsdlPort) { m_wsdlPort = wsdlPort; }

  public boolean hasWsmConfig() { return m_wsmConfig != null; }

  public Node getWsmConfig() { return m_wsmConfig; }

  public void setWsmConfig(Node wsmConfig) { m_wsmConfig = wsmConfig; }

  /** The stub properties, as Map.Entry name and value. */
  public Set getStubProperties() { return m_stubProperties; }

  public void addStubProperty(Map.Entry property) { m_stubProperties.add(property); }

  public void addStubProperty(String name, Object value) { addStubProperty(new java.util.AbstractMap.SimpleEntry(name, value)); }

  /** The call properties, as Map.Entry name and value. */
  public Set getCallProperties() { return m_callProperties; }

  public void addCallProperty(Map.Entry property) { m_callProperties.add(property); }
}
