/*
 * Binds a property element whose name and value are kept as unqualified string attributes. Each
 * setter converts its string with printString and stores it through setJaxbAttr. Each getter reads
 * the attribute and converts it back with parseString, with no default supplied here. The empty
 * schema array shows that the element has no child slots.
 */
package oracle.security.wss.config;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class PropertyConfigTypeImpl extends JaxbNode
			implements PropertyConfigType {

  // Constructor that takes the owner document
  public PropertyConfigTypeImpl(XMLDocument ownerDoc) {
    super("property-config-type", "" , ownerDoc); // No I18N
  }

  // Constructor that takes in name and namespace
  public PropertyConfigTypeImpl(String name, String namespace,
						XMLDocument ownerDoc) {
    super(name, namespace, ownerDoc);
  }

  // Constructor that wraps an existing element
  public PropertyConfigTypeImpl(XMLElement node) {
    super(node);
  }

  // Accessors for the value attribute value
  public void setValue(java.lang.String v) {
    String lexval = JaxbDatatypeConverter.printString(v);
    super.setJaxbAttr("value", "" , lexval);
  }

  public java.lang.String getValue() {
    String lexval = super.getJaxbAttr("value", "" );
    return JaxbDatatypeConverter.parseString(lexval);
  }

  // Accessors for the name attribute value
  public void setName(java.lang.String n) {
    String lexval = JaxbDatatypeConverter.printString(n);
    super.setJaxbAttr("name", "" , lexval);
  }

  public java.lang.String getName() {
    String lexval = super.getJaxbAttr("name", "" );
    return JaxbDatatypeConverter.parseString(lexval);
  }

  public void populateNodeArray(XMLNode node) {
    String name;
    String namespace;
    int i = 0;
    XMLNode n = (XMLNode) node.getFirstChild();
    while (n != null) {
      name = n.getLocalName();
      namespace = n.getNamespaceURI();
      // Text and comment nodes report a null local name and are skipped; element children are
      // walked too, but none is mapped to a slot.
      if (name == null) {
	n = (XMLNode) n.getNextSibling();
	i++;
        continue;
      }
      if (namespace == null) namespace = "";
      n = (XMLNode) n.getNextSibling();
      i++;
    }
    super.populateNodeArray(node);
  }



  /**
   * Empty because this type declares no child elements; all its data is in the two attributes.
   */
  static final java.lang.Object[] _PropertyConfigType =
    new Object[]{
  };
  protected Object[] getSchemaObject() {
    return _PropertyConfigType;
  }
}
