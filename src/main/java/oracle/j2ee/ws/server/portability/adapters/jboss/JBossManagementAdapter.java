package oracle.j2ee.ws.server.portability.adapters.jboss;

import java.io.File;
import java.lang.reflect.Method;

import javax.management.MBeanServer;

import oracle.j2ee.ws.server.mgmt.runtime.InterceptorConfigImpl;
import oracle.webservices.management.ConfigurationStore;
import oracle.webservices.management.InterceptorConfig;
import oracle.webservices.portability.ManagementAdapter;

public class JBossManagementAdapter implements ManagementAdapter {
    /** The name of the property of the server's home directory */
    private static final String SERVER_HOME_PROPERTY_NAME = 
        "jboss.server.home.dir";
    /**
     * The name of the class used to obtain the JBoss container's MBeanServer
     * instance.
     */
    private static final String MBEAN_SERVER_FACTORY = 
        "org.jboss.mx.util.MBeanServerLocator";
    /**
     * The method used to obtain the JBoss container's MBeanServer instance.
     */
    private static final String MBEAN_SERVER_FACTORY_METHOD = "locateJBoss";
    /**
     * The JBoss container's MBeanServer instance, looked up once.
     */
    private MBeanServer m_mbeanServer = null;
    
    /** Creates a new instance of JBossManagementAdapter */
    public JBossManagementAdapter() {
    }

    /**
     * Returns a directory object representing the server's home
     * directory.
     * @return File is a directory for the server home.
     */
    public File getServerHomeDirectory() {
        return new File(System.getProperty(SERVER_HOME_PROPERTY_NAME));
    }

    /**
     * Returns a directory object for management configuration file.
     * @return File configuration directory which is used to store
     * configuration data.
     */
    public File getManagementConfigurationDirectory() {
        return new File(getServerHomeDirectory(), "conf");
    }

    /**
     * Returns configuration directory for OWSM.
     */
     public File getOWSMConfigurationDirectory() {
         File owsmConfigDir = null;
         owsmConfigDir = new File(System.getProperty("user.dir"));
         return owsmConfigDir;
     }
    /**
     * Return the platform specific, platform configured <code>MBeanServer</code>
     * for the given server.
     * @return MBeanServer for container.
     */
    public MBeanServer getMBeanServer() {
        synchronized(JBossManagementAdapter.class) {
            if (m_mbeanServer == null) {
                m_mbeanServer = lookupMBeanServer();
            }
        }
        return m_mbeanServer;
    } // end getMBeanServer

    // TODO - Provide an JBoss specific interceptor config.
    public InterceptorConfig getInterceptorConfig(
        ConfigurationStore configStore
    ) {
        return new InterceptorConfigImpl(configStore);
    }
    
	/**
     * Lookup the MBeanServer for JBoss container through the JBoss
     * specific locator class.
     * @return MBeanServer instance for the platform. 
     */
     private MBeanServer lookupMBeanServer() {
        MBeanServer mbeanServer = null;
        synchronized(JBossManagementAdapter.class) {
            try {
                // Get the correct factory for the JBoss platform.
                Class factoryClass = Class.forName(MBEAN_SERVER_FACTORY, true,
                    Thread.currentThread().getContextClassLoader());
                // Get the platform specific JBoss factory method.
                Method factoryMethod =
                    factoryClass.getMethod(MBEAN_SERVER_FACTORY_METHOD, null);
                mbeanServer = (MBeanServer) factoryMethod.invoke(null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mbeanServer;
    } //end lookupMBeanServer
}
