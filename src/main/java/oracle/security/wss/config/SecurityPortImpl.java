package oracle.security.wss.config;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

public class SecurityPortImpl extends SecurityConfigTypeImpl
  implements SecurityPort {

  public SecurityPortImpl(XMLDocument ownerDoc)
  {
    super("security-port", "", ownerDoc);
  }

  public SecurityPortImpl(String name, String namespace, XMLDocument ownerDoc) {
    super(name, namespace, ownerDoc);
  }

  public SecurityPortImpl(XMLElement node) {
    super(node);
  }
}
