package oracle.security.jazn.realm;

import java.io.Serializable;
import java.security.Principal;

/**
 * The principal of a directory entry (user or group), named by its DN.
 */
public class LDAPPrincipal implements Principal, Serializable
{
    private final String _name;

    public LDAPPrincipal(String name)
    {
        if (name == null)
            throw new IllegalArgumentException();
        _name = name;
    }

    public String getName()
    {
        return _name;
    }

    /** The DN of the entry (the principal's name). */
    public String getDN()
    {
        return _name;
    }

    public boolean equals(Object o)
    {
        return (o instanceof LDAPPrincipal) && _name.equals(((LDAPPrincipal)o)._name);
    }

    public int hashCode()
    {
        return _name.hashCode();
    }

    public String toString()
    {
        return "[LDAPPrincipal: " + _name + "]";
    }
}
