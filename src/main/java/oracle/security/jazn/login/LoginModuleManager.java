package oracle.security.jazn.login;

import java.util.HashMap;
import java.util.List;

import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;

/**
 * A JAAS configuration kept by a JAZN provider: for each application
 * name, the list of its login-module entries. It can be installed with
 * {@link Configuration#setConfiguration}; an application without entries
 * of its own gets those of "other", as in JAAS.
 */
public class LoginModuleManager extends Configuration
{
    public static final String OTHER = "other";

    /** application name -> List of AppConfigurationEntry */
    protected HashMap _appConfigEntries = new HashMap();

    public AppConfigurationEntry[] getAppConfigurationEntry(String name)
    {
        List l = (List)_appConfigEntries.get(name);
        if (l == null)
            l = (List)_appConfigEntries.get(OTHER);
        if (l == null)
            return null;
        return (AppConfigurationEntry[])l.toArray(new AppConfigurationEntry[l.size()]);
    }

    /** The entry of an application for the login module class named, or null. */
    public AppConfigurationEntry getAppConfigurationEntry(String name, String loginModuleClass)
    {
        AppConfigurationEntry[] e = getAppConfigurationEntry(name);
        for (int i = 0; e != null && i < e.length; i++)
            if (e[i].getLoginModuleName().equals(loginModuleClass))
                return e[i];
        return null;
    }

    public void refresh()
    {
    }
}
