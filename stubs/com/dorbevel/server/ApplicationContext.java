/* Stand-in for the application server's naming context of an application (java:comp): it reaches the server's RMI naming context. */
package com.dorbevel.server;

import com.dorbevel.server.rmi.RMIContext;

public interface ApplicationContext extends javax.naming.Context {
    RMIContext getRMIContext();
}
