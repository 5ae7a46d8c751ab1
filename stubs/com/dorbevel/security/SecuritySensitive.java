/*
 * Stand-in for the application server's security root (only what the web-service code calls):
 * its system user manager, which knows the administrator account. The account comes from the
 * settings oc4j.admin.user (default oc4jadmin) and oc4j.admin.password.
 */
package com.dorbevel.security;

import java.math.BigInteger;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class SecuritySensitive {

    private static final SecuritySensitive GLOBAL = new SecuritySensitive();

    public static SecuritySensitive global() { return GLOBAL; }

    public UserManager getSystemUserManager() { return SYSTEM; }

    private static final User ADMIN = new User() {
        public String getName() { return System.getProperty("oc4j.admin.user", "oc4jadmin"); }

        public String getPassword() { return System.getProperty("oc4j.admin.password"); }
    };

    private static final UserManager SYSTEM = new UserManager() {
        public User getUser(String name) { return ADMIN.getName().equals(name) ? ADMIN : null; }

        public User getUser(String issuerDN, BigInteger serial) { return null; }

        public Group getGroup(String name) { return null; }

        public User getAnonymousUser() { return null; }

        public User getAdminUser() { return ADMIN; }

        public Set getDefaultGroups() { return Collections.emptySet(); }

        public int getUserCount() { return 1; }

        public int getGroupCount() { return 0; }

        public List getUsers(int start, int max) { return start == 0 && max > 0 ? Collections.singletonList(ADMIN) : Collections.emptyList(); }

        public List getGroups(int start, int max) { return Collections.emptyList(); }

        public User createUser(String name, String password) throws InstantiationException {
            throw new InstantiationException("the system user manager holds the administrator only");
        }

        public UserManager getParent() { return null; }
    };
}
