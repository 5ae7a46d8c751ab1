package oracle.security.jazn.realm;

import java.io.Serializable;
import java.security.Principal;

/**
 * The principal of a user signed in through the access server (CoreID).
 */
public class CoreIDPrincipal implements Principal, Serializable
{
    private final String _name;

    public CoreIDPrincipal(String name)
    {
        if (name == null)
            throw new IllegalArgumentException();
        _name = name;
    }

    public String getName()
    {
        return _name;
    }

    public boolean equals(Object o)
    {
        return (o instanceof CoreIDPrincipal) && _name.equals(((CoreIDPrincipal)o)._name);
    }

    public int hashCode()
    {
        return _name.hashCode();
    }

    public String toString()
    {
        return "[CoreIDPrincipal: " + _name + "]";
    }
}
