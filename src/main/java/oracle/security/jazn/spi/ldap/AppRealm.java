/*
 * Manages application-specific roles kept as LDAP group entries under a role-manager container
 * below the realm's entry, where a role's members are the uniqueMember DNs on that role's entry.
 * initialize or getSearchParam must set _rolesSearchbase before createRole runs, since each new
 * role's DN is built from it. createRole, dropRole, grantRole and revokeRole check a permission
 * when a SecurityManager is installed, borrow a DirContext from the pool for the JAZNConfig, and
 * release it in finally. JNDI NamingExceptions become JAZN exceptions with localized messages, and
 * the already-exists and not-found cases get their own exception types. Dropping a role first
 * revokes the roles granted to it, then deletes its entry.
 */
package oracle.security.jazn.spi.ldap;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNNamingException;
import oracle.security.jazn.JAZNObjectExistsException;
import oracle.security.jazn.JAZNObjectNotFoundException;
import oracle.security.jazn.policy.RoleAdminPermission;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmPermission;
import oracle.security.jazn.realm.RealmPrincipal;
import oracle.security.jazn.realm.RealmRole;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

public class AppRealm extends ExtRealm {

  /**
   * Single shared logger; the realm and role methods bracket their work with FINER ENTRY and
   * RETURN records, guarded by isLoggable so the strings are built only when FINER is enabled.
   */
  private static final Logger LOGGER = SecurityLogger.getLogger();

  private static final Logger getLogger()
  {
      return LOGGER;
  }

  /**
   * AppRealm constructor
   * @param config JAZNConfig
   */
  public AppRealm(JAZNConfig config) {
    super(config);
  }

  /**
   * Set realm
   * 
   * @param realm Realm
   * @exception JAZNException
   */
  public void setRealm(Realm realm) throws JAZNException {
    // The superclass call runs before the ENTRY record, so if it throws, neither ENTRY nor RETURN
    // is logged.
    super.setRealm(realm);
    if (getLogger().isLoggable(Level.FINER)) {
      getLogger().log(Level.FINER, "ENTRY");
    }

    if (getLogger().isLoggable(Level.FINER)) {
      getLogger().log(Level.FINER, "RETURN");
    }
  }

  /**
   * initialize
   * 
   * @param attributes Hashtable
   * @exception JAZNException
   */
  public void initialize(Hashtable attributes) throws JAZNException {
    // Superclass setup runs first and sits outside the try block, so its exceptions reach the
    // caller without the wrapping applied below.
    super.initialize(attributes);

    try {
      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, "ENTRY");
      }

      String siteCtx = LDAPContext.getSiteJAZNCtxDN(getJAZNConfig());
      // Example: for a realm named sales the realm DN is
      // <ATTR_CN>=sales,<ATTR_CN>=<ENTRY_REALMS>,<siteCtx>, and the roles search base set below
      // becomes <ATTR_CN>=<ENTRY_ROLE_MGR>,<ATTR_CN>=sales,<ATTR_CN>=<ENTRY_REALMS>,<siteCtx>.
      String realmdn = Env.ATTR_CN
              + "=" + _realmImpl.getName() + "," + Env.ATTR_CN +
              "=" + Env.ENTRY_REALMS + "," + siteCtx;

