/*
 * Describes the reliability interceptor to the management layer, which asks it for config
 * serializers, a per-port descriptor and a capability assertions generator. The port and operation
 * serializers are shared static instances, while the global serializer is null. The port
 * descriptor only creates new ReliabilityServerInterceptor objects and leaves every lifecycle and
 * validation hook empty.
 */
package oracle.j2ee.ws.server.reliability.interceptor;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.mgmt.ConfigSerializer;
import oracle.j2ee.ws.common.mgmt.Interceptor;
import oracle.j2ee.ws.common.mgmt.InterceptorPortDescriptor;
import oracle.j2ee.ws.common.mgmt.InterceptorPortInfo;
import oracle.j2ee.ws.common.mgmt.interceptors.AbstractInterceptorGlobalDescriptor;
import oracle.j2ee.ws.common.processor.model.mgmt.CapabilityAssertionsGenerator;
import oracle.webservices.management.ConfigException;
import oracle.webservices.management.OperationId;
import oracle.webservices.management.PortId;

public class ReliabilityServerDescriptor extends AbstractInterceptorGlobalDescriptor {

    /**
     * Shared by the global and operation QNames below, so both elements sit in one namespace.
     */
    public static final String NAMESPACE = new String("http://oracle.com/reliability");

    public static final javax.xml.namespace.QName GLOBAL_QNAME = new javax.xml.namespace.QName(NAMESPACE, "reliability-global");
    /**
     * Kept null, so getGlobalSerializer returns null to every caller.
     */
    public static final ConfigSerializer GLOBAL_SERIALIZER = null;
    /**
     * Static, so one serializer instance is shared by every descriptor object.
     */
    public static final ConfigSerializer PORT_SERIALIZER = new ReliabilityServerPortSerializer();

    public static final javax.xml.namespace.QName OPERATION_QNAME = new javax.xml.namespace.QName(NAMESPACE, "reliability");
    public static final ConfigSerializer OPERATION_SERIALIZER = new ReliabilityServerOperationSerializer();

    public ReliabilityServerDescriptor() {
        super("reliability");
    }

    public ConfigSerializer getGlobalSerializer() {
        return GLOBAL_SERIALIZER;
    }

    public ConfigSerializer getPortSerializer() {
        return PORT_SERIALIZER;
    }

    public ConfigSerializer getOperationSerializer() {
        return OPERATION_SERIALIZER;
    }

    
    
    /**
     * Each call returns a new anonymous descriptor that keeps no state, because init and configure
     * ignore their arguments.
     */
    public InterceptorPortDescriptor createPortDescriptor() {
        return new InterceptorPortDescriptor() {
                public Interceptor createInterceptor() {
                    // A fresh interceptor is built on each call; none is cached or reused.
                    return new ReliabilityServerInterceptor();
                }
                
                public void init(InterceptorPortInfo portInfo) {
                }
                
                public void configure(Object config) {
                }

                // Both validate overloads throw nothing, so no port or operation config is
                // rejected here.
                public void validate(PortId portId, Object globalConfig, Object portConfig) throws ConfigException {
                }

                public void validate(OperationId opId, Object globalConfig, Object portConfig, Object opConfig) throws ConfigException {
                }
                
                public void quiesce() {
                }
                
                public void destroy() {
                }
        };
    }
    
    public CapabilityAssertionsGenerator getCapabilityAssertionsGenerator() {
        // A new generator is returned on each call rather than a shared one.
        return new ReliabilityAssertionsGenerator();
    }
    
}
