package oracle.security.jazn.callback;

import java.util.HashMap;
import java.util.Map;

import javax.security.auth.callback.Callback;

import oracle.security.jazn.ApplicationServerProxy;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNWebAppConfig;

/**
 * Asks for the JAZN context of a login: the configuration, the web
 * application's settings and context objects (such as the HTTP request).
 */
public class JAZNContextCallback implements Callback
{
    public static final String HTTP_SERVLET_REQUEST = "javax.servlet.http.HttpServletRequest";

    private JAZNConfig _config;
    private JAZNWebAppConfig _webAppConfig;
    private final Map _objects = new HashMap();

    public JAZNConfig getJAZNConfig()
    {
        return _config;
    }

    public void setJAZNConfig(JAZNConfig config)
    {
        _config = config;
    }

    public JAZNWebAppConfig getJAZNWebAppConfig()
    {
        return _webAppConfig;
    }

    public void setJAZNWebAppConfig(JAZNWebAppConfig config)
    {
        _webAppConfig = config;
    }

    public void setContextObject(String key, Object value)
    {
        _objects.put(key, value);
    }

    /**
     * The context object under that key; the HTTP request falls back on
     * the one the application server bound to the thread.
     */
    public Object getContextObject(String key, Object defaultValue)
    {
        Object o = _objects.get(key);
        if (o == null && HTTP_SERVLET_REQUEST.equals(key))
            o = ApplicationServerProxy.getHttpServletRequest();
        return (o == null) ? defaultValue : o;
    }
}
