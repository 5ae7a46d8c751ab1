/* Stand-in for the application server's EJB container of an application (the EJB container is the application server's): no modules are deployed in it. */
package com.dorbevel.server.ejb;

import java.util.ArrayList;
import java.util.Collection;

public class EJBContainer {
    public Collection getDeployedPackages() { return new ArrayList(); }

    public EJBPackageDeployment getEJBPackage(String uri) { return null; }
}
