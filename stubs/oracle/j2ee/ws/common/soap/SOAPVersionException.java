/* Stand-in for the web-service runtime: a SOAP version that is neither 1.1 nor 1.2. */
package oracle.j2ee.ws.common.soap;

public class SOAPVersionException extends IllegalArgumentException {
    public SOAPVersionException(String message) { super(message); }
}
