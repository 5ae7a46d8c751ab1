/* Stand-in for the JBoss host's MBean server locator: the JVM's platform MBean server. */
package org.jboss.mx.util;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;

public class MBeanServerLocator {
    public static MBeanServer locateJBoss() { return ManagementFactory.getPlatformMBeanServer(); }
}
