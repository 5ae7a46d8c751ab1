/* Stand-in for the XML security toolkit's WS-Security helpers. */
package oracle.security.xmlsec.wss.util;

import org.w3c.dom.Element;

public class WSSUtils {
    /** An attribute of a token element (ValueType, EncodingType...), or null when absent. */
    public static String getTypeAttribute(Element e, String name) {
        return e.hasAttribute(name) ? e.getAttribute(name) : null;
    }
}
