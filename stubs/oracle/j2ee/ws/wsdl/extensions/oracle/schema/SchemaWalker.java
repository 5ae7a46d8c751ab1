/* Stand-in for the web-service runtime's reader of a schema document into its model. */
package oracle.j2ee.ws.wsdl.extensions.oracle.schema;

import org.w3c.dom.Element;

public class SchemaWalker {
    public static SchemaSchemaElement walkSchema(Element schema) { return new SchemaSchemaElement(schema); }

    /** Reads the schema document at a URI. */
    public static SchemaSchemaElement readSchemaFile(String uri) throws Exception {
        javax.xml.parsers.DocumentBuilderFactory f = javax.xml.parsers.DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        return walkSchema(f.newDocumentBuilder().parse(uri).getDocumentElement());
    }
}
