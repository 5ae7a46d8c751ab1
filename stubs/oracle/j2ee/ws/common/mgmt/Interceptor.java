/* Stand-in for the web-service runtime's management interceptor (run on inbound and outbound messages). */
package oracle.j2ee.ws.common.mgmt;

import javax.xml.rpc.handler.HandlerInfo;

public interface Interceptor {
    void init(HandlerInfo info);

    boolean handleInbound(InterceptorMessageContext messageContext);

    boolean handleOutbound(InterceptorMessageContext messageContext);

    void destroy();
}
