package oracle.security.jazn.action;

import java.security.PrivilegedAction;

import oracle.security.jazn.JAZNConfig;

/**
 * Reads a property of a JAZNConfig (the default one for a null config),
 * falling back on a default value.
 */
public class GetJAZNConfigPropertyAction implements PrivilegedAction
{
    private final JAZNConfig _config;
    private final String _property;
    private final String _default;

    public GetJAZNConfigPropertyAction(JAZNConfig config, String property)
    {
        this(config, property, null);
    }

    public GetJAZNConfigPropertyAction(JAZNConfig config, String property, String defaultValue)
    {
        _config = config;
        _property = property;
        _default = defaultValue;
    }

    public Object run()
    {
        JAZNConfig config = (_config == null) ? JAZNConfig.getJAZNConfig() : _config;
        String v = config.getProperty(_property);
        return (v == null) ? _default : v;
    }
}
