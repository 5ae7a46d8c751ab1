/* Stand-in for the web-service runtime's OperationRuntime: the methods its implementations in this tree share. */
package oracle.j2ee.ws.common.mgmt.runtime;

import java.util.Iterator;
import java.util.Map;
import oracle.webservices.management.OperationId;

public interface OperationRuntime {
    void addInterceptorOperation(InterceptorOperationRuntime interceptorOperation);
    String createObjectName();
    void destroy();
    InterceptorOperationRuntime getInterceptorOperation(String interceptorName);
    Iterator getInterceptorOperations();
    OperationId getOperationId();
    String getoperationName();
    boolean getoverloaded();
    void reconfigure();
    void removeInterceptorOperation(InterceptorOperationRuntime interceptorOperation);
    void revert(boolean recursive);
}
