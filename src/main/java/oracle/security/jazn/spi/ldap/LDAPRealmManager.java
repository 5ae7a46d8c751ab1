package oracle.security.jazn.spi.ldap;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import oracle.ldap.util.Util;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNNamingException;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmManager;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.Misc;

/**
 * The realms of the directory provider: the orcljaznrealm entries below
 * cn=Realms in the site's JAZN context, each a {@link SubRealm}.
 */
public class LDAPRealmManager implements RealmManager
{
    private final JAZNConfig _config;

    public LDAPRealmManager(JAZNConfig config)
    {
        _config = config;
    }

    private Set search(String filter) throws JAZNException
    {
        Set result = new HashSet();
        DirContext ctx = null;
        try {
            ctx = DirContextPool.getPool(_config).acquireContext();
            SearchControls sc = new SearchControls();
            sc.setSearchScope(SearchControls.ONELEVEL_SCOPE);
            NamingEnumeration en = ctx.search(LDAPContext.getRealmsDN(_config), filter, sc);
            while (en.hasMore()) {
                SearchResult r = (SearchResult)en.next();
                String name = (String)r.getAttributes().get(Env.ATTR_CN).get();
                result.add(new SubRealm(_config, name, r.getNameInNamespace(), r.getAttributes()));
            }
        } catch (NameNotFoundException e) {
            // no realms kept yet
        } catch (NamingException e) {
            throw new JAZNNamingException(Misc.getResourceBundle().getString(
                "The system is unable to communicate with the directory or naming service."), e);
        } finally {
            if (ctx != null)
                DirContextPool.getPool(_config).releaseContext(ctx);
        }
        return result;
    }

    public Realm getRealm(String name) throws JAZNException
    {
        if (name == null)
            return null;
        Set s = search("(&(objectclass=" + Env.OC_REALM + ")(cn=" + Util.handleSpecialChars(name) + "))");
        return s.isEmpty() ? null : (Realm)s.iterator().next();
    }

    public Set getRealms() throws JAZNException
    {
        return search("(objectclass=" + Env.OC_REALM + ")");
    }

    /** The configured default realm, else the only realm there is. */
    public Realm getDefaultSubscriberRealm() throws JAZNException
    {
        Realm r = getRealm(_config.getDefaultRealm());
        if (r == null) {
            Set all = getRealms();
            if (all.size() == 1)
                r = (Realm)all.iterator().next();
        }
        return r;
    }

    /** The realm whose entry, or whose subscriber, has the DN given. */
    public Realm getRealmByDN(String dn) throws JAZNException
    {
        if (dn == null)
            return null;
        String n = Util.normalizeDN(dn);
        for (Iterator it = getRealms().iterator(); it.hasNext();) {
            SubRealm r = (SubRealm)it.next();
            if (n.equals(Util.normalizeDN(r.getRealmDN())) || n.equals(Util.normalizeDN(r.getSubscriberDN())))
                return r;
        }
        return null;
    }
}
