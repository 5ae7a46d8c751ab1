/*
 * Stand-in for the web-service runtime's base of the reliability interceptors: the port and operation
 * configuration from the interceptor context, and the helpers the interceptors share.
 */
package oracle.j2ee.ws.common.reliability.interceptor;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.rpc.handler.HandlerInfo;
import javax.xml.rpc.handler.MessageContext;
import javax.xml.rpc.soap.SOAPFaultException;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.mgmt.Interceptor;
import oracle.j2ee.ws.common.mgmt.InterceptorContext;
import oracle.j2ee.ws.common.mgmt.InterceptorMessageContext;
import oracle.j2ee.ws.common.reliability.GroupId;
import oracle.j2ee.ws.common.reliability.ReliabilityHeaders;
import oracle.j2ee.ws.common.reliability.SequenceNumber;
import oracle.j2ee.ws.common.reliability.store.GroupHolder;
import oracle.j2ee.ws.common.reliability.store.MessageHolder;

public abstract class ReliabilityBaseInterceptor implements Interceptor {
    public static final String CONTEXT_KEY = "oracle.j2ee.ws.common.mgmt.interceptor.context";

    private InterceptorContext context;

    public void init(HandlerInfo hi) {
        context = (InterceptorContext) hi.getHandlerConfig().get(CONTEXT_KEY);
    }

    public void destroy() {
    }

    protected Object getPortConfig() { return context.getPortConfig(); }

    protected Object getOperationConfig() { return context.getOperationConfig(); }

    public abstract QName[] getHeaders();

    public abstract boolean handleRequest(InterceptorMessageContext mc);

    public abstract boolean handleResponse(InterceptorMessageContext mc);

    public abstract boolean handleFault(InterceptorMessageContext mc);

    public boolean handleInbound(InterceptorMessageContext mc) { return handleRequest(mc); }

    public boolean handleOutbound(InterceptorMessageContext mc) {
        return hasFault(mc) ? handleFault(mc) : handleResponse(mc);
    }

    /** True when the message holds a SOAP fault. */
    protected boolean hasFault(InterceptorMessageContext mc) {
        SOAPMessage m = mc.getMessage();
        try {
            return m != null && m.getSOAPBody() != null && m.getSOAPBody().hasFault();
        } catch (SOAPException e) {
            return false;
        }
    }

    /** True when the fault is a reliability fault of this interceptor. */
    protected boolean isMyFault(InterceptorMessageContext mc) {
        return mc.getProperty("oracle.ws.reliability.fault-code") != null;
    }

    protected ReliabilityHeaders getReliabilityHeaders(MessageContext mc) {
        return (ReliabilityHeaders) mc.getProperty("oracle.ws.reliability.reliability-headers");
    }

    protected boolean isProperty(MessageContext mc, String name, Object value) {
        return value.equals(mc.getProperty(name));
    }

    /** A client fault from the reliability actor. */
    protected SOAPFaultException createSOAPFaultException(MessageContext mc, String message) {
        return new SOAPFaultException(new QName("http://schemas.xmlsoap.org/soap/envelope/", "Client"),
                                      message == null ? "Reliability processing failed" : message,
                                      ReliabilityHeaders.NAMESPACE, null);
    }

    protected MessageHolder createMessageHolder() { return new MessageHolder(); }

    protected GroupHolder createGroupHolder(GroupId id, String target, URL replyTo, SequenceNumber sn) {
        // an ordered group starts at 0, whichever of its messages arrives first
        return new GroupHolder(id, target, replyTo, sn == null ? null : new SequenceNumber(0));
    }
}
