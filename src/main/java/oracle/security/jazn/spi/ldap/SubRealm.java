package oracle.security.jazn.spi.ldap;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import javax.naming.NameAlreadyBoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import oracle.ldap.util.Util;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNNamingException;
import oracle.security.jazn.JAZNObjectExistsException;
import oracle.security.jazn.policy.JAZNPolicy;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmPrincipal;
import oracle.security.jazn.realm.RealmRole;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.realm.RoleManager;
import oracle.security.jazn.realm.UserManager;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.Misc;

/**
 * A realm of the directory provider, and its user manager. The realm's
 * entry (cn=&lt;name&gt;,cn=Realms below the site's JAZN context) holds its
 * properties as "name=value" values of orcljaznrealmproperty, its
 * administrator (orcljaznrealmadmin) and administrator role
 * (orcljaznrealmadminrole). Users are the entries below the users search
 * base (jazn.realm.users.ldap.searchBase, else the realm's cn=usermgr entry)
 * named by the users' naming attribute (cn unless
 * jazn.realm.users.ldap.nameAttribute says otherwise); roles are kept by
 * the realm's role manager (an AppRealm).
 */
public class SubRealm implements Realm, UserManager
{
    public static final String PROP_USERS_SEARCHBASE = "jazn.realm.users.ldap.searchBase";
    public static final String PROP_USERS_NAMEATTR = "jazn.realm.users.ldap.nameAttribute";
    public static final String PROP_USERS_OBJCLASS = "jazn.realm.users.ldap.objectClass";

    private final JAZNConfig _config;
    private final String _name;
    private final String _realmDN;
    private final Hashtable _props = new Hashtable();
    private String _admin;
    private String _adminRole;
    private AppRealm _roleMgr;

    public SubRealm(JAZNConfig config, String name, String realmDN, Attributes attrs) throws NamingException
    {
        _config = config;
        _name = name;
        _realmDN = realmDN;
        if (attrs == null)
            return;
        Attribute p = attrs.get(Env.ATTR_PROPERTY);
        for (int i = 0; p != null && i < p.size(); i++) {
            String nv = (String)p.get(i);
            int eq = nv.indexOf('=');
            if (eq > 0)
                _props.put(nv.substring(0, eq), nv.substring(eq + 1));
        }
        _admin = value(attrs, Env.ATTR_ADMIN);
        _adminRole = value(attrs, Env.ATTR_ADMIN_ROLE);
        String sub = value(attrs, Env.ATTR_SUBSCRIBER_DN);
        if (sub != null)
            _props.put(Env.ATTR_SUBSCRIBER_DN, sub);
    }

    private static String value(Attributes attrs, String id) throws NamingException
    {
        Attribute a = attrs.get(id);
        return (a == null) ? null : (String)a.get();
    }

    public JAZNConfig getJAZNConfig()
    {
        return _config;
    }

    public String getName()
    {
        return _name;
    }

    public String getFullName()
    {
        return _realmDN;
    }

    public String getRealmDN() throws JAZNException
    {
        return _realmDN;
    }

    /** The subscriber (identity management realm) DN this realm stands for, or null. */
    String getSubscriberDN()
    {
        return (String)_props.get(Env.ATTR_SUBSCRIBER_DN);
    }

    public String getProperty(String key)
    {
        return (String)_props.get(key);
    }

    public void setProperty(String key, String value) throws JAZNException
    {
        if (value == null)
            _props.remove(key);
        else
            _props.put(key, value);
    }

    public synchronized RoleManager getRoleManager() throws JAZNException
    {
        if (_roleMgr == null) {
            AppRealm rm = new AppRealm(_config);
            rm.setRealm(this);
            rm.initialize(_props);
            _roleMgr = rm;
        }
        return _roleMgr;
    }

    public UserManager getUserManager()
    {
        return this;
    }

    public JAZNPolicy getPolicy() throws JAZNException
    {
        return _config.getPolicy();
    }

    public RealmUser getAdministrator() throws JAZNException
    {
        return (_admin == null) ? null : getUser(_admin);
    }

    public RealmRole getAdminRole() throws JAZNException
    {
        return (_adminRole == null) ? null : getRoleManager().getRole(_adminRole);
    }

