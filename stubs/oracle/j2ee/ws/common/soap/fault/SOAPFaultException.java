/*
 * Stand-in for the web-service runtime's SOAP fault exception: a JAX-RPC SOAPFaultException
 * that can write itself as a fault message of its SOAP version (through SAAJ).
 */
package oracle.j2ee.ws.common.soap.fault;

import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.handler.soap.SOAPMessageContext;
import javax.xml.soap.Detail;
import javax.xml.soap.DetailEntry;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.soap.SOAPVersion;

public abstract class SOAPFaultException extends javax.xml.rpc.soap.SOAPFaultException {

    private final SOAPVersion version;

    protected SOAPFaultException(QName code, String faultString, String actor, Detail detail, SOAPVersion version) {
        super(code, faultString, actor, detail);
        this.version = version;
    }

    public SOAPVersion getSOAPVersion() { return version; }

    public String getMessage() { return getFaultString(); }

    /** A new fault message for this exception. */
    public SOAPMessage createSOAPFaultForException(SOAPMessageContext context) throws SOAPException {
        MessageFactory f = MessageFactory.newInstance(SOAPVersion.SOAP_12.equals(version)
            ? SOAPConstants.SOAP_1_2_PROTOCOL : SOAPConstants.SOAP_1_1_PROTOCOL);
        SOAPMessage m = f.createMessage();
        SOAPFault fault = m.getSOAPBody().addFault();
        QName code = getFaultCode();
        if (code == null) code = new QName(version.getNamespaceURI(), SOAPVersion.SOAP_12.equals(version) ? "Receiver" : "Server");
        if (version.getNamespaceURI().equals(code.getNamespaceURI())) {
            String local = code.getLocalPart();
            if (SOAPVersion.SOAP_12.equals(version)) {
                // the 1.1 names the processor uses are Receiver and Sender in SOAP 1.2
                local = "Server".equals(local) ? "Receiver" : "Client".equals(local) ? "Sender" : local;
            }
            code = new QName(code.getNamespaceURI(), local, fault.getPrefix());
            fault.setFaultCode(code);
        } else if (SOAPVersion.SOAP_12.equals(version)) {
            // SOAP 1.2 allows only its own codes: an application code goes under Sender as a subcode
            fault.setFaultCode(new QName(version.getNamespaceURI(), "Sender", fault.getPrefix()));
            fault.appendFaultSubcode(code);
        } else {
            fault.setFaultCode(code);
        }
        fault.setFaultString(getFaultString() == null ? "" : getFaultString());
        if (getFaultActor() != null) fault.setFaultActor(getFaultActor());
        Detail d = getDetail();
        if (d != null) {
            Detail target = fault.addDetail();
            for (Iterator i = d.getDetailEntries(); i.hasNext();) {
                DetailEntry e = (DetailEntry) i.next();
                target.appendChild(m.getSOAPPart().importNode(e, true));
            }
        }
        m.saveChanges();
        return m;
    }
}
