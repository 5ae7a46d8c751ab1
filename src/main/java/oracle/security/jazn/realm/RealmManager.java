package oracle.security.jazn.realm;

import java.util.Set;

import oracle.security.jazn.JAZNException;

/**
 * Finds the realms of a provider.
 */
public interface RealmManager
{
    /** The realm of that name, or null. */
    Realm getRealm(String name) throws JAZNException;

    Set getRealms() throws JAZNException;
}
