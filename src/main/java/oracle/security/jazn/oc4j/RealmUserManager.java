/*
 * Adapts JAZN realms to the container's user-manager interface: name lookups resolve a realm
 * through RealmPrincipalInfo, fetch the realm user or role, wrap it in adaptor objects, and fall
 * back to a parent manager when nothing is found. init reads the default realm name and boolean
 * settings from the JAZN config; with lazy initialization on, a failed init keeps the config and
 * checkValidity retries it later. Most queries call checkValidity first. The Synchronizable
 * methods map onto the provider's out-of-sync bit, refresh and persist. getHttpAuthenticator picks
 * an HTTP authenticator, and getUser(request, name) maps single sign-on headers to a user in an
 * LDAP subrealm.
 */
package oracle.security.jazn.oc4j;

import com.dorbevel.security.Group;
import com.dorbevel.security.User;
import com.dorbevel.server.http.HttpAuthenticator;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.AccessController;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.internet.MimeUtility;
import javax.security.auth.Subject;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.ldap.util.Util;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNInitException;
import oracle.security.jazn.JAZNRuntimeException;
import oracle.security.jazn.JAZNWebAppConfig;
import oracle.security.jazn.action.GetJAZNConfigPropertyAction;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmManager;
import oracle.security.jazn.realm.RealmRole;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.realm.RoleManager;
import oracle.security.jazn.realm.UserManager;
import oracle.security.jazn.spi.JAZNProvider;
import oracle.security.jazn.spi.ldap.LDAPRealmManager;
import oracle.security.jazn.spi.ldap.SubRealm;
import oracle.security.jazn.spi.xml.XMLJAZNProvider;
import oracle.security.jazn.util.Dbg;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.RealmUtil;
import oracle.security.jazn.util.SecurityLogger;
import oracle.security.jazn.util.Synchronizable;

/**
 * The RealmUserMananger adapts JAZN Realm API to OC4J UserManager API.
 */
class RealmUserManager extends GenericUserManager implements Synchronizable {

  /**
   * Set true only at the end of a successful init and false again by reset or a failed lazy init;
   * checkValidity throws IllegalStateException while it stays false.
   */
  protected boolean    _isValid;
  /**
   * Gates the provider's out-of-sync bit; reset restores true and initProperties overwrites it
   * from the EXT_SYNC property.
   */
  protected boolean    _isExtSyncEnabled = true; // Default as true

  // Whether role-perm. hierarchy is enabled
  protected boolean    _isRBACHierarchyEnabled = true;

  // JAZN Realm side.
  protected String     _dftRealmName;

  // OC4J UserManager side.
  protected User       _adminUser;

  // Lazy initialization of JAZN Realm Manager defers _config initialization until JAZN Realm Manager is called
  protected boolean    _isRealmUserManagerLazyInitialization = false;
  /**
   * Holds the config from an init that failed while lazy initialization was on, so checkValidity
   * can pass it back to init; reset does not clear it.
   */
  protected JAZNConfig _backupConfig;

  /**
   * One logger shared by every instance, taken from SecurityLogger.
   */
  private static final Logger LOGGER = SecurityLogger.getLogger();

  private static final Logger getLogger() {
    return LOGGER;
  }

  /**
   * Default constructor.
   */
  public RealmUserManager() {
    // No config is applied here, so _isValid keeps its default false and checkValidity will throw
    // until init succeeds.
    _id = nextID();
    if (getLogger().isLoggable(Level.FINER)) {
      getLogger().log(Level.FINER, toString());
    }
  }

  /**
   * Creates an empty RealmUserManager with JAZNConfig.
   */
  public RealmUserManager(final JAZNConfig config) {
    // init swallows its own failures when the lazy flag is already true, so this catch only sees
    // failures raised with the flag false. initProperties sets that flag, so on a new instance a
    // failure before that step still arrives here.
    try {
      init(config);
    } catch (Throwable t) {
      getLogger().log(Level.SEVERE, t.getMessage(), t);

      throw new JAZNInitException(t.getMessage(), t);
    }

    // The id is taken only after init returns, because a failed init throws before this point.
    _id = nextID();
    if (getLogger().isLoggable(Level.FINER)) {
      getLogger().log(Level.FINER, toString());
    }
  }

  protected String getDefaultRealmName() {
    return _dftRealmName;
  }

  /**
   * Checks validity first, which may run a deferred init, then asks the config's realm manager for
   * the realm named _dftRealmName. A missing realm is returned as null with a warning rather than
   * thrown. Any failure is rethrown as JAZNRuntimeException.
   */
  protected Realm getDefaultRealm() {
    checkValidity();
    try {
      final Realm realm = getJAZNConfig().getRealmManager().getRealm
          (_dftRealmName);
      if (realm == null) {
        if (getLogger().isLoggable(Level.FINER)) {
          getLogger().log(Level.FINER, "**WARNING** dftRealm(" +
                          _dftRealmName + ")==NULL.");
        }
        // The exception is never thrown; it only captures the current call stack so the log shows
        // which caller asked for the missing realm.
        if (getLogger().isLoggable(Level.FINER)) {
          Exception e = new Exception();
          getLogger().log(Level.FINE, e.getMessage(), e);
        }
      }
      return realm;
    } catch (Throwable t) {
      getLogger().log(Level.SEVERE, t.getMessage(), t);

      throw new JAZNRuntimeException(t.getMessage(), t);
    }
  }

