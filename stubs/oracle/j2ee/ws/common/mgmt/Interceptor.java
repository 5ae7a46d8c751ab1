/* Stand-in for the web-service runtime's management interceptor (run on inbound and outbound messages). */
package oracle.j2ee.ws.common.mgmt;

import javax.xml.rpc.handler.HandlerInfo;

public interface Interceptor {
    void init(HandlerInfo info);

    boolean handleRequest(InterceptorMessageContext messageContext);

    boolean handleResponse(InterceptorMessageContext messageContext);

    boolean handleFault(InterceptorMessageContext messageContext);

    void destroy();
}
