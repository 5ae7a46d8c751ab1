/* Stand-in for the web-service runtime's schema extension of WSDL readers (wsdl4j already reads schemas). */
package oracle.j2ee.ws.wsdl.extensions.oracle.schema;

import javax.wsdl.extensions.ExtensionRegistry;

public class SchemaExtension {
    public static void registerSerializersAndTypes(ExtensionRegistry registry) {
    }
}