  /**
   * Always false here, so the session-cache steps in getUser(request, name) do not run unless a
   * subclass overrides this.
   */
  protected boolean isCacheEnabled() {
    // Credential caching is disabled
    return false;
  }

  protected boolean isRBACHierarchyEnabled() {
    return _isRBACHierarchyEnabled;
  }

  protected boolean isExtSyncEnabled() {
    return _isExtSyncEnabled;
  }

  protected boolean isValid() {
    return _isValid;
  }

  /**
   * With lazy initialization on, an invalid manager gets one more init attempt using the saved
   * config before the check gives up. A second failure during that retry is swallowed by init,
   * leaving _isValid false, so the caller gets an IllegalStateException.
   */
  protected void checkValidity() {
    if (getLogger().isLoggable(Level.FINER)) {
      getLogger().log(Level.FINER, "checkValidity() called on " + this +
                      " this._isValid =" + _isValid +
                      " this._backupConfig =" + _backupConfig +
                      " App deployment URL =" +
                      _config.getDeploymentURL());
    }
    // If backup configuration is updated during the lazy initialization step,
    // check validity again
    if (!isValid()) {
      if (_isRealmUserManagerLazyInitialization) {
        init(_backupConfig);
      }
      if (!isValid()) {
        throw new IllegalStateException();
      }
    }
  }

  /**
   * Reads from _config with a null default, so an unset property comes back as null.
   */
  private String getJAZNProperty(final String name) {
    return getJAZNProperty(name, null);
  }

  /**
   * Takes an explicit config so callers can read from getJAZNConfig() rather than _config; the
   * read runs inside doPrivileged, using this code's permissions instead of the caller's.
   */
  private String getJAZNProperty(final JAZNConfig config, final String name,
                                 final String defaultValue) {
    return (String) AccessController.doPrivileged
        (new GetJAZNConfigPropertyAction(config, name, defaultValue));
  }

  /**
   * Same privileged read as the overload above, but always against the _config field.
   */
  private String getJAZNProperty(final String name,
                                 final String defaultValue) {
    return (String)AccessController.doPrivileged
        (new GetJAZNConfigPropertyAction(_config, name, defaultValue));
  }

  /**
   * Boolean.valueOf is true only for "true" in any case. For example, "TRUE" gives true, while
   * "yes", "1" or a null value give false.
   */
  private boolean getBoolJAZNProperty(final String name,
                                      final String defaultValue) {
    return Boolean.valueOf(getJAZNProperty(name, defaultValue)).booleanValue();
  }

  /**
   * Returns the two flags to their defaults and clears the realm name and cached anonymous user.
   * _adminUser, _backupConfig and the lazy flag keep their values.
   */
  protected void reset() {
    super.reset();
    _isValid               = false;
    _isExtSyncEnabled      = true;
    _isRBACHierarchyEnabled= true;
    _dftRealmName          = null;
    _anonymousUser         = null;
  }

  /**
   * Each flag falls back to its Env default string when the property is absent; the same boolean
   * parsing rule applies to all three.
   */
  protected void initProperties() throws JAZNException {
    _isExtSyncEnabled =
      getBoolJAZNProperty(Env.EXT_SYNC, Env.EXT_SYNC_DEFAULT);

    _isRBACHierarchyEnabled =
      getBoolJAZNProperty(Env.RBAC_HIERARCHY,
                          Env.RBAC_HIERARCHY_DEFAULT);

    _isRealmUserManagerLazyInitialization =
      getBoolJAZNProperty(Env.REALM_USER_MANAGER_LAZY_INIT,
                          Env.REALM_USER_MANAGER_LAZY_INIT_DEFAULT);
  }

  /**
   * Reads the _config field, not the argument passed to init, so it depends on that field already
   * holding the config being initialized.
   */
  private synchronized void initDefaultRealmName() throws JAZNException {
    _dftRealmName = RealmUtil.getDefaultRealmName(_config);
  }

  /**
   * The order matters: the superclass setup runs first, then the default realm name, then the
   * property flags. _isValid becomes true only after all three succeed.
   */
  protected synchronized void init(final JAZNConfig config) {
    if (getLogger().isLoggable(Level.FINER)) {
      getLogger().log(Level.FINER, "config=" + config);
    }

    try {
      super.init(config);
      // Setup JAZN Realm side
      initDefaultRealmName();  // default realm name
      initProperties();
      _isValid = true;
      if (getLogger().isLoggable(Level.FINER)) {
      getLogger().log(Level.FINER, "Realm JAZN Manager for App=" +
                      config.getDeploymentURL() +
                      " successfully initialized. _isValid=" + _isValid);
      }
    } catch (Throwable t) {
      // Without lazy initialization, any failure is logged and rethrown, and the manager stays
      // unusable.
      if (!_isRealmUserManagerLazyInitialization) {
        getLogger().log(Level.SEVERE, t.getMessage(), t);

        throw new JAZNInitException(t.getMessage(), t);
      }
      // defer the config initialization and don't propagate the exception until
      // a real request for RealmUserManager is made
      _isValid = false;
      // Lazy mode keeps the failing config and reports nothing to the caller; checkValidity will
      // retry with it on the next query.
      _backupConfig = config;
      if (getLogger().isLoggable(Level.FINER)) {
      getLogger().log
          (Level.FINER, "RealmJAZNManager for App=" +
           config.getDeploymentURL() +
           " hopping for a late initialization. _isValid=" +
           _isValid);
      }
    }
  }

