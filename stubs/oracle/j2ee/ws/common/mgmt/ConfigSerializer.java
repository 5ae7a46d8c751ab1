/* Stand-in for the web-service runtime's ConfigSerializer: the methods its implementations in this tree share. */
package oracle.j2ee.ws.common.mgmt;

import oracle.webservices.management.ConfigException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface ConfigSerializer {
    Object convertDomToObjects(Element root, boolean validate) throws ConfigException;
    Element convertObjectsToDom(Document document, Object root) throws ConfigException;
    Object getDefaultConfig() throws ConfigException;
}
