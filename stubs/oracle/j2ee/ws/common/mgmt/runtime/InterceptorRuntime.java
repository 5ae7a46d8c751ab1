/* Stand-in for the web-service runtime's InterceptorRuntime: the methods its implementations in this tree share. */
package oracle.j2ee.ws.common.mgmt.runtime;

import java.util.Iterator;
import oracle.webservices.management.OperationId;
import oracle.webservices.management.PortId;

public interface InterceptorRuntime {
    void addInterceptorGlobal(InterceptorGlobalRuntime interceptorGlobal);
    void addPort(PortRuntime port);
    InterceptorGlobalRuntime createInterceptorGlobal(String interceptorName);
    InterceptorOperationRuntime createInterceptorOperation(String interceptorName, OperationId operationId);
    InterceptorPortRuntime createInterceptorPort(String interceptorName, PortId portId);
    OperationRuntime createOperation(OperationId operationId);
    PortRuntime createPort(PortId portId);
    void deploy(boolean recursive);
    void destroyRuntime();
    InterceptorContainer getContainer();
    InterceptorGlobalRuntime getInterceptorGlobal(String interceptorName);
    InterceptorOperationRuntime getInterceptorOperation(String interceptorName, OperationId operationId);
    InterceptorPortRuntime getInterceptorPort(String interceptorName, PortId portId);
    OperationRuntime getOperation(OperationId operationId);
    Iterator getOperations(PortId portId);
    PortRuntime getPort(PortId portId);
    void initializeRuntime(InterceptorContainer container);
    void removeInterceptorGlobal(InterceptorGlobalRuntime interceptorGlobal);
    void removePort(PortRuntime port);
}
