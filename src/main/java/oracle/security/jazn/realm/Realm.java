package oracle.security.jazn.realm;

import oracle.security.jazn.JAZNException;
import oracle.security.jazn.policy.JAZNPolicy;

/**
 * A realm: a named set of users and roles with its managers.
 */
public interface Realm
{
    String getName();

    String getFullName();

    RealmUser getAdministrator() throws JAZNException;

    RealmRole getAdminRole() throws JAZNException;

    RoleManager getRoleManager() throws JAZNException;

    UserManager getUserManager() throws JAZNException;

    String getProperty(String key);

    void setProperty(String key, String value) throws JAZNException;

    /** The user or role of that name, or null. */
    RealmPrincipal getRealmPrincipal(String name) throws JAZNException;

    JAZNPolicy getPolicy() throws JAZNException;
}
