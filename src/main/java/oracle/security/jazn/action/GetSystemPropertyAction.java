package oracle.security.jazn.action;

import java.security.PrivilegedAction;

/**
 * Reads a system property, falling back on a default value.
 */
public class GetSystemPropertyAction implements PrivilegedAction
{
    private final String _property;
    private final String _default;

    public GetSystemPropertyAction(String property, String defaultValue)
    {
        _property = property;
        _default = defaultValue;
    }

    public Object run()
    {
        return System.getProperty(_property, _default);
    }
}
