package oracle.security.jazn.util;

import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmManager;

/**
 * Realm helpers.
 */
public final class RealmUtil
{
    private static final Logger LOGGER = SecurityLogger.getLogger();

    private RealmUtil() {}

    /**
     * The default realm of a configuration: its <code>default-realm</code>
     * setting, or else the only realm it holds; null where there is none.
     */
    public static String getDefaultRealmName(JAZNConfig config)
    {
        if (config == null)
            config = JAZNConfig.getJAZNConfig();
        String name = config.getDefaultRealm();
        if (name != null && name.length() > 0)
            return name;
        try {
            RealmManager rm = config.getRealmManager();
            Set realms = (rm == null) ? null : rm.getRealms();
            if (realms != null && realms.size() == 1) {
                Iterator it = realms.iterator();
                return ((Realm)it.next()).getName();
            }
        } catch (JAZNException e) {
            LOGGER.log(Level.FINE, e.getMessage(), e);
        }
        LOGGER.log(Level.WARNING, "No default realm is configured for " + config);
        return null;
    }
}
