/* Stand-in for the web-service runtime's error for a malformed SOAP envelope; keeps the envelope namespace seen. */
package oracle.j2ee.ws.saaj.soap;

import javax.xml.soap.SOAPException;

public class InvalidSoapMessageException extends SOAPException {
    private final String soapNamespaceURI;

    public InvalidSoapMessageException(String message, String soapNamespaceURI, Throwable cause) {
        super(message, cause);
        this.soapNamespaceURI = soapNamespaceURI;
    }

    public String getSoapNamespaceURI() { return soapNamespaceURI; }
}
