package oracle.security.wss.config;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class KeyConfigTypeImpl extends JaxbNode
  implements KeyConfigType {

  public KeyConfigTypeImpl(XMLDocument ownerDoc)
  {
    super("key-config-type", "", ownerDoc);
  }

  public KeyConfigTypeImpl(String name, String namespace,
                                                XMLDocument ownerDoc) {
    super(name, namespace, ownerDoc);
  }

  public KeyConfigTypeImpl(XMLElement node) {
    super(node);
  }

  //Accessors for the alias attribute value
  public void setAlias(String alias){
    String lexval = JaxbDatatypeConverter.printString(alias);
    super.setJaxbAttr("alias", "",lexval);
  }

  public String getAlias(){
    String lexval = super.getJaxbAttr("alias", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  //Accessors for the keyPass attribute value
  public void setKeyPass(String keyPass){
    String lexval = JaxbDatatypeConverter.printString(keyPass);
    super.setJaxbAttr("key-pass", "",lexval);
  }

  public String getKeyPass(){
    String lexval = super.getJaxbAttr("key-pass", "");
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

  static final Object[] _KeyConfigType = new Object[] {
    _Property
  };

  protected Object[] getSchemaObject() {
    return _KeyConfigType;
  }
}
