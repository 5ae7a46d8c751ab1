/*
 * Binds an element with one optional confirmation-method child at slot 0, read and written as a
 * string. When the parsed value is null the getter answers SENDER-VOUCHES, which matches
 * SubjectConfirmationMethodEnum._SENDER_VOUCHES, so callers always get a name back.
 */
package oracle.security.wss.config;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

public class SubjectConfirmationMethodConfigTypeImpl extends JaxbNode implements oracle.security.wss.config.SubjectConfirmationMethodConfigType {


    public SubjectConfirmationMethodConfigTypeImpl(XMLDocument ownerDoc){
        super("subject-confirmation-method-config-type", "", ownerDoc);
    }

    public SubjectConfirmationMethodConfigTypeImpl(java.lang.String name, java.lang.String namespace, XMLDocument ownerDoc){
        super(name, namespace, ownerDoc);
    }

    public SubjectConfirmationMethodConfigTypeImpl(XMLElement node){
        super(node);
    }



    /**
     * The string is stored as given. It is not checked against SubjectConfirmationMethodEnum, so
     * any text can be written.
     */
    public void setConfirmationMethod(java.lang.String value) {
        java.lang.String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbElement("confirmation-method","",lexval,0);
    }

    public java.lang.String getConfirmationMethod() {
        java.lang.String lexval = super.getJaxbElement("confirmation-method","",0);
        java.lang.String value = JaxbDatatypeConverter.parseString(lexval);
        return (value == null) ? "SENDER-VOUCHES": value;
    }


  
  
 
    /**
     * Scans the direct children and passes each unqualified confirmation-method child to slot 0;
     * if there are several, each one goes to that slot in turn. Nodes without a local name are
     * skipped, and the base implementation is called at the end.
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
        if (name!=null&&name.equals("confirmation-method")&&namespace.equals("")) {
           super.setNodeArrayValue(0, child);
        }
        child = (oracle.xml.parser.v2.XMLNode)child.getNextSibling();
        i++;
      }
      super.populateNodeArray(node);
      return;
    }
    

     /**
      * Holds one name, matching slot 0.
      */
     static final Object[] _SubjectConfirmationMethodConfigType = new Object[]{"confirmation-method"};
 
    protected Object[] getSchemaObject()
    {
      return _SubjectConfirmationMethodConfigType;
    }

}
