/*
 * Binds an XML element holding repeated keytransport-method children to a Java list of strings.
 * Parsing runs through populateNodeArray, which registers each matching child in slot 0, and
 * through createJaxbNode, which the superclass calls back to turn such a child into a String built
 * from its text. getKeytransportMethod reads that same slot 0 as a list. getSchemaObject reports
 * the one-entry schema array that stands for slot 0.
 */
package oracle.security.wss.config;

import java.util.List;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class KeytransportMethodsConfigTypeImpl extends JaxbNode
			implements KeytransportMethodsConfigType {

  // Constructor that takes the owner document
  public KeytransportMethodsConfigTypeImpl(XMLDocument ownerDoc) {
    super("keytransport-methods-config-type", "" , ownerDoc); // No I18N
  }

  // Constructor that takes in name and namespace
  public KeytransportMethodsConfigTypeImpl(String name, String namespace,
						XMLDocument ownerDoc) {
    super(name, namespace, ownerDoc);
  }

  // Constructor that wraps an existing element
  public KeytransportMethodsConfigTypeImpl(XMLElement node) {
    super(node);
  }

  // Accessor for KeytransportMethod
  public List getKeytransportMethod() {
    // Slot 0 here must match the slot used in populateNodeArray and position 0 of the schema
    // array.
    return super.getList("keytransport-method", "" , this,
					   0);
  }

  // Callback method to create it's children
  public Object createJaxbNode(XMLNode node) {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    // An unqualified child reports a null namespace, and mapping it to "" lets the equals("") test
    // below match it.
    if (namespace == null) namespace = "";
    if (name.equals("keytransport-method") && namespace.equals("") ) { // No I18N
      return super.createSimpleType("java.lang.String", node.getText());
    }
    // Any other child, or a keytransport-method child in some namespace, yields null.
    return null;
  }

  public void populateNodeArray(XMLNode node) {
    String name;
    String namespace;
    int i = 0;
    XMLNode n = (XMLNode) node.getFirstChild();
    while (n != null) {
      name = n.getLocalName();
      namespace = n.getNamespaceURI();
      if (name == null) {
	n = (XMLNode) n.getNextSibling();
	i++;
        continue;
      }
      if (namespace == null) namespace = "";
      if ( (name != null) && name.equals("keytransport-method") &&
	   namespace.equals("") ) { // No I18N
        super.setNodeVectorValue(0, n);
      }
      n = (XMLNode) n.getNextSibling();
      i++;
    }
    super.populateNodeArray(node);
  }



    static final java.lang.Object[] _KeytransportMethod =
    new java.lang.Object[0];
  static final java.lang.Object[] _KeytransportMethodsConfigType =
    new Object[]{
    	_KeytransportMethod,
  };
  protected Object[] getSchemaObject() {
    return _KeytransportMethodsConfigType;
  }
}
