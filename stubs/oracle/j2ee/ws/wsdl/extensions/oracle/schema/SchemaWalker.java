/* Stand-in for the web-service runtime's reader of a schema document into its model. */
package oracle.j2ee.ws.wsdl.extensions.oracle.schema;

import org.w3c.dom.Element;

public class SchemaWalker {
    public static SchemaSchemaElement walkSchema(Element schema) { return new SchemaSchemaElement(schema); }
}
