package oracle.security.wss.config;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class KeyStoreConfigTypeImpl extends JaxbNode
  implements KeyStoreConfigType {

  public KeyStoreConfigTypeImpl(XMLDocument ownerDoc)
  {
    super("key-store-config-type", "", ownerDoc);
  }

  public KeyStoreConfigTypeImpl(String name, String namespace,
                                                XMLDocument ownerDoc) {
    super(name, namespace, ownerDoc);
  }

  public KeyStoreConfigTypeImpl(XMLElement node) {
    super(node);
  }

  //Accessors for the path attribute value
  public void setPath(String path){
    String lexval = JaxbDatatypeConverter.printString(path);
    super.setJaxbAttr("path", "",lexval);
  }

  public String getPath(){
    String lexval = super.getJaxbAttr("path", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  //Accessors for the storePass attribute value
  public void setStorePass(String storePass){
    String lexval = JaxbDatatypeConverter.printString(storePass);
    super.setJaxbAttr("store-pass", "",lexval);
  }

  public String getStorePass(){
    String lexval = super.getJaxbAttr("store-pass", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  //Accessors for the type attribute value
  public void setType(String type){
    String lexval = JaxbDatatypeConverter.printString(type);
    super.setJaxbAttr("type", "",lexval);
  }

  public String getType(){
    String lexval = super.getJaxbAttr("type", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  //To get the child property
  public List getProperty()
  {
    return super.getList("property", "", this, 0);
  }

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

  static final Object[] _Property = new Object[] {
  };

  static final Object[] _KeyStoreConfigType = new Object[] {
    _Property
  };

  protected Object[] getSchemaObject() {
    return _KeyStoreConfigType;
  }
}
