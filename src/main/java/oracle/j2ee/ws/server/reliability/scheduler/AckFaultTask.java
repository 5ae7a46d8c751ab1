package oracle.j2ee.ws.server.reliability.scheduler;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.reliability.AckStatus;
import oracle.j2ee.ws.common.reliability.ProcessStatus;
import oracle.j2ee.ws.common.reliability.ReliabilityUtils;
import oracle.j2ee.ws.common.reliability.Response;
import oracle.j2ee.ws.common.reliability.scheduler.ReliabilityBaseTask;
import oracle.j2ee.ws.common.reliability.store.MessageHolder;
import oracle.j2ee.ws.common.reliability.store.ReliabilityStore;
import oracle.j2ee.ws.reliability.ReliabilityMessageID;
import oracle.j2ee.ws.reliability.ReliabilityMessages;

/**
 * Sends the acknowledgements and faults of callback messages: each message
 * that was processed (or faulted) and waits for an asynchronous
 * acknowledgement is answered, in one Response message per ReplyTo address.
 * Messages whose answer was taken are marked acknowledged; the others are
 * tried again at the next run.
 */
public class AckFaultTask extends ReliabilityBaseTask {

    public AckFaultTask(long interval, ReliabilityStore store) {
        super(interval, store);
    }

    public void run() {
        ReliabilityStore store = getStore();
        try {
            synchronized (store) {
                Map byReplyTo = new LinkedHashMap();
                for (Enumeration e = store.getMessageHolders(null, AckStatus.NEW_ASYNC, null); e.hasMoreElements();) {
                    MessageHolder h = (MessageHolder) e.nextElement();
                    if (h.getReplyToURL() == null
                        || (h.getProcessStatus() != ProcessStatus.PROCESSED && h.getFaultCode() == null)) {
                        continue;
                    }
                    List l = (List) byReplyTo.get(h.getReplyToURL().toExternalForm());
                    if (l == null) {
                        byReplyTo.put(h.getReplyToURL().toExternalForm(), l = new ArrayList());
                    }
                    l.add(h);
                }
                for (Iterator i = byReplyTo.entrySet().iterator(); i.hasNext();) {
                    Map.Entry entry = (Map.Entry) i.next();
                    List holders = (List) entry.getValue();
                    Response response = new Response();
                    for (Iterator j = holders.iterator(); j.hasNext();) {
                        MessageHolder h = (MessageHolder) j.next();
                        if (h.getFaultCode() != null) {
                            response.addFault(h.getMessageId(), h.getFaultCode());
                        } else {
                            response.addAck(h.getMessageId());
                        }
                    }
                    try {
                        send(response, new URL((String) entry.getKey()));
                        for (Iterator j = holders.iterator(); j.hasNext();) {
                            MessageHolder h = (MessageHolder) j.next();
                            h.setAckStatus(AckStatus.ACKNOWLEDGED);
                            store.updateMessageHolder(h);
                        }
                    } catch (Exception e) {
                        ReliabilityMessages.getLogger().log(java.util.logging.Level.FINE,
                            ReliabilityMessageID.MSG_RELIABILITY_SCHEDULER_ACKFAULT_ERROR, e.toString());
                    }
                }
            }
        } catch (Exception e) {
            ReliabilityMessages.getLogger().log(java.util.logging.Level.FINE, ReliabilityMessageID.MSG_RELIABILITY_SCHEDULER_ACKFAULT_ERROR, e.toString());
        }
    }

    /** Posts a message holding the Response header to the ReplyTo address. */
    private void send(Response response, URL target) throws Exception {
        SOAPMessage message = MessageFactory.newInstance().createMessage();
        ReliabilityUtils.insert(message, response);
        HttpURLConnection c = (HttpURLConnection) target.openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        c.setRequestProperty("SOAPAction", "\"\"");
        OutputStream out = c.getOutputStream();
        message.writeTo(out);
        out.close();
        int code = c.getResponseCode();
        c.disconnect();
        if (code >= 300) {
            throw new java.io.IOException("ReplyTo " + target + " answered " + code);
        }
    }
}
