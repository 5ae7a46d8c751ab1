/* Stand-in for the web-service runtime's InterceptorGlobalRuntime: the methods its implementations in this tree share. */
package oracle.j2ee.ws.common.mgmt.runtime;

import java.util.Map;
import oracle.j2ee.ws.common.mgmt.InterceptorGlobalDescriptor;
import oracle.webservices.management.ConfigException;
import org.xml.sax.InputSource;

public interface InterceptorGlobalRuntime {
    void deploy();
    void destroy();
    Object getDeployedConfigObject();
    InterceptorGlobalDescriptor getInterceptorDescriptor();
    Object getStagedConfigObject() throws ConfigException;
    String getdeployedConfig();
    String getinterceptorName();
    long getlastDeployTime();
    String getstagedConfig();
    void reconfigure();
    void revert();
    void setstagedConfig(String config) throws ConfigException;
    void validateConfig(String config) throws ConfigException;
}
