package oracle.j2ee.ws.server.mgmt.runtime.mbean;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import oracle.oc4j.admin.management.mbeans.J2EEManagedObject;
import oracle.webservices.management.ConfigException;

/**
 *
 * This interface declares the contract of runtime MBean that supports
 * WSM at the operation level
 */
public interface ServerInterceptorOperationRuntimeMBean
                        extends J2EEManagedObject {

    /**
     * Get the currently deployed configuration for this handler and
     * operation.
     */
    String getdeployedConfig();

    //
    // methods used to support staging and activation of new operation configuration
    //

    /**
     * Get the currently staged configuration for this operation. If nothing is staged,
     * get the deployed configuration.
     */
    String getstagedConfig();

    /** The name of the interceptor. */
    String getinterceptorName();

    /** the operation managed by this MBean. */
    String getoperationName();

    /**
     * Stage the operation configuration.
     *
     */
    void setstagedConfig(String stagedConfig) throws ConfigException;

    /**
     * Validate the given configuration, without actually staging it.
     * @param config a string representation of the XML configuration to be validated
     * @throws ConfigException if configuration is invalid.
     */
    void validateConfig(String config) throws ConfigException;


    boolean isdirty();

    boolean getstateManageable();

    boolean getstatisticsProvider();

    boolean geteventProvider();

    String getobjectName() throws MalformedObjectNameException;

    ObjectName getObjectName() throws MalformedObjectNameException;

    boolean getoverloaded();

}
