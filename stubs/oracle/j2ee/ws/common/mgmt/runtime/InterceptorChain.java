/* Stand-in for the web-service runtime's chain of management interceptors of a port. */
package oracle.j2ee.ws.common.mgmt.runtime;

import javax.xml.rpc.handler.MessageContext;

public interface InterceptorChain {
    boolean handleRequest(MessageContext context);

    boolean handleResponse(MessageContext context);

    boolean handleFault(MessageContext context);

    void destroy();
}
