package oracle.security.jazn.util;

import java.util.Iterator;
import java.util.Set;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmManager;

/**
 * Realm helpers.
 */
public final class RealmUtil
{
    private RealmUtil() {}

    /**
     * The default realm of a configuration: its <code>default-realm</code>
     * setting, or else the only realm it holds.
     */
    public static String getDefaultRealmName(JAZNConfig config) throws JAZNException
    {
        if (config == null)
            config = JAZNConfig.getJAZNConfig();
        String name = config.getDefaultRealm();
        if (name != null && name.length() > 0)
            return name;
        RealmManager rm = config.getRealmManager();
        Set realms = (rm == null) ? null : rm.getRealms();
        if (realms != null && realms.size() == 1) {
            Iterator it = realms.iterator();
            return ((Realm)it.next()).getName();
        }
        throw new JAZNException(Misc.getResourceBundle().getString(
            "The default realm is not configured."));
    }
}
