/*
 * Binds a timestamp settings element whose data is held entirely in two attributes, created and
 * expiry, each converted between text and a Java primitive. It keeps no child slots, so its schema
 * array is empty and populateNodeArray records nothing before calling the base class.
 */
package oracle.security.wss.config;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

public class TimestampConfigTypeImpl extends JaxbNode implements oracle.security.wss.config.TimestampConfigType {


    public TimestampConfigTypeImpl(XMLDocument ownerDoc){
        super("timestamp-config-type", "", ownerDoc);
    }

    public TimestampConfigTypeImpl(java.lang.String name, java.lang.String namespace, XMLDocument ownerDoc){
        super(name, namespace, ownerDoc);
    }

    public TimestampConfigTypeImpl(XMLElement node){
        super(node);
    }



    public void setCreated(boolean value) {
        java.lang.String lexval = JaxbDatatypeConverter.printBoolean(value);
        super.setJaxbAttr("created","",lexval);
    }

    /**
     * Returns whatever parseBoolean gives for the attribute text, with no separate default.
     */
    public boolean isCreated() {
        java.lang.String lexval = super.getJaxbAttr("created", "");
        boolean value = JaxbDatatypeConverter.parseBoolean(lexval);
        if (!value) return false;
        return (value);
    }

    public void setExpiry(long value) {
        java.lang.String lexval = JaxbDatatypeConverter.printLong(value);
        super.setJaxbAttr("expiry","",lexval);
    }

    /**
     * Zero counts as unset and is replaced by 28800, so setExpiry(0) reads back as 28800. Any
     * other value, including a negative one, is returned unchanged.
     */
    public long getExpiry() {
        java.lang.String lexval = super.getJaxbAttr("expiry","");
        long value = JaxbDatatypeConverter.parseLong(lexval);
        return value==0? 28800: value;
    }

   
  
    /**
     * Walks the children only to step past them, since no child element of this type is stored in
     * a slot.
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
 
        child = (oracle.xml.parser.v2.XMLNode)child.getNextSibling();
        i++;
      }
      super.populateNodeArray(node);
      return;
    }
    

    
     static final Object[] _TimestampConfigType = new Object[]{};
 
    protected Object[] getSchemaObject()
    {
      return _TimestampConfigType;
    }

}
