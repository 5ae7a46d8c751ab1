/* Stand-in for the web-service runtime's registry of management interceptors. */
package oracle.j2ee.ws.common.mgmt.runtime;

import oracle.j2ee.ws.common.mgmt.InterceptorGlobalDescriptor;

public interface InterceptorRegistry {
    String[] getInterceptorNames();

    InterceptorGlobalDescriptor[] getInterceptorDescriptorsArray();

    InterceptorGlobalDescriptor getInterceptorDescriptorByName(String name);
}
