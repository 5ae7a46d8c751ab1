/* Stand-in for the web-service runtime's WSDL extension for an xsd:import in a WSDL's types: the schema it points at. */
package oracle.j2ee.ws.wsdl.extensions.oracle.schema;

public class ImportSchemaElement {
    private String schemaLocation;

    public String getSchemaLocation() { return schemaLocation; }

    public void setSchemaLocation(String schemaLocation) { this.schemaLocation = schemaLocation; }

    private String namespace;

    public String getNamespace() { return namespace; }

    public void setNamespace(String namespace) { this.namespace = namespace; }
}
