/* Stand-in for the web-service runtime's serializer flags used by generated code. */
package oracle.j2ee.ws.common.encoding;

public interface SerializerConstants {
    boolean ENCODE_TYPE = true;
    boolean DONT_ENCODE_TYPE = false;
    boolean NULLABLE = true;
    boolean NOT_NULLABLE = false;
}
