/* Stand-in for the web-service runtime's SAAJ message factory that makes messages of a given SOAP version. */
package oracle.webservices.soap;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

public abstract class VersionedMessageFactory extends MessageFactory {
    /** A new message of the SOAP version "1.1" or "1.2" (null: 1.1). */
    public abstract SOAPMessage createVersionedMessage(String soapVersion) throws SOAPException;

    public abstract SOAPMessage createVersionedMessage(MimeHeaders headers, InputStream in, String soapVersion)
        throws SOAPException, IOException;
}
