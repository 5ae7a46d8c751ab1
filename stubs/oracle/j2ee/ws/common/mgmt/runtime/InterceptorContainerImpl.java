/*
 * Stand-in for the web-service runtime's management container: holds the parts it is given;
 * setting up a port or operation creates its runtime entry where missing, with one entry per
 * installed interceptor (globally and at each port).
 */
package oracle.j2ee.ws.common.mgmt.runtime;

import javax.management.MBeanServer;

import oracle.j2ee.ws.common.mgmt.util.WorkScheduler;
import oracle.webservices.management.InterceptorConfig;
import oracle.webservices.management.OperationId;
import oracle.webservices.management.PortId;

public class InterceptorContainerImpl implements InterceptorContainer {

    private final InterceptorRegistry registry;
    private final InterceptorRuntime runtime;
    private final InterceptorConfig config;
    private final MBeanServer mbeanServer;
    private final WorkScheduler scheduler;

    public InterceptorContainerImpl(InterceptorRegistry registry, InterceptorRuntime runtime, InterceptorConfig config,
                                    MBeanServer mbeanServer, WorkScheduler scheduler) {
        this.registry = registry;
        this.runtime = runtime;
        this.config = config;
        this.mbeanServer = mbeanServer;
        this.scheduler = scheduler;
    }

    public void initializeContainer() {
        if (config != null) config.load();
        if (runtime != null) {
            runtime.initializeRuntime(this);
            // each installed interceptor has its global runtime
            String[] names = registry == null ? new String[0] : registry.getInterceptorNames();
            for (int i = 0; i < names.length; i++) {
                if (runtime.getInterceptorGlobal(names[i]) == null) runtime.createInterceptorGlobal(names[i]);
            }
        }
    }

    public void destroyContainer() {
        if (runtime != null) runtime.destroyRuntime();
    }

    public InterceptorConfig getConfig() { return config; }

    public InterceptorRegistry getRegistry() { return registry; }

    public InterceptorRuntime getRuntime() { return runtime; }

    public MBeanServer getMBeanServer() { return mbeanServer; }

    public WorkScheduler getWorkScheduler() { return scheduler; }

    public synchronized void setupPort(PortId portId) {
        if (runtime != null && runtime.getPort(portId) == null) {
            runtime.createPort(portId);
            // and each installed interceptor its runtime at the port
            String[] names = registry == null ? new String[0] : registry.getInterceptorNames();
            for (int i = 0; i < names.length; i++) runtime.createInterceptorPort(names[i], portId);
        }
    }

    public synchronized void setupOperation(OperationId operationId) {
        if (runtime != null && runtime.getOperation(operationId) == null) runtime.createOperation(operationId);
    }
}
