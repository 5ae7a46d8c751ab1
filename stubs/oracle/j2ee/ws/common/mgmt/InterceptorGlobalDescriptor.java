/* Stand-in for the web-service runtime's descriptor of a management interceptor (its global level). */
package oracle.j2ee.ws.common.mgmt;

import oracle.webservices.management.ConfigException;

public interface InterceptorGlobalDescriptor {
    String getInterceptorName();

    void init(InterceptorGlobalInfo info);

    void configure(Object globalConfig);

    void validate(Object globalConfig) throws ConfigException;

    InterceptorPortDescriptor createPortDescriptor();

    ConfigSerializer getGlobalSerializer();

    ConfigSerializer getPortSerializer();

    ConfigSerializer getOperationSerializer();

    void destroy();
}