  /**
   * Does nothing when external sync is disabled, so the provider's bit is left untouched.
   */
  public void setOutOfSyncBit(final boolean outOfSyncBit) {
    if (_isExtSyncEnabled) {
      getJAZNProvider().setOutOfSyncBit(outOfSyncBit);
    }
  }

  public boolean isOutOfSync() {
    // The && stops before calling the provider when sync is disabled, so the answer is then always
    // false.
    return _isExtSyncEnabled && getJAZNProvider().isOutOfSync();
  }

  /**
   * The provider's checked JAZNException is rethrown unchecked, so callers of refresh and update
   * see JAZNRuntimeException.
   */
  public void refresh() {
    if (getLogger().isLoggable(Level.FINER)) {
      getLogger().log(Level.FINER, "Before refresh: " + this);
    }
    try {
      getJAZNProvider().refresh();
    } catch (JAZNException e) {
      throw new JAZNRuntimeException(e.getMessage(), e);
    }
    if (getLogger().isLoggable(Level.FINER)) {
      getLogger().log(Level.FINER, "After refresh: " + this);
    }
  }


  //---------------------- oracle.security.jazn.util.Synchronizable ------------

  public boolean isUpdated() {
    // Counts as "updated" exactly when the provider reports it is out of sync, subject to the sync
    // flag.
    return isOutOfSync();
  }

  public synchronized void update() throws InstantiationException {
    refresh();
  }

  public synchronized void invalidate() {
    // Unlike setOutOfSyncBit, this sets the provider's bit whether or not external sync is
    // enabled.
    getJAZNProvider().setOutOfSyncBit(true);
  }

  public synchronized void create(final URL url) throws IOException {
    if (getLogger().isLoggable(Level.FINER)) {
      getLogger().log(Level.FINER, "url=" + url);
    }
    // A null URL means "save in place", so the call delegates to store and the provider persists
    // itself.
    if (url == null) {
      store();
      return;
    }

    /* create(URL) uses XML Writer, so apply only to XML Provider */
    final JAZNProvider provider = getJAZNProvider();

    // Writing to a URL needs the provider's XML writer, so any provider other than the XML one is
    // refused.
    if (!(provider instanceof XMLJAZNProvider)) {
      throw new UnsupportedOperationException();
    }
    XMLJAZNProvider xmlProvider = (XMLJAZNProvider) provider;
    OutputStream out;
    out = url.openConnection().getOutputStream();
    // The XML is written as UTF-8; closing the writer in finally also closes the URL's output
    // stream beneath it.
    OutputStreamWriter writer = new OutputStreamWriter(out, "UTF-8");
    try {
      xmlProvider.writeXML(writer);
    } finally {
      writer.close();
    }
  }

  public synchronized void store() throws IOException {
    try {
       // A provider failure is rethrown as IOException carrying only the message, so the original
       // exception is not chained.
       getJAZNProvider().persist();
    } catch (JAZNException e) {
       throw new IOException(e.getMessage());
    }
  }

  //------------------------ Helpers -----------------------------------------

  protected RealmUserAdaptor getRealmUserAdaptor(final RealmUser user) {
    // A null user is rejected. Each call builds a new adaptor bound to this manager, so adaptors
    // are never shared or cached.
    if (user == null) {
      throw new IllegalArgumentException();
    }
    return new RealmUserAdaptor(this, user);
  }

  /**
   * A null role is rejected, and a new adaptor is built for each call, the same as for users.
   */
  protected RealmGroupAdaptor getRealmGroupAdaptor(final RealmRole role) {
    if (role == null) {
      throw new IllegalArgumentException();
    }
    return new RealmGroupAdaptor(this, role);
  }