      if (realmdn == null) {
        if (getLogger().isLoggable(Level.FINER)) {
          getLogger().log(Level.FINER, "realmdn is null");
        }

      } else {
        _rolesSearchbase = Env.ATTR_CN + "=" + Env.ENTRY_ROLE_MGR + "," +
            realmdn;

        if (getLogger().isLoggable(Level.FINER)) {
          getLogger().log(Level.FINER, "_rolesSearchbase is " + _rolesSearchbase);
        }
      }
    } catch (Exception e) {
      // Any exception from the lookup or string building, runtime ones included, is reported as a
      // JAZNException with the original as its cause.
      String err = Misc.getResourceBundle().getString(
          "The system is unable to initialize the specified realm.");
      throw new JAZNException(
          err,
          e);
    } finally {
      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, "RETURN");
      }
    }
  }

  /**
   * create a new role
   * 
   * @param name String
   * @exception JAZNException
   * @return RealmRole
   */
  public RealmRole createRole(String name) throws JAZNException {
    RealmRole r = null;
    DirContext dcontext = null;

    try {
      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, "ENTRY");
      }
      // check permission
      SecurityManager sm = System.getSecurityManager();
      // The permission is checked before any directory access; a denial raises SecurityException,
      // which none of the handlers below catch, so it reaches the caller unwrapped.
      if (sm != null)
        sm.checkPermission(new RealmPermission(_realmImpl.getName(),
                                               "createRole"));

      // define role
      String roledn = "cn=" + name + Env.LDAP_SEPARATOR + _rolesSearchbase;

      // set attributes
      Attribute objclasses = new BasicAttribute("objectclass");
      // The entry is both a groupOfUniqueNames and an Env.OC_PRIVILEGE_GROUP; top is the root
      // object class every LDAP entry carries.
      objclasses.add("top");
      objclasses.add("groupOfUniqueNames");
      objclasses.add(Env.OC_PRIVILEGE_GROUP);
      Attribute cn = new BasicAttribute("cn", name);
      Attributes attr = new BasicAttributes();
      // groupOfUniqueNames requires at least one uniqueMember value, so the new role lists itself
      // as its first member; e.g. creating role auditors stores uniqueMember equal to its own DN,
      // cn=auditors followed by LDAP_SEPARATOR and _rolesSearchbase.
      Attribute member = new BasicAttribute("uniqueMember", roledn);
      attr.put(objclasses);
      attr.put(cn);
      attr.put(member);

      // create the role entry
      dcontext = DirContextPool.getPool(getJAZNConfig()).acquireContext();
      // Adds the entry; if that DN already exists the directory raises NameAlreadyBoundException.
      dcontext.createSubcontext(roledn, attr);

      // print the added entry
      System.out.println("Added entry " + roledn);

      // create a new realm role
      r = new LDAPRealmRole(getJAZNConfig(), name, roledn, _realmImpl);

    } catch (NameAlreadyBoundException e) {
      // This handler must stay before the NamingException one, since NameAlreadyBoundException is
      // a subclass and would otherwise be reported as a generic creation failure.
      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, e.getMessage(), e);
      }
      String err = Misc.getResourceBundle().getString(
          "The specified role already exists in the system.");
      throw new JAZNObjectExistsException(
          err,
          e);
    } catch (NamingException e) {
      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, e.getMessage(), e);
      }
      String err = Misc.getResourceBundle().getString(
          "The system is unable to create the specified role.");
      throw new JAZNNamingException(
          err,
          e);
    } catch (JAZNException e) {
      // JAZNExceptions raised inside the try are wrapped again with the create-role message,
      // keeping the original as cause.
      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, e.getMessage(), e);
      }
      String err = Misc.getResourceBundle().getString(
          "The system is unable to create the specified role.");
      throw new JAZNException(
          err,
          e);
    } finally {
      // dcontext is null when the failure came before the pool handed out a context, so only a
      // borrowed context is released; doing it in finally returns it on success and failure alike.
      if (dcontext != null) {
        DirContextPool.getPool(getJAZNConfig()).releaseContext(dcontext);
      }

      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, "RETURN");
      }
    }

    // r is assigned only after the directory write succeeds and every failure path throws, so a
    // normal return never yields null.
    return r;
  }

  /**
   * drop a role
   * 
   * @param role RealmRole
   * @exception JAZNException
   */
  public void dropRole(RealmRole role) throws JAZNException {
    DirContext dcontext = null;

    try {
      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, "ENTRY");
      }

      // check permission
      SecurityManager sm = System.getSecurityManager();
      // Requires RealmPermission dropRole on this realm; each revokeRole call below also checks
      // RoleAdminPermission for the role it revokes.
      if (sm != null)
        sm.checkPermission(new RealmPermission(_realmImpl.getName(),
                                               "dropRole"));

      // revoke the roles granted to this role
      Set set = getGrantedRoles(role, true);
      // Before the entry is deleted, each role granted to this role is revoked, which removes this
      // role's DN from that role's uniqueMember values; if one revoke fails the method throws
      // before deleting, and revokes already done stay done. A null set skips the step.
      if (set != null) {
        if (getLogger().isLoggable(Level.FINER)) {
          getLogger().log(Level.FINER, "revoke granted roles of " + role.getName());
        }
        Iterator iter = set.iterator();
        while (iter.hasNext()) {
          RealmRole grantedRole = (RealmRole) iter.next();
          revokeRole(role, grantedRole);
        }

      }

      // get role dn
      String dn = ( (LDAPRealmRole) role).getDN();
      // The cast above requires an LDAPRealmRole; any other RealmRole type raises
      // ClassCastException, which none of the handlers catch.
      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, "Role to be dropped:" + dn);
      }
      // remove
      dcontext = DirContextPool.getPool(getJAZNConfig()).acquireContext();
      // Deletes the role entry itself; an LDAP delete removes only leaf entries, so the role must
      // have no child entries.
      dcontext.destroySubcontext(dn);

      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, "Role dropped");
      }

    } catch (NameNotFoundException e) {
      // NameNotFoundException becomes JAZNObjectNotFoundException; this handler precedes the
      // NamingException one for the same subclass reason as in createRole.
      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, e.getMessage(), e);
      }
      String err = Misc.getResourceBundle().getString(
          "The specified role does not exist in the realm.");
      throw new JAZNObjectNotFoundException(
          err,
          e);
    } catch (NamingException e) {
      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, e.getMessage(), e);
      }
      String err = Misc.getResourceBundle().getString(
          "The system is unable to drop the specified role.");
      throw new JAZNNamingException(
          err,
          e);
    } catch (JAZNException e) {
      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, e.getMessage(), e);
      }
      String err = Misc.getResourceBundle().getString(
          "The system is unable to drop the specified role.");
      throw new JAZNException(
          err,
          e);
    } finally {
      if (dcontext != null) {
        DirContextPool.getPool(getJAZNConfig()).releaseContext(dcontext);
      }

      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, "RETURN");
      }
    }
  }

  /**
   * drop a role
   * 
   * @param name String
   * @exception JAZNException
   */
  public void dropRole(String name) throws JAZNException {
    try {
      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, "ENTRY");
      }

      // getRole resolves the name; a null result is reported as not found, with no cause, before
      // dropRole(RealmRole) checks permission or changes anything.
      RealmRole r = getRole(name);
      if (r == null) {
        String err = Misc.getResourceBundle().getString(
            "The specified role does not exist in the realm.");
        throw new JAZNObjectNotFoundException(
            err,
            null);
      }

      dropRole(r);
    } catch (JAZNObjectNotFoundException e) {
      // Not-found errors, raised here or by dropRole(RealmRole), pass through unchanged so callers
      // can tell a missing role from other failures; every other JAZNException is wrapped below.
      throw e;
    } catch (JAZNException e) {
      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, e.getMessage(), e);
      }
      String err = Misc.getResourceBundle().getString(
          "The system is unable to drop the specified role.");
      throw new JAZNException(
          err,
          e);
    } finally {
      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, "RETURN");
      }
    }
  }

  /**
   * grant the specified role to the specified principal
   * 
   * @param principal RealmPrincipal
   * @param role RealmRole
   * @exception JAZNException
   */
  public void grantRole(RealmPrincipal principal, RealmRole role) throws
      JAZNException {
    DirContext dcontext = null;
    try {
      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, "ENTRY");
      }

      SecurityManager sm = System.getSecurityManager();
      // The check is RoleAdminPermission on the role being granted, not the realm-wide permission
      // used by createRole and dropRole.
      if (sm != null)
        sm.checkPermission(new RoleAdminPermission(role));

      String realmName = principal.getRealm().getName();
      // Realm names are compared ignoring case, so a principal in realm Sales may receive a role
      // of realm sales; a mismatch throws IllegalArgumentException, which is unchecked and escapes
      // the handlers unwrapped.
      if (!role.getRealm().getName().equalsIgnoreCase(realmName)) {
        if (getLogger().isLoggable(Level.FINER)) {
          getLogger().log(Level.FINER, "cannot grant role to a principal in a different realm!");
        }
        throw new IllegalArgumentException(
            Misc.getResourceBundle().getString("INVALID_ARGUMENT"));
      }

      // get principal dn and role dn
      String dn = ( (LDAPRealmPrincipal) principal).getDN();
      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, "principal dn: " + dn);
      }
      // The role is read through LDAPRealmPrincipal, so the role object must also be of that type
      // for the cast to succeed.
      String roledn = ( (LDAPRealmPrincipal) role).getDN();
      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, "role dn: " + roledn);
      }

      // reject circular role membership
      if (principal instanceof RealmRole) {
        // check the roles granted to this role
        Set result = getGrantedRoles(role, false);
        // Applies only when the grantee is itself a role: if it already appears among the roles
        // getGrantedRoles returns for this role, adding it as a member would close a loop; e.g. if
        // role B was earlier granted to role A, granting A to B is rejected.
        Iterator iter = result.iterator();

        while(iter.hasNext()) {
          Object grole = iter.next();
          if (grole.equals(principal)) {
            if (getLogger().isLoggable(Level.FINER)) {
              getLogger().log(Level.FINER, "Circular role membership not allowed");
            }

            String err = Misc.getResourceBundle().getString("The system is unable to grant the specified role to the specified principal.");
            // This exception is caught by the JAZNException handler below and wrapped once more
            // with the same message.
            throw new JAZNException(err);
          }
        }
      }

      // set attributes
      Attribute member = new BasicAttribute("uniqueMember", dn);
      ModificationItem[] mods = new ModificationItem[1];
      // ADD_ATTRIBUTE adds the principal's DN as one more uniqueMember value and leaves existing
      // members in place.
      mods[0] = new ModificationItem(DirContext.ADD_ATTRIBUTE, member);

      // add member
      dcontext = DirContextPool.getPool(getJAZNConfig()).acquireContext();
      // The change is made on the role's entry, not the principal's, so membership is recorded
      // only on the role side.
      dcontext.modifyAttributes(roledn, mods);

      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, "Role[" + roledn +
            "] granted to principal[" + dn + "]");
      }
    } catch (NamingException e) {
      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, e.getMessage(), e);
      }
      String err = Misc.getResourceBundle().getString(
          "The system is unable to grant the specified role to the specified principal.");
      throw new JAZNNamingException(
          err,
          e);
    } catch (JAZNException e) {
      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, e.getMessage(), e);
      }
      String err = Misc.getResourceBundle().getString(
          "The system is unable to grant the specified role to the specified principal.");
      throw new JAZNException(
          err,
          e);
    } finally {
      if (dcontext != null) {
        DirContextPool.getPool(getJAZNConfig()).releaseContext(dcontext);
      }

      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, "RETURN");
      }
    }
  }

  /**
   * revoke the specified role from the specified principal
   * 
   * @param principal RealmPrincipal
   * @param role RealmRole
   * @exception JAZNException
   */
  public void revokeRole(RealmPrincipal principal, RealmRole role) throws
      JAZNException {
    DirContext dcontext = null;
    try {
      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, "ENTRY");
      }

      SecurityManager sm = System.getSecurityManager();
      // Same RoleAdminPermission check as grantRole; unlike grantRole there is no realm match or
      // cycle check here.
      if (sm != null)
        sm.checkPermission(new RoleAdminPermission(role));

      // get principal dn and role dn
      String dn = ( (LDAPRealmPrincipal) principal).getDN();
      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, "principal dan: " + dn);
      }

      String roledn = ( (LDAPRealmPrincipal) role).getDN();
      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, "role dn: " + roledn);
      }

      // set attributes
      Attribute member = new BasicAttribute("uniqueMember", dn);
      ModificationItem[] mods = new ModificationItem[1];
      // REMOVE_ATTRIBUTE with a value removes only that DN from uniqueMember; the attribute and
      // its other members stay.
      mods[0] = new ModificationItem(DirContext.REMOVE_ATTRIBUTE, member);

      // remove member
      dcontext = DirContextPool.getPool(getJAZNConfig()).acquireContext();
      dcontext.modifyAttributes(roledn, mods);

      getLogger().log(Level.FINER, "Role[" + roledn +
          "] revoked from principal[" + dn + "]");
    } catch (NamingException e) {
      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, e.getMessage(), e);
      }
      String err = Misc.getResourceBundle().getString(
          "The system is unable to revoke the specified role from the specified principal.");
      throw new JAZNNamingException(
          err,
          e);
    } catch (JAZNException e) {
      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, e.getMessage(), e);
      }
      String err = Misc.getResourceBundle().getString(
          "The system is unable to revoke the specified role from the specified principal.");
      throw new JAZNException(
          err,
          e);
    } finally {
      if (dcontext != null) {
        DirContextPool.getPool(getJAZNConfig()).releaseContext(dcontext);
      }

      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, "RETURN");
      }
    }
  }

  /**
   * Get search base for users and roles;
   * the users search base is read from the realm properties
   * 
   * @exception JAZNException
   */
  protected void getSearchParam() throws JAZNException {
    try {
      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, "ENTRY");
      }

      // if _rolesSearchbase and _usersSearchbase are set, we can skip
      if (_rolesSearchbase == null || _usersSearchbase == null) {
        Object value = null;
        // Unlike initialize, the realm DN comes from _realmImpl.getRealmDN(); when it is null the
        // roles base keeps its previous value.
        String realmdn = _realmImpl.getRealmDN();
        if (realmdn == null) {
          if (getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER, "realmdn is null");
          }

        } else {
          // rolesSearchbase is constant for application specific realm
          _rolesSearchbase = Env.ATTR_CN + "=" + Env.ENTRY_ROLE_MGR + "," +
              realmdn;

          if (getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER, "_rolesSearchbase is " +
                _rolesSearchbase);
          }
        }

        // users
        // user searchBase is from the realm properties
        _usersSearchbase = (String) _prop.get("jazn.realm.users.ldap.searchBase");

        if (getLogger().isLoggable(Level.FINER)) {
          getLogger().log(Level.FINER, "usersSearchbase is " + _usersSearchbase);
        }

        // nickname
        value = _prop.get("jazn.realm.users.ldap.nameAttribute");
        // Name attributes fall back to cn; the roles object class and member attribute below fall
        // back to Env.OC_GROUP_OF_UNIQUE_NAMES and Env.ATTR_UNIQUE_MEMBER.
        _usersNickname = (value == null) ? "cn" : (String) value;
        if (getLogger().isLoggable(Level.FINER)) {
          getLogger().log(Level.FINER, "usersNickname is " + _usersNickname);
        }

        // object class
        value = _prop.get("jazn.realm.users.ldap.objectClass");
        // Without the property, _usersObjClass keeps whatever value it already had.
        if (value != null) {
          _usersObjClass = (String) value;
        }
        if (getLogger().isLoggable(Level.FINER)) {
          getLogger().log(Level.FINER, "usersObjClass is " + _usersObjClass);
        }

        // roles
        value = _prop.get("jazn.realm.roles.ldap.nameAttribute");
        _rolesNickname = (value == null) ? "cn" : (String) value;
        if (getLogger().isLoggable(Level.FINER)) {
          getLogger().log(Level.FINER, "rolesNicakname is " + _rolesNickname);
        }

        value = _prop.get("jazn.realm.roles.ldap.objectClass");
        _rolesObjClass = (value == null) ? Env.OC_GROUP_OF_UNIQUE_NAMES :
            (String) value;
        if (getLogger().isLoggable(Level.FINER)) {
          getLogger().log(Level.FINER, "rolesObjClass is " + _rolesObjClass);
        }

        value = _prop.get("jazn.realm.roles.ldap.roleMemberAttribute");
        _rolesMA = (value == null) ? Env.ATTR_UNIQUE_MEMBER : (String) value;
      }
    } catch (JAZNException e) {
      // JAZNExceptions are rethrown unchanged; no wrapping happens in this method.
      throw e;
    } finally {
      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, "RETURN");
      }
    }
  }
}
