/*
 * Resolves OC4J server directories and management services from the oracle.j2ee.home system
 * property. The management configuration directory is its "config" child, and the OWSM
 * configuration directory is owsm/config under the home's grandparent. The MBean server comes from
 * the OC4J factory unless oracle.ws.mbeans disables it.
 */
package oracle.j2ee.ws.server.portability.adapters.oc4j;

import java.io.File;

import javax.management.MBeanServer;

import oracle.j2ee.ws.server.mgmt.runtime.ServerInterceptorConfig;
import oracle.oc4j.admin.jmx.server.Oc4jMBeanServerFactory;
import oracle.webservices.management.ConfigurationStore;
import oracle.webservices.management.InterceptorConfig;
import oracle.webservices.portability.ManagementAdapter;

public class OC4JManagementAdapter implements ManagementAdapter {
    private static final String J2EE_HOME_PROPERTY_NAME = "oracle.j2ee.home";

    /** Creates a new instance of OC4JManagementAdapter. */
    public OC4JManagementAdapter() {
    }

    public File getServerHomeDirectory() {
        return new File(System.getProperty(J2EE_HOME_PROPERTY_NAME));
    }


    public File getManagementConfigurationDirectory() {
        return new File(getServerHomeDirectory(), "config");
    }

    public File getOWSMConfigurationDirectory() {
        File owsmConfigDir = null;
        // For a home of /opt/ora/j2ee/home the grandparent is /opt/ora, giving
        // /opt/ora/owsm/config.
        File oracleHome = getServerHomeDirectory().getParentFile().getParentFile();
        File owsmHome = new File(oracleHome, "owsm");
        owsmConfigDir = new File(owsmHome, "config");
        return owsmConfigDir;
    }

    public MBeanServer getMBeanServer() { 
        //Return null when the oracle.ws.mbeans property is "false"
        MBeanServer mbeanServer = null;
        // The property defaults to "true", so when it is absent MBeans are enabled; only the exact
        // lowercase "false" turns them off, and "FALSE" does not.
        if (! "false".equals(System.getProperty("oracle.ws.mbeans", "true"))) {
            mbeanServer = Oc4jMBeanServerFactory.getMBeanServer();
        }
        return mbeanServer;
    }

    public InterceptorConfig getInterceptorConfig(
        ConfigurationStore configStore
    ) {
        return new ServerInterceptorConfig(configStore);
    }

}
