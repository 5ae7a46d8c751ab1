/*
 * Gives JAX-RPC handlers two helpers over a SOAP message context: building a fault that matches
 * the Tie's SOAP version and installing it as the context's message, and finding the operation
 * QName from the first element child of the SOAP body.
 */
package oracle.j2ee.ws.server;

import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.handler.GenericHandler;
import javax.xml.soap.Node;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.soap.SOAPVersion;
import oracle.j2ee.ws.common.soap.fault.SOAP11FaultException;
import oracle.j2ee.ws.common.soap.fault.SOAP12FaultException;
import oracle.j2ee.ws.common.soap.fault.SOAPFaultException;
import oracle.j2ee.ws.common.soap.message.SOAPMessageContext;
import oracle.j2ee.ws.common.util.QNameAdapter;

/**
 * Base abstract class for the J2EE Container Handler classes.  This class
 * serves to fold in some common functonality.  For example, to create SOAP Fault
 * messages for handler-based message processing.
 */
public abstract class J2EEHandler extends GenericHandler {

    /**
     * Uses the SOAP 1.1 fault type only when the tie reports SOAP_11, otherwise 1.2. The fault
     * message replaces the context's message before the exception is returned rather than thrown,
     * and a SOAPException is rethrown wrapped in an unchecked JAXRPCException.
     */
    protected SOAPFaultException createSOAPFault(QName faultCode,
        String faultString, String faultActor,
        SOAPMessageContext soapMessageContext, Tie tie) {
        try {
            SOAPFaultException sfe;
            if (tie.getSoapVersion().equals(
                SOAPVersion.SOAP_11)) {
                sfe = new SOAP11FaultException(faultCode, faultString,
                    faultActor, null);
            }
            else {
                sfe = new SOAP12FaultException(faultCode, faultString,
                    faultActor, null);
            }
            // then create and return a new SOAP fault message to be
            // sent back to the requestor.
            SOAPMessage message = sfe.createSOAPFaultForException(
                soapMessageContext);
            soapMessageContext.setMessage(message);
            return sfe;
        }
        catch (SOAPException se) {
            throw new JAXRPCException(se);
        }
    }

    /**
     * Returns the QName of the first body child that is a SOAPElement, skipping other nodes such
     * as whitespace text; null when there is no message or no element child.
     */
    protected QName getOperationQName(SOAPMessageContext context) throws
        SOAPException {

        SOAPMessage message = context.getMessage();
        if (message != null) {
            SOAPBody body = message.getSOAPBody();
            Iterator children = body.getChildElements();
            while (children.hasNext()) {
                Node n = (Node) children.next();
                if (n instanceof SOAPElement) {
                    SOAPElement operation = (SOAPElement) n;
                    return QNameAdapter.getQNameAdapter(operation.getElementName());
                }
            }
        }
        return null;
    }
}
