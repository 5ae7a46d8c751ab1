package oracle.security.jazn.util;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.spi.xml.XMLUserManager;

/**
 * Where the security code keeps passwords it needs (such as keystore key
 * passwords): the users of the default realm of the instance's XML provider.
 */
public final class PasswordUtil
{
    private PasswordUtil() {}

    public static XMLUserManager getDefaultUserManager() throws JAZNException
    {
        JAZNConfig config = JAZNConfig.getOC4JInstanceXMLConfig();
        Realm realm = config.getRealmManager().getRealm(RealmUtil.getDefaultRealmName(config));
        if (realm == null)
            throw new JAZNException(Misc.getResourceBundle().getString(
                "The specified realm does not exist in the system."));
        return (XMLUserManager)realm.getUserManager();
    }
}
