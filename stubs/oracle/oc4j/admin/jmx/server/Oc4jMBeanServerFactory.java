/* Stand-in for the application server's MBean server factory: the JVM's platform MBean server. */
package oracle.oc4j.admin.jmx.server;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;

public class Oc4jMBeanServerFactory {
    public static MBeanServer getMBeanServer() { return ManagementFactory.getPlatformMBeanServer(); }
}
