package oracle.security.jazn.realm;

import java.security.BasicPermission;
import java.security.Permission;

/**
 * Permission to act on a realm: the name is the realm name, the action
 * one of createUser, dropUser, createRole, dropRole, createRealm,
 * dropRealm, modifyRealmMetaData. A name "*" stands for every realm.
 */
public class RealmPermission extends BasicPermission
{
    private final String _actions;

    public RealmPermission(String realm, String action)
    {
        super(realm, action);
        _actions = (action == null) ? "" : action;
    }

    public String getActions()
    {
        return _actions;
    }

    public boolean implies(Permission p)
    {
        if (!(p instanceof RealmPermission) || !super.implies(p))
            return false;
        return _actions.equals("*") || _actions.equals(p.getActions());
    }

    public boolean equals(Object o)
    {
        return (o instanceof RealmPermission) && super.equals(o) &&
            _actions.equals(((RealmPermission)o)._actions);
    }

    public int hashCode()
    {
        return super.hashCode() ^ _actions.hashCode();
    }

    public java.security.PermissionCollection newPermissionCollection()
    {
        return null;
    }
}
