/* Stand-in for the web-service runtime's hook by which a serializer looks up the serializers it uses. */
package oracle.j2ee.ws.common.encoding;

public interface Initializable {
    void initialize(InternalTypeMappingRegistry registry) throws Exception;
}
