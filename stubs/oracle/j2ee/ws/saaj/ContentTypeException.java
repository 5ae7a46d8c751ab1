/* Stand-in for the web-service runtime's error for a request of an unsupported content type. */
package oracle.j2ee.ws.saaj;

public class ContentTypeException extends javax.xml.soap.SOAPException {
    public ContentTypeException(String message) {
        super(message);
    }

    public ContentTypeException(String message, Throwable cause) {
        super(message, cause);
    }
}
