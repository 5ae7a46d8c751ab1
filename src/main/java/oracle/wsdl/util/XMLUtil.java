package oracle.wsdl.util;

import oracle.wsdl.internal.NamespaceDefinition;
import oracle.wsdl.internal.QName;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * DOM helpers for the WSDL model.
 */
public class XMLUtil {

  private static final String XMLNS_URI = "http://www.w3.org/2000/xmlns/";

  /** The namespaces declared on this element itself (its xmlns attributes). */
  public static NamespaceDefinition getNamespaceDefinition(Element element) {
    NamespaceDefinition nsDef = new NamespaceDefinition();
    NamedNodeMap attrs = element.getAttributes();
    for (int i = 0; i < attrs.getLength(); i++) {
      Attr attr = (Attr) attrs.item(i);
      String name = attr.getName();
      if (name.equals("xmlns")) {
        nsDef.declareDefaultNamespace(attr.getValue());
      } else if (name.startsWith("xmlns:")) {
        nsDef.declareNamespace(name.substring(6), attr.getValue());
      }
    }
    return nsDef;
  }

  /** true for the namespaces of XML Schema (1999, 2000/10 and 2001). */
  public static boolean isXSD(String namespaceURI) {
    return "http://www.w3.org/2001/XMLSchema".equals(namespaceURI)
        || "http://www.w3.org/2000/10/XMLSchema".equals(namespaceURI)
        || "http://www.w3.org/1999/XMLSchema".equals(namespaceURI);
  }

  /** Resolve a prefixed name with the namespaces in scope of an element. */
  public static QName getQName(String qname, Element element) {
    if (qname == null || qname.length() == 0) {
      return null;
    }
    int colon = qname.indexOf(':');
    String prefix = colon < 0 ? null : qname.substring(0, colon);
    return new QName(lookupNamespaceURI(element, prefix), qname.substring(colon + 1));
  }

  /** Find the namespace bound to a prefix (null: the default namespace) in scope of a node. */
  public static String lookupNamespaceURI(Node node, String prefix) {
    String attrName = prefix == null ? "xmlns" : "xmlns:" + prefix;
    for (Node n = node; n != null && n.getNodeType() == Node.ELEMENT_NODE; n = n.getParentNode()) {
      Element e = (Element) n;
      if (e.hasAttribute(attrName)) {
        return e.getAttribute(attrName);
      }
    }
    return node.lookupNamespaceURI(prefix);
  }

  /** The first child element with this local name, or null. */
  public static Element getFirstChildElement(Element parent, String localName) {
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n.getNodeType() == Node.ELEMENT_NODE && localName.equals(getLocalName(n))) {
        return (Element) n;
      }
    }
    return null;
  }

  /** The local name of a node, also for nodes made without namespaces. */
  public static String getLocalName(Node node) {
    String name = node.getLocalName();
    if (name == null) {
      name = node.getNodeName();
      int colon = name.indexOf(':');
      if (colon >= 0) {
        name = name.substring(colon + 1);
      }
    }
    return name;
  }
}
