package oracle.security.jazn.policy;

import java.security.BasicPermission;
import java.security.Permission;

/**
 * Permission to administer (grant and revoke) another permission. Its
 * name is <code>class$name$actions</code> of that permission.
 */
public class AdminPermission extends BasicPermission
{
    public AdminPermission(Permission p)
    {
        super(nameOf(p));
    }

    public AdminPermission(String name)
    {
        super(name);
    }

    public AdminPermission(String name, String actions)
    {
        super(name);
    }

    private static String nameOf(Permission p)
    {
        String a = p.getActions();
        return p.getClass().getName() + "$" + p.getName() + "$" + ((a == null) ? "" : a);
    }
}
