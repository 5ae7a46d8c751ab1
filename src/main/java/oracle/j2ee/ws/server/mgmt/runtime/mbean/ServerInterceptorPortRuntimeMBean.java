/*
 * Declares the JMX management interface of the per-port interceptor bean; the lowercase names
 * after get, set and is form the attribute names that ServerInterceptorPortRuntime's metadata
 * builder declares, and validateConfig is its only exposed operation.
 */
package oracle.j2ee.ws.server.mgmt.runtime.mbean;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import oracle.oc4j.admin.management.mbeans.J2EEManagedObject;
import oracle.webservices.management.ConfigException;

public interface ServerInterceptorPortRuntimeMBean extends J2EEManagedObject
{

    String getdeployedConfig();

    String getinterceptorName();

    String getstagedConfig();

    /**
     * A null configuration stages the interceptor's default port configuration.
     */
    void setstagedConfig(String configuration) throws ConfigException;

    /**
     * Checks a configuration without staging or deploying it.
     */
    void validateConfig(String configuration) throws ConfigException;
	
    boolean isdirty();

    boolean isenabled();

    boolean isstagedEnabled();

    void setstagedEnabled(boolean flag);

    boolean getstateManageable();

    boolean getstatisticsProvider();

    boolean geteventProvider();

    String getobjectName()
        throws MalformedObjectNameException;

    ObjectName getObjectName()
        throws MalformedObjectNameException;
 
}
