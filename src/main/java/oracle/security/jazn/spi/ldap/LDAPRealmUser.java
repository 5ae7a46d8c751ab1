package oracle.security.jazn.spi.ldap;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;

import oracle.ldap.util.Guid;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.util.Misc;

/**
 * A user kept in the directory: its entry's DN, in a realm of the directory
 * provider. The password is checked by binding to the directory as the user.
 */
public class LDAPRealmUser extends LDAPRealmPrincipal implements RealmUser
{
    private boolean _deactivated;

    public LDAPRealmUser(JAZNConfig config, String name, String dn, Realm realm)
    {
        this(config, name, dn, null, realm);
    }

    public LDAPRealmUser(JAZNConfig config, String name, String dn, Guid id, Realm realm)
    {
        super(config, name, dn, id, realm);
    }

    /**
     * @exception JAZNException when the password is empty or the directory
     * refuses it
     */
    public void authenticate(String password) throws JAZNException
    {
        if (password == null || password.length() == 0 || _deactivated)
            throw new JAZNException(Misc.getResourceBundle().getString("INVALID_ARGUMENT"));
        DirContext ctx = null;
        try {
            ctx = DirContextPool.getPool(getJAZNConfig()).open(getDN(), password);
            ctx.getAttributes("", new String[] {"objectclass"});
        } catch (NamingException e) {
            throw new JAZNException(e.getMessage(), e);
        } finally {
            if (ctx != null) {
                try {
                    ctx.close();
                } catch (NamingException e) {
                    // closed
                }
            }
        }
    }

    public boolean isDeactivated()
    {
        return _deactivated;
    }

    public void setDeactivated(boolean deactivated)
    {
        _deactivated = deactivated;
    }

    public boolean equals(Object o)
    {
        return (o instanceof LDAPRealmUser) && String.valueOf(getDN()).equals(((LDAPRealmUser)o).getDN());
    }
}
