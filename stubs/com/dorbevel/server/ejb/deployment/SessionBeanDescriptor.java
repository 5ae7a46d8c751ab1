/* Stand-in for the application server's session bean descriptor. */
package com.dorbevel.server.ejb.deployment;

public class SessionBeanDescriptor extends BeanDescriptor {
}
