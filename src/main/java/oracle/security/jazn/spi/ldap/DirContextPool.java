package oracle.security.jazn.spi.ldap;

import java.security.AccessController;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.ldap.InitialLdapContext;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.action.GetJAZNConfigPropertyAction;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.Misc;

/**
 * A pool of directory contexts per JAZN configuration, bound as the
 * configured entity (ldap.user / ldap.password) to the directory the
 * location names. A password starting with "!" is clear text; one marked
 * "{903}" is obfuscated by a scheme this build does not hold and is refused.
 * Unless ldap.protocol is "no-ssl" the connection is made over SSL.
 * Contexts released beyond ldap.connect.pool.prefsize are closed.
 */
public class DirContextPool
{
    private static final Map s_pools = new HashMap();

    private final JAZNConfig _config;
    private final LinkedList _free = new LinkedList();
    private final int _prefSize;

    private DirContextPool(JAZNConfig config)
    {
        _config = config;
        _prefSize = Integer.parseInt(getProperty(Env.LDAP_CONNECT_POOL_PREFSIZE,
                                                 Env.LDAP_CONNECT_POOL_PREFSIZE_DEFAULT));
    }

    public static synchronized DirContextPool getPool(JAZNConfig config) throws JAZNException
    {
        if (config == null)
            config = JAZNConfig.getJAZNConfig();
        DirContextPool pool = (DirContextPool)s_pools.get(config);
        if (pool == null) {
            if (config.getProperty(Env.PROP_LOCATION) == null)
                throw new JAZNException(Misc.getResourceBundle().getString(
                    "The system is unable to communicate with the directory or naming service."));
            pool = new DirContextPool(config);
            s_pools.put(config, pool);
        }
        return pool;
    }

    /** Closes the pooled contexts of a configuration; the next use opens new ones. */
    public static synchronized void invalidatePool(JAZNConfig config)
    {
        DirContextPool pool = (DirContextPool)s_pools.remove(config);
        if (pool != null)
            pool.closeAll();
    }

    private String getProperty(String name, String def)
    {
        return (String)AccessController.doPrivileged(new GetJAZNConfigPropertyAction(_config, name, def));
    }

    public DirContext acquireContext() throws NamingException, JAZNException
    {
        synchronized (_free) {
            if (!_free.isEmpty())
                return (DirContext)_free.removeFirst();
        }
        return open(LDAPContext.getLDAPUser(_config), getPassword());
    }

    public void releaseContext(DirContext ctx)
    {
        if (ctx == null)
            return;
        synchronized (_free) {
            if (_free.size() < _prefSize) {
                _free.addLast(ctx);
                return;
            }
        }
        try {
            ctx.close();
        } catch (NamingException e) {
            // already gone
        }
    }

    private void closeAll()
    {
        synchronized (_free) {
            while (!_free.isEmpty()) {
                try {
                    ((DirContext)_free.removeFirst()).close();
                } catch (NamingException e) {
                    // already gone
                }
            }
        }
    }

    private String getPassword() throws JAZNException
    {
        String pw = getProperty(Env.DEFAULT_MGR_PW, null);
        if (pw == null)
            pw = getProperty(Env.DEFAULT_MGR_PW0, null);
        if (pw == null)
            return null;
        if (pw.startsWith("!"))
            return pw.substring(1);
        if (pw.startsWith("{903}"))
            throw new JAZNException("The directory password is obfuscated; give it in clear text, marked with '!'.");
        return pw;
    }

    /** The directory's URL: the location, as ldap://host:port. */
    String getProviderURL()
    {
        return _config.getProperty(Env.PROP_LOCATION);
    }

    /**
     * A new context bound as the DN and password given (anonymous where the
     * DN is null): for the pool, and for checking a user's password.
     */
    DirContext open(String dn, String password) throws NamingException
    {
        Hashtable env = new Hashtable();
        env.put(Context.INITIAL_CONTEXT_FACTORY, getProperty(Env.INITCTX, Env.INITCTX_DEFAULT));
        String url = getProviderURL();
        if (!"no-ssl".equalsIgnoreCase(getProperty(Env.SECURITY_PROTOCOL, null))) {
            env.put(Context.SECURITY_PROTOCOL, "ssl");
            url = url.replaceFirst("^ldap:", "ldaps:");
        }
        env.put(Context.PROVIDER_URL, url);
        if (dn != null) {
            env.put(Context.SECURITY_AUTHENTICATION, "simple");
            env.put(Context.SECURITY_PRINCIPAL, dn);
            env.put(Context.SECURITY_CREDENTIALS, (password == null) ? "" : password);
        }
        return new InitialLdapContext(env, null);
    }
}
