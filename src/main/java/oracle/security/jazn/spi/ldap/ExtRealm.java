package oracle.security.jazn.spi.ldap;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import oracle.ldap.util.Util;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNNamingException;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmPrincipal;
import oracle.security.jazn.realm.RealmRole;
import oracle.security.jazn.realm.RoleManager;
import oracle.security.jazn.util.Misc;

/**
 * The role manager of a directory realm: finds roles (group entries below
 * the roles search base) and the roles granted to a user or role (the
 * groups whose member attribute holds its DN, and theirs in turn).
 * Subclasses say where the roles are kept (getSearchParam) and change them.
 */
public abstract class ExtRealm implements RoleManager
{
    private final JAZNConfig _config;
    protected Hashtable _prop = new Hashtable();
    protected SubRealm _realmImpl;

    protected String _usersSearchbase;
    protected String _usersNickname;
    protected String _usersObjClass;
    protected String _rolesSearchbase;
    protected String _rolesNickname;
    protected String _rolesObjClass;
    protected String _rolesMA;

    public ExtRealm(JAZNConfig config)
    {
        _config = config;
    }

    public JAZNConfig getJAZNConfig()
    {
        return _config;
    }

    public void setRealm(Realm realm) throws JAZNException
    {
        _realmImpl = (SubRealm)realm;
    }

    /** The realm's properties (jazn.realm.users.ldap.searchBase, ...). */
    public void initialize(Hashtable attributes) throws JAZNException
    {
        if (attributes != null)
            _prop = attributes;
        getSearchParam();
    }

    /** Sets the search bases, naming attributes and object classes. */
    protected abstract void getSearchParam() throws JAZNException;

    private RealmRole toRole(SearchResult r) throws NamingException
    {
        Attribute a = r.getAttributes().get(_rolesNickname);
        String name = (a == null) ? null : (String)a.get();
        return new LDAPRealmRole(_config, name, r.getNameInNamespace(), _realmImpl);
    }

    private Set search(String filter) throws JAZNException
    {
        Set result = new HashSet();
        DirContext ctx = null;
        try {
            ctx = DirContextPool.getPool(_config).acquireContext();
            SearchControls sc = new SearchControls();
            sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
            sc.setReturningAttributes(new String[] {_rolesNickname});
            NamingEnumeration en = ctx.search(_rolesSearchbase, filter, sc);
            while (en.hasMore())
                result.add(toRole((SearchResult)en.next()));
        } catch (javax.naming.NameNotFoundException e) {
            // no roles kept yet
        } catch (NamingException e) {
            throw new JAZNNamingException(Misc.getResourceBundle().getString(
                "The system is unable to communicate with the directory or naming service."), e);
        } finally {
            if (ctx != null)
                DirContextPool.getPool(_config).releaseContext(ctx);
        }
        return result;
    }

    public RealmRole getRole(String name) throws JAZNException
    {
        Set s = search("(&(objectclass=" + _rolesObjClass + ")(" + _rolesNickname + "="
                       + Util.handleSpecialChars(name) + "))");
        return s.isEmpty() ? null : (RealmRole)s.iterator().next();
    }

    public Set getRoles() throws JAZNException
    {
        return search("(objectclass=" + _rolesObjClass + ")");
    }

    public int getRoleCount() throws JAZNException
    {
        return getRoles().size();
    }

    /**
     * The roles whose members hold the principal; with <code>direct</code>
     * false also the roles granted to those, and so on.
     */
    public Set getGrantedRoles(RealmPrincipal grantee, boolean direct) throws JAZNException
    {
        Set result = new HashSet();
        Set seen = new HashSet();
        LinkedList todo = new LinkedList();
        todo.add(((LDAPRealmPrincipal)grantee).getDN());
        while (!todo.isEmpty()) {
            String dn = (String)todo.removeFirst();
            if (!seen.add(dn))
                continue;
            Set roles = search("(&(objectclass=" + _rolesObjClass + ")(" + _rolesMA + "="
                               + Util.handleSpecialChars(dn) + "))");
            for (Iterator it = roles.iterator(); it.hasNext();) {
                LDAPRealmRole r = (LDAPRealmRole)it.next();
                if (r.getDN().equals(Util.normalizeDN(dn)))
                    continue;       // a role lists itself among its members
                result.add(r);
                if (!direct)
                    todo.add(r.getDN());
            }
        }
        return result;
    }
}
