/* Stand-in for the web-service runtime's model of an XML schema (over its DOM element). */
package oracle.j2ee.ws.wsdl.extensions.oracle.schema;

import org.w3c.dom.Element;

public class SchemaSchemaElement {
    private final Element element;

    public SchemaSchemaElement(Element element) { this.element = element; }

    public Element getElement() { return element; }

    public String getTargetNamespaceURI() { return element.getAttribute("targetNamespace"); }

    /** The xsd:import children, as ImportSchemaElements. */
    public java.util.Iterator getImports() {
        java.util.List l = new java.util.ArrayList();
        for (org.w3c.dom.Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "import".equals(n.getLocalName())) {
                ImportSchemaElement i = new ImportSchemaElement();
                i.setSchemaLocation(((Element) n).getAttribute("schemaLocation"));
                i.setNamespace(((Element) n).getAttribute("namespace"));
                l.add(i);
            }
        }
        return l.iterator();
    }

    /** The xsd:include children, as IncludeSchemaElements. */
    public java.util.Iterator getIncludes() {
        java.util.List l = new java.util.ArrayList();
        for (org.w3c.dom.Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "include".equals(n.getLocalName())) {
                IncludeSchemaElement i = new IncludeSchemaElement();
                i.setSchemaLocation(((Element) n).getAttribute("schemaLocation"));
                l.add(i);
            }
        }
        return l.iterator();
    }
}
