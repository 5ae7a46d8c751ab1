/* Stand-in for the web-service runtime's sample value writer of the SOAP-RPC test page (rpc/encoded). */
package oracle.j2ee.ws.schema;

public class RpcEncodedUtil {
    public static String generateSampleXmlParameterValue(SchemaSet schemas, String name, String typeNs, String typeName) {
        return DocLiteralUtil.sample(schemas, name, typeNs, typeName);
    }
}
