/* Stand-in for the web-service runtime's sample value writer of the SOAP-RPC test page: one element per field. */
package oracle.j2ee.ws.schema;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DocLiteralUtil {
    public static String generateSampleXmlParameterValue(SchemaSet schemas, String name, String typeNs, String typeName) {
        return sample(schemas, name, typeNs, typeName);
    }

    static String sample(SchemaSet schemas, String name, String typeNs, String typeName) {
        SchemaType t = schemas == null ? null : schemas.getType(typeNs, typeName);
        StringBuffer b = new StringBuffer("<").append(name).append('>');
        if (t == null || t.getElement() == null) b.append('?');
        else fields(t.getElement(), b);
        return b.append("</").append(name).append('>').toString();
    }

    private static void fields(Element e, StringBuffer b) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) continue;
            Element c = (Element) n;
            if ("element".equals(c.getLocalName()) && c.getAttribute("name").length() > 0) {
                b.append('<').append(c.getAttribute("name")).append(">?</").append(c.getAttribute("name")).append('>');
            } else {
                fields(c, b);
            }
        }
    }
}
