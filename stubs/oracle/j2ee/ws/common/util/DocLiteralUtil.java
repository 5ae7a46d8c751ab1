/* Stand-in for the web-service runtime's sample request writer (document/literal): one element per field. */
package oracle.j2ee.ws.common.util;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaCollection;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.TypeSchemaElement;

public class DocLiteralUtil {
    public static String generateSampleXmlParameterValue(SchemaCollection schemas, String name, String namespace,
                                                         TypeSchemaElement type, boolean qualified) {
        return sample(name, namespace, type);
    }

    static String sample(String name, String namespace, TypeSchemaElement type) {
        StringBuffer b = new StringBuffer("<").append(name);
        if (namespace != null && namespace.length() > 0) b.append(" xmlns=\"").append(namespace).append('"');
        b.append('>');
        if (type == null || type.getElement() == null) b.append('?');
        else fields(type.getElement(), b);
        return b.append("</").append(name).append(">\n").toString();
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
