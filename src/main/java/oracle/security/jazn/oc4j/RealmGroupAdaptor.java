/*
 * Presents a realm role as a group for the user manager, keeping only the parsed realm name and
 * nickname in _prInfo. Each call looks the role up again through the configuration's realm
 * manager, so nothing about the role is cached here. Permission queries wrap that role in a
 * Grantee and ask the configured JAZNPolicy. Lookup or policy failures are logged at SEVERE and
 * rethrown as unchecked exceptions.
 */
package oracle.security.jazn.oc4j;

import java.security.Permission;
import java.security.PermissionCollection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.JAZNRuntimeException;
import oracle.security.jazn.policy.Grantee;
import oracle.security.jazn.policy.JAZNPolicy;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmPrincipal;
import oracle.security.jazn.realm.RealmRole;
import oracle.security.jazn.util.SecurityLogger;

class RealmGroupAdaptor extends GenericGroup {
  /**
   * Set by each constructor; realmName and nickName are the keys used to find the realm and then
   * the role on every lookup.
   */
  protected RealmPrincipalInfo _prInfo;
  private  static final Logger LOGGER = SecurityLogger.getLogger();
  private  static final Logger getLogger() {
    return LOGGER;
  }

  /**
   * The role's own realm is passed along, so a qualified name such as "corp/admins" must name that
   * realm (compared ignoring case) or RealmPrincipalInfo throws.
   */
  RealmGroupAdaptor(GenericUserManager userMgr, RealmRole role) {
    super(userMgr, role.getName());
    _prInfo = new RealmPrincipalInfo(userMgr,
                                     role.getRealm(), role.getName());
  }

  /**
   * An unqualified name is resolved against the user manager's default realm; a qualified one is
   * resolved by realm name.
   */
  RealmGroupAdaptor(GenericUserManager userMgr, String name) {
    super(userMgr, name);
    _prInfo = new RealmPrincipalInfo(userMgr, name);
  }

  /**
   * Any Throwable from the lookup, errors included, is logged and rethrown as JAZNRuntimeException
   * with the original as cause.
   */
  public Realm getRealm() {
    try {
      return getJAZNConfig().getRealmManager()
        .getRealm(_prInfo.realmName);
    } catch(Throwable t) {
       getLogger().log(Level.SEVERE, t.getMessage(), t);
       throw new JAZNRuntimeException(t.getMessage(), t);
    }
  }

  /**
   * Callers below treat a null result as "no such role" and return null instead of failing.
   */
  public RealmRole getRealmRole() {
    try {
      return getRealm().getRoleManager().
        getRole(_prInfo.nickName);
    } catch(Throwable t) {
      getLogger().log(Level.SEVERE, t.getMessage(), t);
      throw new JAZNRuntimeException(t.getMessage(), t);
    }
  }

  public RealmPrincipal getRealmPrincipal() {
    return getRealmRole();
  }

  protected RealmRole getRealmRoleInternal() {
    return getRealmRole();
  }

  /**
   * getRealmRoleInternal is called twice, so a present role costs two realm lookups; subclasses
   * may override it to change the source.
   */
  public String getFullName() {
    return (getRealmRoleInternal() == null ?
            null : getRealmRoleInternal().getFullName());
  }

  public String getDisplayName() {
    return (getRealmRoleInternal() == null ?
            null : getRealmRoleInternal().getDisplayName());
  }

  public String getDescription() {
    return (getRealmRoleInternal() == null ?
            null : getRealmRoleInternal().getDescription());
  }

  /**
   * A null permission is rejected before any lookup; only the role itself is the grantee, and any
   * failure becomes IllegalStateException carrying just the message.
   */
  public boolean hasPermission(Permission permission) {
    if (permission == null) {
      throw new IllegalArgumentException();
    }

    try {
      Grantee gte = new Grantee(getRealmRole());
      JAZNPolicy policy =
        getJAZNConfig().getPolicy();
      boolean res = policy.hasPermission(gte, permission);
      if (getLogger().isLoggable(Level.FINE) && !res) {
        getLogger().log(Level.FINE,
                 new StringBuffer().append("JAAS-OC4J: Permission check for permission: ")
                         .append(permission)
                         .append(" failed for user: ")
                         .append(getName()).toString());
      }
      return res;
    } catch(Throwable t) {
      getLogger().log(Level.SEVERE, t.getMessage(), t);
      throw new IllegalStateException(t.getMessage());
    }
  }

  /**
   * Copies the policy's collection (queried with a null second argument) into a new HashSet, so
   * callers can modify the result without touching the policy.
   */
  public Set getPermissions()
    throws UnsupportedOperationException {

    try {
      JAZNPolicy policy =
        getJAZNConfig().getPolicy();
      PermissionCollection pc = policy.getPermissions(new Grantee(getRealmRole()), null);
      HashSet hset = new HashSet();

       Enumeration permElements = pc.elements();
       while (permElements.hasMoreElements()) {
         Permission perm = (Permission)permElements.nextElement();
        if (getLogger().isLoggable(Level.FINER)) {
          getLogger().
            log(Level.FINER,new StringBuffer().append("perm=").append(perm).toString());
        }
         hset.add(perm);
       }

      return hset;

    } catch(Throwable t) {
      getLogger().log(Level.SEVERE, t.getMessage(), t);
      throw new IllegalStateException(t.getMessage());
    }
  }

  public String toString() {
    return new StringBuffer().append("[RealmGroupAdaptor: ")
      .append(_name).append("]").toString();
  }
}
