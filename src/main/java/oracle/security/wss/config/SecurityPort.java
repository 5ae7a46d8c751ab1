/*
 * Joins the security configuration accessors to the JAXB Element marker interface.
 */
package oracle.security.wss.config;

import javax.xml.bind.Element;

public interface SecurityPort extends  SecurityConfigType, Element{


}
