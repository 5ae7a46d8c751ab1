/* Stand-in for the web-service runtime's management container: configuration, registry and runtime. */
package oracle.j2ee.ws.common.mgmt.runtime;

import javax.management.MBeanServer;

import oracle.j2ee.ws.common.mgmt.util.WorkScheduler;
import oracle.webservices.management.InterceptorConfig;
import oracle.webservices.management.OperationId;
import oracle.webservices.management.PortId;

public interface InterceptorContainer {
    void initializeContainer();

    void destroyContainer();

    InterceptorConfig getConfig();

    InterceptorRegistry getRegistry();

    InterceptorRuntime getRuntime();

    MBeanServer getMBeanServer();

    WorkScheduler getWorkScheduler();

    void setupPort(PortId portId);

    void setupOperation(OperationId operationId);
}
