/* Stand-in for the application server's EJB module descriptor. */
package com.dorbevel.server.ejb.deployment;

import java.util.ArrayList;
import java.util.Collection;

import com.dorbevel.server.ServerComponent;

public class EJBPackage extends ServerComponent {
    private final Collection beans = new ArrayList();

    public Collection getBeans() { return beans; }
}
