/* Stand-in for the web-service runtime's error for an envelope of another SOAP version than expected. */
package oracle.j2ee.ws.saaj.soap;

public class SOAPVersionMismatchException extends javax.xml.soap.SOAPException {
    public SOAPVersionMismatchException(String message) {
        super(message);
    }

    public SOAPVersionMismatchException(String message, Throwable cause) {
        super(message, cause);
    }
}
