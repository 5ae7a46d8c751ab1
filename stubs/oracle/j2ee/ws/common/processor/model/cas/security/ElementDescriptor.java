/* Stand-in for the web-service runtime: an element a security capability assertion names (namespace, local name, encryption mode). */
package oracle.j2ee.ws.common.processor.model.cas.security;

public class ElementDescriptor {
    private final String namespace;
    private final String localName;
    private final String mode;

    public ElementDescriptor(String namespace, String localName, String mode) {
        this.namespace = namespace;
        this.localName = localName;
        this.mode = mode;
    }

    public String getNamespace() { return namespace; }
    public String getLocalName() { return localName; }
    public String getMode() { return mode; }
}
