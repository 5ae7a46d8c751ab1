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
    return new NonceConfigTypeImpl(ownerDocument);
  }


  // Factory method to create an instance of the requested interface
  public VerifySignatureConfigType createVerifySignatureConfigType() {
    return new VerifySignatureConfigTypeImpl(ownerDocument);
  }


  // Factory method to create an instance of the requested interface
  public KeyConfigType createKeyConfigType() {
    return new KeyConfigTypeImpl(ownerDocument);
  }


  // Factory method to create an instance of the requested interface
  public VerifyX509TokenConfigType createVerifyX509TokenConfigType() {
    return new VerifyX509TokenConfigTypeImpl(ownerDocument);
  }


  // Factory method to create an instance of the requested interface
  public AttributeConfigType createAttributeConfigType() {
    return new AttributeConfigTypeImpl(ownerDocument);
  }


  // Factory method to create an instance of the requested interface
  public KeytransportMethodsConfigType createKeytransportMethodsConfigType() {
    return new KeytransportMethodsConfigTypeImpl(ownerDocument);
  }


  // Factory method to create an instance of the requested interface
  public SignElementsConfigType createSignElementsConfigType() {
    return new SignElementsConfigTypeImpl(ownerDocument);
  }


  // Factory method to create an instance of the requested interface
  public SignElementsConfigType.TbsElementType createSignElementsConfigTypeTbsElementType() {
    return new SignElementsConfigTypeImpl.TbsElementTypeImpl(ownerDocument);
  }


  // Factory method to create an instance of the requested interface
  public UsernameTokenConfigType createUsernameTokenConfigType() {
    return new UsernameTokenConfigTypeImpl(ownerDocument);
  }


  // Factory method to create an instance of the requested interface
  public SubjectConfirmationMethodsConfigType createSubjectConfirmationMethodsConfigType() {
    return new SubjectConfirmationMethodsConfigTypeImpl(ownerDocument);
  }


  // Factory method to create an instance of the requested interface
  public SamlTokenConfigType createSamlTokenConfigType() {
    return new SamlTokenConfigTypeImpl(ownerDocument);
  }


  // Factory method to create an instance of the requested interface
  public SignatureMethodsConfigType createSignatureMethodsConfigType() {
    return new SignatureMethodsConfigTypeImpl(ownerDocument);
  }


  // Factory method to create an instance of the requested interface
  public PropertyConfigType createPropertyConfigType() {
    return new PropertyConfigTypeImpl(ownerDocument);
  }


  // Factory method to create an instance of the requested interface
  public DecryptConfigType createDecryptConfigType() {
    return new DecryptConfigTypeImpl(ownerDocument);
  }


  // Factory method to create an instance of the requested interface
  public EncryptElementsConfigType createEncryptElementsConfigType() {
    return new EncryptElementsConfigTypeImpl(ownerDocument);
  }


  // Factory method to create an instance of the requested interface
  public EncryptElementsConfigType.TbeElementType createEncryptElementsConfigTypeTbeElementType() {
    return new EncryptElementsConfigTypeImpl.TbeElementTypeImpl(ownerDocument);
  }


  // Factory method to create an instance of the requested interface
  public SecurityOperationConfigType createSecurityOperationConfigType() {
    return new SecurityOperationConfigTypeImpl(ownerDocument);
  }


  // Factory method to create an instance of the requested interface
  public X509TokenConfigType createX509TokenConfigType() {
    return new X509TokenConfigTypeImpl(ownerDocument);
  }


  // Factory method to create an instance of the requested interface
  public SecurityOperation createSecurityOperation() {
    return new SecurityOperationImpl(ownerDocument);
  }


  // Factory method to create an instance of the requested interface
  public EncryptionMethodsConfigType createEncryptionMethodsConfigType() {
    return new EncryptionMethodsConfigTypeImpl(ownerDocument);
  }


  // Factory method to create an instance of the requested interface
  public KeyStoreConfigType createKeyStoreConfigType() {
    return new KeyStoreConfigTypeImpl(ownerDocument);
  }


  // Factory method to create an instance of the requested interface
  public SecurityGlobal createSecurityGlobal() {
    return new SecurityGlobalImpl(ownerDocument);
  }


  // Factory method to create an instance of the requested interface
  public SecurityPort createSecurityPort() {
    return new SecurityPortImpl(ownerDocument);
  }


  // Factory method to create an instance of the requested interface
  public SubjectConfirmationMethodConfigType createSubjectConfirmationMethodConfigType() {
    return new SubjectConfirmationMethodConfigTypeImpl(ownerDocument);
  }


  // Factory method to create an instance of the requested interface
  public SamlAuthorityConfigType createSamlAuthorityConfigType() {
    return new SamlAuthorityConfigTypeImpl(ownerDocument);
  }


  // Factory method to create an instance of the requested interface
  public TimestampConfigType createTimestampConfigType() {
    return new TimestampConfigTypeImpl(ownerDocument);
  }


  // Factory method to create an instance of the requested interface
  public OutboundConfigType createOutboundConfigType() {
    return new OutboundConfigTypeImpl(ownerDocument);
  }


  // Factory method to create an instance of the requested interface
  public InboundConfigType createInboundConfigType() {
    return new InboundConfigTypeImpl(ownerDocument);
  }


  // Factory method to create an instance of the requested interface
  public VerifySamlTokenConfigType createVerifySamlTokenConfigType() {
    return new VerifySamlTokenConfigTypeImpl(ownerDocument);
  }


  // Factory method to create an instance of the requested interface
  public EncryptConfigType createEncryptConfigType() {
    return new EncryptConfigTypeImpl(ownerDocument);
  }


  // Factory method to create an instance of the requested interface
  public SecurityConfigType createSecurityConfigType() {
    return new SecurityConfigTypeImpl(ownerDocument);
  }


  // Factory method to create an instance of the requested interface
  public VerifyUsernameTokenConfigType createVerifyUsernameTokenConfigType() {
    return new VerifyUsernameTokenConfigTypeImpl(ownerDocument);
  }


  // Factory method to create an instance of the requested interface
  public SignatureConfigType createSignatureConfigType() {
    return new SignatureConfigTypeImpl(ownerDocument);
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
