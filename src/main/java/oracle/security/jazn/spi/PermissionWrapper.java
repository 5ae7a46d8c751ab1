package oracle.security.jazn.spi;

import java.security.Permission;
import java.security.UnresolvedPermission;

/**
 * The class name, name and actions of a permission as a policy stores
 * them; an unresolved permission shows those of the permission it stands for.
 */
public class PermissionWrapper
{
    private final String _className;
    private final String _name;
    private final String _actions;

    public PermissionWrapper(Permission p)
    {
        if (p instanceof UnresolvedPermission) {
            UnresolvedPermission up = (UnresolvedPermission)p;
            _className = up.getUnresolvedType();
            _name = up.getUnresolvedName();
            _actions = up.getUnresolvedActions();
        } else {
            _className = p.getClass().getName();
            _name = p.getName();
            _actions = p.getActions();
        }
    }

    public String getClassName()
    {
        return _className;
    }

    public String getName()
    {
        return _name;
    }

    public String getActions()
    {
        return _actions;
    }
}
