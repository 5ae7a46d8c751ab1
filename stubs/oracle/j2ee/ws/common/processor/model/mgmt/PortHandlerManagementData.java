/* Stand-in for the web-service runtime: an interceptor's configuration of a port and of its operations. */
package oracle.j2ee.ws.common.processor.model.mgmt;

import java.util.HashMap;
import java.util.Map;

public class PortHandlerManagementData {
    private final Object portData;
    private final Map<String, Object> operationData = new HashMap<String, Object>();

    public PortHandlerManagementData(Object portData) { this.portData = portData; }

    public Object getPortData() { return portData; }

    public Object getOperationData(String operationName) { return operationData.get(operationName); }

    public void setOperationData(String operationName, Object data) { operationData.put(operationName, data); }
}
