/*
 * Server-side interceptor registry holding five descriptors, given by class name in initRegistry.
 * The factory uses it as the container's registry on OC4J, and the pipeline uses it to check
 * interceptor names.
 */
package oracle.j2ee.ws.server.mgmt.runtime;

import oracle.j2ee.ws.common.mgmt.runtime.AbstractInterceptorRegistry;

/**
 * The server side interceptors registry, a lazily created singleton.
 */
public class ServerInterceptorRegistry extends AbstractInterceptorRegistry {
    
    protected void initRegistry() {
        // Registers each descriptor by its fully qualified class name. Turning a name into a
        // descriptor is left to addInterceptorByName in the base class.
        addInterceptorByName("oracle.j2ee.ws.common.mgmt.interceptors.coresv.CoreSvServerGlobalDescriptor");
        addInterceptorByName("oracle.security.wss.interceptors.ServiceSecurityDescriptor");
        addInterceptorByName("oracle.j2ee.ws.server.reliability.interceptor.ReliabilityServerDescriptor");
        addInterceptorByName("oracle.j2ee.ws.common.mgmt.interceptors.auditing.AuditingDescriptor");
        addInterceptorByName("oracle.j2ee.ws.common.mgmt.interceptors.logging.LoggingDescriptor");
    }
    
    private static ServerInterceptorRegistry s_registry;            
    
    public static ServerInterceptorRegistry getRegistry() {
        // Because of the class lock, concurrent first calls still share one instance; every later
        // call returns that same object.
        synchronized(ServerInterceptorRegistry.class) {
            if (s_registry == null) {
                s_registry = new ServerInterceptorRegistry();
            }
            return s_registry;
        }
    }

}
