/*
 * Stand-in for the web-service runtime's client-side management runtime: no management
 * interceptors are installed, so it holds no operations or interceptor entries, and its ports run empty chains.
 */
package oracle.j2ee.ws.client.mgmt.runtime;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Iterator;

import oracle.j2ee.ws.common.mgmt.runtime.InterceptorChainImpl;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorContainer;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorGlobalRuntime;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorOperationRuntime;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorPortRuntime;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorRuntime;
import oracle.j2ee.ws.common.mgmt.runtime.OperationRuntime;
import oracle.j2ee.ws.common.mgmt.runtime.PortRuntime;
import oracle.webservices.management.OperationId;
import oracle.webservices.management.PortId;

public class ClientInterceptorRuntime implements InterceptorRuntime {
    private InterceptorContainer container;

    public void initializeRuntime(InterceptorContainer container) { this.container = container; }
    public void destroyRuntime() { }
    public InterceptorContainer getContainer() { return container; }
    public void deploy(boolean recursive) { }
    public void addInterceptorGlobal(InterceptorGlobalRuntime g) { }
    public void removeInterceptorGlobal(InterceptorGlobalRuntime g) { }
    public void addPort(PortRuntime p) { }
    public void removePort(PortRuntime p) { }
    public InterceptorGlobalRuntime createInterceptorGlobal(String name) { return null; }
    public InterceptorOperationRuntime createInterceptorOperation(String name, OperationId id) { return null; }
    public InterceptorPortRuntime createInterceptorPort(String name, PortId id) { return null; }
    public OperationRuntime createOperation(OperationId id) { return null; }
    public PortRuntime createPort(PortId id) { return null; }
    public InterceptorGlobalRuntime getInterceptorGlobal(String name) { return null; }
    public InterceptorOperationRuntime getInterceptorOperation(String name, OperationId id) { return null; }
    public InterceptorPortRuntime getInterceptorPort(String name, PortId id) { return null; }
    public OperationRuntime getOperation(OperationId id) { return null; }
    public Iterator getOperations(PortId id) { return Collections.emptyIterator(); }
    /** A port of this runtime: it has no interceptors, so its chain is empty. */
    public PortRuntime getPort(PortId id) {
        return (PortRuntime) Proxy.newProxyInstance(PortRuntime.class.getClassLoader(), new Class[] {PortRuntime.class},
            (p, m, a) -> "getInterceptorChain".equals(m.getName()) ? new InterceptorChainImpl() : null);
    }
}
