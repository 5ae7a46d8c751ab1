/* Stand-in for the web-service runtime's reader and writer of custom-type-mappings in oracle-webservices.xml. */
package oracle.j2ee.ws.common.mapping;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.tools.api.CustomTypeMapping;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CustomTypeMappingUtil {
    /** The type-mapping children: java-class, xml-type (prefix:local) and serializer attributes. */
    public static CustomTypeMapping[] loadCustomTypeMappings(Element mappings) {
        List l = new ArrayList();
        for (Node n = mappings.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) continue;
            Element e = (Element) n;
            String xml = e.getAttribute("xml-type");
            String prefix = xml.indexOf(':') > 0 ? xml.substring(0, xml.indexOf(':')) : null;
            String ns = e.lookupNamespaceURI(prefix);
            l.add(new CustomTypeMapping(e.getAttribute("java-class"),
                new QName(ns == null ? "" : ns, xml.substring(xml.indexOf(':') + 1)), e.getAttribute("serializer")));
        }
        return (CustomTypeMapping[]) l.toArray(new CustomTypeMapping[0]);
    }

    public static String getXML(CustomTypeMapping[] mappings) {
        StringBuffer b = new StringBuffer("<custom-type-mappings>\n");
        for (int i = 0; i < mappings.length; i++) {
            QName q = mappings[i].getXmlType();
            b.append("  <type-mapping java-class=\"").append(mappings[i].getJavaClass())
             .append("\" xml-type=\"ns").append(i).append(':').append(q.getLocalPart())
             .append("\" xmlns:ns").append(i).append("=\"").append(q.getNamespaceURI())
             .append("\" serializer=\"").append(mappings[i].getSerializer()).append("\"/>\n");
        }
        return b.append("</custom-type-mappings>\n").toString();
    }
}
