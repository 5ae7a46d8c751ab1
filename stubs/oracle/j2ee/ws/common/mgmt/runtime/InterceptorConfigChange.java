/* Stand-in for the web-service runtime's description of a management configuration change. */
package oracle.j2ee.ws.common.mgmt.runtime;

import oracle.webservices.management.OperationId;
import oracle.webservices.management.PortId;

public class InterceptorConfigChange {
    private final String interceptorName;
    private final PortId portId;
    private final OperationId operationId;
    private final int type;

    public InterceptorConfigChange(String interceptorName, PortId portId, OperationId operationId, int type) {
        this.interceptorName = interceptorName;
        this.portId = portId;
        this.operationId = operationId;
        this.type = type;
    }

    public String getInterceptorName() { return interceptorName; }
    public PortId getPortId() { return portId; }
    public OperationId getOperationId() { return operationId; }
    public int getType() { return type; }
}
