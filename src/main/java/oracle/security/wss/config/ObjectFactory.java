package oracle.security.wss.config;

import java.io.File;

import javax.xml.bind.JAXBException;
import javax.xml.bind.UnmarshalException;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Node;

public class ObjectFactory {

  // No args constructor
  public ObjectFactory() {
  }



  // Factory method to create an instance of the requested interface
  public NonceConfigType createNonceConfigType() {
    NonceConfigType elem =
      new NonceConfigTypeImpl(ownerDocument);
    return elem;
  }


  // Factory method to create an instance of the requested interface
  public VerifySignatureConfigType createVerifySignatureConfigType() {
    VerifySignatureConfigType elem =
      new VerifySignatureConfigTypeImpl(ownerDocument);
    return elem;
  }


  // Factory method to create an instance of the requested interface
  public KeyConfigType createKeyConfigType() {
    KeyConfigType elem =
      new KeyConfigTypeImpl(ownerDocument);
    return elem;
  }


  // Factory method to create an instance of the requested interface
  public VerifyX509TokenConfigType createVerifyX509TokenConfigType() {
    VerifyX509TokenConfigType elem =
      new VerifyX509TokenConfigTypeImpl(ownerDocument);
    return elem;
  }


  // Factory method to create an instance of the requested interface
  public AttributeConfigType createAttributeConfigType() {
    AttributeConfigType elem =
      new AttributeConfigTypeImpl(ownerDocument);
    return elem;
  }


  // Factory method to create an instance of the requested interface
  public KeytransportMethodsConfigType createKeytransportMethodsConfigType() {
    KeytransportMethodsConfigType elem =
      new KeytransportMethodsConfigTypeImpl(ownerDocument);
    return elem;
  }


  // Factory method to create an instance of the requested interface
  public SignElementsConfigType createSignElementsConfigType() {
    SignElementsConfigType elem =
      new SignElementsConfigTypeImpl(ownerDocument);
    return elem;
  }


  // Factory method to create an instance of the requested interface
  public SignElementsConfigType.TbsElementType createSignElementsConfigTypeTbsElementType() {
    SignElementsConfigType.TbsElementType elem =
      new SignElementsConfigTypeImpl.TbsElementTypeImpl(ownerDocument);
    return elem;
  }


  // Factory method to create an instance of the requested interface
  public UsernameTokenConfigType createUsernameTokenConfigType() {
    UsernameTokenConfigType elem =
      new UsernameTokenConfigTypeImpl(ownerDocument);
    return elem;
  }


  // Factory method to create an instance of the requested interface
  public SubjectConfirmationMethodsConfigType createSubjectConfirmationMethodsConfigType() {
    SubjectConfirmationMethodsConfigType elem =
      new SubjectConfirmationMethodsConfigTypeImpl(ownerDocument);
    return elem;
  }


  // Factory method to create an instance of the requested interface
  public SamlTokenConfigType createSamlTokenConfigType() {
    SamlTokenConfigType elem =
      new SamlTokenConfigTypeImpl(ownerDocument);
    return elem;
  }


  // Factory method to create an instance of the requested interface
  public SignatureMethodsConfigType createSignatureMethodsConfigType() {
    SignatureMethodsConfigType elem =
      new SignatureMethodsConfigTypeImpl(ownerDocument);
    return elem;
  }


  // Factory method to create an instance of the requested interface
  public PropertyConfigType createPropertyConfigType() {
    PropertyConfigType elem =
      new PropertyConfigTypeImpl(ownerDocument);
    return elem;
  }


  // Factory method to create an instance of the requested interface
  public DecryptConfigType createDecryptConfigType() {
    DecryptConfigType elem =
      new DecryptConfigTypeImpl(ownerDocument);
    return elem;
  }


  // Factory method to create an instance of the requested interface
  public EncryptElementsConfigType createEncryptElementsConfigType() {
    EncryptElementsConfigType elem =
      new EncryptElementsConfigTypeImpl(ownerDocument);
    return elem;
  }


  // Factory method to create an instance of the requested interface
  public EncryptElementsConfigType.TbeElementType createEncryptElementsConfigTypeTbeElementType() {
    EncryptElementsConfigType.TbeElementType elem =
      new EncryptElementsConfigTypeImpl.TbeElementTypeImpl(ownerDocument);
    return elem;
  }


  // Factory method to create an instance of the requested interface
  public SecurityOperationConfigType createSecurityOperationConfigType() {
    SecurityOperationConfigType elem =
      new SecurityOperationConfigTypeImpl(ownerDocument);
    return elem;
  }


  // Factory method to create an instance of the requested interface
  public X509TokenConfigType createX509TokenConfigType() {
    X509TokenConfigType elem =
      new X509TokenConfigTypeImpl(ownerDocument);
    return elem;
  }


  // Factory method to create an instance of the requested interface
  public SecurityOperation createSecurityOperation() {
    SecurityOperation elem =
      new SecurityOperationImpl(ownerDocument);
    return elem;
  }


  // Factory method to create an instance of the requested interface
  public EncryptionMethodsConfigType createEncryptionMethodsConfigType() {
    EncryptionMethodsConfigType elem =
      new EncryptionMethodsConfigTypeImpl(ownerDocument);
    return elem;
  }


