/* Stand-in for the web-service runtime's AbstractInterceptorGlobalDescriptor: a named interceptor with no global configuration of its own. */
package oracle.j2ee.ws.common.mgmt.interceptors;

import oracle.j2ee.ws.common.mgmt.InterceptorGlobalDescriptor;
import oracle.j2ee.ws.common.mgmt.InterceptorGlobalInfo;
import oracle.j2ee.ws.common.processor.model.mgmt.CapabilityAssertionsGenerator;

public abstract class AbstractInterceptorGlobalDescriptor implements InterceptorGlobalDescriptor {
    private final String name;

    protected AbstractInterceptorGlobalDescriptor(String name) { this.name = name; }

    public String getInterceptorName() { return name; }

    public void init(InterceptorGlobalInfo info) {}

    public void configure(Object globalConfig) {}

    public void validate(Object globalConfig) {}

    public void destroy() {}

    public abstract CapabilityAssertionsGenerator getCapabilityAssertionsGenerator();
}
