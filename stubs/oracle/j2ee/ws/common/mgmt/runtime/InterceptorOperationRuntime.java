/* Stand-in for the web-service runtime's InterceptorOperationRuntime: the methods its implementations in this tree share. */
package oracle.j2ee.ws.common.mgmt.runtime;

import java.util.Map;
import oracle.dms.instrument.PhaseEvent;
import oracle.webservices.management.ConfigException;
import oracle.webservices.management.OperationId;

public interface InterceptorOperationRuntime {
    String createObjectName();
    void destroy();
    Object getConfig();
    PhaseEvent getFaultSensor();
    OperationId getOperationId();
    PhaseEvent getRequestSensor();
    PhaseEvent getResponseSensor();
    String getdeployedConfig();
    String getinterceptorName();
    String getoperationName();
    boolean getoverloaded();
    String getstagedConfig();
    void postRegister(Boolean registered);
    void reconfigure();
    void revert();
    void setDirty();
    void setstagedConfig(String stagedConfig) throws ConfigException;
    void validateConfig(String config) throws ConfigException;
}
