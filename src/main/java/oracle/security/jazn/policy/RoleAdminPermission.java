package oracle.security.jazn.policy;

import java.security.BasicPermission;
import java.security.Permission;

import oracle.security.jazn.realm.RealmRole;

/**
 * Permission to administer a role, named <code>realm/role</code>; a name
 * ending in <code>*</code> covers every role it is the prefix of.
 */
public class RoleAdminPermission extends BasicPermission
{
    public RoleAdminPermission(String target)
    {
        super(target);
    }

    public RoleAdminPermission(String target, String actions)
    {
        super(target);
    }

    public RoleAdminPermission(RealmRole role)
    {
        super(role.getFullName());
    }

    public boolean implies(Permission p)
    {
        if (!(p instanceof RoleAdminPermission))
            return false;
        String n = getName();
        if (n.endsWith("*"))
            return p.getName().startsWith(n.substring(0, n.length() - 1));
        return n.equals(p.getName());
    }

    public java.security.PermissionCollection newPermissionCollection()
    {
        return null;
    }
}