  /**
   * RealmPrincipalInfo resolves which realm the name belongs to; the full name is then passed to
   * that realm's user manager. Any failure, including an unknown realm, is logged at FINE and
   * returned as null, so callers cannot tell "not found" from "lookup failed".
   */
  protected synchronized RealmUser getRealmUser(final String name) {
    if (getLogger().isLoggable(Level.FINER)) {
      getLogger().log(Level.FINER, "name=" + name);
    }

    RealmUser user;
    try {
      final RealmPrincipalInfo prInfo = new RealmPrincipalInfo(this, name);
      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, "prInfo=" + prInfo);
      }
      if (prInfo.realm == null) {
        return null;
      }
      final UserManager userMgr = prInfo.realm.getUserManager();
      user = userMgr.getUser(name);

      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, "RealmUser=" + user);
      }

      return user;
    } catch (Throwable t) {
      if (getLogger().isLoggable(Level.FINE)) {
        getLogger().log(Level.FINE, t.getMessage(), t);
      }
      return null;
    }
  }

  /**
   * Same resolution as getRealmUser but against the realm's role manager; every failure is
   * likewise folded into a null result.
   */
  protected synchronized RealmRole getRealmRole(final String name) {
    if (getLogger().isLoggable(Level.FINER)) {
      getLogger().log(Level.FINER, "name=" + name);
    }

    RealmRole role;
    try {
      final RealmPrincipalInfo prInfo = new RealmPrincipalInfo(this, name);
      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, "prInfo=" + prInfo);
      }
      if (prInfo.realm == null) {
        return null;
      }
      final RoleManager roleMgr = prInfo.realm.getRoleManager();
      role = roleMgr.getRole(name);

      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, "RealmRole=" + role);
      }

      return role;
    } catch (Throwable t) {
      if (getLogger().isLoggable(Level.FINE)) {
        getLogger().log(Level.FINE, t.getMessage(), t);
      }
      return null;
    }
  }

  //------------------------ User Management ---------------------------------
  public synchronized User getUser(final String name) {
    // Resolves a name in this manager's realms first and only then asks the parent. It returns
    // null when neither has the user.
    if (getLogger().isLoggable(Level.FINER)) {
      getLogger().log(Level.FINER, "name=" + name);
    }

    if (name == null) {
      throw new IllegalArgumentException(s_res.getString("INVALID_ARGUMENT"));
    }
    // The unauthenticated user is answered before checkValidity, so it is available even while the
    // manager is invalid.
    if (name.equals(Env.UNAUTH_USER)) {
      return getUnauthenticatedUser();
    }

    checkValidity();

    RealmUser user = getRealmUser(name);

    if (user != null) {
      JAZNUserAdaptor aptr;
      aptr = new JAZNUserAdaptor(getRealmUserAdaptor(user));

      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, "user=" + user + " aptr=" + aptr);
      }
      return aptr;
    } else if (getParent() != null) {
      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log
            (Level.FINER, "delegate getUser(" + name + ") to parent=" +
             getParent());
      }

      return getParent().getUser(name);
    }
    return null;
  }

  //------------------------ Group Management --------------------------------

  public synchronized Group getGroup(final String name) {
    // Looks up a group the same way getUser looks up a user: first the realm roles, then the
    // parent, and otherwise null.
    if (getLogger().isLoggable(Level.FINER)) {
      getLogger().log(Level.FINER, "name=" + name);
    }

    if (name == null) {
      throw new IllegalArgumentException(s_res.getString("INVALID_ARGUMENT"));
    }
    // The public group is answered before checkValidity, so it can be returned while the manager
    // is invalid.
    if (name.equals(getPublicGroupName())) {
      return getPublicGroup();
    }

    checkValidity();

    RealmRole role = getRealmRole(name);
    if (role != null) {
      final JAZNGroupAdaptor grp;
      grp = new JAZNGroupAdaptor(getRealmGroupAdaptor(role));

      if (getLogger().isLoggable(Level.FINER)) {
         getLogger().log(Level.FINER, "role=" + role + " grp=" + grp);
      }
      return grp;
    } else if (getParent() != null) {
      if (getLogger().isLoggable(Level.FINER)) {
         getLogger().log
        (Level.FINER, "delegate getGroup(" + name + ") to parent=" +
         getParent());
      }
      return getParent().getGroup(name);
    }
    return null;
  }

  //------------------------ Builtin User Management -------------------------
  public synchronized User getAdminUser() {
    // 1. Check _adminUser
    // if _adminUser found return adminUser
    checkValidity();
    // After the first successful lookup the adaptor is cached and reused. A failed lookup caches
    // nothing, so each later call tries the realm again.
    if (_adminUser != null) {
      return _adminUser;
    }
    // 2. Retrieve Admin user from JAZN Realm API and set attributes
    RealmUser adminUser = null;
    try {
      adminUser = getDefaultRealm().getUserManager().getAdminUser();
      if (getLogger().isLoggable(Level.FINE)) {
        getLogger().log (Level.FINE, "JAZN-OC4J: " +
                "RealmUserManager.getAdminUser()=" + adminUser);
      }
    } catch (Throwable t) {
      if (getLogger().isLoggable(Level.FINE)) {
        getLogger().log(Level.FINE, t.getMessage(), t);
      }
    }
    // A null admin user, whether absent or from a swallowed failure, returns null without caching.
    if (adminUser != null) {
      _adminUser = new JAZNUserAdaptor(getRealmUserAdaptor(adminUser));
      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, "_adminUser=" + _adminUser);
      }
      return _adminUser;
    }
    return null;
  }

  /**
   * Builds the anonymous user from the default realm once and caches it; a user taken from the
   * parent is returned without being cached here.
   */
  public synchronized User getAnonymousUser() {
    checkValidity();

    if (_anonymousUser != null) {
      return _anonymousUser;
    }

    try {
      RealmUser user = getDefaultRealm().getUserManager().getAnonymousUser();
      if (user != null) {
        // Build a read-only subject holding only the anonymous user
        Subject s;
        // The read-only Subject carries the realm user as its only principal and no credentials,
        // and it is attached to the adaptor before wrapping.
        s = new Subject(true, Collections.singleton(user),
                        new HashSet(), new HashSet());
        RealmUserAdaptor rlua = getRealmUserAdaptor(user);
        rlua._subject = s;
        _anonymousUser = new JAZNUserAdaptor(rlua);
        if (getLogger().isLoggable(Level.FINER)) {
          getLogger().log(Level.FINER, "_anonymousUser=" + _anonymousUser +
                          " subject=" +
                          ((JAZNUserAdaptor) _anonymousUser).getSubject());
        }
        return _anonymousUser;
      } else if (getParent() != null) {
        return getParent().getAnonymousUser();
      }
    } catch (Throwable t) {
      if (getLogger().isLoggable(Level.FINE)) {
        getLogger().log(Level.FINE, t.getMessage(), t);
      }
    }

    if (getLogger().isLoggable(Level.FINER)) {
      getLogger().log(Level.FINER, "**WARNING** anonymousUser==NULL");
    }
    return null;
  }

  public int getUserCount() {
    checkValidity();
    try {
      // Counts users in the default realm only, not in other realms or the parent. A realm failure
      // becomes IllegalStateException carrying the message.
      return getDefaultRealm().getUserManager().getUserCount();
    } catch (JAZNException je) {
      getLogger().log(Level.SEVERE, je.getMessage(), je);

      throw new IllegalStateException(je.getMessage());
    }
  }

  public int getGroupCount() {
    checkValidity();
    try {
      // Counts roles in the default realm only; failures are converted the same way as in
      // getUserCount.
      return getDefaultRealm().getRoleManager().getRoleCount();
    } catch (JAZNException je) {
      getLogger().log(Level.SEVERE, je.getMessage(), je);

      throw new IllegalStateException(je.getMessage());
    }
  }

  /**
   * Wraps every default-realm user, sorts them by the adaptor's natural order, then returns a
   * window of the sorted list. For example, with 10 users, start 8 and length 5, min(5, 2) = 2
   * gives subList(8, 10). A start past the size gives a negative span and subList throws. A
   * JAZNException yields null.
   */
  public List getUsers(final int start, final int length) {
    if (getLogger().isLoggable(Level.FINER)) {
      getLogger().log(Level.FINER, "start=" + start + " ,length=" + length);
    }

    checkValidity();

    try {
      ArrayList oc4jUsers = new ArrayList();
      Set realmUsers = getDefaultRealm().getUserManager().getUsers();

      Iterator iter = realmUsers.iterator();

      while (iter.hasNext()) {
        RealmUser realmUser = (RealmUser)iter.next();
        JAZNUserAdaptor oc4jUser = new JAZNUserAdaptor(getRealmUserAdaptor(realmUser));
        oc4jUsers.add(oc4jUser);
      }

      Collections.sort(oc4jUsers);
      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, "oc4jUsers=" + oc4jUsers);
      }

      // The result is a view over a list built afresh on each call, so callers do not share it
      // with this manager.
      return oc4jUsers.subList(start, start + Math.min(length, oc4jUsers.size() - start));
    } catch (JAZNException je) {
      if (getLogger().isLoggable(Level.FINE)) {
        getLogger().log(Level.FINE, je.getMessage(), je);
      }
      return null;
    }
  }

  /**
   * Builds the same sorted, windowed list for default-realm roles, with the same bounds on start.
   * A JAZNException is logged at FINE and yields null.
   */
  public List getGroups(final int start, final int length) {
    if (getLogger().isLoggable(Level.FINER)) {
      getLogger().log(Level.FINER, "start=" + start + " ,length=" + length);
    }

    checkValidity();

    try {
      ArrayList oc4jGroups = new ArrayList();
      Set realmRoles = getDefaultRealm().getRoleManager().getRoles();

      Iterator iter = realmRoles.iterator();

      while (iter.hasNext()) {
        RealmRole realmRole = (RealmRole)iter.next();
        JAZNGroupAdaptor oc4jGroup = new JAZNGroupAdaptor(getRealmGroupAdaptor(realmRole));
        oc4jGroups.add(oc4jGroup);
      }

      Collections.sort(oc4jGroups);
      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, "oc4jGroups=" + oc4jGroups);
      }

      return oc4jGroups.subList(start, start + Math.min(length, oc4jGroups.size() - start));
    } catch (JAZNException je) {
      if (getLogger().isLoggable(Level.FINE)) {
      getLogger().log(Level.FINE, je.getMessage(), je);
      }

    return null;
    }
  }

  private HashMap _authenticatorMap = new HashMap();

  /**
   * Returns true only when the IAS property OCA.LaunchSuccess is "true" in any case and the
   * deployment URL's path contains "/j2ee/oca/". With verify set, the ocaapp path test only
   * chooses the log message, since both branches return true. Any exception gives false.
   */
  private boolean detectOCA(boolean verify) {
    try {
      Properties props = Misc.getIASProperties();
      if (props == null) {
        return false;
      }
      String ocaInstalled = props.getProperty("OCA.LaunchSuccess");
      if (ocaInstalled == null ||
          !ocaInstalled.equalsIgnoreCase("true")) {
        return false;
      }

      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, "JAAS-OC4J: Oracle Certificate Authority installed.");
      }
      URL deployURL = getJAZNConfig().getDeploymentURL();
      if (deployURL == null) {
        return false;
      }
      if (getLogger().isLoggable(Level.FINE)) {
        getLogger().log(Level.FINE, "JAAS-OC4J: Check deployment URL: " + deployURL);
      }
      String deployPath = deployURL.getFile();
      if (deployPath == null) {
        return false;
      }
      String str = "/j2ee/oca/";
      if (deployPath.indexOf(str) == -1) {
        if (getLogger().isLoggable(Level.FINE)) {
          getLogger().log(Level.FINE, "JAAS-OC4J: OC4J \"oca\" instance NOT verified.");
        }
        return false;
      }
      if (getLogger().isLoggable(Level.FINE)) {
        getLogger().log(Level.FINE, "JAAS-OC4J: OC4J \"oca\" instance verified.");
      }
      if (!verify) {
        return true;
      }
      str = "/oca/application-deployments/ocaapp";
      if (deployPath.indexOf(str) != -1) {
        if (getLogger().isLoggable(Level.FINE)) {
          getLogger().log(Level.FINE, "JAAS-OC4J: Application \"ocaapp\" verified.");
        }
        return true;
      }
      if (getLogger().isLoggable(Level.FINE)) {
        getLogger().log(Level.FINE, "JAAS-OC4J: Application \"ocaapp\" NOT verified.");
      }
      return true; // Another pass
    } catch (Throwable t) {
      if (getLogger().isLoggable(Level.FINE)) {
        getLogger().log(Level.FINE, t.getMessage(), t);
      }
      return false;
    }
  }

  /**
   * @param jwaConfig the target Container
   * @return true if filter installed
   */
  protected boolean installFilter(final JAZNWebAppConfig jwaConfig) {
    // The superclass decides first. OCA detection is only a second chance that reports the filter
    // as installed when the superclass declined.
    if (super.installFilter(jwaConfig)) {
      return true;
    }
    // back-up OCA detection
    if (detectOCA(true)) {
      if (getLogger().isLoggable(Level.FINE)) {
        getLogger().log(Level.FINE, "JAAS-OC4J: Install JAZNFilter for OCA");
      }
      return true;
    }
    if (getLogger().isLoggable(Level.FINER)) {
      getLogger().log(Level.FINER, "jaznConfig=" + getJAZNConfig() +
                      " jwaConfig=" +
                      jwaConfig + " filter NOT installed.");
    }
    return false;
  }

  /**
   * Decodes the name and the SSO headers from MIME encoded-word form. With both subscriber and
   * user DN present, it resolves the user in that subscriber's LDAP subrealm; otherwise it treats
   * the name as a local user.
   */
  public User getUser(final HttpServletRequest request,
                      final String name) {
    if (getLogger().isLoggable(Level.FINER)) {
      getLogger().log(Level.FINER, "getUser(request, user) " + name);
    }
    String user = name;
    String user_dn = request.getHeader("OSSO-USER-DN");
    String subscriber = request.getHeader("OSSO-SUBSCRIBER");
    String subscriber_dn = request.getHeader("OSSO-SUBSCRIBER-DN");
    try {
      if (user != null) {
        user = MimeUtility.decodeText(user);
      }
      if (user_dn != null) {
        user_dn = MimeUtility.decodeText(user_dn);
      }
      if (subscriber != null) {
        subscriber = MimeUtility.decodeText(subscriber);
      }
      if (subscriber_dn != null) {
        subscriber_dn = MimeUtility.decodeText(subscriber_dn);
      }
    } catch (UnsupportedEncodingException e) {
      //if exception when decoding
      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, "Exception " + e);
      }
      user = request.getRemoteUser();
      user_dn = request.getHeader("OSSO-USER-DN");
      subscriber = request.getHeader("OSSO-SUBSCRIBER");
      subscriber_dn = request.getHeader("OSSO-SUBSCRIBER-DN");
    }

    // create session early when caching is enabled
    if (isCacheEnabled()) {
      HttpSession session = request.getSession(false);
      if (session != null) {
        if (Dbg.PERF) {
          getLogger().log(Level.FINER, "session exists");
        }
        try {
          Object authUser = session.getAttribute(Env.AUTH_USER);
          if (authUser == null ||
              (!(authUser instanceof JAZNUserAdaptor))) { //not a jaznuser object
            session.removeAttribute(Env.AUTH_USER);
          } else {
            JAZNUserAdaptor ja = (JAZNUserAdaptor)authUser;
            Realm realm = ja.getRealmUser().getRealm();
            //not for the same realm and name
            if (realm.getFullName().equalsIgnoreCase(subscriber_dn)) {
              // get the name
              StringBuffer fullname = new StringBuffer();
              String sub_name = realm.getName();
              fullname.append(sub_name).append('/').append(user);
              if (getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER, "getUser(request,user); fullname= " +
                                fullname);
              }
              if (((JAZNUserAdaptor)authUser).getName().equalsIgnoreCase((fullname.toString()))) {
                if (Dbg.PERF) {
                  System.out.println("get user from session cache " + authUser);
                }
                return ja; // return JAZNUserAdaptor which is a subclass org User
              }
            }
          }
        }
        catch (IllegalStateException e) { // session invalidated
          if (Dbg.PERF) {
            System.out.println("Exception " + e);
          }
          if (Dbg.PERF) {
            System.out.println("session illegal, create one");
          }
          // An invalidated session is replaced with a fresh one so the caching steps below still
          // have a session to use.
          session = request.getSession();
        }
      } else {
        if (Dbg.PERF) {
          getLogger().log(Level.FINER, "session doesn't exist, create one");
        }
        session = request.getSession();
        if (Dbg.PERF) {
          getLogger().log(Level.FINER, "session " + session);
        }
      } // create session
    } // cache enabled

    // get the user dn
    String user_guid = request.getHeader("OSSO-USER-GUID");
    if (getLogger().isLoggable(Level.FINER)) {
      getLogger().log(Level.FINER, "user: " + user + " user_dn:" + user_dn +
                      " user_guid:" + user_guid);
    }
    // get the realm name, key + realm dn
    String subscriber_guid = request.getHeader("OSSO-SUBSCRIBER-GUID");
    if (getLogger().isLoggable(Level.FINER)) {
      getLogger().log(Level.FINER, "subscriber nickname: " + subscriber + " subscriber_dn:" +
                      subscriber_dn + " subscriber_guid:" + subscriber_guid);
    }
    // Both the subscriber and the user DN are needed for the SSO path. Without them the local
    // getUser(String) runs, which throws IllegalArgumentException if the user name is null.
    if (subscriber != null && user_dn != null) {
      try {
        final RealmManager mgr = _config.getRealmManager();
        // Subscriber lookup by DN needs the LDAP realm manager. The realm found must expose a
        // SubRealm as its user manager, and otherwise the method returns null.
        if (mgr instanceof LDAPRealmManager) {
          final LDAPRealmManager ldapMgr = (LDAPRealmManager) mgr;
          Realm realm = ldapMgr.getRealmByDN(subscriber_dn);
          if ((realm == null) || (!(realm.getUserManager() instanceof SubRealm))) {
            if (getLogger().isLoggable(Level.FINE)) {
              getLogger().log(Level.FINE, "Identity management realm[" +
                              subscriber_dn + "] from http header not found ");
            }
            return null;
          }

          SubRealm subRealm = (SubRealm) (realm.getUserManager());
          // get the search attribute name for the user nickname from the subrealm
          final String USER_NICKNAME_ATTR = subRealm.getUserNamingAttribute
            ("orclcommonnicknameattribute");
          // find the user by searching for it in subrealm.
          String attrs[] = {USER_NICKNAME_ATTR, Env.ATTR_DESCRIPTION};
          RealmUser realmUser = subRealm.getUser(user_dn, Util.IDTYPE_DN, attrs);
          RealmUserAdaptor adpt = getRealmUserAdaptor(realmUser);
          JAZNUserAdaptor jaznuser = new JAZNUserAdaptor(adpt);
          if (getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER, "adpt=" + adpt + " jaznuser=" + jaznuser);
          }
          if (isCacheEnabled()) {
            request.getSession(false).setAttribute(Env.AUTH_USER, jaznuser);
            if (Dbg.PERF) {
              System.out.println("put to session cache " + jaznuser);
            }
          }
          return jaznuser;
        }
        else {
          if (getLogger().isLoggable(Level.FINE)) {
            getLogger().log(Level.FINE, "unable to retrieve sso user cause " +
                            "JAZN-LDAP provider is not set properly ");
          }
          return null;
        }
      } catch (JAZNException je) {
          if (getLogger().isLoggable(Level.FINE)) {
             getLogger().log(Level.FINE, je.getMessage(), je);
          }
          return null;
      }
    }
    else {    // local user
       return getUser(user);
    }
  }

  /**
   * Install SSOAuthenticator, CertificateAuthenticator, BasicAuthenticator, DigestAuthenticator
   * or any custom HTTP authenticator from JAZN properties.
   * @param jwaConfig for HTTP Basic and Digest App name as jaas-context
   * @param authMethod for CLIENT-CERT Certificate authentication of OCA
   * @return authenticator
   */
  public synchronized HttpAuthenticator getHttpAuthenticator(
    final JAZNWebAppConfig jwaConfig,
    final int authMethod) {
    // Chooses the authentication method from the web-app config first, then from the JAZN
    // property. Only if both are unset does it use the container's authMethod code, where only 8
    // and 2 produce an authenticator and any other code returns null.
    if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, "jwaConfig=" + jwaConfig +
                        "authMethod=" + authMethod);
    }
    String jaznAuthMethod = null;
    // get login page and configured authentication method from jazn-web-app.xml
    if (jwaConfig != null) {
        jaznAuthMethod = jwaConfig.getAuthenticationMethod();
    }
    if (jaznAuthMethod == null) {
        jaznAuthMethod = getJAZNProperty(Env.PROP_AUTH_METHOD, null);
    }
    if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, "authMethod=" + authMethod +
                        " jaznWebApp authMethod = " + jaznAuthMethod);
    }
    if (jaznAuthMethod == null) {
       // if client cert bit set, then return CertificateAuthenticator
       if(authMethod == 8) {
          final CertificateAuthenticator certAuthenticator = new CertificateAuthenticator(getJAZNConfig(), jwaConfig);
          return certAuthenticator;
       }
       // else return DigestAuthenticator.
       else if (authMethod == 2) {
         // Verify supported LDAP Directory Server
         String customldap = getJAZNProperty(getJAZNConfig(), Env.CUSTOM_LDAP_PROVIDER, Env.CUSTOM_LDAP_PROVIDER_DEFAULT);
         // Only supported if using OID
         if(customldap != null && "true".equalsIgnoreCase(customldap))
                throw new JAZNRuntimeException("Digest is only supported in OID. Other LDAP Servers do not work for Digest.");

         final DigestAuthenticator digestAuthenticator =
             new DigestAuthenticator(this, getJAZNConfig(), jwaConfig,
                                     getDefaultRealmName());;
         if (getLogger().isLoggable(Level.FINE)) {
          getLogger().log(Level.FINE, "JAZN-OC4J: digestAuthentiator=" +
                          digestAuthenticator);
         }
         return digestAuthenticator;
       }
       if (getLogger().isLoggable(Level.FINER)) {
          getLogger().log(Level.FINER, "SSO NOT configured.");
       }
       return null;
    }
    // check if the authenication method is SSO
    if(jaznAuthMethod.equals("SSO")) {
       WebSSOAuthenticator ssoAuthenticator = new WebSSOAuthenticator(getJAZNConfig(), jwaConfig);
       if(getLogger().isLoggable(Level.FINER)) {
          getLogger().log(Level.FINER, "ssoAuthenticator=" + ssoAuthenticator);
       }
       return ssoAuthenticator;
     }
     // check if the authentication method is BASIC
     else if(jaznAuthMethod.equals("BASIC")) {
       BasicAuthenticator basicAuthenticator = new BasicAuthenticator(getJAZNConfig(), jwaConfig, null);
       if(getLogger().isLoggable(Level.FINER)) {
          getLogger().log(Level.FINER, "basicAuthenticator=" + basicAuthenticator);
       }
       return basicAuthenticator;
     }
     // check if the authentication method is DIGEST
     else if(jaznAuthMethod.equals("DIGEST")) {
         // Verify supported LDAP Directory Server
         String customldap = getJAZNProperty(getJAZNConfig(), Env.CUSTOM_LDAP_PROVIDER, Env.CUSTOM_LDAP_PROVIDER_DEFAULT);
         // Only supported if using OID
         if(customldap != null && "true".equalsIgnoreCase(customldap))
                throw new JAZNRuntimeException("Digest is only supported in OID. Other LDAP Servers do not work for Digest.");

         final DigestAuthenticator digestAuthenticator =
             new DigestAuthenticator(this, getJAZNConfig(), jwaConfig,
                                     getDefaultRealmName());;
         if (getLogger().isLoggable(Level.FINE)) {
          getLogger().log(Level.FINE, "JAZN-OC4J: digestAuthentiator=" +
                          digestAuthenticator);
         }
         return digestAuthenticator;
     }

     // check if the authentication method is WINDOWS KERBEROS_AUTH
    else if(jaznAuthMethod.equals("WINDOWS_KERBEROS_AUTH")) {
        if(getLogger().isLoggable(Level.FINER)) {
           getLogger().log(Level.FINER, "WINDOWS_KERBEROS_AUTH configured.");
        }
        String ssoFallback = getJAZNProperty(Env.PROP_KERB_SSO_FALLBACK);
        if(getLogger().isLoggable(Level.FINER)) {
           getLogger().log(Level.FINER, "ssoFallback=" + ssoFallback);
        }
        String kerbServiceName = getJAZNProperty(Env.PROP_KERB_SERVICE_NAME);
        if(getLogger().isLoggable(Level.FINER)) {
           getLogger().log(Level.FINER, "kerbServiceName=" + kerbServiceName);
        }
        String domainSepChar = getJAZNProperty(Env.PROP_WIN_DOMAIN_SEP);
        if(getLogger().isLoggable(Level.FINER)) {
           getLogger().log(Level.FINER, "Windows domain separator char=" + domainSepChar);
        }

        KerberosAuthenticator kerbeAuthenticator = new KerberosAuthenticator(ssoFallback,
                kerbServiceName, domainSepChar, getJAZNConfig());
        if(getLogger().isLoggable(Level.FINER)) {
           getLogger().log(Level.FINER, "KerberosAuthenticator=" + kerbeAuthenticator);
        }
        return kerbeAuthenticator;
    }

     // Any other value is treated as an authenticator class name and instantiated through
     // Misc.newJAZNInstance. A failure, such as a lower-case "basic" naming no class, is logged as
     // SEVERE and rethrown unchecked.
     try {
      // Otherwise treat the method as a custom authenticator class name
      final HttpAuthenticator authenticator =
      (HttpAuthenticator) Misc.
        newJAZNInstance(getJAZNConfig(), jaznAuthMethod, null, true);
      if(getLogger().isLoggable(Level.FINER)) {
         getLogger().log(Level.FINER, "authenticator=" + authenticator);
      }
      return authenticator;
     }catch (Exception e) {
       getLogger().log(Level.SEVERE, e.getMessage(), e);
       throw new JAZNRuntimeException(e.getMessage(), e);
     }
  }

  //------------------------ For debug ---------------------------------------
  public String toString() {
    // Used throughout the FINER logging; only the default realm name is shown.
    return "[RealmUserManager: dftRealm=" + _dftRealmName + "]";
  }
}
