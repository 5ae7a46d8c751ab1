/*
 * Stand-in for the web-service runtime's SAAJ message: a SOAP message of a known SOAP version
 * that hands all its work to a message of the served SAAJ implementation.
 */
package oracle.j2ee.ws.saaj.soap;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.soap.AttachmentPart;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;

public class MessageImpl extends SOAPMessage {

    private final SOAPMessage message;
    private final String soapVersion;
    private final Map properties = new HashMap();

    public MessageImpl(SOAPMessage message, String soapVersion) {
        this.message = message;
        this.soapVersion = soapVersion;
    }

    /** "1.1" or "1.2". */
    public String getSOAPVersion() { return soapVersion; }

    /** The served SAAJ message this one stands for. */
    public SOAPMessage getMessage() { return message; }

    public String getContentDescription() { return message.getContentDescription(); }
    public void setContentDescription(String d) { message.setContentDescription(d); }
    public SOAPPart getSOAPPart() { return message.getSOAPPart(); }
    public SOAPBody getSOAPBody() throws SOAPException { return message.getSOAPBody(); }
    public SOAPHeader getSOAPHeader() throws SOAPException { return message.getSOAPHeader(); }
    public void removeAllAttachments() { message.removeAllAttachments(); }
    public int countAttachments() { return message.countAttachments(); }
    public Iterator getAttachments() { return message.getAttachments(); }
    public Iterator getAttachments(MimeHeaders h) { return message.getAttachments(h); }
    public void removeAttachments(MimeHeaders h) { message.removeAttachments(h); }
    public AttachmentPart getAttachment(SOAPElement e) throws SOAPException { return message.getAttachment(e); }
    public void addAttachmentPart(AttachmentPart p) { message.addAttachmentPart(p); }
    public AttachmentPart createAttachmentPart() { return message.createAttachmentPart(); }
    public MimeHeaders getMimeHeaders() { return message.getMimeHeaders(); }
    public void saveChanges() throws SOAPException { message.saveChanges(); }
    public boolean saveRequired() { return message.saveRequired(); }
    public void writeTo(OutputStream out) throws SOAPException, IOException { message.writeTo(out); }

    public void setProperty(String name, Object value) throws SOAPException {
        if (CHARACTER_SET_ENCODING.equals(name) || WRITE_XML_DECLARATION.equals(name)) message.setProperty(name, value);
        properties.put(name, value);
    }

    public Object getProperty(String name) throws SOAPException {
        Object v = properties.get(name);
        if (v == null && (CHARACTER_SET_ENCODING.equals(name) || WRITE_XML_DECLARATION.equals(name))) {
            v = message.getProperty(name);
        }
        return v;
    }
}
