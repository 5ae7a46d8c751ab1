/* Stand-in for the web-service runtime's builder of a SAAJ request envelope. */
package oracle.j2ee.ws.mdds;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

public class SAAJEnvelopeBuilder {
    private final SOAPMessage message;

    public SAAJEnvelopeBuilder() throws SOAPException {
        message = MessageFactory.newInstance().createMessage();
    }

    public SOAPMessage getMessage() { return message; }
}
