/* Stand-in for the web-service runtime's DOM helpers. */
package oracle.j2ee.ws.common.util.xml;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlUtil {
    /** The first child element of a node, or null. */
    public static Element getFirstChildElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) return (Element) n;
        }
        return null;
    }
}
