/* Stand-in for the web-service runtime's InterceptorPortRuntime: the methods its implementations in this tree share. */
package oracle.j2ee.ws.common.mgmt.runtime;

import java.util.Map;
import oracle.j2ee.ws.common.mgmt.InterceptorPortDescriptor;
import oracle.webservices.management.ConfigException;
import oracle.webservices.management.PortId;

public interface InterceptorPortRuntime {
    String createObjectName();
    void deploy();
    void destroy();
    String getAppName();
    Object getDeployedConfigObject();
    InterceptorPortDescriptor getInterceptorPortDescriptor();
    String getModuleName();
    PortId getPortId();
    String getPortName();
    String getServiceName();
    Object getStagedConfigObject() throws ConfigException;
    String getdeployedConfig();
    String getinterceptorName();
    String getstagedConfig();
    boolean isdirty();
    boolean isenabled();
    boolean isstagedEnabled();
    void reconfigure();
    void revert();
    void setstagedConfig(String config) throws ConfigException;
    void setstagedEnabled(boolean enabled);
    void validateConfig(String config) throws ConfigException;
}
