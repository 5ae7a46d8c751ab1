package oracle.security.jazn.policy;

import java.util.Collection;

import oracle.security.jazn.JAZNException;

/**
 * Keeps the descriptions of the permission classes an administrator may grant.
 */
public interface PermissionClassManager
{
    Collection getPermissionClasses() throws JAZNException;

    boolean addPermissionClass(PermissionClassDesc desc) throws JAZNException;

    PermissionClassDesc getPermissionClass(String name);

    boolean removePermissionClass(String name, boolean cascade) throws JAZNException;
}
