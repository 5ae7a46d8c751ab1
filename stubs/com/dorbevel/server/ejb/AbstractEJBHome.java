/* Stand-in for the application server's EJB home base (the EJB container is the application server's). */
package com.dorbevel.server.ejb;

public abstract class AbstractEJBHome {
    public abstract EJBPackageDeployment getEJBPackage();

    public abstract String getBeanName();
}
