/* Stand-in for the web-service runtime's reliability helpers: acknowledgements and faults put on messages, poll answers. */
package oracle.j2ee.ws.common.reliability;

import java.util.Iterator;

import javax.xml.rpc.handler.MessageContext;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.reliability.store.MessageHolder;
import oracle.j2ee.ws.common.reliability.store.ReliabilityStore;
import oracle.j2ee.ws.common.reliability.store.ReliabilityStoreException;

public class ReliabilityUtils {

    /** Adds a Response header acknowledging one message. */
    public static void insertAck(MessageContext mc, SOAPMessage message, MessageId id) throws SOAPException {
        Response r = new Response();
        r.addAck(id);
        insert(message, r);
    }

    /** Adds a Response header with a fault for one message. */
    public static void insertFault(SOAPMessage message, MessageId id, String faultCode) throws SOAPException {
        Response r = new Response();
        r.addFault(id, faultCode);
        insert(message, r);
    }

    public static void insert(SOAPMessage message, Response response) throws SOAPException {
        ReliabilityHeaders h = new ReliabilityHeaders();
        h.setResponse(response);
        h.toSOAP(message.getSOAPPart().getEnvelope(), message.getSOAPHeader());
        message.saveChanges();
    }

    /**
     * The answer to a poll: a fault for messages that are unknown or faulted, an acknowledgement for those
     * processed (now marked acknowledged); messages still in process are left out.
     */
    public static Response processPollRequest(PollRequest poll, ReliabilityStore store)
        throws ReliabilityStoreException {
        Response r = new Response();
        synchronized (store) {
            for (Iterator i = poll.getMessageIds().iterator(); i.hasNext();) {
                MessageId id = (MessageId) i.next();
                MessageHolder h = store.getMessageHolder(id);
                if (h == null) {
                    r.addFault(id, "InvalidMessageId");
                } else if (h.getFaultCode() != null) {
                    r.addFault(id, h.getFaultCode());
                } else if (h.getProcessStatus() == ProcessStatus.PROCESSED) {
                    r.addAck(id);
                    h.setAckStatus(AckStatus.ACKNOWLEDGED);
                    store.updateMessageHolder(h);
                }
            }
        }
        return r;
    }
}
