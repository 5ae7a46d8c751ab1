/*
 * Presents a realm user as a container user: _prInfo holds the parsed name, and the realm, realm
 * user and granted roles are looked up again on each call. Granted roles come from the realm's
 * role manager, with role hierarchy controlled by a configuration property, and feed permission
 * checks, group membership and group listing. authenticate first honours a per-thread status left
 * by an earlier step, then tries a JAAS LoginContext, and otherwise falls back to
 * RealmLoginModule. On success the resulting Subject is kept in _subject and published as a thread
 * attribute. Deactivation and passwords delegate to the realm user, and passwords are supported
 * only for XMLRealmUser.
 */
package oracle.security.jazn.oc4j;

import com.dorbevel.security.Group;
import com.dorbevel.security.User;

import java.security.AccessController;
import java.security.Permission;
import java.security.PrivilegedAction;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import oracle.security.jazn.ApplicationServerProxy;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNRuntimeException;
import oracle.security.jazn.action.GetJAZNConfigPropertyAction;
import oracle.security.jazn.callback.JAZNCallbackHandler;
import oracle.security.jazn.login.module.RealmLoginModule;
import oracle.security.jazn.policy.Grantee;
import oracle.security.jazn.policy.JAZNPolicy;
import oracle.security.jazn.realm.DeactivatableUser;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmRole;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.realm.RoleManager;
import oracle.security.jazn.spi.xml.XMLRealmUser;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.SecurityLogger;

/**
 * Deactivation state is not stored here; isDeactivated and setDeactivated forward to the realm
 * user found at call time.
 */
