package oracle.security.wss.config;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

public class SecurityGlobalImpl extends SecurityConfigTypeImpl
  implements SecurityGlobal {

  public SecurityGlobalImpl(XMLDocument ownerDoc)
  {
    super("security-global", "", ownerDoc);
  }

  public SecurityGlobalImpl(String name, String namespace, XMLDocument ownerDoc) {
    super(name, namespace, ownerDoc);
  }

  public SecurityGlobalImpl(XMLElement node) {
    super(node);
  }
}
