/*
 * Binds one signature configuration XML element to typed accessors on the JaxbNode base: a
 * signature method string, an optional element listing what to sign, an optional timestamp element
 * and a repeated list of property elements. Each child has a fixed slot, 0 to 3. The same slot
 * numbers are used by the accessors, by populateNodeArray when an existing element is read, and by
 * the schema array that getSchemaObject returns. setSignBody and isSignBody work on top of the
 * slot 1 accessors and treat the SOAP Body as the element to sign.
 */
package oracle.security.wss.config;

import java.util.Iterator;
import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

public class SignatureConfigTypeImpl extends JaxbNode implements oracle.security.wss.config.SignatureConfigType {


    public SignatureConfigTypeImpl(XMLDocument ownerDoc){
        super("signature-config-type", "", ownerDoc);
    }

    public SignatureConfigTypeImpl(java.lang.String name, java.lang.String namespace, XMLDocument ownerDoc){
        super(name, namespace, ownerDoc);
    }

    public SignatureConfigTypeImpl(XMLElement node){
        super(node);
    }



    public void setSignatureMethod(java.lang.String value) {
        java.lang.String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbElement("signature-method","",lexval,0);
    }

    /**
     * Reads slot 0. When the parsed text is null it answers RSA-SHA1, the same string as
     * SignatureMethodEnum._RSA_SHA_1, so this getter never returns null.
     */
    public java.lang.String getSignatureMethod() {
        java.lang.String lexval = super.getJaxbElement("signature-method","",0);
        java.lang.String value = JaxbDatatypeConverter.parseString(lexval);
        return (value == null) ? "RSA-SHA1": value;
    }

    public void setTbsElements(oracle.security.wss.config.SignElementsConfigType value) {
        super.setElement("tbs-elements","", (JaxbNode)value, 1);
    }

    public oracle.security.wss.config.SignElementsConfigType getTbsElements() {
        oracle.security.wss.config.SignElementsConfigTypeImpl prototype = new oracle.security.wss.config.SignElementsConfigTypeImpl(super.getOwnerDocument());
        return (oracle.security.wss.config.SignElementsConfigType)super.getElement("tbs-elements","",prototype, 1);
    }

    public void setAddTimestamp(oracle.security.wss.config.TimestampConfigType value) {
        super.setElement("add-timestamp","", (JaxbNode)value, 2);
    }

    public oracle.security.wss.config.TimestampConfigType getAddTimestamp() {
        oracle.security.wss.config.TimestampConfigTypeImpl prototype = new oracle.security.wss.config.TimestampConfigTypeImpl(super.getOwnerDocument());
        return (oracle.security.wss.config.TimestampConfigType)super.getElement("add-timestamp","",prototype, 2);
    }

    /**
     * Slot 3 is the repeated property list. This node is passed along, and its createJaxbNode maps
     * property elements to PropertyConfigTypeImpl objects.
     */
    public java.util.List getProperty() {
        return super.getList("property","",this, 3);
    }
  
    public Object createJaxbNode(oracle.xml.parser.v2.XMLNode node)
    
    {
      String name = node.getLocalName();
      String namespace = node.getNamespaceURI();
      if(namespace == null) namespace = "";
      if (name.equals("property")&&namespace.equals("")) {
         return new PropertyConfigTypeImpl((XMLElement)node);
      }
      return null;
    }

    /**
     * Makes one pass over the direct children. Each unqualified signature-method, tbs-elements and
     * add-timestamp child goes to its single slot, and each property child is appended to the slot
     * 3 vector. A repeated single-valued child is passed to the same slot again. The base class
     * runs last.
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
           super.setNodeArrayValue(0, child);
        }
        if (name!=null&&name.equals("tbs-elements")&&namespace.equals("")) {
           super.setNodeArrayValue(1, child);
        }
        if (name!=null&&name.equals("add-timestamp")&&namespace.equals("")) {
           super.setNodeArrayValue(2, child);
        }
        if (name!=null&&name.equals("property")&&namespace.equals("")) {
           super.setNodeVectorValue(3, child);
        }
        child = (oracle.xml.parser.v2.XMLNode)child.getNextSibling();
        i++;
      }
      super.populateNodeArray(node);
      return;
    }
    

     static final Object[] _Property = new Object[]{};
     /**
      * Lists the element names in slot order, with the nested empty array at slot 3 standing for
      * the property list. This order must stay aligned with the indices used by the accessors and
      * populateNodeArray.
      */
     static final Object[] _SignatureConfigType = new Object[]{"signature-method","tbs-elements","add-timestamp",_Property};
 
    protected Object[] getSchemaObject()
    {
      return _SignatureConfigType;
    }


    /**
     * With true, builds a new tbs-elements holding one entry, the Body element in the SOAP
     * envelope namespace, and stores it in slot 1, replacing whatever list was there before. With
     * false, passes null to slot 1.
     */
    public void setSignBody(boolean value) {
        if (value){
            ObjectFactory factory = new ObjectFactory();
            SignElementsConfigType selems = factory.createSignElementsConfigType();
            SignElementsConfigType.TbsElementType tbselem = factory.createSignElementsConfigTypeTbsElementType();
            tbselem.setNameSpace("http://schemas.xmlsoap.org/soap/envelope/");
            tbselem.setLocalPart("Body");
            List tbsElementList = selems.getTbsElement();
            if (tbsElementList != null){
                tbsElementList.add(tbselem);
            }
            setTbsElements(selems);
        }
        else{
            setTbsElements(null);
        }
    }


    /**
     * Answers true only if slot 1 holds a list with an entry whose namespace is the SOAP envelope
     * namespace and whose local part is Body; after setSignBody(true) that single entry matches. A
     * missing element or list gives false. Because the constant is compared first, entries with
     * null parts simply fail to match.
     */
    public boolean isSignBody() {
        SignElementsConfigType selems = getTbsElements();
        if (selems == null){
            return false;
        }
        List tbsElementList = selems.getTbsElement();
        if (tbsElementList == null){
            return false;
        }
        Iterator i = tbsElementList.iterator();
        SignElementsConfigType.TbsElementType tbselem = null;
        while (i.hasNext()){
            tbselem = (SignElementsConfigType.TbsElementType)i.next();
            if ("http://schemas.xmlsoap.org/soap/envelope/".equals(tbselem.getNameSpace()) && "Body".equals(tbselem.getLocalPart()))
                return true;
        }
        return false;
    }

}
