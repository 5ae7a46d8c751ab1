/*
 * Maps an XML element with auth-user-name, endpoint-address, auth-password and require-signature
 * attributes, plus any number of property children, onto typed getters and setters. Each attribute
 * accessor converts between the Java value and its lexical string with JaxbDatatypeConverter, and
 * stores it on the node through the JaxbNode base in the empty namespace. Repeated property
 * children are kept in the list slot at INDEX_property. populateNodeArray records the ones in a
 * parsed element, getProperty returns the list, and createJaxbNode wraps each such element as a
 * PropertyConfigTypeImpl.
 */
package oracle.security.wss.config;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class SamlAuthorityConfigTypeImpl extends JaxbNode
  implements SamlAuthorityConfigType {


  /**
   * Builds a new element named saml-authority-config-type, with no namespace, owned by ownerDoc.
   */
  public SamlAuthorityConfigTypeImpl(XMLDocument ownerDoc)
  {
    super("saml-authority-config-type", "", ownerDoc);
  }


  public SamlAuthorityConfigTypeImpl(String name, String namespace,
                                              XMLDocument ownerDoc) {

    super(name, namespace, ownerDoc);
  }

  /**
   * Wraps an already parsed element, so the accessors read and write its attributes and children.
   */
  public SamlAuthorityConfigTypeImpl(XMLElement node) {
    super(node);
  }


  //setter methods for attributes of authUserName
  public void setAuthUserName(String authUserName){
    String lexval = JaxbDatatypeConverter.printString(authUserName);
    super.setJaxbAttr("auth-user-name", "",lexval);
  }

  public String getAuthUserName(){
    String lexval = super.getJaxbAttr("auth-user-name", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  //setter methods for attributes of endpointAddress
  public void setEndpointAddress(String e){
    String lexval = JaxbDatatypeConverter.printString(e);
    super.setJaxbAttr("endpoint-address", "",lexval);
  }

  public String getEndpointAddress(){
    String lexval = super.getJaxbAttr("endpoint-address", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  //setter methods for attributes of authPassword
  public void setAuthPassword(String authPassword){
    String lexval = JaxbDatatypeConverter.printString(authPassword);
    super.setJaxbAttr("auth-password", "",lexval);
  }

  public String getAuthPassword(){
    String lexval = super.getJaxbAttr("auth-password", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  //setter methods for attributes of requireSignature
  public void setRequireSignature(boolean r){
    String lexval = JaxbDatatypeConverter.printBoolean(r);
    super.setJaxbAttr("require-signature", "",lexval);
  }

  public boolean isRequireSignature(){
    String lexval = super.getJaxbAttr("require-signature", "");
    return JaxbDatatypeConverter.parseBoolean(lexval);
  }



  //To get the child property
  public List getProperty() 
  {
    // Returns the list held in slot INDEX_property, which is 0, rather than a single child.
    return super.getList("property", "", this, INDEX_property);
  }




  public Object createJaxbNode(XMLNode node) {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();

    if (namespace == null) namespace = "";

    // Only an un-namespaced element named property is wrapped, and any other node yields null. The
    // namespace was set from null to empty just above, so an element without a namespace still
    // matches.
    if (name.equals("property") && namespace.equals(""))
    {
      return new PropertyConfigTypeImpl((XMLElement)node);
    }
    return null;
  }


  public void populateNodeArray(XMLNode node) {

  // Walks the direct children in document order. Under DOM, nodes whose local name is null, such
  // as text and comment nodes, are stepped over.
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

    if (name != null && name.equals("property") && namespace.equals(""))
    {
      // Each matching property child is passed to the vector slot, one call per element in
      // document order.
      super.setNodeVectorValue(INDEX_property,n);
    }

    n  = (XMLNode)n.getNextSibling();
    i++;
  }

  // The base populateNodeArray runs only after this class has recorded its own slot.
  super.populateNodeArray(node);

  }


   /**
    * Empty schema entry for the repeated property child. It sits at position 0 of
    * _SamlAuthorityConfigType, which matches INDEX_property.
    */
   static final Object[] _Property = new Object[] {

  };


   static final Object[] _SamlAuthorityConfigType = new Object[] {
    _Property
  };

  protected Object[] getSchemaObject() {
    return _SamlAuthorityConfigType;
  }

   static final int INDEX_property=0;


}
