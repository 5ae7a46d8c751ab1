/*
 * Stand-in for the web-service runtime's management pipeline: a JAX-RPC handler that runs the
 * interceptor chain of the port (none is configured here, so messages pass through).
 */
package oracle.j2ee.ws.common.mgmt.runtime;

import javax.xml.namespace.QName;
import javax.xml.rpc.handler.GenericHandler;
import javax.xml.rpc.handler.MessageContext;

public abstract class AbstractInterceptorPipeline extends GenericHandler {

    protected InterceptorChain chain = new InterceptorChainImpl();

    public QName[] getHeaders() { return new QName[0]; }

    public boolean handleRequest(MessageContext context) { return chain.handleRequest(context); }

    public boolean handleResponse(MessageContext context) { return chain.handleResponse(context); }

    public boolean handleFault(MessageContext context) { return chain.handleFault(context); }
}