  // Factory method to create an instance of the requested interface
  public KeyStoreConfigType createKeyStoreConfigType() {
    KeyStoreConfigType elem =
      new KeyStoreConfigTypeImpl(ownerDocument);
    return elem;
  }


  // Factory method to create an instance of the requested interface
  public SecurityGlobal createSecurityGlobal() {
    SecurityGlobal elem =
      new SecurityGlobalImpl(ownerDocument);
    return elem;
  }


  // Factory method to create an instance of the requested interface
  public SecurityPort createSecurityPort() {
    SecurityPort elem =
      new SecurityPortImpl(ownerDocument);
    return elem;
  }


  // Factory method to create an instance of the requested interface
  public SubjectConfirmationMethodConfigType createSubjectConfirmationMethodConfigType() {
    SubjectConfirmationMethodConfigType elem =
      new SubjectConfirmationMethodConfigTypeImpl(ownerDocument);
    return elem;
  }


  // Factory method to create an instance of the requested interface
  public SamlAuthorityConfigType createSamlAuthorityConfigType() {
    SamlAuthorityConfigType elem =
      new SamlAuthorityConfigTypeImpl(ownerDocument);
    return elem;
  }


  // Factory method to create an instance of the requested interface
  public TimestampConfigType createTimestampConfigType() {
    TimestampConfigType elem =
      new TimestampConfigTypeImpl(ownerDocument);
    return elem;
  }


  // Factory method to create an instance of the requested interface
  public OutboundConfigType createOutboundConfigType() {
    OutboundConfigType elem =
      new OutboundConfigTypeImpl(ownerDocument);
    return elem;
  }


  // Factory method to create an instance of the requested interface
  public InboundConfigType createInboundConfigType() {
    InboundConfigType elem =
      new InboundConfigTypeImpl(ownerDocument);
    return elem;
  }


  // Factory method to create an instance of the requested interface
  public VerifySamlTokenConfigType createVerifySamlTokenConfigType() {
    VerifySamlTokenConfigType elem =
      new VerifySamlTokenConfigTypeImpl(ownerDocument);
    return elem;
  }


  // Factory method to create an instance of the requested interface
  public EncryptConfigType createEncryptConfigType() {
    EncryptConfigType elem =
      new EncryptConfigTypeImpl(ownerDocument);
    return elem;
  }


  // Factory method to create an instance of the requested interface
  public SecurityConfigType createSecurityConfigType() {
    SecurityConfigType elem =
      new SecurityConfigTypeImpl(ownerDocument);
    return elem;
  }


  // Factory method to create an instance of the requested interface
  public VerifyUsernameTokenConfigType createVerifyUsernameTokenConfigType() {
    VerifyUsernameTokenConfigType elem =
      new VerifyUsernameTokenConfigTypeImpl(ownerDocument);
    return elem;
  }


  // Factory method to create an instance of the requested interface
  public SignatureConfigType createSignatureConfigType() {
    SignatureConfigType elem =
      new SignatureConfigTypeImpl(ownerDocument);
    return elem;
  }



  // Returns an instance of the specified class.
  public Object newInstance(Class javaContentInterface)
                throws JAXBException {
    Object newInstance = null;
    String elemName = javaContentInterface.getName();
    try {

      if (elemName.equals("oracle.security.wss.config.SecurityOperation")) { // No I18N
	newInstance = new SecurityOperationImpl(ownerDocument);
	return newInstance;
      }
      if (elemName.equals("oracle.security.wss.config.SecurityGlobal")) { // No I18N
	newInstance = new SecurityGlobalImpl(ownerDocument);
	return newInstance;
      }
      if (elemName.equals("oracle.security.wss.config.SecurityPort")) { // No I18N
	newInstance = new SecurityPortImpl(ownerDocument);
	return newInstance;
      }

      return null;
    } catch (Exception e) {
      throw new JAXBException (e.toString());
    }
  }

  // Not implemented yet
  public Object getProperty(String name) {
    return null;
  }

  // Not implemented yet
  public void setProperty(String name, Object value) {
  }

  // Takes the DOM node and builds a Jaxb node from it
  public Object unmarshal (Node node)
    throws UnmarshalException {
    String elemName = node.getLocalName();
    try {
      if (elemName.equals("security-operation")) { // No I18N
	SecurityOperation unode = new SecurityOperationImpl
		  ((XMLElement) node);
	return unode;
      }
      if (elemName.equals("security-global")) { // No I18N
	SecurityGlobal unode = new SecurityGlobalImpl
		  ((XMLElement) node);
	return unode;
      }
      if (elemName.equals("security-port")) { // No I18N
	SecurityPort unode = new SecurityPortImpl
		  ((XMLElement) node);
	return unode;
      }

      return null;
    } catch (Exception e) {
      throw new UnmarshalException (e.toString());
    }
  }

  public Object getSchemaLocation() throws Exception {
    String filepath = "null";
    File file = new File(filepath);
    return file.toURL();
  }

  private XMLDocument ownerDocument =
    new XMLDocument();

}
