/* Stand-in for the web-service runtime's interceptor chain: runs JAX-RPC handlers in order. */
package oracle.j2ee.ws.common.mgmt.runtime;

import java.util.ArrayList;
import java.util.List;

import javax.xml.rpc.handler.Handler;
import javax.xml.rpc.handler.MessageContext;

public class InterceptorChainImpl implements InterceptorChain {
    private final List handlers;

    public InterceptorChainImpl() { this(new ArrayList()); }

    public InterceptorChainImpl(List handlers) { this.handlers = handlers; }

    /** The chain of a port: no management interceptors are installed here, so it is empty. */
    public InterceptorChainImpl(oracle.webservices.management.PortId portId, InterceptorRuntime runtime,
                                javax.xml.rpc.handler.HandlerInfo extra) {
        this();
    }

    public boolean handleRequest(MessageContext c) {
        for (int i = 0; i < handlers.size(); i++) if (!((Handler) handlers.get(i)).handleRequest(c)) return false;
        return true;
    }

    public boolean handleResponse(MessageContext c) {
        for (int i = handlers.size() - 1; i >= 0; i--) if (!((Handler) handlers.get(i)).handleResponse(c)) return false;
        return true;
    }

    public boolean handleFault(MessageContext c) {
        for (int i = handlers.size() - 1; i >= 0; i--) if (!((Handler) handlers.get(i)).handleFault(c)) return false;
        return true;
    }

    public void destroy() {
        for (int i = 0; i < handlers.size(); i++) ((Handler) handlers.get(i)).destroy();
    }
}
