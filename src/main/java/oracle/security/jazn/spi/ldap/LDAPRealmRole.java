package oracle.security.jazn.spi.ldap;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmRole;

/**
 * A role kept in the directory: a group entry (its members in the role
 * member attribute) below the realm's role manager entry.
 */
public class LDAPRealmRole extends LDAPRealmPrincipal implements RealmRole
{
    public LDAPRealmRole(JAZNConfig config, String name, String dn, Realm realm)
    {
        super(config, name, dn, null, realm);
    }

    public boolean equals(Object o)
    {
        return (o instanceof LDAPRealmRole) && String.valueOf(getDN()).equals(((LDAPRealmRole)o).getDN());
    }
}
