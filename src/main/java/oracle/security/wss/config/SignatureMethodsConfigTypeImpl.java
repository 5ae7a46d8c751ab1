/*
 * Binds an element holding a repeated list of signature-method string children. populateNodeArray
 * collects every unqualified signature-method child into vector slot 0, and getSignatureMethod
 * returns that slot as a list. createJaxbNode turns each such child into a simple String built
 * from its text.
 */
package oracle.security.wss.config;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

public class SignatureMethodsConfigTypeImpl extends JaxbNode implements oracle.security.wss.config.SignatureMethodsConfigType {


    public SignatureMethodsConfigTypeImpl(XMLDocument ownerDoc){
        super("signature-methods-config-type", "", ownerDoc);
    }

    public SignatureMethodsConfigTypeImpl(java.lang.String name, java.lang.String namespace, XMLDocument ownerDoc){
        super(name, namespace, ownerDoc);
    }

    public SignatureMethodsConfigTypeImpl(XMLElement node){
        super(node);
    }



    public java.util.List getSignatureMethod() {
        return super.getList("signature-method","",this, 0);
    }
  
    public Object createJaxbNode(oracle.xml.parser.v2.XMLNode node)
    
    {
      String name = node.getLocalName();
      String namespace = node.getNamespaceURI();
      if(namespace == null) namespace = "";
      // Each item becomes a java.lang.String made from the element text. Any other element yields
      // null.
      if (name.equals("signature-method")&&namespace.equals("")) {
        return super.createSimpleType("java.lang.String",node.getText());
      }
      return null;
    }

    /**
     * Every matching child is appended to slot 0 rather than replacing it, because the element can
     * repeat. Nodes without a local name are skipped, and a null namespace counts as empty.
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
        if (name!=null&&name.equals("signature-method")&&namespace.equals("")) {
           super.setNodeVectorValue(0, child);
        }
        child = (oracle.xml.parser.v2.XMLNode)child.getNextSibling();
        i++;
      }
      super.populateNodeArray(node);
      return;
    }
    

     static final Object[] _SignatureMethod = new Object[]{};
     /**
      * The single nested empty array stands at slot 0 for the list, not for a named single
      * element.
      */
     static final Object[] _SignatureMethodsConfigType = new Object[]{_SignatureMethod};
 
    protected Object[] getSchemaObject()
    {
      return _SignatureMethodsConfigType;
    }
  
}
