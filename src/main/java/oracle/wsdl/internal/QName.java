package oracle.wsdl.internal;

/**
 * A qualified name: a namespace URI and a local name.
 */
public class QName {

  public QName(String namespaceURI, String localName) {
    m_namespaceURI = namespaceURI;
    m_localName = localName;
  }

  public String getNamespaceURI() {
    return m_namespaceURI;
  }

  public String getLocalName() {
    return m_localName;
  }

  public boolean equals(Object obj) {
    if (!(obj instanceof QName)) {
      return false;
    }
    QName other = (QName) obj;
    return same(m_namespaceURI, other.m_namespaceURI) && same(m_localName, other.m_localName);
  }

  public int hashCode() {
    return (m_namespaceURI == null ? 0 : m_namespaceURI.hashCode()) * 31
        + (m_localName == null ? 0 : m_localName.hashCode());
  }

  public String toString() {
    return (m_namespaceURI == null || m_namespaceURI.length() == 0) ? m_localName
        : "{" + m_namespaceURI + "}" + m_localName;
  }

  private static boolean same(String a, String b) {
    if (a == null || a.length() == 0) {
      return b == null || b.length() == 0;
    }
    return a.equals(b);
  }

  private String m_namespaceURI;

  private String m_localName;
}
