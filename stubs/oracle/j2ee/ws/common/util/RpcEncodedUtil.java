/* Stand-in for the web-service runtime's sample request writer (rpc/encoded parameters). */
package oracle.j2ee.ws.common.util;

import oracle.j2ee.ws.common.soap.SOAPVersion;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaCollection;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.TypeSchemaElement;

public class RpcEncodedUtil {
    public static String generateSampleXmlParameterValue(SchemaCollection schemas, String name, TypeSchemaElement type,
                                                         SOAPVersion version) {
        return DocLiteralUtil.sample(name, null, type);
    }
}
