/* Stand-in for the web-service runtime's error for a request that breaks the SOAP protocol (a key and its arguments). */
package oracle.j2ee.ws.common.soap.streaming;

import javax.xml.rpc.JAXRPCException;

public class SOAPProtocolViolationException extends JAXRPCException {
    public SOAPProtocolViolationException(String key, Object... args) {
        super(oracle.j2ee.ws.common.encoding.SerializationException.format(key, args));
    }
}
