/*
 * Stand-in for the web-service runtime's management pipeline: a JAX-RPC handler that runs the
 * interceptor chain of the port, the one initRequestData gives for the request (by default the
 * pipeline's own, empty unless filled), for the request and then for its response or fault.
 */
package oracle.j2ee.ws.common.mgmt.runtime;

import javax.xml.namespace.QName;
import javax.xml.rpc.handler.GenericHandler;
import javax.xml.rpc.handler.MessageContext;

public abstract class AbstractInterceptorPipeline extends GenericHandler {

    private static final String CHAIN = "oracle.j2ee.ws.common.mgmt.interceptor.chain";

    protected InterceptorChain chain = new InterceptorChainImpl();

    public QName[] getHeaders() { return new QName[0]; }

    /** The chain that handles the request. */
    protected InterceptorChain initRequestData(MessageContext context) { return chain; }

    private InterceptorChain chain(MessageContext context) {
        InterceptorChain c = (InterceptorChain) context.getProperty(CHAIN);
        return c != null ? c : chain;
    }

    public boolean handleRequest(MessageContext context) {
        InterceptorChain c = initRequestData(context);
        context.setProperty(CHAIN, c);
        return c.handleRequest(context);
    }

    public boolean handleResponse(MessageContext context) { return chain(context).handleResponse(context); }

    public boolean handleFault(MessageContext context) { return chain(context).handleFault(context); }
}
