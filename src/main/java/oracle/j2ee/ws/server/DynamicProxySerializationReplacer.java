package oracle.j2ee.ws.server;

import java.io.ObjectStreamException;

/**
 * Added to the interfaces of a target proxy so that the proxy serializes as a
 * DynamicProxySerializationReplacement.
 */
public interface DynamicProxySerializationReplacer {
    Object writeReplace() throws ObjectStreamException;
}
