/* Stand-in for the web-service runtime's descriptor of a management interceptor at a port. */
package oracle.j2ee.ws.common.mgmt;

import oracle.webservices.management.ConfigException;
import oracle.webservices.management.OperationId;
import oracle.webservices.management.PortId;

public interface InterceptorPortDescriptor {
    void init(InterceptorPortInfo info);

    void configure(Object portConfig);

    void validate(PortId portId, Object globalConfig, Object portConfig) throws ConfigException;

    void validate(OperationId opId, Object globalConfig, Object portConfig, Object opConfig) throws ConfigException;

    Interceptor createInterceptor();

    void destroy();
}
