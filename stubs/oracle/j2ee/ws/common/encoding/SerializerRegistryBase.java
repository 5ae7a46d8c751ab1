/* Stand-in for the web-service runtime's base of generated serializer registries. */
package oracle.j2ee.ws.common.encoding;

public class SerializerRegistryBase {
}
