/*
 * Backs an element that holds a repeated tbs-element child, each with name-space and local-part
 * attributes. getTbsElement returns the list kept in slot 0. createJaxbNode turns each
 * un-namespaced tbs-element into the nested TbsElementTypeImpl. populateNodeArray records those
 * children from a parsed element and then calls the base class. The nested class stores its two
 * attributes through JaxbDatatypeConverter and has no child slots of its own.
 */
package oracle.security.wss.config;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class SignElementsConfigTypeImpl extends JaxbNode
  implements SignElementsConfigType {


  public SignElementsConfigTypeImpl(XMLDocument ownerDoc)
  {
    super("sign-elements-config-type", "", ownerDoc);
  }


  public SignElementsConfigTypeImpl(String name, String namespace,
                                              XMLDocument ownerDoc) {

    super(name, namespace, ownerDoc);
  }

  public SignElementsConfigTypeImpl(XMLElement node) {
    super(node);
  }


  //To get the child tbsElement
  public List getTbsElement() 
  {
    return super.getList("tbs-element", "", this, INDEX_tbsElement);
  }


  public Object createJaxbNode(XMLNode node) {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();

    if (namespace == null) namespace = "";

    // Any node other than an un-namespaced tbs-element yields null, so elements that have a
    // namespace are not wrapped.
    if (name.equals("tbs-element") && namespace.equals(""))
    {
      return new TbsElementTypeImpl((XMLElement)node);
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
    // Each tbs-element child goes to the vector slot, one call per element in document order.
    if (name != null && name.equals("tbs-element") && namespace.equals(""))
    {
      super.setNodeVectorValue(INDEX_tbsElement,n);
    }

    n  = (XMLNode)n.getNextSibling();
    i++;
  }

  super.populateNodeArray(node);

  }

  /**
   * Represents one tbs-element. It is static, so instances are built from an element alone, with
   * no enclosing object.
   */
  public static class TbsElementTypeImpl extends JaxbNode
    implements SignElementsConfigType.TbsElementType {


    public TbsElementTypeImpl(XMLDocument ownerDoc)
    {
      super("tbs-element", "", ownerDoc);
    }


    public TbsElementTypeImpl(String name, String namespace,
                                                XMLDocument ownerDoc) {

      super(name, namespace, ownerDoc);
    }

    public TbsElementTypeImpl(XMLElement node) {
      super(node);
    }


  //setter methods for attributes of nameSpace
    public void setNameSpace(String nameSpace){
      // name-space goes through the anySimpleType converters, while local-part below uses the
      // string converters. The set and get of each attribute use the matching pair.
      String lexval = JaxbDatatypeConverter.printAnySimpleType(nameSpace);
      super.setJaxbAttr("name-space", "",lexval);
    }

    public String getNameSpace(){
      String lexval = super.getJaxbAttr("name-space", "");
      return JaxbDatatypeConverter.parseAnySimpleType(lexval);
    }

  //setter methods for attributes of localPart
    public void setLocalPart(String localPart){
      String lexval = JaxbDatatypeConverter.printString(localPart);
      super.setJaxbAttr("local-part", "",lexval);
    }

    public String getLocalPart(){
      String lexval = super.getJaxbAttr("local-part", "");
      return JaxbDatatypeConverter.parseString(lexval);
    }

    /**
     * Walks the children but records none, since this type has no child slots, and then calls the
     * base class.
     */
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
      n  = (XMLNode)n.getNextSibling();
      i++;
    }

    super.populateNodeArray(node);

    }




     /**
      * Lists no children, which matches populateNodeArray above recording none.
      */
     static final Object[] _TbsElementType = new Object[] {
    };

    protected Object[] getSchemaObject() {
      return _TbsElementType;
    }

  }

   static final Object[] _TbsElement = new Object[] {

  };


   /**
    * Holds a single entry, so the tbs-element list is slot 0, which matches INDEX_tbsElement.
    */
   static final Object[] _SignElementsConfigType = new Object[] {
    _TbsElement
  };

  protected Object[] getSchemaObject() {
    return _SignElementsConfigType;
  }

   static final int INDEX_tbsElement=0;


}
