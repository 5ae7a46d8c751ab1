package oracle.security.jazn.policy;

import java.security.CodeSource;
import java.security.Permission;
import java.security.PermissionCollection;

import javax.security.auth.Subject;

import oracle.security.jazn.JAZNException;

/**
 * A policy of grants: which permissions a grantee (principals and/or a
 * code source) holds.
 */
public interface JAZNPolicy
{
    void grant(Grantee grantee, Permission perm) throws JAZNException;

    void revoke(Grantee grantee, Permission perm) throws JAZNException;

    /** The permissions granted to exactly this grantee, of the class given (all for null). */
    PermissionCollection getPermissions(Grantee grantee, Class permClass) throws JAZNException;

    boolean hasPermission(Grantee grantee, Permission perm) throws JAZNException;

    /** The permissions of every grant whose grantee the code source meets (no principals). */
    PermissionCollection getPermissions(CodeSource cs);

    /** The permissions of every grant whose grantee the subject and code source meet. */
    PermissionCollection getPermissions(Subject subject, CodeSource cs);

    void refresh();
}
