/*
 * Stand-in for the web-service runtime's interceptor chain: runs JAX-RPC handlers in order. A port's
 * chain holds an interceptor of each interceptor its pipeline enables, made by the port's interceptor
 * descriptor and given the global, port and operation settings of the runtime's beans.
 */
package oracle.j2ee.ws.common.mgmt.runtime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.rpc.handler.Handler;
import javax.xml.rpc.handler.HandlerInfo;
import javax.xml.rpc.handler.MessageContext;

import oracle.j2ee.ws.common.mgmt.Interceptor;
import oracle.j2ee.ws.common.mgmt.InterceptorContext;
import oracle.j2ee.ws.common.mgmt.InterceptorMessageContext;
import oracle.j2ee.ws.common.mgmt.interceptors.AbstractInterceptor;
import oracle.j2ee.ws.common.processor.model.OperationID;
import oracle.webservices.management.OperationId;
import oracle.webservices.management.PortId;

public class InterceptorChainImpl implements InterceptorChain {
    private final List handlers;

    /** The operation of the message each thread has in process. */
    private final ThreadLocal operation = new ThreadLocal();
    private PortId portId;

    public InterceptorChainImpl() { this(new ArrayList()); }

    public InterceptorChainImpl(List handlers) { this.handlers = handlers; }

    public InterceptorChainImpl(final PortId portId, final InterceptorRuntime runtime, HandlerInfo extra) {
        this();
        this.portId = portId;
        String[] names = runtime.getPort(portId).getPipeline();
        for (int n = 0; n < names.length; n++) {
            final String name = names[n];
            final InterceptorPortRuntime port = runtime.getInterceptorPort(name, portId);
            if (port == null) continue;
            Handler h = handler(port.getInterceptorPortDescriptor().createInterceptor());
            Map config = new HashMap(extra.getHandlerConfig());
            config.put("oracle.j2ee.ws.common.mgmt.interceptor.context", new InterceptorContext() {
                public Object getGlobalConfig() { return runtime.getInterceptorGlobal(name).getDeployedConfigObject(); }
                public Object getPortConfig() { return port.getDeployedConfigObject(); }
                public Object getOperationConfig() {
                    InterceptorOperationRuntime op = runtime.getInterceptorOperation(name, (OperationId) operation.get());
                    try {
                        return op != null ? op.getConfig() : runtime.getInterceptorGlobal(name).getInterceptorDescriptor()
                            .getOperationSerializer().getDefaultConfig();
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }
            });
            h.init(new HandlerInfo(h.getClass(), config, extra.getHeaders()));
            handlers.add(h);
        }
    }

    // an interceptor that is no JAX-RPC handler, run as one
    private static Handler handler(final Interceptor i) {
        if (i instanceof Handler) return (Handler) i;
        return new AbstractInterceptor() {
            public void init(HandlerInfo info) { i.init(info); }
            public void destroy() { i.destroy(); }
            public boolean handleRequest(InterceptorMessageContext c) { return i.handleRequest(c); }
            public boolean handleResponse(InterceptorMessageContext c) { return i.handleResponse(c); }
            public boolean handleFault(InterceptorMessageContext c) { return i.handleFault(c); }
        };
    }

    // the operation of the message, as the processor resolves it
    private void resolve(MessageContext c) {
        OperationID id = (OperationID) c.getProperty("oracle.j2ee.ws.mgmt.interceptor.operation-id");
        OperationResolver r = (OperationResolver) c.getProperty("oracle.j2ee.ws.mgmt.interceptor.operation-resolver");
        if (id == null && r != null) id = r.determineOperationID(c);
        operation.set(id == null || portId == null ? null
            : new OperationId(portId, id.getOperationName().getLocalPart(), id.getInputName(), id.getOutputName()));
    }

    public boolean handleRequest(MessageContext c) {
        resolve(c);
        for (int i = 0; i < handlers.size(); i++) if (!((Handler) handlers.get(i)).handleRequest(c)) return false;
        return true;
    }

    public boolean handleResponse(MessageContext c) {
        resolve(c);
        for (int i = handlers.size() - 1; i >= 0; i--) if (!((Handler) handlers.get(i)).handleResponse(c)) return false;
        return true;
    }

    public boolean handleFault(MessageContext c) {
        resolve(c);
        for (int i = handlers.size() - 1; i >= 0; i--) if (!((Handler) handlers.get(i)).handleFault(c)) return false;
        return true;
    }

    public void destroy() {
        for (int i = 0; i < handlers.size(); i++) ((Handler) handlers.get(i)).destroy();
    }
}
