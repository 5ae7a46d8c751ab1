/*
 * Stand-in for the web-service runtime's reliability headers: reads and writes the WS-Reliability 1.1
 * SOAP headers (Request, PollRequest, Response) of a message, over SAAJ.
 *
 * Request:     <Request><MessageId groupId="g"><SequenceNum number="n"/></MessageId><ExpiryTime>..</ExpiryTime>
 *              <ReplyPattern><Value>Callback</Value><ReplyTo><BareURI>..</BareURI></ReplyTo></ReplyPattern>
 *              <AckRequested/><DuplicateElimination/><MessageOrder/></Request>
 * PollRequest: <PollRequest><RefToMessageIds groupId="g"><SequenceNumRange from="a" to="b"/></RefToMessageIds>
 *              <ReplyTo>..</ReplyTo></PollRequest>
 * Response:    <Response><SequenceReplies groupId="g"><ReplyRange from="n" to="n" fault=".."/></SequenceReplies>
 *              <NonSequenceReply groupId="g" fault=".."/></Response>
 */
package oracle.j2ee.ws.common.reliability;

import java.util.Iterator;

import javax.xml.soap.Name;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPHeaderElement;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ReliabilityHeaders implements java.io.Serializable {
    public static final String NAMESPACE = "http://www.oasis-open.org/committees/wsrm/schema/1.1/SOAP1.1";
    private static final String PREFIX = "wsrm";

    private Request request;
    private PollRequest pollRequest;
    private Response response;

    public ReliabilityHeaders() {
    }

    /** Reads the reliability headers of a message (a header may be absent). */
    public ReliabilityHeaders(SOAPEnvelope envelope, SOAPHeader header) throws SOAPException {
        if (header == null) return;
        for (Iterator i = header.getChildElements(); i.hasNext();) {
            Object o = i.next();
            if (!(o instanceof SOAPElement)) continue;
            SOAPElement el = (SOAPElement) o;
            if (!NAMESPACE.equals(el.getNamespaceURI())) continue;
            String n = el.getLocalName();
            if ("Request".equals(n)) request = readRequest(el);
            else if ("PollRequest".equals(n)) pollRequest = readPollRequest(el);
            else if ("Response".equals(n)) response = readResponse(el);
        }
    }

    public Request getRequest() { return request; }
    public void setRequest(Request request) { this.request = request; }

    public PollRequest getPollRequest() { return pollRequest; }
    public void setPollRequest(PollRequest pollRequest) { this.pollRequest = pollRequest; }

    public Response getResponse() { return response; }
    public void setResponse(Response response) { this.response = response; }

    /** Checks the request against the WS-Reliability rules; the exception carries the fault code. */
    public void validate() throws ReliabilityException {
        if (request == null) {
            if (pollRequest != null && pollRequest.getMessageIds().isEmpty())
                throw new ReliabilityException("InvalidPollRequest", "PollRequest names no message");
            return;
        }
        MessageId id = request.getMessageId();
        if (id == null || id.getGroupId() == null || id.getGroupId().toString().length() == 0)
            throw new ReliabilityException("InvalidMessageId", "Request without a MessageId groupId");
        if (request.needsMessageOrdering() && id.getSequenceNumber() == null)
            throw new ReliabilityException("InvalidMessageHeader", "MessageOrder without a SequenceNum");
        ReplyPattern rp = request.getReplyPattern();
        if (rp == null || !(rp.isResponse() || rp.isCallback() || rp.isPoll()))
            throw new ReliabilityException("InvalidReplyPattern", "Request without a known ReplyPattern");
        if (rp.isCallback() && rp.getReplyTo() == null)
            throw new ReliabilityException("InvalidReplyPattern", "Callback without a ReplyTo");
        if (request.getExpiryTime() != null && request.getExpiryTime().isExpired())
            throw new ReliabilityException("InvalidExpiryTime", "The message has expired");
    }

    /** Adds the headers held here to a message. */
    public void toSOAP(SOAPEnvelope envelope, SOAPHeader header) throws SOAPException {
        if (header == null) header = envelope.addHeader();
        if (request != null) writeRequest(envelope, header);
        if (pollRequest != null) writePollRequest(envelope, header);
        if (response != null) writeResponse(envelope, header);
    }

    // reading

    private static Element child(Element el, String name) {
        for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && NAMESPACE.equals(n.getNamespaceURI()) && name.equals(n.getLocalName()))
                return (Element) n;
        return null;
    }

    private static Long number(Element el, String attr) {
        String s = el.getAttribute(attr);
        return s == null || s.length() == 0 ? null : Long.valueOf(s.trim());
    }

    private static ReplyTo readReplyTo(Element el) {
        Element rt = child(el, "ReplyTo");
        if (rt == null) return null;
        Element uri = child(rt, "BareURI");
        return new ReplyTo((uri != null ? uri.getTextContent() : rt.getTextContent()).trim());
    }

    private static Request readRequest(Element el) {
        Request r = new Request();
        Element mid = child(el, "MessageId");
        if (mid != null) {
            Element sn = child(mid, "SequenceNum");
            Long n = sn == null ? null : number(sn, "number");
            r.setMessageId(new MessageId(new GroupId(mid.getAttribute("groupId")), n == null ? null : new SequenceNumber(n)));
        }
        Element exp = child(el, "ExpiryTime");
        if (exp != null) r.setExpiryTime(new ExpiryTime(exp.getTextContent()));
        Element rp = child(el, "ReplyPattern");
        if (rp != null) {
            Element v = child(rp, "Value");
            r.setReplyPattern(new ReplyPattern(v == null ? null : v.getTextContent().trim(), readReplyTo(rp)));
        }
        if (child(el, "AckRequested") != null) r.setAckRequested(new AckRequested());
        if (child(el, "DuplicateElimination") != null) r.setDuplicateElimination(new DuplicateElimination());
        if (child(el, "MessageOrder") != null) r.setMessageOrder(new MessageOrder());
        return r;
    }

    private static PollRequest readPollRequest(Element el) {
        PollRequest p = new PollRequest();
        for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element) || !"RefToMessageIds".equals(n.getLocalName())) continue;
            Element ref = (Element) n;
            GroupId g = new GroupId(ref.getAttribute("groupId"));
            boolean ranges = false;
            for (Node m = ref.getFirstChild(); m != null; m = m.getNextSibling()) {
                if (!(m instanceof Element) || !"SequenceNumRange".equals(m.getLocalName())) continue;
                ranges = true;
                long from = number((Element) m, "from").longValue(), to = number((Element) m, "to").longValue();
                for (long s = from; s <= to; s++) p.addMessageId(new MessageId(g, new SequenceNumber(s)));
            }
            if (!ranges) p.addMessageId(new MessageId(g, null));
        }
        p.setReplyTo(readReplyTo(el));
        return p;
    }

    private static String fault(Element el) {
        String f = el.getAttribute("fault");
        return f == null || f.length() == 0 ? null : f;
    }

    private static Response readResponse(Element el) {
        Response r = new Response();
        for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) continue;
            Element e = (Element) n;
            GroupId g = new GroupId(e.getAttribute("groupId"));
            if ("NonSequenceReply".equals(e.getLocalName())) {
                add(r, new MessageId(g, null), fault(e));
            } else if ("SequenceReplies".equals(e.getLocalName())) {
                for (Node m = e.getFirstChild(); m != null; m = m.getNextSibling()) {
                    if (!(m instanceof Element) || !"ReplyRange".equals(m.getLocalName())) continue;
                    Element range = (Element) m;
                    long from = number(range, "from").longValue(), to = number(range, "to").longValue();
                    for (long s = from; s <= to; s++) add(r, new MessageId(g, new SequenceNumber(s)), fault(range));
                }
            }
        }
        return r;
    }

    private static void add(Response r, MessageId id, String fault) {
        if (fault == null) r.addAck(id);
        else r.addFault(id, fault);
    }

    // writing

    private static SOAPElement add(SOAPElement parent, SOAPEnvelope env, String name) throws SOAPException {
        return parent.addChildElement(env.createName(name, PREFIX, NAMESPACE));
    }

    private static SOAPHeaderElement header(SOAPEnvelope env, SOAPHeader header, String name) throws SOAPException {
        Name n = env.createName(name, PREFIX, NAMESPACE);
        return header.addHeaderElement(n);
    }

    private static void writeReplyTo(SOAPEnvelope env, SOAPElement parent, ReplyTo rt) throws SOAPException {
        if (rt != null) add(add(parent, env, "ReplyTo"), env, "BareURI").addTextNode(rt.getURI());
    }

    private void writeRequest(SOAPEnvelope env, SOAPHeader header) throws SOAPException {
        SOAPHeaderElement el = header(env, header, "Request");
        el.setMustUnderstand(true);
        MessageId id = request.getMessageId();
        if (id != null) {
            SOAPElement mid = add(el, env, "MessageId");
            mid.setAttribute("groupId", id.getGroupId().toString());
            if (id.getSequenceNumber() != null)
                add(mid, env, "SequenceNum").setAttribute("number", id.getSequenceNumber().toString());
        }
        if (request.getExpiryTime() != null) add(el, env, "ExpiryTime").addTextNode(request.getExpiryTime().toString());
        ReplyPattern rp = request.getReplyPattern();
        if (rp != null) {
            SOAPElement p = add(el, env, "ReplyPattern");
            add(p, env, "Value").addTextNode(rp.getPattern());
            writeReplyTo(env, p, rp.getReplyTo());
        }
        if (request.needsAcknowledgment()) add(el, env, "AckRequested");
        if (request.needsDuplicateElimination()) add(el, env, "DuplicateElimination");
        if (request.needsMessageOrdering()) add(el, env, "MessageOrder");
    }

    private void writePollRequest(SOAPEnvelope env, SOAPHeader header) throws SOAPException {
        SOAPHeaderElement el = header(env, header, "PollRequest");
        for (Iterator i = pollRequest.getMessageIds().iterator(); i.hasNext();) {
            MessageId id = (MessageId) i.next();
            SOAPElement ref = add(el, env, "RefToMessageIds");
            ref.setAttribute("groupId", id.getGroupId().toString());
            if (id.getSequenceNumber() != null) {
                SOAPElement range = add(ref, env, "SequenceNumRange");
                range.setAttribute("from", id.getSequenceNumber().toString());
                range.setAttribute("to", id.getSequenceNumber().toString());
            }
        }
        writeReplyTo(env, el, pollRequest.getReplyTo());
    }

    private void writeResponse(SOAPEnvelope env, SOAPHeader header) throws SOAPException {
        SOAPHeaderElement el = header(env, header, "Response");
        for (Iterator i = response.getReplies().iterator(); i.hasNext();) {
            Response.Reply r = (Response.Reply) i.next();
            MessageId id = r.getMessageId();
            SOAPElement e;
            if (id.getSequenceNumber() == null) {
                e = add(el, env, "NonSequenceReply");
            } else {
                SOAPElement seq = add(el, env, "SequenceReplies");
                seq.setAttribute("groupId", id.getGroupId().toString());
                e = add(seq, env, "ReplyRange");
                e.setAttribute("from", id.getSequenceNumber().toString());
                e.setAttribute("to", id.getSequenceNumber().toString());
            }
            if (id.getSequenceNumber() == null) e.setAttribute("groupId", id.getGroupId().toString());
            if (r.getFaultCode() != null) e.setAttribute("fault", r.getFaultCode());
        }
    }
}
