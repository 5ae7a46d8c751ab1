/* Stand-in for the web-service runtime's sample request writer (rpc/literal parameters). */
package oracle.j2ee.ws.common.util;

import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaCollection;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.TypeSchemaElement;

public class RpcLiteralUtil {
    public static String generateSampleXmlParameterValue(SchemaCollection schemas, String name, String namespace,
                                                         TypeSchemaElement type) {
        return DocLiteralUtil.sample(name, null, type);
    }
}
