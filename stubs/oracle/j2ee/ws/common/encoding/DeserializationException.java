/* Stand-in for the web-service runtime's read error: a message key and its arguments. */
package oracle.j2ee.ws.common.encoding;

import javax.xml.rpc.JAXRPCException;

public class DeserializationException extends JAXRPCException {
    public DeserializationException(String key, Object... args) {
        super(SerializationException.format(key, args));
    }
}
