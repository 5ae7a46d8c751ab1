package oracle.security.jazn.realm;

import java.security.Principal;

import oracle.security.jazn.JAZNException;

/**
 * A user or role of a realm.
 */
public interface RealmPrincipal extends Principal
{
    Realm getRealm();

    /** The name qualified by the realm: <code>realm/name</code>. */
    String getFullName();

    String getDisplayName();

    String getDescription();

    void setDescription(String description);
}
