package oracle.wsdl.internal;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The namespace declarations (prefix to URI) in scope of a WSDL element.
 * The default namespace is kept under the empty prefix.
 */
public class NamespaceDefinition {

  public NamespaceDefinition() {
  }

  public void declareDefaultNamespace(String namespaceURI) {
    m_namespaces.put("", namespaceURI);
  }

  public void declareNamespace(String prefix, String namespaceURI) {
    m_namespaces.put(prefix == null ? "" : prefix, namespaceURI);
  }

  public String getNamespaceURI(String prefix) {
    return (String) m_namespaces.get(prefix == null ? "" : prefix);
  }

  public String getDefaultNamespaceURI() {
    return (String) m_namespaces.get("");
  }

  /**
   * Get a prefix declared for a namespace: "" for the default namespace,
   * null when none is declared.
   */
  public String getPrefix(String namespaceURI) {
    String found = null;
    for (Iterator it = m_namespaces.entrySet().iterator(); it.hasNext();) {
      Map.Entry entry = (Map.Entry) it.next();
      if (entry.getValue().equals(namespaceURI)) {
        String prefix = (String) entry.getKey();
        if (prefix.length() > 0) {
          return prefix;
        }
        found = prefix;
      }
    }
    return found;
  }

  /** prefix to namespace URI, in declaration order */
  public Map getNamespaces() {
    return m_namespaces;
  }

  public boolean isEmpty() {
    return m_namespaces.isEmpty();
  }

  /**
   * Resolve a prefixed name ("tns:foo") against these declarations.
   * @return null for an empty name
   * @throws WSDLException when the prefix (or the default namespace) is not declared here
   */
  public QName getQName(String qname) throws WSDLException {
    if (qname == null || qname.length() == 0) {
      return null;
    }
    int colon = qname.indexOf(':');
    String prefix = colon < 0 ? "" : qname.substring(0, colon);
    String namespaceURI = getNamespaceURI(prefix);
    if (namespaceURI == null) {
      if (colon < 0) {
        throw new WSDLException("no default namespace declared for: " + qname);
      }
      throw new WSDLException("namespace prefix not declared: " + prefix + " in " + qname);
    }
    return new QName(namespaceURI, qname.substring(colon + 1));
  }

  public String getSOAPNamespaceURI() {
    return m_soapNamespaceURI;
  }

  public void setSOAPNamespaceURI(String namespaceURI) {
    m_soapNamespaceURI = namespaceURI;
  }

  public String getWSDLNamespaceURI() {
    return m_wsdlNamespaceURI;
  }

  public void setWSDLNamespaceURI(String namespaceURI) {
    m_wsdlNamespaceURI = namespaceURI;
  }

  private Map m_namespaces = new LinkedHashMap();

  private String m_soapNamespaceURI = "http://schemas.xmlsoap.org/wsdl/soap/";

  private String m_wsdlNamespaceURI = "http://schemas.xmlsoap.org/wsdl/";
}
