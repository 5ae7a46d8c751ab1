/* Stand-in for the web-service runtime's model of an XML schema (over its DOM element). */
package oracle.j2ee.ws.wsdl.extensions.oracle.schema;

import org.w3c.dom.Element;

public class SchemaSchemaElement {
    private final Element element;

    public SchemaSchemaElement(Element element) { this.element = element; }

    public Element getElement() { return element; }

    public String getTargetNamespaceURI() { return element.getAttribute("targetNamespace"); }
}
