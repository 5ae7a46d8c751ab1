package oracle.j2ee.ws.server.mgmt.runtime.mbean;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import oracle.oc4j.admin.management.mbeans.J2EEManagedObject;
import oracle.webservices.management.ConfigException;

/**
 * MBean interface for the ServerInterceptorGlobalRuntime MBean.
 * It gives access to the staged and deployed
 * configuration.
 */
public interface ServerInterceptorGlobalRuntimeMBean extends J2EEManagedObject {

    /**
     * Get the current deployed configuration.
     */
    public String getdeployedConfig();

    /**
     * Get the current staged configuration.
     */
    public String getstagedConfig();

    /**
     * Get the current interceptor name.
     */
    public String getinterceptorName();

    /**
     * Set the staged configuration.
     * @param config The configuration to stage
     */
    public void setstagedConfig(String config) throws ConfigException;

    /**
     * Validate the staged configuration
     * @param config The configuration to validate
     */
    public void validateConfig(String config) throws ConfigException;

    /**
     * Get if there are any pending changes.
     */
    public boolean isdirty();

    /**
     * Deploy the staged configuration.
     */
    public void deploy();

    /**
     * Revert to production configuration, any staged data is lost.
     */
    public void revert();

    /**
     * Get the last time a change was deployed for the service.
     */
    public long getlastDeployTime();

    /**
     * Get the stateManageable.
     */
    public boolean getstateManageable();

    /**
     * Get the statisticsProvider.
     */
    public boolean getstatisticsProvider();

    /**
     * Get the eventProvider.
     */
    public boolean geteventProvider();

    /***Get the String of the object name. */
    public String getobjectName() throws MalformedObjectNameException;

    public ObjectName getObjectName() throws MalformedObjectNameException;
}
