/*
 * Turns the text of a node, such as "tns:Order", into a QName by splitting it at its first colon
 * and resolving the prefix to a namespace URI. Oracle parser nodes resolve the prefix themselves;
 * for other DOM nodes the constructor gathers xmlns declarations from the enclosing elements into
 * a prefix map and looks the prefix up there.
 */
package oracle.j2ee.ws.server.provider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import javax.xml.namespace.QName;

import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class NameSpaceParser {

  private Map  xmlNamespace;
  private QName qname;

   public NameSpaceParser (Node node) {
     String value = JavaxXMLUtils.getStringValue(node);
     String ns, localPart;
     localPart = value;
     // Text without a colon uses the empty prefix, which maps to a default xmlns declaration.
     // Example: "tns:Order" gives ns "tns" and localPart "Order".
     if (value.indexOf(":") != -1) {
        ns = value.substring(0, value.indexOf(":"));
        localPart = value.substring(value.indexOf(":") + 1);
     } else
        ns = "";

     if (node instanceof XMLNode) 
        qname = new QName(((XMLElement)node).resolveNamespacePrefix(ns), localPart);
     else {
          // Ancestors are collected outermost first and their attributes parsed in that order, so
          // a declaration on a nearer element overwrites the same prefix declared further out, as
          // XML scoping requires.
          LinkedList ancestors = new LinkedList();
          for (Node n = node; n != null && n.getNodeType() == Node.ELEMENT_NODE; n = n.getParentNode())
             ancestors.addFirst(n);
          for (Iterator it = ancestors.iterator(); it.hasNext();)
             parseNodeAttributes((Node)it.next());
          qname = new QName(getXmlNamespace(ns), localPart);   
     }
   }
   
   private void setXmlNamespace(String name, String value) {
      if (xmlNamespace == null) {
          xmlNamespace =  new HashMap();
      }

    xmlNamespace.put(name,value);
   }
   
   /**
    * Returns an empty string only when no declaration was seen at all; otherwise an undeclared
    * prefix returns null.
    */
   private String getXmlNamespace(String name) {
      if (xmlNamespace == null)
            return "";
            
        return (String)xmlNamespace.get(name);
   }

  private void parseNodeAttributes(Node node) {

    NamedNodeMap map = node.getAttributes();

    if (map != null) {
      int length = map.getLength();

      if (length > 0) {
        for (int i = 0; i < length; i++) {
          Node item = map.item(i);
          String name = item.getNodeName();
          String value = item.getNodeValue();
          // xmlns:p declares prefix p; a bare xmlns declares the default namespace, stored under
          // the empty key.
          if (name.startsWith("xmlns:")) {
            name = name.substring(name.indexOf(":") + 1);
            setXmlNamespace(name,value);
          } else if (name.startsWith("xmlns")) {
                    name = "";
                    setXmlNamespace(name,value);
          }
        }
      }
    }
  }

   public QName getQName() {
      return qname;
  }
   
   
}
