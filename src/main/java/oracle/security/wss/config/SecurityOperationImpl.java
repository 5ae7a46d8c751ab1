package oracle.security.wss.config;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

public class SecurityOperationImpl extends SecurityOperationConfigTypeImpl
  implements SecurityOperation {

  public SecurityOperationImpl(XMLDocument ownerDoc)
  {
    super("security-operation", "", ownerDoc);
  }

  public SecurityOperationImpl(String name, String namespace, XMLDocument ownerDoc) {
    super(name, namespace, ownerDoc);
  }

  public SecurityOperationImpl(XMLElement node) {
    super(node);
  }
}
