package oracle.security.jazn.login.module;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.util.RealmUtil;

/**
 * Maps an asserted identity (a WS-Security user name without password, a
 * mapped certificate attribute) to a realm user. The identity names the
 * user, as <code>[realm/]name</code>; without a realm the configuration's
 * default realm is searched.
 */
public class IdentityMapper
{
    private final String _mappingAttr;
    private final String _identity;
    private final JAZNConfig _config;
    private final Object _context;

    /**
     * @param mappingAttr the attribute the identity is a value of (informative)
     * @param identity    the asserted identity
     * @param config      the JAZN configuration (the default one for null)
     * @param context     the token the identity comes from, if any
     */
    public IdentityMapper(String mappingAttr, String identity, JAZNConfig config, Object context)
    {
        _mappingAttr = mappingAttr;
        _identity = identity;
        _config = (config == null) ? JAZNConfig.getJAZNConfig() : config;
        _context = context;
    }

    /** The realm user of the identity, or null where there is none. */
    public RealmUser getUser() throws JAZNException
    {
        if (_identity == null || _identity.length() == 0)
            return null;
        int sep = _identity.indexOf('/');
        String realmName = (sep == -1) ? RealmUtil.getDefaultRealmName(_config) : _identity.substring(0, sep);
        Realm realm = _config.getRealmManager().getRealm(realmName);
        if (realm == null)
            return null;
        return realm.getUserManager().getUser(_identity);
    }

    public String toString()
    {
        return "[IdentityMapper: " + _mappingAttr + "=" + _identity + (_context == null ? "" : " from " + _context) + "]";
    }
}
