/*
 * Binds a nonce configuration element whose two settings, cache-ttl and clock-skew, are kept as
 * unqualified XML attributes rather than child elements. Each setter prints a BigInteger to its
 * lexical form and stores it as an attribute. Each getter parses the attribute back and
 * substitutes a fixed default when parsing yields null. The empty schema array and
 * populateNodeArray reflect that the element has no child slots.
 */
package oracle.security.wss.config;

import java.math.BigInteger;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class NonceConfigTypeImpl extends JaxbNode
			implements NonceConfigType {

  // Constructor that takes the owner document
  public NonceConfigTypeImpl(XMLDocument ownerDoc) {
    super("nonce-config-type", "" , ownerDoc); // No I18N
  }

  // Constructor that takes in name and namespace
  public NonceConfigTypeImpl(String name, String namespace,
						XMLDocument ownerDoc) {
    super(name, namespace, ownerDoc);
  }

  // Constructor that wraps an existing element
  public NonceConfigTypeImpl(XMLElement node) {
    super(node);
  }

  // Accessors for the cacheTtl attribute value
  public void setCacheTtl(BigInteger c) {
    String lexval = JaxbDatatypeConverter.printInteger(c);
    super.setJaxbAttr("cache-ttl", "" , lexval);
  }

  public BigInteger getCacheTtl() {
    String lexval = super.getJaxbAttr("cache-ttl", "" );
    BigInteger value = JaxbDatatypeConverter.parseInteger(lexval);
    // The default 300 is only returned, never written to the element, so a later read with no set
    // in between again gives 300.
    if (value == null) return (new BigInteger("300")); // No I18N
    return value;
  }

  // Accessors for the clockSkew attribute value
  public void setClockSkew(BigInteger c) {
    String lexval = JaxbDatatypeConverter.printInteger(c);
    super.setJaxbAttr("clock-skew", "" , lexval);
  }

  public BigInteger getClockSkew() {
    String lexval = super.getJaxbAttr("clock-skew", "" );
    BigInteger value = JaxbDatatypeConverter.parseInteger(lexval);
    // Same pattern with a default of 0; a stored "15" parses back to 15.
    if (value == null) return (new BigInteger("0")); // No I18N
    return value;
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
      // No child name is tested here, so the walk fills no slot; the superclass call below still
      // runs on the node.
      n = (XMLNode) n.getNextSibling();
      i++;
    }
    super.populateNodeArray(node);
  }



  static final java.lang.Object[] _NonceConfigType =
    new Object[]{
  };
  protected Object[] getSchemaObject() {
    return _NonceConfigType;
  }
}
