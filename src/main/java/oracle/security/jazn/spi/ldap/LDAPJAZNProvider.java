package oracle.security.jazn.spi.ldap;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.login.LoginModuleManager;
import oracle.security.jazn.policy.JAZNPolicy;
import oracle.security.jazn.realm.RealmManager;
import oracle.security.jazn.spi.JAZNProvider;
import oracle.security.jazn.spi.xml.XMLJAZNPolicy;

/**
 * The directory provider (provider type LDAP): realms, users and roles are
 * read from and written to the directory at the configured location. Its
 * policy is kept in memory for the life of the process (nothing in this
 * build stores grants in the directory); login modules come from the JAAS
 * configuration of the host.
 */
public class LDAPJAZNProvider extends JAZNProvider
{
    private final LDAPRealmManager _realmMgr;
    private final XMLJAZNPolicy _policy;
    private final LoginModuleManager _lmMgr = new LoginModuleManager();

    public LDAPJAZNProvider(JAZNConfig config)
    {
        super(config);
        _realmMgr = new LDAPRealmManager(config);
        _policy = new XMLJAZNPolicy(config);
    }

    public RealmManager getRealmManager()
    {
        return _realmMgr;
    }

    public JAZNPolicy getPolicy()
    {
        return _policy;
    }

    public LoginModuleManager getLoginModuleManager()
    {
        return _lmMgr;
    }

    /** Every change is written to the directory as it is made. */
    public void persist()
    {
        clearDirtyBit();
    }

    /** Drops the pooled connections; the next read sees the directory afresh. */
    public void refresh()
    {
        DirContextPool.invalidatePool(_config);
        setOutOfSyncBit(false);
    }
}
