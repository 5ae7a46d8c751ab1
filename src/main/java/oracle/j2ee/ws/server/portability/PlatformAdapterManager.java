package oracle.j2ee.ws.server.portability;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import oracle.j2ee.ws.server.portability.adapters.oc4j.OC4JDeploymentAdapter;
import oracle.j2ee.ws.server.portability.adapters.oc4j.OC4JManagementAdapter;
import oracle.j2ee.ws.server.provider.oc4j.OC4JProviderPlatform;
import oracle.webservices.portability.DeploymentAdapter;
import oracle.webservices.portability.ManagementAdapter;
import oracle.webservices.portability.ProviderPlatformAdapter;

/**
 * Responsible for loading platform specific adapters and their
 * configuration data. The adapters provide access to external APIs related to:
 * <ul>
 * <li>Deployment - Information related to applications and application
 * modules. That includes names and descriptors.
 * <li>Management - Configuration directories and the MBean server.
 * <li>Provider platform.
 * </ul>
 * When no configuration file is found, the OC4J adapters are used.
 * This manager is a singleton.
 */
public class PlatformAdapterManager {
    /** 
     * The system property which can be set to specify an alternative location
     * of the platform adapter configuration file.
     */
    public static final String PLATFORM_CONFIG_LOCATION =
        "oracle.webservices.server.platform.config.location";

    /**
     * The default location for the platform configuration file.
     */
    private static final String PLATFORM_CONFIG =
        "/oracle/webservices/server/platform-adapters.properties";

    /**
     * Adapter configuration data parameter keys.
     */
    private static final String PLATFORM_NAME_PROPERTY =
        "oracle.webservices.server.PlatformName";
    private static final String DEPLOYMENT_ADAPTER_PROP =
        "oracle.webservices.server.platform.adapter.deployment";
    private static final String MGMT_PLATFORM_ADAPTER_PROP =
        "oracle.webservices.server.platform.adapter.management";
    private static final String PROVIDER_PLATFORM_ADAPTER_PROP =
        "oracle.webservices.server.platform.adapter.provider";

    private static PlatformAdapterManager s_instance =
        new PlatformAdapterManager();
    private DeploymentAdapter m_deploymentAdapter = null;
    private ManagementAdapter m_managementAdapter = null;
    private ProviderPlatformAdapter m_providerAdapter = null;
    private Properties m_config = null;
    private String m_platformName = null;

    /**
     * Constructor.
     */
    private PlatformAdapterManager() {
        // Load adapter properties.
        Properties config = loadConfig();

        if (config == null) {
            // Use defaults.
            createDefaultPlatformAdapters();
        } else {
            Object temp = createAdapterInstance(
                config.getProperty(DEPLOYMENT_ADAPTER_PROP),
                DeploymentAdapter.class);
            if (temp != null) {
                m_deploymentAdapter = (DeploymentAdapter) temp;
            }
            temp = createAdapterInstance(config. getProperty(
                MGMT_PLATFORM_ADAPTER_PROP),
                ManagementAdapter.class);
            if (temp != null) {
                m_managementAdapter = (ManagementAdapter) temp;
            }
            temp = createAdapterInstance(config. getProperty(
                PROVIDER_PLATFORM_ADAPTER_PROP),
                ProviderPlatformAdapter.class);
            if (temp != null) {
                m_providerAdapter = (ProviderPlatformAdapter) temp;
            }
        }
    } // end PlatformAdapterManager

    /**
     * Obtain the singleton instance.
     * @return PlatformAdapterManager
     */
    public static PlatformAdapterManager getInstance() {
        return s_instance;
    } // end getInstance

    /**
     * Accessor for the configuration properties.
     * @return Properties
     */
    public Properties getConfig() { return m_config; }

    /**
     * Get the platform name.
     *
     * @return String - The name of the platform.
     */
    public String getPlatform() {
        if (m_platformName ==  null) {
            m_platformName = m_config.getProperty(PLATFORM_NAME_PROPERTY);
        }
        return m_platformName;
    }

	/**
	 * Accessor for Deployment adapter implementation.
	 * @return DeploymentAdapter
	 */
	public DeploymentAdapter getDeploymentAdapter() {
        return m_deploymentAdapter;
    }

    /**
     * Accessor for Provider platform adapter implementation class.
     * @return ProviderPlatformAdapter
     */
    public ProviderPlatformAdapter getProviderAdapter() {
        return m_providerAdapter;
    }

    /**
     * Accessor for the setting for <code>managementAdapter</code>.
     * @return ManagementAdapter
     */
    public ManagementAdapter getManagementAdapter() {
        return m_managementAdapter;
    }

    /**
     * Load the platform adapter properties configuration file. If
     * the system property is present which points to an alternative
     * configuration file, then try to load it from the path specified. Otherwise
     * the default resource is loaded through the context class loader.
     *
     * @return Properties - The loaded properties table or <code>null</code>
     * if no file was found or any problems occurred.
     */
     private Properties loadConfig() {
        try {
            InputStream configData = null;
            String platformConfigPath =
                System.getProperty(PLATFORM_CONFIG_LOCATION);
            if (platformConfigPath != null) {
                 configData = new FileInputStream(platformConfigPath);
            } else {
                // Try to use the default location.
                configData =
                    Thread.currentThread().getContextClassLoader()
                    .getResourceAsStream(PLATFORM_CONFIG.substring(1));
            }
            // Guard against the case where no configuration file was found.
            // This means that a default configuration will be used.
            if (configData != null) {
                try {
                    m_config = new Properties();
                    m_config.load(configData);
                } finally {
                    configData.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
           // Leave the config null.
           m_config = null;
        }
        return m_config;
    } // end loadConfig

    /**
     * In this case, a configuration resource wasn't found so we use the
     * OC4J supplied implementations. The platform name is assigned
     * explicitly since there is no configuration to read it from.
     */
    private void createDefaultPlatformAdapters() {
        m_platformName = "oc4j";
        m_deploymentAdapter = new OC4JDeploymentAdapter();
        m_managementAdapter = new OC4JManagementAdapter();
        m_providerAdapter = new OC4JProviderPlatform();
    } // end createDefaultPlatformAdapters

    /**
     * Factory used to create adapter instances by name.
     *
     * @param className String - The adapter class for which instances must
     * be created. This must implement the <code>expectedInterface</code> interface.
     * @param expectedInterface Class - The interface to verify the className
     * implements.
     * @return Object - Instance of class.
     */
    private Object createAdapterInstance(String className,
        Class expectedInterface) {
        Object instance = null;

        try {
            Class clazz = Thread.currentThread().getContextClassLoader().loadClass(className);
            if (expectedInterface.isAssignableFrom(clazz)) {
                instance = clazz.newInstance();
            } else {
                throw new IllegalArgumentException("The specified class \"" +
                    className + "\" does not implement the required interface" +
                    " \"" + expectedInterface.getName() + "\"."); 
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return instance;
    } // end createAdapterInstance
} // end class PlatformAdapterManager
