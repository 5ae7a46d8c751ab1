/*
 * Stand-in for the web-service runtime's base of management interceptors: a JAX-RPC handler
 * that hands the SOAP message context on to the interceptor and records which interceptor
 * raised a fault.
 */
package oracle.j2ee.ws.common.mgmt.interceptors;

import javax.xml.namespace.QName;
import javax.xml.rpc.handler.Handler;
import java.util.Iterator;

import javax.xml.rpc.handler.MessageContext;
import javax.xml.rpc.handler.soap.SOAPMessageContext;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.mgmt.InterceptorMessageContext;

public abstract class AbstractInterceptor implements Handler {
    /** The message context property naming the interceptor that raised the fault being handled. */
    public static final String FAULT_SOURCE = "oracle.j2ee.ws.common.mgmt.interceptor.faultSource";

    public abstract boolean handleRequest(InterceptorMessageContext context);

    public abstract boolean handleResponse(InterceptorMessageContext context);

    public abstract boolean handleFault(InterceptorMessageContext context);

    public boolean handleRequest(MessageContext context) {
        InterceptorMessageContext c = view(context);
        try {
            return handleRequest(c);
        } catch (RuntimeException e) {
            c.setProperty(FAULT_SOURCE, this);
            throw e;
        } finally {
            back(c, context);
        }
    }

    public boolean handleResponse(MessageContext context) {
        InterceptorMessageContext c = view(context);
        try {
            return handleResponse(c);
        } catch (RuntimeException e) {
            c.setProperty(FAULT_SOURCE, this);
            throw e;
        } finally {
            back(c, context);
        }
    }

    public boolean handleFault(MessageContext context) {
        InterceptorMessageContext c = view(context);
        try {
            return handleFault(c);
        } finally {
            back(c, context);
        }
    }

    /** The pipeline's SOAP message context as an interceptor message context (a copy when it is another kind). */
    private static InterceptorMessageContext view(MessageContext context) {
        if (context instanceof InterceptorMessageContext) return (InterceptorMessageContext) context;
        InterceptorMessageContext c = new InterceptorMessageContext(((SOAPMessageContext) context).getMessage());
        for (Iterator i = context.getPropertyNames(); i.hasNext();) {
            String n = (String) i.next();
            c.setProperty(n, context.getProperty(n));
        }
        return c;
    }

    /** Hands the message and properties of a copy back to the pipeline's context. */
    private static void back(InterceptorMessageContext c, MessageContext context) {
        if (c == context) return;
        ((SOAPMessageContext) context).setMessage(c.getMessage());
        for (Iterator i = c.getPropertyNames(); i.hasNext();) {
            String n = (String) i.next();
            context.setProperty(n, c.getProperty(n));
        }
    }

    public QName[] getHeaders() { return new QName[0]; }

    /** Whether the message already is a SOAP fault. */
    protected boolean hasFault(InterceptorMessageContext context) {
        SOAPMessage m = context.getMessage();
        try {
            return m != null && m.getSOAPBody() != null && m.getSOAPBody().hasFault();
        } catch (SOAPException e) {
            return false;
        }
    }

    /** Whether the fault being handled was raised by this interceptor. */
    protected boolean isMyFault(InterceptorMessageContext context) {
        return context.getProperty(FAULT_SOURCE) == this;
    }
}
