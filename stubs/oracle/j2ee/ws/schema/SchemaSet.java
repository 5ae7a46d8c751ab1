/* Stand-in for the web-service runtime's schemas of a WSDL types element: finds named types and elements' types. */
package oracle.j2ee.ws.schema;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SchemaSet {
    static final String XSD = "http://www.w3.org/2001/XMLSchema";

    private final Element types;

    public SchemaSet(Element types) {
        if (types == null) throw new IllegalArgumentException("no types");
        this.types = types;
    }

    private Element find(String ns, String local, String kind) {
        for (Node s = types.getFirstChild(); s != null; s = s.getNextSibling()) {
            if (!(s instanceof Element) || !"schema".equals(s.getLocalName())) continue;
            String tns = ((Element) s).getAttribute("targetNamespace");
            if (ns != null && !ns.equals(tns)) continue;
            for (Node n = s.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element && kind.indexOf("," + n.getLocalName() + ",") >= 0
                    && local.equals(((Element) n).getAttribute("name"))) return (Element) n;
            }
        }
        return null;
    }

    /** A global complex or simple type, or an XML Schema built-in type. */
    public SchemaType getType(String ns, String local) {
        if (XSD.equals(ns)) return new SchemaType(ns, local, null);
        Element e = find(ns, local, ",complexType,simpleType,");
        return e == null ? null : new SchemaType(ns, local, e);
    }

    /** The type of a global element (named or anonymous). */
    public SchemaType getElementType(String ns, String local) {
        Element e = find(ns, local, ",element,");
        if (e == null) return null;
        String t = e.getAttribute("type");
        if (t.length() > 0) {
            String prefix = t.indexOf(':') > 0 ? t.substring(0, t.indexOf(':')) : null;
            String tns = e.lookupNamespaceURI(prefix);
            return getType(tns, t.substring(t.indexOf(':') + 1));
        }
        return new SchemaType(ns, local, e);
    }
}