    public RealmPrincipal getRealmPrincipal(String name) throws JAZNException
    {
        RealmPrincipal p = getUser(name);
        return (p != null) ? p : getRoleManager().getRole(name);
    }

    // ---- the user manager

    /** The attribute users are named by (the type asked for is the common nickname). */
    public String getUserNamingAttribute(String type)
    {
        String a = getProperty(PROP_USERS_NAMEATTR);
        return (a == null) ? Env.ATTR_CN : a;
    }

    String getUsersSearchBase()
    {
        String b = getProperty(PROP_USERS_SEARCHBASE);
        return (b != null) ? b : Env.ATTR_CN + "=" + Env.ENTRY_USER_MGR + Env.LDAP_SEPARATOR + _realmDN;
    }

    private String getUsersObjClass()
    {
        String c = getProperty(PROP_USERS_OBJCLASS);
        return (c == null) ? "person" : c;
    }

    public void setRealm(Realm realm)
    {
    }

    public void initialize(Hashtable parameters)
    {
        if (parameters != null)
            _props.putAll(parameters);
    }

    public void refresh()
    {
        _roleMgr = null;
    }

    public Realm getRealm()
    {
        return this;
    }

    private Set searchUsers(String base, String filter, int scope, String[] attrs) throws JAZNException
    {
        Set result = new HashSet();
        String nick = getUserNamingAttribute(Env.ATTR_COMMON_NICKNAME);
        DirContext ctx = null;
        try {
            ctx = DirContextPool.getPool(_config).acquireContext();
            SearchControls sc = new SearchControls();
            sc.setSearchScope(scope);
            sc.setReturningAttributes((attrs != null) ? attrs : new String[] {nick});
            NamingEnumeration en = ctx.search(base, filter, sc);
            while (en.hasMore()) {
                SearchResult r = (SearchResult)en.next();
                Attribute a = r.getAttributes().get(nick);
                result.add(new LDAPRealmUser(_config, (a == null) ? null : (String)a.get(),
                                             r.getNameInNamespace(), this));
            }
        } catch (javax.naming.NameNotFoundException e) {
            // no such entry
        } catch (NamingException e) {
            throw new JAZNNamingException(Misc.getResourceBundle().getString(
                "The system is unable to communicate with the directory or naming service."), e);
        } finally {
            if (ctx != null)
                DirContextPool.getPool(_config).releaseContext(ctx);
        }
        return result;
    }

    private static RealmUser first(Set s)
    {
        return s.isEmpty() ? null : (RealmUser)s.iterator().next();
    }

    /** The user by its name, plain or as &lt;realm&gt;/&lt;name&gt;. */
    public RealmUser getUser(String name) throws JAZNException
    {
        if (name == null)
            return null;
        if (name.regionMatches(true, 0, _name + "/", 0, _name.length() + 1))
            name = name.substring(_name.length() + 1);
        return first(searchUsers(getUsersSearchBase(), "(&(objectclass=" + getUsersObjClass() + ")("
                                 + getUserNamingAttribute(Env.ATTR_COMMON_NICKNAME) + "="
                                 + Util.handleSpecialChars(name) + "))", SearchControls.SUBTREE_SCOPE, null));
    }

    /**
     * The user named by its DN (IDTYPE_DN), by a search filter (IDTYPE_FILTER)
     * or by its Kerberos principal (IDTYPE_KERB_PRINCIPAL), with the
     * attributes named.
     */
    public RealmUser getUser(String id, int idType, String[] attrs) throws JAZNException
    {
        if (id == null)
            return null;
        switch (idType) {
        case Util.IDTYPE_DN:
            return first(searchUsers(id, "(objectclass=*)", SearchControls.OBJECT_SCOPE, attrs));
        case Util.IDTYPE_FILTER:
            return first(searchUsers(getUsersSearchBase(), id, SearchControls.SUBTREE_SCOPE, attrs));
        case Util.IDTYPE_KERB_PRINCIPAL:
            return first(searchUsers(getUsersSearchBase(), "(krbPrincipalName=" + Util.handleSpecialChars(id) + ")",
                                     SearchControls.SUBTREE_SCOPE, attrs));
        default:
            throw new IllegalArgumentException(Misc.getResourceBundle().getString("INVALID_ARGUMENT"));
        }
    }

