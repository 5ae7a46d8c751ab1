/*
 * Joins the operation security settings to the JAXB Element marker interface.
 */
package oracle.security.wss.config;

import javax.xml.bind.Element;

public interface SecurityOperation extends  SecurityOperationConfigType, Element{


}
