/*
 * Stand-in for the web-service runtime's reader of a JAX-RPC 1.1 mapping file
 * (java-wsdl-mapping): a mapping with no service-endpoint-interface-mapping is "simple";
 * the metadata names the Java interface of each WSDL port type.
 */
package oracle.j2ee.ws.common.mapping;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class JaxRpcMappingXml1_1 {

    /** The Java interface of each WSDL port type. */
    public static class Metadata {
        private final Map seis = new HashMap();

        public String getServiceEndpointInterface(QName portType) { return (String) seis.get(portType); }
    }

    private final Metadata metadata = new Metadata();
    private boolean simple = true;

    public JaxRpcMappingXml1_1(String url) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Document doc = f.newDocumentBuilder().parse(url);
        NodeList l = doc.getElementsByTagNameNS("*", "service-endpoint-interface-mapping");
        for (int i = 0; i < l.getLength(); i++) {
            simple = false;
            Element m = (Element) l.item(i);
            String sei = text(m, "service-endpoint-interface");
            Element pt = first(m, "wsdl-port-type");
            if (sei != null && pt != null) metadata.seis.put(qname(pt), sei);
        }
    }

    public boolean isSimpleMapping() { return simple; }

    public Object getJavaWsdlMappingMetadata() { return metadata; }

    private static Element first(Element parent, String name) {
        NodeList l = parent.getElementsByTagNameNS("*", name);
        return l.getLength() == 0 ? null : (Element) l.item(0);
    }

    private static String text(Element parent, String name) {
        Element e = first(parent, name);
        return e == null ? null : e.getTextContent().trim();
    }

    private static QName qname(Element e) {
        String v = e.getTextContent().trim();
        int c = v.indexOf(':');
        String prefix = c < 0 ? null : v.substring(0, c);
        return new QName(e.lookupNamespaceURI(prefix), c < 0 ? v : v.substring(c + 1));
    }
}
