package oracle.security.jazn.realm;

import java.util.Set;

import oracle.security.jazn.JAZNException;

/**
 * Keeps the roles of a realm and who is granted them.
 */
public interface RoleManager
{
    RealmRole createRole(String name) throws JAZNException;

    void dropRole(String name) throws JAZNException;

    /** The role of that name (with or without <code>realm/</code>), or null. */
    RealmRole getRole(String name) throws JAZNException;

    Set getRoles() throws JAZNException;

    int getRoleCount() throws JAZNException;

    void grantRole(RealmPrincipal grantee, RealmRole role) throws JAZNException;

    void revokeRole(RealmPrincipal grantee, RealmRole role) throws JAZNException;

    /**
     * The roles granted to a user or role: only those granted to it
     * directly, or (<code>direct == false</code>) also the roles those
     * roles are granted, and so on.
     */
    Set getGrantedRoles(RealmPrincipal grantee, boolean direct) throws JAZNException;
}
