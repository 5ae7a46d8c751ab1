package oracle.security.jazn;

import java.security.BasicPermission;

/**
 * A named permission guarding JAZN operations (no actions).
 */
public final class JAZNPermission extends BasicPermission
{
    public JAZNPermission(String name)
    {
        super(name);
    }

    public JAZNPermission(String name, String actions)
    {
        super(name, actions);
    }
}
