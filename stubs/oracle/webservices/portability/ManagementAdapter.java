/* Stand-in for the web-service runtime's ManagementAdapter: the methods its implementations in this tree share. */
package oracle.webservices.portability;

import java.io.File;
import javax.management.MBeanServer;
import oracle.webservices.management.ConfigurationStore;
import oracle.webservices.management.InterceptorConfig;

public interface ManagementAdapter {
    InterceptorConfig getInterceptorConfig(ConfigurationStore configStore);
    MBeanServer getMBeanServer();
    File getManagementConfigurationDirectory();
    File getOWSMConfigurationDirectory();
    File getServerHomeDirectory();
}
