/*
 * Stand-in for the application server's factory of the cluster-wide MBean server (used when the
 * server runs under the process manager): the JVM's platform MBean server.
 */
package oracle.oc4j.admin.jmx.server;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;

public class IasMBeanServerFactory {
    public static void setInternalConnectionsCredentials(String user, String password) {
    }

    public static MBeanServer getMBeanServer() { return ManagementFactory.getPlatformMBeanServer(); }
}
