package oracle.wsdl.toolkit.util;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Collects the mappings of schema types to Java bean classes and writes them
 * as code that registers them in an Apache SOAP mapping registry (for
 * generated proxies) or as the mappings of a service descriptor.
 */
public class SOAPMappingBuilder {

  private static final String BEAN_SERIALIZER = "org.apache.soap.encoding.soapenc.BeanSerializer";

  private static final String SOAP_ENCODING = "http://schemas.xmlsoap.org/soap/encoding/";

  /** @param namespaceURI the namespace of the types mapped next */
  public SOAPMappingBuilder(String namespaceURI) {
    m_namespaceURI = namespaceURI;
  }

  /** Set the namespace of the types mapped next. */
  public void setQNameSpaceValue(String namespaceURI) {
    m_namespaceURI = namespaceURI;
  }

  /** Map the type {current namespace}localName to a bean class. */
  public void addBeanMapping(String localName, String javaClassName) {
    m_mappings.add(new String[] { m_namespaceURI, localName, javaClassName });
  }

  /**
   * Code lines that create a mapping registry in the named variable and map
   * each type to its bean class with a bean serializer.
   */
  public String[] getMappingGenerationCode(String registryVariable) {
    if (m_mappings.isEmpty()) {
      return new String[0];
    }
    List lines = new ArrayList();
    lines.add(registryVariable + " = new SOAPMappingRegistry();");
    lines.add("BeanSerializer beanSer = new BeanSerializer();");
    for (int i = 0; i < m_mappings.size(); i++) {
      String[] mapping = (String[]) m_mappings.get(i);
      lines.add(registryVariable + ".mapTypes(Constants.NS_URI_SOAP_ENC, new QName(\"" + mapping[0] + "\", \""
          + mapping[1] + "\"), " + mapping[2] + ".class, beanSer, beanSer);");
    }
    return (String[]) lines.toArray(new String[lines.size()]);
  }

  /**
   * The isd:mappings element of a service descriptor, or null when there are no mappings.
   */
  public Element getServiceDescriptorMappingsElement(Document doc) {
    if (m_mappings.isEmpty()) {
      return null;
    }
    Element mappings = doc.createElement("isd:mappings");
    for (int i = 0; i < m_mappings.size(); i++) {
      String[] mapping = (String[]) m_mappings.get(i);
      Element map = doc.createElement("isd:map");
      map.setAttribute("encodingStyle", SOAP_ENCODING);
      map.setAttribute("xmlns:x", mapping[0]);
      map.setAttribute("qname", "x:" + mapping[1]);
      map.setAttribute("javaType", mapping[2]);
      map.setAttribute("java2XMLClassName", BEAN_SERIALIZER);
      map.setAttribute("xml2JavaClassName", BEAN_SERIALIZER);
      mappings.appendChild(map);
    }
    return mappings;
  }

  private String m_namespaceURI;

  private List m_mappings = new ArrayList();
}
