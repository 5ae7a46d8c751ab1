/*
 * Base for directory-backed realm principals: it holds the DN, the simple name, the
 * realm-qualified name "realm/simple", the GUID and the realm, plus connect retry settings read
 * from config. One constructor takes a config, a DN and a realm, and derives the simple name from
 * the DN's first value when no name is given. The other parses a "realm/simple" string and looks
 * up the realm through the realm manager. Hashing uses a lowercased class-plus-name string, while
 * ordering and toString use getName, which returns the simple or the qualified name depending on a
 * config property. Because the config, realm and GUID are transient, serialization writes their
 * properties, realm name and bytes, and readObject rebuilds them.
 */
package oracle.security.jazn.spi.ldap;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.AccessController;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.ldap.util.Guid;
import oracle.ldap.util.Util;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNContext;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.action.GetJAZNConfigPropertyAction;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmManager;
import oracle.security.jazn.realm.RealmPrincipal;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

/**
 * <b>Provider Interface:</b> The <code>LDAPRealmPrincipal</code> class
 * provides functions common to all LDAP based
 * <code>RealmPrincipal</code> objects (i.e. <code>LDAPRealmUser</code>,
 * <code>LDAPRealmRole</code>, etc.) that are built into JAZN.
 *
 */
public abstract class LDAPRealmPrincipal
    implements Comparable, RealmPrincipal, Serializable {

    protected transient JAZNConfig _config;
    /**
     * Filled only by writeObject, so the config can be rebuilt in readObject.
     */
    protected Properties _jaznConfigProps;
    protected String _dn;
    protected String _simpleName ;
    protected String _name;
    protected String _canonicalName;
    protected String _description;
    protected transient Guid _id;
    /**
     * Serialized form of the transient _id; null when there is no GUID.
     */
    private byte[] _guid_bytes;
    protected int _maxretry;
    protected int _sleeptime;
    /**
     * Transient; readObject restores it by looking up _realmName.
     */
    transient Realm _realm;
    /**
     * Set by the string constructor, or by writeObject from _realm.
     */
    private String _realmName;

    private static final Logger LOGGER = SecurityLogger.getLogger();

    private static final Logger getLogger() {
        return LOGGER;
    }

    public LDAPRealmPrincipal(JAZNConfig config,
        String name, String dn, Guid id, Realm realm)
    {
        if (config == null)
        {
            _config = JAZNConfig.getJAZNConfig();
        } else
            _config = config;

        // Defaults are "5" and "50000"; a non-numeric configured value makes new Integer throw
        // NumberFormatException out of the constructor.
        String maxretry = getJAZNProperty(Env.LDAP_CONNECT_MAX_RETRY, "5");
        String sleeptime= getJAZNProperty(Env.LDAP_CONNECT_SLEEP, "50000");

        _maxretry = (new Integer(maxretry)).intValue();
        _sleeptime = (new Integer(sleeptime)).intValue();

        // For "cn=jdoe,cn=users,dc=example,dc=com", beginIndex is 3 and endIndex is 7, giving
        // "jdoe"; with no comma, the text after '=' is used, and with no '=' either, beginIndex is
        // 0 and the whole string is used.
        if (name == null && dn != null && dn.length() > 0)
        {
            int i = dn.indexOf("=");
            int endIndex = dn.indexOf(",");
            int beginIndex = i+1;
            if (beginIndex >= 0 && endIndex <= dn.length() && beginIndex < endIndex)
                _simpleName = dn.substring(beginIndex, endIndex);
            else if (beginIndex >= 0 && beginIndex <= dn.length())
                _simpleName = dn.substring(beginIndex);
        }
        else
            _simpleName = name;
        // The stored DN is normalized, but the simple name above was taken from the raw argument.
        _dn = Util.normalizeDN(dn);
        _id = id;

        if(getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, "user dn: "+_dn);
        if(getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, "user simple name: "+_simpleName);
        if(getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, "user guid: "+_id);

        _realm = realm;
        // The realm must be non-null; realm "us" with simple name "jdoe" gives "us/jdoe", and the
        // canonical name is the class name plus that, lowercased.
        _name = realm.getName() + "/" + _simpleName;
        _canonicalName = (getClass().getName() + _name).toLowerCase();

        if(getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, "user.getName "+getName());
    }

    public LDAPRealmPrincipal(String name)
        throws JAZNException {

        RealmManager realmMgr  = null;

        try
        {
            // "us/jdoe" splits at index 2 into realm "us" and simple name "jdoe"; a missing or
            // leading '/' is rejected, and only the first slash splits, so "us/a/b" gives "a/b";
            // this path leaves _dn and _id null.
            int i = name.indexOf("/");

            if (i <= 0) {
                throw new IllegalArgumentException(
                    Misc.getResourceBundle().getString("INVALID_ARGUMENT"));
            }

            _realmName = name.substring(0, i);
            _simpleName = name.substring(i+1);

            if(getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER, "realm name "+_realmName);
            if(getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER, "principal simple name "+_simpleName);

            // An unknown realm raises IllegalArgumentException, which the JAZNException handler
            // below does not catch.
            realmMgr = JAZNContext.getRealmManager();
            _realm = realmMgr.getRealm(_realmName);
            if(_realm == null) {
                throw new IllegalArgumentException(
                    Misc.getResourceBundle().getString("INVALID_ARGUMENT"));
            }

            _name = name;
            _canonicalName = (getClass().getName() + _name).toLowerCase();

            _config = JAZNConfig.getJAZNConfig();

            String maxretry = getJAZNProperty(Env.LDAP_CONNECT_MAX_RETRY, "5");
            String sleeptime= getJAZNProperty(Env.LDAP_CONNECT_SLEEP, "50000");

            _maxretry = (new Integer(maxretry)).intValue();
            _sleeptime = (new Integer(sleeptime)).intValue();
        }
        catch(JAZNException e)
        {
            if(getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER, e.getMessage(), e);
            throw e;
        }
    }

    protected JAZNConfig getJAZNConfig() {
        return _config;
    }

    /**
     * Returns the <code>Realm</code> of this principal.
     */
    public Realm getRealm() {
        return _realm;
    }

    /**
     * Because the canonical name is lowercased, names that differ only in case hash alike.
     */
    public int hashCode() {
        return _canonicalName.hashCode();
    }

    public String getName() {
        // The simple name is returned when the property holds its default value; otherwise the
        // realm-qualified name is returned.
        String jaasUsernameSimple = getJAZNProperty(_config,
                                                    Env.JAAS_USERNAME_SIMPLE,
                                                    Env.JAAS_USERNAME_SIMPLE_DEFAULT);

        if (jaasUsernameSimple.equals(Env.JAAS_USERNAME_SIMPLE_DEFAULT))
            return _simpleName;
        else
            return _name;
    }

    private String getJAZNProperty(JAZNConfig config, String name, String defaultValue)
    {
        return (String) AccessController.doPrivileged
            (new GetJAZNConfigPropertyAction(config, name, defaultValue) );
    }

    public String getFullName() {
        return _dn;
    }

    public String getDisplayName() {
        return _name;
    }

    public String getDescription() {
        return _description;
    }

    public void setDescription( String desc ) {
        throw new java.lang.UnsupportedOperationException();
    }

    public String getDN()
    {
        return _dn;
    }

    public Guid getID()
        throws JAZNException
    {
        return _id;
    }

    public String toString() {
        return getName();
    }

    /**
     * Order follows getName, so it changes with the same config property; compareTo(Object) throws
     * ClassCastException for other types.
     */
    public int compareTo(LDAPRealmPrincipal that) {
        return getName().compareTo(that.getName());
    }

    public int compareTo( Object o ) {
        return compareTo((LDAPRealmPrincipal)o);
    }

    protected String getJAZNProperty(String name, String defaultValue)
    {
        return (String) AccessController.doPrivileged
            (new GetJAZNConfigPropertyAction(_config, name, defaultValue));
    }

    private void writeObject(ObjectOutputStream out)
        throws IOException
    {
        // Before the default write, the transient config, GUID and realm are copied into
        // serializable fields: a property copy, raw GUID bytes and the realm name.
        _jaznConfigProps = new Properties();
        try
        {
            _jaznConfigProps = _config.getPropertiesCopy();

            if(_id == null) {
                _guid_bytes = null;
            } else {
                _guid_bytes = _id.getBytes();
            }

            if(_realmName == null) {
                _realmName = _realm.getName();
            }

            if(getLogger().isLoggable(Level.FINEST))
                getLogger().log(Level.FINEST,
                        "[LDAPRealmPrincipal] Serialization [RealmName: "+_realmName+"] [GUID: "+_id+"] ");
            out.defaultWriteObject();
        }
        catch(IOException ioe)
        {
            if(getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER, "[LDAPRealmPrincipal] Serialization error: " + ioe.getMessage(), ioe);
            throw ioe;
        }
    }

    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException, JAZNException
    {
        try
        {
            in.defaultReadObject();
            // The config is rebuilt from the saved properties, and the realm is resolved by name
            // through the realm manager on the reading side; an unknown realm is turned into
            // InvalidObjectException below.
            _config = new JAZNConfig(_jaznConfigProps);

            RealmManager realmMgr =
                JAZNContext.getRealmManager();
            _realm = realmMgr.getRealm(_realmName);

            if(_realm == null) {
                throw new IllegalArgumentException(
                 Misc.getResourceBundle().getString("INVALID_ARGUMENT"));
            }

            if(_guid_bytes != null) {
                _id = new Guid(_guid_bytes);
            }

            if(getLogger().isLoggable(Level.FINEST))
                getLogger().log(Level.FINEST,
                     "[LDAPRealmPrincipal] Serialization [RealmName: "+_realmName+"] [GUID: "+_id+"] ");
        }
        catch(Exception e)
        {
            if(getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER, "[LDAPRealmPrincipal] Deserialization error: " + e.getMessage(), e);
            // IOException, ClassNotFoundException and JAZNException pass through unchanged; any
            // other exception is wrapped in InvalidObjectException with its cause kept.
            if (e instanceof IOException)
                throw (IOException) e;
            if (e instanceof ClassNotFoundException)
                throw (ClassNotFoundException) e;
            if (e instanceof JAZNException)
                throw (JAZNException) e;
            throw (IOException) new InvalidObjectException(e.getMessage()).initCause(e);
        }
    }

}
