package oracle.security.wss.config;

import java.util.List;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class EncryptionMethodsConfigTypeImpl extends JaxbNode
  implements EncryptionMethodsConfigType {

  public EncryptionMethodsConfigTypeImpl(XMLDocument ownerDoc)
  {
    super("encryption-methods-config-type", "", ownerDoc);
  }

  public EncryptionMethodsConfigTypeImpl(String name, String namespace,
                                                XMLDocument ownerDoc) {
    super(name, namespace, ownerDoc);
  }

  public EncryptionMethodsConfigTypeImpl(XMLElement node) {
    super(node);
  }

  // Accessor for EncryptionMethod
  public List getEncryptionMethod() {
    return super.getList("encryption-method", "", this, 0);
  }

  public Object createJaxbNode(XMLNode node) {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    if (namespace == null) namespace = "";
    if (name.equals("encryption-method") && namespace.equals("")) {
      return super.createSimpleType("java.lang.String", node.getText());
    }
    return null;
  }

  static final Object[] _EncryptionMethod = new Object[] {
  };

  static final Object[] _EncryptionMethodsConfigType = new Object[] {
    _EncryptionMethod
  };

  protected Object[] getSchemaObject() {
    return _EncryptionMethodsConfigType;
  }
}
