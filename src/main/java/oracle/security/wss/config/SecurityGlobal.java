package oracle.security.wss.config;

import javax.xml.bind.Element;

public interface SecurityGlobal extends  SecurityConfigType, Element{


}
