package oracle.security.jazn;

import java.util.Properties;

import oracle.security.jazn.util.Env;

/**
 * The JAZN settings of one web application (its jazn-web-app element):
 * the authentication method and other properties.
 */
public class JAZNWebAppConfig
{
    private final Properties _props = new Properties();

    public JAZNWebAppConfig()
    {
    }

    public JAZNWebAppConfig(Properties props)
    {
        if (props != null)
            _props.putAll(props);
    }

    public String getAuthenticationMethod()
    {
        return _props.getProperty(Env.PROP_AUTH_METHOD);
    }

    public String getProperty(String key)
    {
        return _props.getProperty(key);
    }

    public void setProperty(String key, String value)
    {
        _props.setProperty(key, value);
    }
}
