/*
 * Binds an element whose only content is a repeated list of confirmation-method strings.
 * populateNodeArray appends each unqualified confirmation-method child to vector slot 0.
 * getConfirmationMethod returns that slot as a list, passing this node along. createJaxbNode
 * converts each item element into a java.lang.String from its text.
 */
package oracle.security.wss.config;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

public class SubjectConfirmationMethodsConfigTypeImpl extends JaxbNode implements oracle.security.wss.config.SubjectConfirmationMethodsConfigType {


    public SubjectConfirmationMethodsConfigTypeImpl(XMLDocument ownerDoc){
        super("subject-confirmation-methods-config-type", "", ownerDoc);
    }

    public SubjectConfirmationMethodsConfigTypeImpl(java.lang.String name, java.lang.String namespace, XMLDocument ownerDoc){
        super(name, namespace, ownerDoc);
    }

    public SubjectConfirmationMethodsConfigTypeImpl(XMLElement node){
        super(node);
    }



    public java.util.List getConfirmationMethod() {
        return super.getList("confirmation-method","",this, 0);
    }
  
    public Object createJaxbNode(oracle.xml.parser.v2.XMLNode node)
    
    {
      String name = node.getLocalName();
      String namespace = node.getNamespaceURI();
      if(namespace == null) namespace = "";
      // Any element other than an unqualified confirmation-method gives null rather than an
      // object.
      if (name.equals("confirmation-method")&&namespace.equals("")) {
        return super.createSimpleType("java.lang.String",node.getText());
      }
      return null;
    }

    public void populateNodeArray(oracle.xml.parser.v2.XMLNode node)
    
    {
      oracle.xml.parser.v2.XMLNode child = (oracle.xml.parser.v2.XMLNode)node.getFirstChild();
      int i = 0;
      while (child!=null) {
        String name = child.getLocalName();
        String namespace = child.getNamespaceURI();
        // Nodes without a local name are skipped. A null namespace is then treated as empty so
        // that unqualified children match.
        if (name==null){
           child = (oracle.xml.parser.v2.XMLNode)child.getNextSibling();
           i++;
           continue;
        }
        if(namespace==null) namespace = "";
        if (name!=null&&name.equals("confirmation-method")&&namespace.equals("")) {
           super.setNodeVectorValue(0, child);
        }
        child = (oracle.xml.parser.v2.XMLNode)child.getNextSibling();
        i++;
      }
      super.populateNodeArray(node);
      return;
    }
    

     static final Object[] _ConfirmationMethod = new Object[]{};
     /**
      * Slot 0 is a list, shown by the nested empty array in place of an element name.
      */
     static final Object[] _SubjectConfirmationMethodsConfigType = new Object[]{_ConfirmationMethod};
 
    protected Object[] getSchemaObject()
    {
      return _SubjectConfirmationMethodsConfigType;
    }


}
