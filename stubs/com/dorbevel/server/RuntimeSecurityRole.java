/* Stand-in for the application server's security roles of an EJB method: who may call it. */
package com.dorbevel.server;

import com.dorbevel.security.User;

public class RuntimeSecurityRole {
    private final boolean all;

    public RuntimeSecurityRole(boolean all) { this.all = all; }

    public boolean impliesAll() { return all; }

    public boolean impliesUser(User user, Object context) { return all; }
}
