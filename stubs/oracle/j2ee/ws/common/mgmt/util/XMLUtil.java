/* Stand-in for the web-service runtime's DOM helpers of the management configuration. */
package oracle.j2ee.ws.common.mgmt.util;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XMLUtil {
    public static Element getFirstChildElement(Element e) {
        if (e == null) return null;
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) return (Element) n;
        return null;
    }

    public static Element getNextSiblingElement(Element e) {
        for (Node n = e.getNextSibling(); n != null; n = n.getNextSibling()) if (n instanceof Element) return (Element) n;
        return null;
    }

    private static boolean named(Element e, String name) {
        String ln = e.getLocalName() != null ? e.getLocalName() : e.getNodeName();
        return name.equals(ln) || name.equals(e.getNodeName());
    }

    public static Element getFirstChildElementWithName(Element e, String name) {
        Element c = getFirstChildElement(e);
        while (c != null && !named(c, name)) c = getNextSiblingElement(c);
        return c;
    }

    public static Element getNextSiblingElementWithName(Element e, String name) {
        Element c = getNextSiblingElement(e);
        while (c != null && !named(c, name)) c = getNextSiblingElement(c);
        return c;
    }

    public static int getIntegerValue(Element e, String name, int dflt) {
        Element c = getFirstChildElementWithName(e, name);
        try {
            return c == null ? dflt : Integer.parseInt(c.getTextContent().trim());
        } catch (NumberFormatException x) {
            return dflt;
        }
    }

    /** Moves the children named in order to the front, in that order. */
    public static void reorderChildren(Element e, String[] order) {
        for (int i = order.length - 1; i >= 0; i--) {
            Element c = getFirstChildElementWithName(e, order[i]);
            if (c != null) e.insertBefore(c, e.getFirstChild());
        }
    }

    public static String stringFromElement(Element e) {
        if (e == null) return null;
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter w = new StringWriter();
            t.transform(new DOMSource(e), new StreamResult(w));
            return w.toString();
        } catch (Exception x) {
            throw new IllegalStateException(x);
        }
    }
}
