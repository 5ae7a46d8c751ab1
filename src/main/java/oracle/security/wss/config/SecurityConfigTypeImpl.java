/*
 * Backs the security configuration element with seven child slots: six single children (key-store,
 * signature-key, encryption-key, nonce-config, inbound, outbound) and a repeated property list.
 * Each setter stores the caller's object, which must be a JaxbNode subclass, under its element
 * name and slot index. Each getter builds a new prototype of the matching Impl class in the owner
 * document and asks getElement for that slot. signature-key and encryption-key share the
 * KeyConfigType type and differ only by element name and index. populateNodeArray fills the slots
 * from a parsed element before calling the base class, and createJaxbNode wraps property children.
 */
package oracle.security.wss.config;

import java.util.List;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class SecurityConfigTypeImpl extends JaxbNode
  implements SecurityConfigType {


  /**
   * Starts a new element named security-config-type, with no namespace, in ownerDoc.
   */
  public SecurityConfigTypeImpl(XMLDocument ownerDoc)
  {
    super("security-config-type", "", ownerDoc);
  }


  /**
   * Lets callers choose the element name and namespace while keeping this content model.
   */
  public SecurityConfigTypeImpl(String name, String namespace,
                                              XMLDocument ownerDoc) {

    super(name, namespace, ownerDoc);
  }

  public SecurityConfigTypeImpl(XMLElement node) {
    super(node);
  }


  //To set the child keyStore 
  public void setKeyStore(KeyStoreConfigType k)
  {
    // Any KeyStoreConfigType not derived from JaxbNode fails this cast with ClassCastException.
    super.setElement("key-store", "", (JaxbNode)k, 
                                                    INDEX_keyStore);
  }

  //To get the child keyStore
  public KeyStoreConfigType getKeyStore()
  {
    KeyStoreConfigTypeImpl prototype = 
      new KeyStoreConfigTypeImpl(getOwnerDocument());
    return (KeyStoreConfigType)super.getElement("key-store", "", prototype,
                                                              INDEX_keyStore);
  }


  //To set the child signatureKey 
  public void setSignatureKey(KeyConfigType s)
  {
    super.setElement("signature-key", "", (JaxbNode)s, 
                                                    INDEX_signatureKey);
  }

  //To get the child signatureKey
  public KeyConfigType getSignatureKey()
  {
    // Both key getters build a KeyConfigTypeImpl prototype. Only the element name and index tell
    // them apart (1 for signature-key, 2 for encryption-key), so swapping either one would read
    // the other key.
    KeyConfigTypeImpl prototype = 
      new KeyConfigTypeImpl(getOwnerDocument());
    return (KeyConfigType)super.getElement("signature-key", "", prototype,
                                                              INDEX_signatureKey);
  }


  //To set the child encryptionKey 
  public void setEncryptionKey(KeyConfigType e)
  {
    super.setElement("encryption-key", "", (JaxbNode)e, 
                                                    INDEX_encryptionKey);
  }

  //To get the child encryptionKey
  public KeyConfigType getEncryptionKey()
  {
    KeyConfigTypeImpl prototype = 
      new KeyConfigTypeImpl(getOwnerDocument());
    return (KeyConfigType)super.getElement("encryption-key", "", prototype,
                                                              INDEX_encryptionKey);
  }


  //To set the child nonceConfig 
  public void setNonceConfig(NonceConfigType n)
  {
    super.setElement("nonce-config", "", (JaxbNode)n, 
                                                    INDEX_nonceConfig);
  }

  //To get the child nonceConfig
  public NonceConfigType getNonceConfig()
  {
    NonceConfigTypeImpl prototype = 
      new NonceConfigTypeImpl(getOwnerDocument());
    return (NonceConfigType)super.getElement("nonce-config", "", prototype,
                                                              INDEX_nonceConfig);
  }


  //To set the child inbound 
  public void setInbound(InboundConfigType i)
  {
    super.setElement("inbound", "", (JaxbNode)i, 
                                                    INDEX_inbound);
  }

  //To get the child inbound
  public InboundConfigType getInbound()
  {
    InboundConfigTypeImpl prototype = 
      new InboundConfigTypeImpl(getOwnerDocument());
    return (InboundConfigType)super.getElement("inbound", "", prototype,
                                                              INDEX_inbound);
  }


  //To set the child outbound 
  public void setOutbound(OutboundConfigType o)
  {
    super.setElement("outbound", "", (JaxbNode)o, 
                                                    INDEX_outbound);
  }

  //To get the child outbound
  public OutboundConfigType getOutbound()
  {
    OutboundConfigTypeImpl prototype = 
      new OutboundConfigTypeImpl(getOwnerDocument());
    return (OutboundConfigType)super.getElement("outbound", "", prototype,
                                                              INDEX_outbound);
  }



  //To get the child property
  public List getProperty() 
  {
    // property is the only repeated child, so it is returned as a List from slot 6.
    return super.getList("property", "", this, INDEX_property);
  }


  public Object createJaxbNode(XMLNode node) {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();

    if (namespace == null) namespace = "";

    // Only un-namespaced property elements are wrapped. Every other node, including the six single
    // children, returns null.
    if (name.equals("property") && namespace.equals(""))
    {
      return new PropertyConfigTypeImpl((XMLElement)node);
    }
    return null;
  }


  public void populateNodeArray(XMLNode node) {

  // Makes a single pass over the direct children in document order. Nodes with no local name are
  // stepped over, a null namespace counts as empty, and each child whose name matches a slot is
  // recorded at that slot's index.
  XMLNode n = (XMLNode)node.getFirstChild();
  int i = 0;
  while(n != null) {
    String name = n.getLocalName();
    String namespace = n.getNamespaceURI();
    if (name == null) {
      n = (XMLNode)n.getNextSibling();
      i++;
      continue;
    }

    if (namespace == null) {
      namespace = "";
    }
    // Names are compared exactly, and only in the empty namespace, so a key-store element that has
    // a namespace is ignored.
    if (name != null && name.equals("key-store") && namespace.equals(""))
    {
      super.setNodeArrayValue(INDEX_keyStore,n);
    }

    if (name != null && name.equals("signature-key") && namespace.equals(""))
    {
      super.setNodeArrayValue(INDEX_signatureKey,n);
    }

    if (name != null && name.equals("encryption-key") && namespace.equals(""))
    {
      super.setNodeArrayValue(INDEX_encryptionKey,n);
    }

    if (name != null && name.equals("nonce-config") && namespace.equals(""))
    {
      super.setNodeArrayValue(INDEX_nonceConfig,n);
    }

    if (name != null && name.equals("inbound") && namespace.equals(""))
    {
      super.setNodeArrayValue(INDEX_inbound,n);
    }

    if (name != null && name.equals("outbound") && namespace.equals(""))
    {
      super.setNodeArrayValue(INDEX_outbound,n);
    }

    // property children go to the vector slot, one call per element, while the six other children
    // use setNodeArrayValue.
    if (name != null && name.equals("property") && namespace.equals(""))
    {
      super.setNodeVectorValue(INDEX_property,n);
    }

    n  = (XMLNode)n.getNextSibling();
    i++;
  }

  // The base class is called only after every child has been filed into a slot.
  super.populateNodeArray(node);

  }


   static final Object[] _Property = new Object[] {

  };


   /**
    * Entry order gives the slot numbers 0 to 6 and matches the INDEX constants below. The empty
    * _Property array stands for the repeated child at position 6.
    */
   static final Object[] _SecurityConfigType = new Object[] {
    "key-store",                                                                
    "signature-key",                                                            
    "encryption-key",                                                           
    "nonce-config",                                                             
    "inbound",                                                                  
    "outbound",
    _Property
  };

  protected Object[] getSchemaObject() {
    return _SecurityConfigType;
  }

   static final int INDEX_keyStore=0;
   static final int INDEX_signatureKey=1;
   static final int INDEX_encryptionKey=2;
   static final int INDEX_nonceConfig=3;
   static final int INDEX_inbound=4;
   static final int INDEX_outbound=5;
   static final int INDEX_property=6;


}
