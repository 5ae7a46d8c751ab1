/*
 * Maps a SAML token configuration element with four string attributes (issuer-name,
 * cbhandler-name, name and name-format) and four kinds of child, each child in its own indexed
 * slot. The single children (subject-confirmation-method, attribute and saml-authority) are set
 * from a caller's object cast to JaxbNode. They are read back through getElement using a freshly
 * made prototype of the matching Impl class in this node's owner document. Repeated property
 * children are exposed as a list and wrapped by createJaxbNode. populateNodeArray files each
 * recognised child of a parsed element into the slot whose INDEX constant matches its position in
 * _SamlTokenConfigType.
 */
package oracle.security.wss.config;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class SamlTokenConfigTypeImpl extends JaxbNode
  implements SamlTokenConfigType {


  public SamlTokenConfigTypeImpl(XMLDocument ownerDoc)
  {
    super("saml-token-config-type", "", ownerDoc);
  }


  public SamlTokenConfigTypeImpl(String name, String namespace,
                                              XMLDocument ownerDoc) {

    super(name, namespace, ownerDoc);
  }

  public SamlTokenConfigTypeImpl(XMLElement node) {
    super(node);
  }


  //setter methods for attributes of issuerName
  public void setIssuerName(String i){
    String lexval = JaxbDatatypeConverter.printString(i);
    super.setJaxbAttr("issuer-name", "",lexval);
  }

  public String getIssuerName(){
    String lexval = super.getJaxbAttr("issuer-name", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  //setter methods for attributes of cbhandlerName
  public void setCbhandlerName(String c){
    String lexval = JaxbDatatypeConverter.printString(c);
    super.setJaxbAttr("cbhandler-name", "",lexval);
  }

  public String getCbhandlerName(){
    String lexval = super.getJaxbAttr("cbhandler-name", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  //setter methods for attributes of name
  public void setName(String n){
    String lexval = JaxbDatatypeConverter.printString(n);
    super.setJaxbAttr("name", "",lexval);
  }

  public String getName(){
    String lexval = super.getJaxbAttr("name", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  //setter methods for attributes of nameFormat
  public void setNameFormat(String n){
    String lexval = JaxbDatatypeConverter.printString(n);
    super.setJaxbAttr("name-format", "",lexval);
  }

  /**
   * When parseString yields null, the getter returns UNSPECIFIED instead, so this getter never
   * returns null. The default is not written back to the element.
   */
  public String getNameFormat(){
    String lexval = super.getJaxbAttr("name-format", "");
    String value = JaxbDatatypeConverter.parseString(lexval);
    return (value == null) ? "UNSPECIFIED" : value;
  }


  //To set the child subjectConfirmationMethod 
  public void setSubjectConfirmationMethod(SubjectConfirmationMethodConfigType s)
  {
    // The argument must be a JaxbNode subclass, such as SubjectConfirmationMethodConfigTypeImpl,
    // or the cast throws ClassCastException.
    super.setElement("subject-confirmation-method", "", (JaxbNode)s, 
                                                    INDEX_subjectConfirmationMethod);
  }

  //To get the child subjectConfirmationMethod
  public SubjectConfirmationMethodConfigType getSubjectConfirmationMethod()
  {
    // A new prototype is built on every call, in the same owner document, and passed to getElement
    // together with the slot index.
    SubjectConfirmationMethodConfigTypeImpl prototype = 
      new SubjectConfirmationMethodConfigTypeImpl(getOwnerDocument());
    return (SubjectConfirmationMethodConfigType)super.getElement("subject-confirmation-method", "", prototype,
                                                              INDEX_subjectConfirmationMethod);
  }

  //To set the child attribute 
  public void setAttribute(AttributeConfigType a)
  {
    super.setElement("attribute", "", (JaxbNode)a, 
                                                    INDEX_attribute);
  }

  //To get the child attribute
  public AttributeConfigType getAttribute()
  {
    AttributeConfigTypeImpl prototype = 
      new AttributeConfigTypeImpl(getOwnerDocument());
    return (AttributeConfigType)super.getElement("attribute", "", prototype,
                                                              INDEX_attribute);
  }



  //To get the child property
  public List getProperty() 
  {
    // property is the only repeated child here, so it is returned as a List from slot 2 instead of
    // through getElement.
    return super.getList("property", "", this, INDEX_property);
  }



  //To set the child samlAuthority 
  public void setSamlAuthority(SamlAuthorityConfigType s)
  {
    super.setElement("saml-authority", "", (JaxbNode)s, 
                                                    INDEX_samlAuthority);
  }

  //To get the child samlAuthority
  public SamlAuthorityConfigType getSamlAuthority()
  {
    SamlAuthorityConfigTypeImpl prototype = 
      new SamlAuthorityConfigTypeImpl(getOwnerDocument());
    return (SamlAuthorityConfigType)super.getElement("saml-authority", "", prototype,
                                                              INDEX_samlAuthority);
  }


  /**
   * Only property elements are wrapped here, because the single children are read through
   * prototypes in their getters. Any other node gives null.
   */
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


  public void populateNodeArray(XMLNode node) {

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
    // The four checks are independent, and a child matching none of the names is ignored.
    // Single-valued children go to setNodeArrayValue and property children go to
    // setNodeVectorValue.
    if (name != null && name.equals("subject-confirmation-method") && namespace.equals(""))
    {
      super.setNodeArrayValue(INDEX_subjectConfirmationMethod,n);
    }

    if (name != null && name.equals("attribute") && namespace.equals(""))
    {
      super.setNodeArrayValue(INDEX_attribute,n);
    }

    if (name != null && name.equals("property") && namespace.equals(""))
    {
      super.setNodeVectorValue(INDEX_property,n);
    }

    if (name != null && name.equals("saml-authority") && namespace.equals(""))
    {
      super.setNodeArrayValue(INDEX_samlAuthority,n);
    }

    n  = (XMLNode)n.getNextSibling();
    i++;
  }

  // The base class is called only after every recognised child has been filed into its slot.
  super.populateNodeArray(node);

  }


   static final Object[] _Property = new Object[] {

  };


   /**
    * Position in this array is the slot number: subject-confirmation-method is 0, attribute is 1,
    * the property list is 2 and saml-authority is 3. Single children appear by element name, and
    * the repeated one appears as the empty _Property array.
    */
   static final Object[] _SamlTokenConfigType = new Object[] {
    "subject-confirmation-method",                                              
    "attribute", 
    _Property,
    "saml-authority"
  };

  protected Object[] getSchemaObject() {
    return _SamlTokenConfigType;
  }

   /**
    * Each constant equals the position of its entry in _SamlTokenConfigType. The same index is
    * used by the setter, the getter and populateNodeArray for that child.
    */
   static final int INDEX_subjectConfirmationMethod=0;
   static final int INDEX_attribute=1;
   static final int INDEX_property=2;
   static final int INDEX_samlAuthority=3;


}
