/* Stand-in for the web-service runtime's model of a schema type (over its DOM element). */
package oracle.j2ee.ws.wsdl.extensions.oracle.schema;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;

public class TypeSchemaElement {
    private final QName name;
    private final Element element;

    public TypeSchemaElement(QName name, Element element) {
        this.name = name;
        this.element = element;
    }

    public QName getName() { return name; }

    public Element getElement() { return element; }
}
