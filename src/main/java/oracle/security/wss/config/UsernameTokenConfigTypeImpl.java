/*
 * Binds a username token settings element. Name, password, password type, callback handler name
 * and the add-created and add-nonce flags are attributes, and a repeated list of property elements
 * is the only child content, held at slot 0. Attribute setters format each value as text and
 * getters parse it back; password type defaults to PLAINTEXT. createJaxbNode supplies
 * PropertyConfigTypeImpl objects for the property list, and populateNodeArray fills that list when
 * an existing element is read.
 */
package oracle.security.wss.config;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

public class UsernameTokenConfigTypeImpl extends JaxbNode implements oracle.security.wss.config.UsernameTokenConfigType {


    public UsernameTokenConfigTypeImpl(XMLDocument ownerDoc){
        super("username-token-config-type", "", ownerDoc);
    }

    public UsernameTokenConfigTypeImpl(java.lang.String name, java.lang.String namespace, XMLDocument ownerDoc){
        super(name, namespace, ownerDoc);
    }

    public UsernameTokenConfigTypeImpl(XMLElement node){
        super(node);
    }



    public void setPassword(java.lang.String value) {
        java.lang.String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("password","",lexval);
    }

    /**
     * getPassword, getCbhandlerName and getName return the parse result as is, null included;
     * unlike getPasswordType they have no default.
     */
    public java.lang.String getPassword() {
        java.lang.String lexval = super.getJaxbAttr("password", "");
        return JaxbDatatypeConverter.parseString(lexval);
    }

    public void setCbhandlerName(java.lang.String value) {
        java.lang.String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("cbhandler-name","",lexval);
    }

    public java.lang.String getCbhandlerName() {
        java.lang.String lexval = super.getJaxbAttr("cbhandler-name", "");
        return JaxbDatatypeConverter.parseString(lexval);
    }

    public void setPasswordType(java.lang.String value) {
        java.lang.String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("password-type","",lexval);
    }

    /**
     * A null parse result gives PLAINTEXT. Any other text is returned unchanged, without case
     * folding or checks.
     */
    public java.lang.String getPasswordType() {
        java.lang.String lexval = super.getJaxbAttr("password-type", "");
        java.lang.String value = JaxbDatatypeConverter.parseString(lexval);
        return value==null? "PLAINTEXT": value;
    }

    public void setAddCreated(boolean value) {
        java.lang.String lexval = JaxbDatatypeConverter.printBoolean(value);
        super.setJaxbAttr("add-created","",lexval);
    }

    /**
     * Both boolean getters return the parsed attribute directly, with no default beyond what
     * parseBoolean yields.
     */
    public boolean isAddCreated() {
        java.lang.String lexval = super.getJaxbAttr("add-created", "");
        boolean value = JaxbDatatypeConverter.parseBoolean(lexval);
        if (!value) return false;
        return (value);
    }

    public void setName(java.lang.String value) {
        java.lang.String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("name","",lexval);
    }

    public java.lang.String getName() {
        java.lang.String lexval = super.getJaxbAttr("name", "");
        return JaxbDatatypeConverter.parseString(lexval);
    }

    public void setAddNonce(boolean value) {
        java.lang.String lexval = JaxbDatatypeConverter.printBoolean(value);
        super.setJaxbAttr("add-nonce","",lexval);
    }

    public boolean isAddNonce() {
        java.lang.String lexval = super.getJaxbAttr("add-nonce", "");
        boolean value = JaxbDatatypeConverter.parseBoolean(lexval);
        if (!value) return false;
        return (value);
    }

    /**
     * Uses slot 0, the same index that populateNodeArray fills with property children and the only
     * position in the schema array.
     */
    public java.util.List getProperty() {
        return super.getList("property","",this, 0);
    }
  
    public Object createJaxbNode(oracle.xml.parser.v2.XMLNode node)
    
    {
      String name = node.getLocalName();
      String namespace = node.getNamespaceURI();
      if(namespace == null) namespace = "";
      // Only unqualified property elements become PropertyConfigTypeImpl wrappers; all others give
      // null.
      if (name.equals("property")&&namespace.equals("")) {
         return new PropertyConfigTypeImpl((XMLElement)node);
      }
      return null;
    }

    /**
     * Appends every unqualified property child to vector slot 0. Children without a local name are
     * stepped over, and the base class is called afterwards.
     */
    public void populateNodeArray(oracle.xml.parser.v2.XMLNode node)
    
    {
      oracle.xml.parser.v2.XMLNode child = (oracle.xml.parser.v2.XMLNode)node.getFirstChild();
      int i = 0;
      while (child!=null) {
        String name = child.getLocalName();
        String namespace = child.getNamespaceURI();
        if (name==null){
           child = (oracle.xml.parser.v2.XMLNode)child.getNextSibling();
           i++;
           continue;
        }
        if(namespace==null) namespace = "";
        if (name!=null&&name.equals("property")&&namespace.equals("")) {
           super.setNodeVectorValue(0, child);
        }
        child = (oracle.xml.parser.v2.XMLNode)child.getNextSibling();
        i++;
      }
      super.populateNodeArray(node);
      return;
    }
    


     static final Object[] _Property = new Object[]{};
     /**
      * Has one entry, the nested empty array for the list at slot 0; the attributes have no
      * entries here.
      */
     static final Object[] _UsernameTokenConfigType = new Object[]{_Property};
 
    protected Object[] getSchemaObject()
    {
      return _UsernameTokenConfigType;
    }
   
}
