/* Stand-in for the web-service runtime's schema type of the SOAP-RPC test page: its name and DOM definition. */
package oracle.j2ee.ws.schema;

import org.w3c.dom.Element;

public class SchemaType {
    /** A type name: namespace and local name. */
    public static class TypeName {
        private final String namespace;
        private final String localName;

        public TypeName(String namespace, String localName) {
            this.namespace = namespace;
            this.localName = localName;
        }

        public String getNamespace() { return namespace; }

        public String getLocalName() { return localName; }
    }

    private final TypeName name;
    private final Element element;

    public SchemaType(String namespace, String localName, Element element) {
        this.name = new TypeName(namespace, localName);
        this.element = element;
    }

    public TypeName getName() { return name; }

    public Element getElement() { return element; }
}
