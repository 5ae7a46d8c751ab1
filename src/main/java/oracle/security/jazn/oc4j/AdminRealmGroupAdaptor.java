/*
 * Group adaptor whose description and permissions can be changed. setDescription writes straight
 * to the underlying realm role. addPermission and removePermission grant or revoke the permission
 * in the JAZN policy with that role as grantee. Policy failures are logged at SEVERE and rethrown
 * as IllegalStateException carrying only the message.
 */
package oracle.security.jazn.oc4j;

import java.security.Permission;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.JAZNException;
import oracle.security.jazn.policy.Grantee;
import oracle.security.jazn.policy.JAZNPolicy;
import oracle.security.jazn.realm.RealmRole;
import oracle.security.jazn.util.SecurityLogger;

class AdminRealmGroupAdaptor extends RealmGroupAdaptor
{
  private static final Logger LOGGER = SecurityLogger.getLogger();
  private static final Logger getLogger()
  {
    return LOGGER;
  }

  AdminRealmGroupAdaptor(GenericUserManager userMgr, String name)
  {
    super(userMgr, name);
  }

  AdminRealmGroupAdaptor(GenericUserManager userMgr, RealmRole role)
  {
    super(userMgr, role);
  }

  public void setDescription(String description) throws UnsupportedOperationException
  {
    // Writes through to the realm role returned by getRealmRole, so the change is made on that
    // role and not held by the adaptor.
    getRealmRole().setDescription(description);
  }

  public void addPermission(Permission permission) throws UnsupportedOperationException
  {
      if (getLogger().isLoggable(Level.FINER))
      {
          getLogger().log(Level.FINER,"permission=" + permission);
      }

    try
    {
      // A new Grantee wraps the role on each call; the adaptor keeps no permission state of its
      // own.
      JAZNPolicy policy = getJAZNConfig().getPolicy();
      policy.grant(new Grantee(getRealmRole()), permission);
    }
    catch (JAZNException je)
    {
        getLogger().log(Level.SEVERE,je.getMessage(),je);
      // Turns the checked JAZNException into an unchecked one to fit the Group method signature;
      // the original is logged with its stack, but the new exception keeps only its message, with
      // no cause.
      throw new IllegalStateException(je.getMessage());
    }
  }

  public void removePermission(Permission permission) throws UnsupportedOperationException
  {
      if (getLogger().isLoggable(Level.FINER))
      {
          getLogger().log(Level.FINER,"permission="+ permission);

      }

    try
    {
      JAZNPolicy policy = getJAZNConfig().getPolicy();
      // Revokes through the same policy and the same kind of Grantee as addPermission.
      policy.revoke(new Grantee(getRealmRole()), permission);
    }
    catch (JAZNException je)
    {
        getLogger().log(Level.SEVERE,je.getMessage(),je);
        throw new IllegalStateException(je.getMessage());
    }
  }

  public String toString()
  {
    return "[AdminRealmGroupAdaptor: " + _name + "]";
  }
}
