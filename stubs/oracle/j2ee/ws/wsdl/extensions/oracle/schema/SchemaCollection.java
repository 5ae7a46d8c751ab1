/* Stand-in for the web-service runtime's set of schemas of a WSDL: finds global types and elements. */
package oracle.j2ee.ws.wsdl.extensions.oracle.schema;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.wsdl.Definition;
import javax.wsdl.extensions.schema.Schema;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SchemaCollection {
    private final List schemas = new ArrayList();

    public static SchemaCollection collectSchemas(Definition def) {
        SchemaCollection c = new SchemaCollection();
        if (def.getTypes() != null) {
            for (Iterator i = def.getTypes().getExtensibilityElements().iterator(); i.hasNext();) {
                Object x = i.next();
                if (x instanceof Schema) c.addSchemaElement(new SchemaSchemaElement(((Schema) x).getElement()));
            }
        }
        return c;
    }

    public void addSchemaElement(SchemaSchemaElement s) {
        if (s != null) schemas.add(s);
    }

    private Element find(QName name, String kind1, String kind2) {
        for (Iterator i = schemas.iterator(); i.hasNext();) {
            SchemaSchemaElement s = (SchemaSchemaElement) i.next();
            if (!s.getTargetNamespaceURI().equals(name.getNamespaceURI())) continue;
            for (Node n = s.getElement().getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element && (kind1.equals(n.getLocalName()) || kind2.equals(n.getLocalName()))
                    && name.getLocalPart().equals(((Element) n).getAttribute("name"))) {
                    return (Element) n;
                }
            }
        }
        return null;
    }

    public TypeSchemaElement findType(QName name) {
        if (name == null) return null;
        Element e = find(name, "complexType", "simpleType");
        return e == null ? null : new TypeSchemaElement(name, e);
    }

    public ElementSchemaElement findElement(QName name) {
        if (name == null) return null;
        Element e = find(name, "element", "element");
        if (e == null) return null;
        for (Iterator i = schemas.iterator(); i.hasNext();) {
            SchemaSchemaElement s = (SchemaSchemaElement) i.next();
            if (s.getElement() == e.getParentNode()) return new ElementSchemaElement(s, e);
        }
        return null;
    }
}