    /**
     * The users an id of the given type names (a filter may match several),
     * searched below <code>searchBase</code> (the users search base when
     * null), at most <code>limit</code> of them (all when null); null when none.
     */
    public RealmUser[] getUsers(int idType, String id, String searchBase, String[] attrs, Integer limit)
        throws JAZNException
    {
        Set s;
        if (idType == Util.IDTYPE_FILTER) {
            s = searchUsers((searchBase == null) ? getUsersSearchBase() : searchBase, id,
                            SearchControls.SUBTREE_SCOPE, attrs);
        } else {
            s = new HashSet();
            RealmUser u = getUser(id, idType, attrs);
            if (u != null)
                s.add(u);
        }
        if (s.isEmpty())
            return null;
        RealmUser[] users = (RealmUser[])s.toArray(new RealmUser[s.size()]);
        if (limit != null && users.length > limit.intValue())
            users = java.util.Arrays.copyOf(users, limit.intValue());
        return users;
    }

    public Set getUsers() throws JAZNException
    {
        return searchUsers(getUsersSearchBase(), "(objectclass=" + getUsersObjClass() + ")",
                           SearchControls.SUBTREE_SCOPE, null);
    }

    public int getUserCount() throws JAZNException
    {
        return getUsers().size();
    }

    public RealmUser getAdminUser() throws JAZNException
    {
        return getAdministrator();
    }

    public RealmUser getAnonymousUser()
    {
        return null;
    }

    public RealmUser createUser(String name) throws JAZNException
    {
        return createUser(name, null);
    }

    /** Adds a person entry, named by the naming attribute, below the users search base. */
    public RealmUser createUser(String name, String password) throws JAZNException
    {
        String nick = getUserNamingAttribute(Env.ATTR_COMMON_NICKNAME);
        String dn = nick + "=" + name + Env.LDAP_SEPARATOR + getUsersSearchBase();
        Attributes attrs = new BasicAttributes(true);
        Attribute oc = new BasicAttribute(Env.OC);
        oc.add(Env.OC_TOP);
        oc.add("person");
        oc.add("organizationalPerson");
        oc.add("inetOrgPerson");
        attrs.put(oc);
        attrs.put(nick, name);
        attrs.put(Env.ATTR_CN, name);
        attrs.put("sn", name);
        if (password != null)
            attrs.put("userPassword", password);
        DirContext ctx = null;
        try {
            ctx = DirContextPool.getPool(_config).acquireContext();
            ctx.createSubcontext(dn, attrs).close();
        } catch (NameAlreadyBoundException e) {
            throw new JAZNObjectExistsException(Misc.getResourceBundle().getString(
                "The specified user already exists in the system."), e);
        } catch (NamingException e) {
            throw new JAZNNamingException(Misc.getResourceBundle().getString(
                "The system is unable to create the specified user."), e);
        } finally {
            if (ctx != null)
                DirContextPool.getPool(_config).releaseContext(ctx);
        }
        return new LDAPRealmUser(_config, name, dn, this);
    }

    public void dropUser(String name) throws JAZNException
    {
        dropUser(name, true);
    }

    /** Removes the user's entry; with <code>cascade</code> its role grants first. */
    public void dropUser(String name, boolean cascade) throws JAZNException
    {
        RealmUser u = getUser(name);
        if (u == null)
            return;
        if (cascade) {
            RoleManager rm = getRoleManager();
            for (Iterator it = rm.getGrantedRoles(u, true).iterator(); it.hasNext();)
                rm.revokeRole(u, (RealmRole)it.next());
        }
        DirContext ctx = null;
        try {
            ctx = DirContextPool.getPool(_config).acquireContext();
            ctx.destroySubcontext(((LDAPRealmUser)u).getDN());
        } catch (NamingException e) {
            throw new JAZNNamingException(Misc.getResourceBundle().getString(
                "The system is unable to drop the specified user."), e);
        } finally {
            if (ctx != null)
                DirContextPool.getPool(_config).releaseContext(ctx);
        }
    }

    public boolean equals(Object o)
    {
        return (o instanceof SubRealm) && _realmDN.equalsIgnoreCase(((SubRealm)o)._realmDN);
    }

    public int hashCode()
    {
        return _realmDN.toLowerCase().hashCode();
    }

    public String toString()
    {
        return _name;
    }
}
