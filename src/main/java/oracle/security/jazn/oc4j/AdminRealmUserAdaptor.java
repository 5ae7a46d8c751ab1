/*
 * User adaptor that can change role membership: addToGroup and removeFromGroup grant or revoke the
 * group's realm role for this user through the role manager of the user's realm. The granted-role
 * set from the superclass is cached in _grantedRoles and cleared after each successful grant or
 * revoke, so the next getGrantedRoles call loads it again. These three methods are synchronized on
 * the adaptor, so a read of the cache cannot interleave with a role change.
 */
package oracle.security.jazn.oc4j;

import com.dorbevel.security.Group;
import com.dorbevel.security.User;

import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNRuntimeException;
import oracle.security.jazn.realm.RealmRole;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.realm.RoleManager;
import oracle.security.jazn.util.SecurityLogger;

class AdminRealmUserAdaptor extends RealmUserAdaptor
{
  /**
   * Null means not loaded; filled on demand by getGrantedRoles and set back to null after every
   * role change.
   */
  private Set _grantedRoles;

  private static final Logger LOGGER = SecurityLogger.getLogger();
  private static final Logger getLogger()
  {
    return LOGGER;
  }

  AdminRealmUserAdaptor(GenericUserManager userMgr, String name)
  {
    super(userMgr, name);
  }

  AdminRealmUserAdaptor(GenericUserManager userMgr, RealmUser realmUser)
  {
    super(userMgr, realmUser);
  }

  /**
   * Skipped silently when getRealmUserInternal returns null, so setting a description on an
   * adaptor without a realm user throws nothing.
   */
  public void setDescription(String description)
  {
    if (getRealmUserInternal() != null)
    {
      getRealmUserInternal().setDescription(description);
    }
  }

  public synchronized void addToGroup(Group group) throws UnsupportedOperationException
  {

      if (getLogger().isLoggable(Level.FINER))
      {
          getLogger().log(Level.FINER,"group=" + group);

      }

    // Only a JAZNGroupAdaptor carries a realm role; null or any other Group throws
    // IllegalArgumentException.
    if (group != null && group instanceof JAZNGroupAdaptor)
    {
      try
      {
        RealmRole rrole = ((JAZNGroupAdaptor)group).getRealmRole();
        RealmUser realmUser = getRealmUser();
        RoleManager rolemgr = realmUser.getRealm().getRoleManager();

        if (getLogger().isLoggable(Level.FINER))
        {
            getLogger().log(Level.FINER,"rolemgr="+ rolemgr);

        }

        // The cache is cleared only after grantRole returns; if the grant throws, _grantedRoles
        // keeps its earlier contents.
        rolemgr.grantRole(getRealmUser(), rrole);
        // also reset the granted roles map
        _grantedRoles = null;
      }
      catch (Throwable t)
      {
          // Catches any Throwable, errors included, logs it at SEVERE and rethrows it as
          // JAZNRuntimeException with the original attached as cause.
          getLogger().log(Level.SEVERE,t.getMessage(),t);
          throw new JAZNRuntimeException(t.getMessage(), t);
      }
    }
    else
    {
      throw new IllegalArgumentException();
    }
  }

  public synchronized void removeFromGroup(Group group) throws UnsupportedOperationException
  {
      if (getLogger().isLoggable(Level.FINER))
      {
          getLogger().log(Level.FINER,"group = " + group);

      }

    if (group != null && group instanceof JAZNGroupAdaptor)
    {
      try
      {
        RealmRole rrole = ((JAZNGroupAdaptor)group).getRealmRole();
        RoleManager rolemgr = getRealmUser().getRealm().getRoleManager();

        // Mirrors addToGroup: revokes through the role manager of the user's own realm, then
        // clears the cache only if the revoke succeeds.
        rolemgr.revokeRole(getRealmUser(), rrole);
        // also reset the granted roles map
        _grantedRoles = null;
      }
      catch (Throwable t)
      {
          getLogger().log(Level.SEVERE,t.getMessage(),t);

          throw new JAZNRuntimeException(t.getMessage(), t);
      }
    }
    else
    {
      throw new IllegalArgumentException();
    }
  }

  /**
   * The first call, and the first after a role change, loads the set from the superclass; later
   * calls return that same Set instance, so callers share it.
   */
  protected synchronized Set getGrantedRoles() throws JAZNException
  {
    if (_grantedRoles == null)
    {
        _grantedRoles = super.getGrantedRoles();
    }
    return _grantedRoles;
  }

  /**
   * Name-based like AbstractUser: any User with the same name is equal, whatever its
   * implementation.
   */
  public boolean equals(Object o) {
    if ((o != null) && (o instanceof User)) {
      return (getName().equals(((User) o).getName()));
    }

    return false;
  }

  public String toString()
  {
    return "[AdminRealmUserAdaptor: " + _name + "]";
  }
}
