package oracle.security.wss.config;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class EncryptElementsConfigTypeImpl extends JaxbNode
  implements EncryptElementsConfigType {

  public EncryptElementsConfigTypeImpl(XMLDocument ownerDoc)
  {
    super("encrypt-elements-config-type", "", ownerDoc);
  }

  public EncryptElementsConfigTypeImpl(String name, String namespace,
                                                XMLDocument ownerDoc) {
    super(name, namespace, ownerDoc);
  }

  public EncryptElementsConfigTypeImpl(XMLElement node) {
    super(node);
  }

  //To get the child tbeElement
  public List getTbeElement()
  {
    return super.getList("tbe-element", "", this, 0);
  }

  public Object createJaxbNode(XMLNode node) {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    if (namespace == null) namespace = "";
    if (name.equals("tbe-element") && namespace.equals(""))
    {
      return new TbeElementTypeImpl((XMLElement)node);
    }
    return null;
  }

  public static class TbeElementTypeImpl extends JaxbNode
    implements EncryptElementsConfigType.TbeElementType {

    public TbeElementTypeImpl(XMLDocument ownerDoc)
    {
      super("tbe-element", "", ownerDoc);
    }

    public TbeElementTypeImpl(String name, String namespace,
                                                  XMLDocument ownerDoc) {
      super(name, namespace, ownerDoc);
    }

    public TbeElementTypeImpl(XMLElement node) {
      super(node);
    }

    //Accessors for the nameSpace attribute value
    public void setNameSpace(String nameSpace){
      String lexval = JaxbDatatypeConverter.printString(nameSpace);
      super.setJaxbAttr("name-space", "",lexval);
    }

    public String getNameSpace(){
      String lexval = super.getJaxbAttr("name-space", "");
      return JaxbDatatypeConverter.parseString(lexval);
    }

    //Accessors for the localPart attribute value
    public void setLocalPart(String localPart){
      String lexval = JaxbDatatypeConverter.printString(localPart);
      super.setJaxbAttr("local-part", "",lexval);
    }

    public String getLocalPart(){
      String lexval = super.getJaxbAttr("local-part", "");
      return JaxbDatatypeConverter.parseString(lexval);
    }

    //Accessors for the mode attribute value; CONTENT unless set
    public void setMode(String mode){
      String lexval = JaxbDatatypeConverter.printString(mode);
      super.setJaxbAttr("mode", "",lexval);
    }

    public String getMode(){
      String lexval = super.getJaxbAttr("mode", "");
      if (lexval == null) return EncryptModeEnum.CONTENT.getValue();
      return JaxbDatatypeConverter.parseString(lexval);
    }
  }

  static final Object[] _TbeElement = new Object[] {
  };

  static final Object[] _EncryptElementsConfigType = new Object[] {
    _TbeElement
  };

  protected Object[] getSchemaObject() {
    return _EncryptElementsConfigType;
  }
}
