package oracle.security.jazn;

import oracle.security.jazn.realm.RealmManager;

/**
 * Entry point to the realms of the default configuration.
 */
public final class JAZNContext
{
    private JAZNContext() {}

    public static RealmManager getRealmManager()
    {
        return JAZNConfig.getJAZNConfig().getRealmManager();
    }
}
