package oracle.security.jazn.callback;

import oracle.security.jazn.JAZNConfig;

import javax.security.auth.callback.Callback;

/**
 * Asks for the JAZN configuration to use.
 */
public class JAZNConfigCallback implements Callback
{
    private JAZNConfig _config;

    public JAZNConfig getJAZNConfig()
    {
        return _config;
    }

    public void setJAZNConfig(JAZNConfig config)
    {
        _config = config;
    }
}
