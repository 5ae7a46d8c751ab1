package oracle.security.jazn.spi.ldap;

import java.security.AccessController;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.action.GetJAZNConfigPropertyAction;
import oracle.security.jazn.util.Env;

/**
 * Where the directory provider keeps JAZN's entries: the site's JAZN
 * context (cn=JAZNContext,cn=Products under the root context that the
 * ldap.orclrootctx setting names, cn=OracleContext by default), and the
 * entity JAZN binds as (ldap.user).
 */
public final class LDAPContext
{
    private LDAPContext() {}

    private static String getProperty(JAZNConfig config, String name, String def)
    {
        return (String)AccessController.doPrivileged(new GetJAZNConfigPropertyAction(config, name, def));
    }

    /** The DN JAZN binds to the directory as, or null. */
    public static String getLDAPUser(JAZNConfig config)
    {
        String user = getProperty(config, Env.DEFAULT_MGR_DN, null);
        return (user != null) ? user : getProperty(config, Env.DEFAULT_MGR_DN0, null);
    }

    /** The root context, cn=OracleContext unless configured. */
    public static String getRootCtxDN(JAZNConfig config)
    {
        return getProperty(config, Env.ORCL_ROOT_CTX, Env.ORCL_ROOT_CTX_DEFAULT);
    }

    /** cn=JAZNContext,cn=Products,&lt;root context&gt; */
    public static String getSiteJAZNCtxDN(JAZNConfig config)
    {
        return Env.ATTR_CN + "=" + Env.ENTRY_JAZNCONTEXT + Env.LDAP_SEPARATOR + Env.ATTR_CN + "="
            + Env.ENTRY_SERVICES + Env.LDAP_SEPARATOR + getRootCtxDN(config);
    }

    /** cn=Realms,&lt;site JAZN context&gt; */
    public static String getRealmsDN(JAZNConfig config)
    {
        return Env.ATTR_CN + "=" + Env.ENTRY_REALMS + Env.LDAP_SEPARATOR + getSiteJAZNCtxDN(config);
    }
}
