/*
 * Stand-in for the web-service runtime's SAAJ message factory: checks the content type and the
 * envelope of a request (malformed XML or a foreign root: InvalidSoapMessageException; the other
 * SOAP version than asked: SOAPVersionMismatchException; elements nested deeper than the overrides'
 * env.depth.limit: SOAPException) and has the served SAAJ implementation
 * build the message, returned as a MessageImpl that knows its SOAP version.
 */
package oracle.j2ee.ws.saaj.soap;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

import oracle.j2ee.ws.saaj.ContentTypeException;
import oracle.webservices.soap.VersionedMessageFactory;

public class MessageFactoryImpl extends VersionedMessageFactory {

    static final String NS_11 = SOAPConstants.URI_NS_SOAP_1_1_ENVELOPE;
    static final String NS_12 = SOAPConstants.URI_NS_SOAP_1_2_ENVELOPE;

    private static MessageFactory saaj(String soapVersion) throws SOAPException {
        return MessageFactory.newInstance("1.2".equals(soapVersion)
            ? SOAPConstants.SOAP_1_2_PROTOCOL : SOAPConstants.SOAP_1_1_PROTOCOL);
    }

    public SOAPMessage createMessage() throws SOAPException {
        return createVersionedMessage("1.1");
    }

    public SOAPMessage createVersionedMessage(String soapVersion) throws SOAPException {
        String v = "1.2".equals(soapVersion) ? "1.2" : "1.1";
        return new MessageImpl(saaj(v).createMessage(), v);
    }

    public SOAPMessage createMessage(MimeHeaders headers, InputStream in) throws IOException, SOAPException {
        return createVersionedMessage(headers, in, null);
    }

    public SOAPMessage createVersionedMessage(MimeHeaders headers, InputStream in, String soapVersion, Map overrides)
        throws SOAPException, IOException {
        Object depth = overrides == null ? null : overrides.get("env.depth.limit");
        return createVersionedMessage(headers, in, soapVersion, depth == null ? -1 : Integer.parseInt((String) depth));
    }

    public SOAPMessage createVersionedMessage(MimeHeaders headers, InputStream in, String soapVersion)
        throws SOAPException, IOException {
        return createVersionedMessage(headers, in, soapVersion, -1);
    }

    /** depthLimit: the deepest element nesting the envelope may have (the Envelope is 1), -1 for none. */
    private SOAPMessage createVersionedMessage(MimeHeaders headers, InputStream in, String soapVersion, int depthLimit)
        throws SOAPException, IOException {
        String[] cts = headers.getHeader("Content-Type");
        String ct = cts == null || cts.length == 0 ? "" : cts[0].trim().toLowerCase();
        boolean multipart = ct.startsWith("multipart/related");
        if (!multipart && !ct.startsWith("text/xml") && !ct.startsWith("application/soap+xml")) {
            throw new ContentTypeException("Unsupported Content-Type: " + (cts == null ? null : cts[0]));
        }
        String v;
        if (multipart) {
            v = soapVersion != null ? soapVersion : "1.1";
        } else {
            byte[] body = in.readAllBytes();
            String ns = envelopeNamespace(body, depthLimit);
            v = NS_12.equals(ns) ? "1.2" : "1.1";
            if (soapVersion != null && !soapVersion.equals(v)) {
                throw new SOAPVersionMismatchException("The SOAP " + v + " envelope does not match the endpoint's SOAP "
                    + soapVersion);
            }
            if (ct.startsWith("application/soap+xml") != "1.2".equals(v)) {
                throw new ContentTypeException("The Content-Type " + cts[0] + " does not match a SOAP " + v + " envelope");
            }
            in = new ByteArrayInputStream(body);
        }
        SOAPMessage m = saaj(v).createMessage(headers, in);
        try {
            m.getSOAPPart().getEnvelope();
        } catch (SOAPException e) {
            throw new InvalidSoapMessageException(e.getMessage(), "1.2".equals(v) ? NS_12 : NS_11, e);
        }
        return new MessageImpl(m, v);
    }

    /**
     * The namespace of the Envelope root element; throws InvalidSoapMessageException where there is none, and
     * SOAPException where an element is nested deeper than depthLimit (when that is above 0).
     */
    private static String envelopeNamespace(byte[] body, int depthLimit) throws SOAPException {
        try {
            XMLInputFactory f = XMLInputFactory.newInstance();
            f.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
            XMLStreamReader r = f.createXMLStreamReader(new ByteArrayInputStream(body));
            while (r.hasNext() && r.next() != XMLStreamConstants.START_ELEMENT) {
            }
            QName root = r.getName();
            String ns = root.getNamespaceURI();
            int depth = 1;
            while (r.hasNext()) { // the whole document must be well-formed
                int event = r.next();
                if (event == XMLStreamConstants.END_ELEMENT) {
                    depth--;
                } else if (event == XMLStreamConstants.START_ELEMENT && ++depth > depthLimit && depthLimit > 0) {
                    throw new SOAPException("The request envelope is nested deeper than the port's limit of "
                        + depthLimit + " levels");
                }
            }
            if (!"Envelope".equals(root.getLocalPart()) || !(NS_11.equals(ns) || NS_12.equals(ns))) {
                throw new InvalidSoapMessageException("The root element " + root + " is not a SOAP envelope", NS_11, null);
            }
            return ns;
        } catch (javax.xml.stream.XMLStreamException e) {
            throw new InvalidSoapMessageException("Malformed SOAP envelope: " + e.getMessage(), NS_11, e);
        }
    }
}
