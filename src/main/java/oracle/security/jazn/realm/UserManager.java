package oracle.security.jazn.realm;

import java.util.Hashtable;
import java.util.Set;

import oracle.security.jazn.JAZNException;

/**
 * Keeps the users of a realm.
 */
public interface UserManager
{
    void setRealm(Realm realm) throws JAZNException;

    void initialize(Hashtable parameters) throws JAZNException;

    void refresh();

    Realm getRealm();

    Set getUsers() throws JAZNException;

    int getUserCount() throws JAZNException;

    RealmUser getAdminUser() throws JAZNException;

    RealmUser getAnonymousUser() throws JAZNException;

    /** The user of that name (with or without <code>realm/</code>), or null. */
    RealmUser getUser(String name) throws JAZNException;

    RealmUser createUser(String name) throws JAZNException;

    RealmUser createUser(String name, String password) throws JAZNException;

    void dropUser(String name) throws JAZNException;

    void dropUser(String name, boolean cascade) throws JAZNException;
}
