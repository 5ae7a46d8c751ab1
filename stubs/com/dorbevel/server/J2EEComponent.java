/* Stand-in for the application server's deployed component (a module): its archive and deployment naming contexts. */
package com.dorbevel.server;

import javax.naming.Context;

public interface J2EEComponent {
    /** The context of the component's archive (its files). */
    Context getContext();

    /** The context of the component's deployment directory. */
    Context getDeploymentContext();
}
