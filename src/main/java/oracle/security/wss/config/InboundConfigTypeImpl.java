package oracle.security.wss.config;

import java.util.List;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class InboundConfigTypeImpl extends JaxbNode
  implements InboundConfigType {

  public InboundConfigTypeImpl(XMLDocument ownerDoc)
  {
    super("inbound-config-type", "", ownerDoc);
  }

  public InboundConfigTypeImpl(String name, String namespace,
                                                XMLDocument ownerDoc) {
    super(name, namespace, ownerDoc);
  }

  public InboundConfigTypeImpl(XMLElement node) {
    super(node);
  }

  //To set the child verifyUsernameToken
  public void setVerifyUsernameToken(VerifyUsernameTokenConfigType v)
  {
    super.setElement("verify-username-token", "", (JaxbNode)v, 0);
  }

  //To get the child verifyUsernameToken
  public VerifyUsernameTokenConfigType getVerifyUsernameToken()
  {
    VerifyUsernameTokenConfigTypeImpl prototype =
      new VerifyUsernameTokenConfigTypeImpl(getOwnerDocument());
    return (VerifyUsernameTokenConfigType)super.getElement("verify-username-token", "", prototype, 0);
  }

  //To set the child verifyX509Token
  public void setVerifyX509Token(VerifyX509TokenConfigType v)
  {
    super.setElement("verify-x509-token", "", (JaxbNode)v, 1);
  }

  //To get the child verifyX509Token
  public VerifyX509TokenConfigType getVerifyX509Token()
  {
    VerifyX509TokenConfigTypeImpl prototype =
      new VerifyX509TokenConfigTypeImpl(getOwnerDocument());
    return (VerifyX509TokenConfigType)super.getElement("verify-x509-token", "", prototype, 1);
  }

  //To set the child verifySamlToken
  public void setVerifySamlToken(VerifySamlTokenConfigType v)
  {
    super.setElement("verify-saml-token", "", (JaxbNode)v, 2);
  }

  //To get the child verifySamlToken
  public VerifySamlTokenConfigType getVerifySamlToken()
  {
    VerifySamlTokenConfigTypeImpl prototype =
      new VerifySamlTokenConfigTypeImpl(getOwnerDocument());
    return (VerifySamlTokenConfigType)super.getElement("verify-saml-token", "", prototype, 2);
  }

  //To set the child verifySignature
  public void setVerifySignature(VerifySignatureConfigType v)
  {
    super.setElement("verify-signature", "", (JaxbNode)v, 3);
  }

  //To get the child verifySignature
  public VerifySignatureConfigType getVerifySignature()
  {
    VerifySignatureConfigTypeImpl prototype =
      new VerifySignatureConfigTypeImpl(getOwnerDocument());
    return (VerifySignatureConfigType)super.getElement("verify-signature", "", prototype, 3);
  }

  //To set the child decrypt
  public void setDecrypt(DecryptConfigType v)
  {
    super.setElement("decrypt", "", (JaxbNode)v, 4);
  }

  //To get the child decrypt
  public DecryptConfigType getDecrypt()
  {
    DecryptConfigTypeImpl prototype =
      new DecryptConfigTypeImpl(getOwnerDocument());
    return (DecryptConfigType)super.getElement("decrypt", "", prototype, 4);
  }

  //To get the child property
  public List getProperty()
  {
    return super.getList("property", "", this, 5);
  }

  public Object createJaxbNode(XMLNode node) {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    if (namespace == null) namespace = "";
    if (name.equals("property") && namespace.equals(""))
    {
      return new PropertyConfigTypeImpl((XMLElement)node);
    }
    return null;
  }

  static final Object[] _Property = new Object[] {
  };

  static final Object[] _InboundConfigType = new Object[] {
    "verify-username-token",
    "verify-x509-token",
    "verify-saml-token",
    "verify-signature",
    "decrypt",
    _Property
  };

  protected Object[] getSchemaObject() {
    return _InboundConfigType;
  }
}
