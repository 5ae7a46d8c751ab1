/*
 * Binds an outbound configuration element to five child elements, username-token, x509-token,
 * saml-token, signature and encrypt, each held in a fixed slot numbered 0 to 4. Setters hand the
 * child to setElement with its slot. Getters pass getElement the same slot plus a fresh prototype
 * of the concrete type, bound to this node's owner document. On parsing, populateNodeArray routes
 * each unqualified child element to the slot for its name, and getSchemaObject lists the names in
 * slot order. The slot number used in an accessor, in populateNodeArray and as the position in
 * _OutboundConfigType must agree.
 */
package oracle.security.wss.config;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class OutboundConfigTypeImpl extends JaxbNode
			implements OutboundConfigType {

  // Constructor that takes the owner document
  public OutboundConfigTypeImpl(XMLDocument ownerDoc) {
    super("outbound-config-type", "" , ownerDoc); // No I18N
  }

  // Constructor that takes in name and namespace
  public OutboundConfigTypeImpl(String name, String namespace,
						XMLDocument ownerDoc) {
    super(name, namespace, ownerDoc);
  }

  // Constructor that wraps an existing element
  public OutboundConfigTypeImpl(XMLElement node) {
    super(node);
  }

  // Accessor for UsernameToken
  public void setUsernameToken(
  		UsernameTokenConfigType u)
  {
    // The cast requires the argument to be a JaxbNode subclass such as
    // UsernameTokenConfigTypeImpl; any other implementation of the interface throws
    // ClassCastException.
    super.setElement("username-token", // No I18N
			 "",
			 (JaxbNode)u, 0);
  }

  public UsernameTokenConfigType getUsernameToken()
  {
    UsernameTokenConfigTypeImpl prototype = new UsernameTokenConfigTypeImpl(
						getOwnerDocument());
    return (UsernameTokenConfigType)
      super.getElement("username-token", "",
                        prototype, 0);
  }

  // Accessor for X509Token
  public void setX509Token(
  		X509TokenConfigType x)
  {
    super.setElement("x509-token", // No I18N
			 "",
			 (JaxbNode)x, 1);
  }

  public X509TokenConfigType getX509Token()
  {
    X509TokenConfigTypeImpl prototype = new X509TokenConfigTypeImpl(
						getOwnerDocument());
    return (X509TokenConfigType)
      super.getElement("x509-token", "",
                        prototype, 1);
  }

  // Accessor for SamlToken
  public void setSamlToken(
  		SamlTokenConfigType s)
  {
    super.setElement("saml-token", // No I18N
			 "",
			 (JaxbNode)s, 2);
  }

  public SamlTokenConfigType getSamlToken()
  {
    SamlTokenConfigTypeImpl prototype = new SamlTokenConfigTypeImpl(
						getOwnerDocument());
    return (SamlTokenConfigType)
      super.getElement("saml-token", "",
                        prototype, 2);
  }

  // Accessor for Signature
  public void setSignature(
  		SignatureConfigType s)
  {
    super.setElement("signature", // No I18N
			 "",
			 (JaxbNode)s, 3);
  }

  public SignatureConfigType getSignature()
  {
    SignatureConfigTypeImpl prototype = new SignatureConfigTypeImpl(
						getOwnerDocument());
    return (SignatureConfigType)
      super.getElement("signature", "",
                        prototype, 3);
  }

  // Accessor for Encrypt
  public void setEncrypt(
  		EncryptConfigType e)
  {
    super.setElement("encrypt", // No I18N
			 "",
			 (JaxbNode)e, 4);
  }

  public EncryptConfigType getEncrypt()
  {
    EncryptConfigTypeImpl prototype = new EncryptConfigTypeImpl(
						getOwnerDocument());
    return (EncryptConfigType)
      super.getElement("encrypt", "",
                        prototype, 4);
  }

  public void populateNodeArray(XMLNode node) {
    String name;
    String namespace;
    int i = 0;
    XMLNode n = (XMLNode) node.getFirstChild();
    while (n != null) {
      name = n.getLocalName();
      namespace = n.getNamespaceURI();
      // Nodes without a local name, such as text or comments between the children, are stepped
      // over.
      if (name == null) {
	n = (XMLNode) n.getNextSibling();
	i++;
        continue;
      }
      if (namespace == null) namespace = "";
      // The five tests are independent, and a child matches at most one name. Example: children
      // <x509-token/> then <signature/> give slots 1 and 3, and a repeated name is passed to the
      // same slot again.
      if ( (name != null) && name.equals("username-token") &&
	   namespace.equals("") ) { // No I18N
        super.setNodeArrayValue(0, n);
      }
      if ( (name != null) && name.equals("x509-token") &&
	   namespace.equals("") ) { // No I18N
        super.setNodeArrayValue(1, n);
      }
      if ( (name != null) && name.equals("saml-token") &&
	   namespace.equals("") ) { // No I18N
        super.setNodeArrayValue(2, n);
      }
      if ( (name != null) && name.equals("signature") &&
	   namespace.equals("") ) { // No I18N
        super.setNodeArrayValue(3, n);
      }
      if ( (name != null) && name.equals("encrypt") &&
	   namespace.equals("") ) { // No I18N
        super.setNodeArrayValue(4, n);
      }
      n = (XMLNode) n.getNextSibling();
      i++;
    }
    super.populateNodeArray(node);
  }



  /**
   * Entry order is the slot order: index 2 here is saml-token, matching slot 2 in its accessors.
   */
  static final java.lang.Object[] _OutboundConfigType =
  new java.lang.Object[] {
  	"username-token",
	"x509-token",
	"saml-token",
	"signature",
	"encrypt"
  };
  protected Object[] getSchemaObject() {
    return _OutboundConfigType;
  }
}
