/* Stand-in for the web-service runtime's model of a global schema element (over its DOM element). */
package oracle.j2ee.ws.wsdl.extensions.oracle.schema;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ElementSchemaElement {
    private final SchemaSchemaElement schema;
    private final Element element;

    public ElementSchemaElement(SchemaSchemaElement schema, Element element) {
        this.schema = schema;
        this.element = element;
    }

    public SchemaSchemaElement getSchemaElement() { return schema; }

    public QName getElementQName() { return new QName(schema.getTargetNamespaceURI(), element.getAttribute("name")); }

    /** The type attribute as a QName, or null for an anonymous type. */
    public QName getTypeAsQName() {
        String t = element.getAttribute("type");
        if (t.length() == 0) return null;
        String prefix = t.indexOf(':') > 0 ? t.substring(0, t.indexOf(':')) : null;
        String ns = element.lookupNamespaceURI(prefix);
        return new QName(ns == null ? "" : ns, t.substring(t.indexOf(':') + 1));
    }

    /** The anonymous type of the element, as TypeSchemaElement children. */
    public Iterator getChildElements() {
        List l = new ArrayList();
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ("complexType".equals(n.getLocalName()) || "simpleType".equals(n.getLocalName()))) {
                l.add(new TypeSchemaElement(null, (Element) n));
            }
        }
        return l.iterator();
    }
}