class RealmUserAdaptor extends GenericUser
  implements DeactivatableUser {

  protected RealmPrincipalInfo _prInfo;

  private  static final Logger LOGGER = SecurityLogger.getLogger();
  private  static final Logger getLogger() {
    return LOGGER;
  }

  /**
   * Passes the user's own realm so a qualified name must match it (ignoring case) or construction
   * throws.
   */
  RealmUserAdaptor(GenericUserManager userMgr, RealmUser realmUser) {
    super(userMgr, realmUser.getName());
    _prInfo = new RealmPrincipalInfo(userMgr, realmUser.getRealm(), realmUser.getName());
  }

  RealmUserAdaptor(GenericUserManager userMgr, String name) {
    super(userMgr, name);
    _prInfo = new RealmPrincipalInfo(userMgr, name);
  }

  protected RealmPrincipalInfo getRealmPrincipalInfo() {
    return _prInfo;
  }

  private String getJAZNProperty(String name) {
    return getJAZNProperty(name, null);
  }

  /**
   * Runs the read inside doPrivileged, so it is checked against this code's own permissions rather
   * than those of every caller on the stack.
   */
  private String getJAZNProperty(String name, String defaultValue) {
    return (String)AccessController.doPrivileged(
      new GetJAZNConfigPropertyAction(getJAZNConfig(), name, defaultValue));
  }

  /**
   * Not cached: each call asks the realm manager, and any failure is logged and rethrown as
   * JAZNRuntimeException.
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

  public RealmUser getRealmUser() {

    try {
      return getRealm().getUserManager().
        getUser(_prInfo.nickName);
    } catch(Throwable t) {
       getLogger().log(Level.SEVERE, t.getMessage(), t);
       throw new JAZNRuntimeException(t.getMessage(), t);
    }
  }

  protected RealmUser getRealmUserInternal() {
    return getRealmUser();
  }

  public boolean isDeactivated() {
    return getRealmUserInternal().isDeactivated();
  }

  public void setDeactivated(boolean deactivate) {
    getRealmUserInternal().setDeactivated(deactivate);
  }

 /**
  * Synchronized, and the role manager's set is returned as is, which is why hasPermission copies
  * it before adding to it.
  */
 protected synchronized Set getGrantedRoles()
   throws JAZNException {

  if (getLogger().isLoggable(Level.FINER)) {
    getLogger().log(Level.FINER,new StringBuffer().append("jaznUserAdptr(this)=").append(this).toString());
  }
    RoleManager roleMgr = getRealm().getRoleManager();

    // Stays true if reading the property throws, so a failed read means hierarchy on; the failure
    // is logged only at FINE.
    boolean rbac_hierarchy = true;
   try {
     rbac_hierarchy = Boolean.valueOf(getJAZNProperty(Env.RBAC_HIERARCHY,
                                               Env.RBAC_HIERARCHY_DEFAULT)).booleanValue();
     if (getLogger().isLoggable(Level.FINER)) {
       getLogger().log(Level.FINER,
                        new StringBuffer().append("rbac.hierarchy=").append(rbac_hierarchy).toString());
     }
   } catch(Exception e) {
    if (getLogger().isLoggable(Level.FINE)) {
       getLogger().log(Level.FINE,e.getMessage(), e);
     }
   }
   // The flag passed is the inverse of rbac_hierarchy: with the property at "true", the role
   // manager receives false.
   Set grantedRoles = roleMgr.getGrantedRoles(getRealmUser(),
                                              !rbac_hierarchy);
    return grantedRoles;
  }

  public String getFullName() {
    return (getRealmUserInternal() == null ?
            null : getRealmUserInternal().getFullName());
  }

  public String getDisplayName() {
    return (getRealmUserInternal() == null ?
            null : getRealmUserInternal().getDisplayName());
  }

  public String getDescription() {
    return (getRealmUserInternal() == null ?
            null : getRealmUserInternal().getDescription());
  }

  /**
   * Checks run in order: deactivation, then the thread's authentication status, then a real login;
   * only the last uses the password.
   */
  public boolean authenticate(String password) {

    if (getLogger().isLoggable(Level.FINEST)) {
       getLogger().log(Level.FINEST,new StringBuffer().append("this=").append(this)
                  .append(" password= ").append(Env.PASSWD_IN_DEBUG).toString());
    }

    if (isDeactivated()) {
         if (getLogger().isLoggable(Level.INFO)) {
           getLogger().log(Level.INFO,new StringBuffer().append("User(")
                    .append(getName()).append(") is deactivated. ")
                    .append("AUTH FAILURE.").toString());
       }
       return false;
    }


    // A status of AUTHENTICATED returns true without checking the password, and a FAILURE status
    // returns false; either way it is reset to UNAUTHENTICATED, so it applies to one call only.
    String auth_status = (String)JAZNUserManager.getThrAttr(Env.AUTH_STATUS);
    if (getLogger().isLoggable(Level.FINER)) {
      getLogger().log(Level.FINER,new StringBuffer().append(Env.AUTH_STATUS)
               .append("=").append(auth_status).toString());
    }
    if (auth_status != null && Env.AUTH_STATUS_AUTHENTICATED.equals(auth_status)) {

      JAZNUserManager.putThrAttr(Env.AUTH_STATUS, Env.AUTH_STATUS_UNAUTHENTICATED);

      return true;
    }
    else if (Env.AUTH_STATUS_AUTHENTICATION_FAILURE.equals(auth_status)) {

      JAZNUserManager.putThrAttr(Env.AUTH_STATUS, Env.AUTH_STATUS_UNAUTHENTICATED);
      return false;
    }

    // Copied into finals because the anonymous action below captures them.
    final String f_appName = ApplicationServerProxy.getApplicationName();
    final String f_password = password;

    final CallbackHandler f_cbHandler =
      new JAZNCallbackHandler(getJAZNConfig(), null, _name, password);
    // The action runs under the JAZN configuration's class loader via doWithJAZNClsLdr; its
    // Boolean result is unboxed here.
    boolean res = ((Boolean)OC4JUtil.doWithJAZNClsLdr(getJAZNConfig(),
          new PrivilegedAction() {
            public Object run() {
              LoginContext lc = OC4JUtil.getLoginContext(f_appName, f_cbHandler);
              // A null LoginContext means no JAAS configuration was found for the application,
              // which triggers the direct realm login below.
              if (lc != null) {
                boolean res = OC4JUtil.doJAASLogin(lc);
                if(res) {
                  // The Subject is kept both in this adaptor and as a thread attribute so later
                  // steps on the same thread can read it.
                  _subject = lc.getSubject();
                  JAZNUserManager.putThrAttr(Env.JAAS_SUBJECT, _subject);

                  if (getLogger().isLoggable(Level.FINER)) {
                    getLogger().log(Level.FINER,
                      new StringBuffer().append("Authentication:PASS. subject=")
                        .append(_subject).toString());
                  }
                }

                return new Boolean(res);
              } else {
                if (getLogger().isLoggable(Level.FINER)) {
                  getLogger().log(Level.FINER,"**WARNING** DIRECT_LOGIN used.");
                }

                RealmLoginModule rlm = new RealmLoginModule();
                try {
                  boolean res = rlm.authenticate(getJAZNConfig(),
                                                 _name,
                                                 f_password.toCharArray());
                  
                  if(res) {
                    try {
                      // Builds the Subject by hand from the granted roles plus this adaptor; if
                      // building it fails, the login is reported as failed even though the
                      // password matched.
                      Set roles = getGrantedRoles();
                      _subject = new Subject();
                      _subject.getPrincipals().addAll(roles);
                      _subject.getPrincipals().add(RealmUserAdaptor.this);
                 
                      JAZNUserManager.putThrAttr(Env.JAAS_SUBJECT, _subject);

                      if (getLogger().isLoggable(Level.FINER)) {
                        getLogger().log(Level.FINER,
                          new StringBuffer().append("DIRECT_LOGIN Authentication:PASS. subject=")
                          .append(_subject).toString());
                      }
                    }
                    catch(Throwable t) {
                      if (getLogger().isLoggable(Level.FINE)) {
                        getLogger().log(Level.FINE, t.getMessage(), t);
                      }
                      return Boolean.FALSE;
                    }
                  }
                  
                  return new Boolean(res);
                }
                catch(LoginException le) {
                  if (getLogger().isLoggable(Level.FINE)) {
                    getLogger().log(Level.FINE, le.getMessage(), le);
                  }

                  return Boolean.FALSE;
                }
              }
            }
          }
        )
      ).booleanValue();

    if (getLogger().isLoggable(Level.FINE) && !res) {
      getLogger().log(Level.FINE,
           new StringBuffer().append("JAAS-OC4J: Authentication failure for user: ")
                   .append(getName()).toString());
    }
    return res;
  }

  public boolean hasPermission(Permission permission) {
    if(getLogger().isLoggable(Level.FINER)) {
      getLogger().
        log(Level.FINER,new StringBuffer().append("permission=").append(permission).toString());
    }
    try {
      // The clone cast requires the role manager to return a HashSet; any other set type throws
      // here and is wrapped below.
      Set roles = getGrantedRoles();
      // copy the roles 
      HashSet grantedRoles = (HashSet)((HashSet)roles).clone();
      // Adding the user lets grants made to the user directly count alongside role grants.
      grantedRoles.add(getRealmUser());
      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER,new StringBuffer().append("grantedRoles=")
                 .append(grantedRoles).toString());
      }
          
      JAZNPolicy policy =
        getJAZNConfig().getPolicy();

      // The grantee is the whole set, with null as the second argument.
      boolean res = policy.hasPermission(new Grantee(grantedRoles, null),
        permission);
     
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
       throw new JAZNRuntimeException(t.getMessage(), t);
    }
  }

 /**
  * Only JAZNGroupAdaptor groups are checked against the realm roles; any other group, including
  * null, goes to the superclass.
  */
 public boolean isMemberOf(Group group) {
    if (getLogger().isLoggable(Level.FINER)) {
      getLogger().
        log(Level.FINER,new StringBuffer().append("isMemberOf(group) this=").append(this).
                 append(" ,group=").append(group).toString());
    }
    if(!(group instanceof JAZNGroupAdaptor)) {

      if (group != null && getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER,
                 new StringBuffer().append("group.name=")
                   .append(group.getName()).toString());
      }

      return super.isMemberOf(group);
    }

    try {
      RealmRole rpr = ((JAZNGroupAdaptor)group).getRealmRole();
      if (rpr != null) {
        // Membership is contains() on the granted-role set, so it relies on RealmRole equality;
        // when FINER is on, the roles are fetched a second time just for the log.
        boolean res = getGrantedRoles().contains(rpr);
        if (getLogger().isLoggable(Level.FINER)) {
          getLogger().log(Level.FINER,
                   new StringBuffer().append("rpr=").append(rpr)
                     .append(" getGrantedRoles=").append(getGrantedRoles())
                     .append(" getGrantedRoles().contains(rpr)=").append(res).toString());
        }
        if (getLogger().isLoggable(Level.FINE) && !res) {
          if(getLogger().isLoggable(Level.FINE)) {
            getLogger().log(Level.FINE,
                     new StringBuffer().append("JAAS-OC4J: Membership check for group: ")
                       .append(group.getName())
                       .append(" failed for user: ")
                       .append(getName()).toString());
          }
        }
        return res;
      }
    } catch(Throwable t) {
      if (getLogger().isLoggable(Level.FINE)) {
        getLogger().log(Level.FINE, t.getMessage(), t);
      }
    }
    if(getLogger().isLoggable(Level.FINE)) {
      getLogger().log(Level.FINE,
       new StringBuffer().append("JAAS-OC4J: Membership check for group: ")
         .append(group.getName())
         .append(" failed for user: ")
         .append(getName()).toString());
    }
    return false;
  }

  /**
   * Returns the stored credential as a clear String, null when none is stored, and throws
   * UnsupportedOperationException for non-XML realm users; the realm user is looked up twice.
   */
  public String getPassword() {

    if(getRealmUser() instanceof XMLRealmUser) {
      XMLRealmUser xuser = (XMLRealmUser)getRealmUser();
      if(xuser.hasCredentials()) {
        String clrCred = new String(xuser.getClrCredentials());
        if (getLogger().isLoggable(Level.FINER)) {
          getLogger().log(Level.FINER,
                        new StringBuffer().append("User.getPassword().clrCred= ")
                            .append(Env.PASSWD_IN_DEBUG).toString());
        }
        return clrCred;
      } // no stored password yields null
      else return null;

    } else {
      throw new UnsupportedOperationException();
    }
  }

  /**
   * The UnsupportedOperationException for non-XML users is caught below and surfaces as
   * JAZNRuntimeException; setCredentialsNoCheck stores the value as given.
   */
  public void setPassword(String password) {
    if (getLogger().isLoggable(Level.FINER)) {
      getLogger().log(Level.FINER,
                new StringBuffer().append("password= ")
                    .append(Env.PASSWD_IN_DEBUG).toString());
    }
    try {
      if(getRealmUser() instanceof XMLRealmUser) {
        XMLRealmUser xuser = (XMLRealmUser)getRealmUser();
        xuser.setCredentialsNoCheck(password);
      } else {
        throw new UnsupportedOperationException();
      }
    } catch(Throwable t) {
       getLogger().log(Level.SEVERE, t.getMessage(), t);
       throw new JAZNRuntimeException(t.getMessage(), t);
    }
  }

  /**
   * Wraps each granted role in a new JAZNGroupAdaptor, so a fresh set of new objects is built on
   * every call.
   */
  public synchronized Set getGroups()
    throws UnsupportedOperationException {
    try {
      Set oc4jGroups = new HashSet();
      Set roles = getGrantedRoles();
      for(Iterator iter = roles.iterator(); iter.hasNext();) {
        RealmRole realmRole = (RealmRole)iter.next();
        JAZNGroupAdaptor oc4jGroup = new JAZNGroupAdaptor(_userMgr, realmRole);
        oc4jGroups.add(oc4jGroup);
      }

      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().
          log(Level.FINER,new StringBuffer().append("oc4jGroups=").append(oc4jGroups).toString());
      }
      return oc4jGroups;
    } catch(Throwable t) {
       getLogger().log(Level.SEVERE, t.getMessage(), t);
       throw new JAZNRuntimeException(t.getMessage(), t);
    }
  }

  /**
   * Equal to any User with the same name, whatever its implementation; the null check is redundant
   * with instanceof.
   */
  public boolean equals(Object o) {
    if(o != null
       && o instanceof User) {
      return getName().equals(((User)o).getName());
    }

    return false;
  }

  public String toString() {
    return new StringBuffer().append("[RealmUserAdaptor: ")
      .append(_name).append("]").toString();
  }
}
