/* Stand-in for the web-service runtime's PortRuntime: the methods its implementations in this tree share. */
package oracle.j2ee.ws.common.mgmt.runtime;

import java.util.Iterator;
import java.util.Map;
import javax.xml.rpc.handler.HandlerInfo;
import oracle.webservices.management.OperationId;
import oracle.webservices.management.PortId;

public interface PortRuntime {
    void addOperation(OperationRuntime operation);
    String createObjectName();
    void deploy();
    void destroy();
    InterceptorChain getInterceptorChain(HandlerInfo extra);
    InterceptorPortRuntime getInterceptorPort(String interceptorName);
    Iterator getInterceptorPortMBeans();
    OperationRuntime getOperation(OperationId operationId);
    Iterator getOperations();
    String[] getPipeline();
    String[] getStagedPipeline();
    long getlastDeployTime();
    PortId getportId();
    void reconfigure();
    void removeOperation(OperationRuntime operation);
    void revert();
    void revert(boolean recursive);
    void setStagedPipeline(String[] interceptorNames);
}
