/*
 * Resolves users and groups through a realm for the application server, wrapping realm principals
 * in caching adaptors. init runs the superclass init and then looks up the default realm by name
 * from the config's realm manager. If that fails, init either aborts or, with lazy initialization,
 * marks the manager invalid and keeps the config. getUser first checks the current HTTP session
 * for the last user fetched; otherwise it asks the realm's user manager and stores the result in
 * the session, falling back to the parent manager on a miss. getGroup and getGroups read roles
 * from the realm's role manager; every lookup except getGroups synchronizes on the instance.
 */
package oracle.security.jazn.oc4j;

import com.dorbevel.security.Group;
import com.dorbevel.security.User;

import java.security.AccessController;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpSession;

import oracle.security.jazn.ApplicationServerProxy;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNInitException;
import oracle.security.jazn.JAZNRuntimeException;
import oracle.security.jazn.action.GetJAZNConfigPropertyAction;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmRole;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.realm.RoleManager;
import oracle.security.jazn.realm.UserManager;
import oracle.security.jazn.util.Dbg;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.SecurityLogger;

class CachingRealmUserManager
  extends RealmUserManager
{
  /**
   * Default realm: set by initDefaultRealm, cleared by reset and update, and read through
   * getDefaultRealm.
   */
  protected Realm  _dftRealm;

  private static final Logger LOGGER = SecurityLogger.getLogger();

  private final static Logger   getLogger()
  {
    return LOGGER;
  }

  /**
  *   Creates a UserManager without a JAZNConfig.
  */
  public  CachingRealmUserManager()
  {
    super();
  }

  /**
  *   Creates a UserManager with the given JAZNConfig.
  */
  public  CachingRealmUserManager(JAZNConfig config)
  {
    super(config);
  }


  /**
   * A null realm user is rejected rather than wrapped, so every adaptor this returns has a backing
   * realm user.
   */
  protected RealmUserAdaptor getRealmUserAdaptor(RealmUser ldapUser)
  {
    if (ldapUser == null)
    {
      throw new IllegalArgumentException();
    }
    else
    {
      return(new CachingRealmUserAdaptor(this, ldapUser));
    }
  }

  protected RealmGroupAdaptor getRealmGroupAdaptor(RealmRole ldapGroup)
  {
    if (ldapGroup == null)
    {
      throw new IllegalArgumentException();
    }
    else
    {
      return new CachingRealmGroupAdaptor(this, ldapGroup);
    }
  }

  /**
   * Runs checkValidity before returning; the value is null after reset or update until
   * initDefaultRealm succeeds again.
   */
  protected Realm getDefaultRealm()
  {
    checkValidity();
    return _dftRealm;
  }

  protected boolean isCacheEnabled()
  {
    return true;
  }

  private String  getJAZNProperty(String key)
  {
    return getJAZNProperty(key, null);
  }

  private String  getJAZNProperty(String key, String defaultValue)
  {
    // Runs the config lookup in doPrivileged, so the read uses this code's permissions rather than
    // those of the callers on the stack.
    return ((String) AccessController.doPrivileged(
               new GetJAZNConfigPropertyAction(_config, key, defaultValue)));
  }

  private boolean getBoolJAZNProperty(String key, String defaultValue)
  {
    // Boolean.valueOf yields true only for "true" in any case: "TRUE" gives true, while "yes" or a
    // null value gives false.
    return Boolean.valueOf(getJAZNProperty(key, defaultValue)).booleanValue();
  }

  /**
  *   Reset the CachingRealmUserManager.
  */
  protected void  reset()
  {
    super.reset();
    // Cleared after the superclass reset, so the realm must be looked up again by a later init.
    _dftRealm = null;
  }

  private synchronized void initDefaultRealm() throws JAZNException
  {
    // Exceptions from the lookup propagate, so init and update each decide whether a missing realm
    // is fatal.
    _dftRealm = _config.getRealmManager().getRealm(getDefaultRealmName());
  }

  /**
  *   Init. the CachingRealmUserManager using the given JAZNConfig.
  */
  protected synchronized void  init(JAZNConfig config)
  {
    if (getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER, "config="+config);


    /**
    **  Without lazy initialization any failure aborts the init. With lazy
    **  initialization the manager is flagged as invalid and the config is
    **  kept so that a later initialization can be attempted.
    */
    try
    {
      // Runs before the realm lookup; _isValid becomes true only when both steps complete without
      // throwing.
      super.init(config);

      initDefaultRealm();


      _isValid  = true;

      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER,
               "Caching JAZN Manager for App="+config.getDeploymentURL() +
               " successfully initialized. _isValid="+_isValid);


    }
    catch (Throwable t)
    {
      // Throwable is caught, so Errors also take this path; without lazy initialization they are
      // logged at SEVERE and rethrown as JAZNInitException.
      if (!_isRealmUserManagerLazyInitialization) 
      {
        getLogger().log(Level.SEVERE, t.getMessage(), t);
        throw new JAZNInitException(t.getMessage(), t);
      }
      else
      {
        _isValid      = false;
        _backupConfig = config;

        if (getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, "CachingJAZNManager for App="+config.getDeploymentURL()+
                                     " is hopping for a late initialization. _isValid="+_isValid);
      }
    }
  }

  /**
  *   Update the manager and reload the default realm.
  */
  public synchronized void  update()
          throws InstantiationException
  {
    super.update();

    // Cleared before the reload, so if the lookup fails the manager holds no realm rather than a
    // stale one; the failure surfaces as an unchecked JAZNRuntimeException.
    _dftRealm = null;

    try
    {
      initDefaultRealm();
    }
    catch (Throwable t)
    {
      getLogger().log(Level.SEVERE, t.getMessage(), t);
      throw new JAZNRuntimeException(t.getMessage(), t);
    }
  }


  /**
  *   Get a JAZNUser with a distinguished name specified by "name".
  *   The user last retrieved is cached in the current HttpSession, so
  *   a request for the same user is answered from the session.
  *
  *   Since there is no authToken passed into this method call, we
  *   have to use the ApplicationServerProxy.getHttpSession().
  */
  public synchronized User getUser(String name)
  {
    if (getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER, "name="+name);

    if (name == null) throw new IllegalArgumentException(s_res.getString("INVALID_ARGUMENT"));
    // The unauthenticated user is returned before checkValidity, so it is available even while the
    // manager is invalid.
    if (name.equals(Env.UNAUTH_USER)) return getUnauthenticatedUser();
    checkValidity();

    try
    {
      // Supplies the realm (possibly null), the full name compared with the session's cached user,
      // and the nickname used for realm and parent lookups.
      RealmPrincipalInfo  userInfo = new RealmPrincipalInfo(this, name);

      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "userInfo="+userInfo);

      JAZNUserAdaptor     jaznuser;
      // Passing false looks up an existing session without creating one.
      HttpSession         session = ApplicationServerProxy.getHttpSession(false);

      if( session != null )
      {
        if( Dbg.PERF )
          System.out.println( "session exists" );

        Object authUser = session.getAttribute( Env.AUTH_USER );

        if( Dbg.PERF )
          System.out.println( "obj returned from handler.request.getAttribute(AUTH_USER)" + authUser );

        if( (authUser != null) && (authUser instanceof JAZNUserAdaptor) )
        {
          JAZNUserAdaptor ja = (JAZNUserAdaptor) authUser;

          // The comparison ignores case: a cached "ALICE" answers a request whose full name is
          // "alice".
          if( ja.getName().equalsIgnoreCase( userInfo.fullName ))
          {
            if( Dbg.PERF )
              System.out.println( "get user from session cache " + ja );

            return ja;
          }
          else
          {
            // A mismatched cached user is dropped, so the session holds at most one user under
            // AUTH_USER.
            session.removeAttribute( Env.AUTH_USER );
          }
        }
      }
      else
      {
        if( Dbg.PERF )
          System.out.println( "session doesn't exist -  create it" );

        // The session is created here so that a user found below can be cached; if none is
        // returned, the setAttribute step is skipped.
        session = ApplicationServerProxy.getHttpSession(true);
      }

      // A name with no resolvable realm skips the realm lookup and goes straight to the parent.
      if (userInfo.realm != null)
      {
        UserManager userMgr = userInfo.realm.getUserManager();
        RealmUser  user = userMgr.getUser(userInfo.nickName);

        if (user != null)
        {
          jaznuser = new JAZNUserAdaptor(new CachingRealmUserAdaptor(this, user));

          /** 
          **  cache the user in the session
          */
          if( session != null )
          {
            session.setAttribute( Env.AUTH_USER, jaznuser );
          }

          if( Dbg.PERF )
            System.out.println( "put to session cache " + jaznuser );

          return jaznuser;
        }
      }

      /*
      **  If lookup fails in the first user manager, go to the parent.
      */
      if (getParent() == null)
      {
        return null;
      }
      else
      {
        if (getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, "getting user from parent ...");

        // The parent receives the nickname, not the full name, and its result is not cached in the
        // session.
        return getParent().getUser(userInfo.nickName);
      }
    }
    catch (Throwable t)
    {
      if (getLogger().isLoggable(Level.FINE))
        getLogger().log(Level.FINE, t.getMessage(), t);

      // Any failure, including a session error, is logged at FINE and reported as "no such user".
      return null;
    }
  }

  public synchronized User getAnonymousUser()
  {
    checkValidity();

    // Computed once from the superclass and then reused on later calls.
    if (_anonymousUser == null)
      _anonymousUser  = super.getAnonymousUser();

    if (getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER, "anonymousUser="+_anonymousUser);

    return _anonymousUser;
  }

  public synchronized Group getGroup(String name)
  {
    if (getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER, "name="+name);

    if (name == null) throw new IllegalArgumentException(s_res.getString("INVALID_ARGUMENT"));
    // The public group short-circuits before checkValidity, as the unauthenticated user does in
    // getUser.
    if (name.equals(getPublicGroupName())) return getPublicGroup();
    checkValidity();

    try
    {
      RealmPrincipalInfo  roleInfo = new RealmPrincipalInfo(this, name);

      if (roleInfo.realm != null)
      {
        RoleManager   roleMgr = roleInfo.realm.getRoleManager();
        RealmRole     role    = roleMgr.getRole(roleInfo.nickName);

        if (getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, "name="+name+" role="+role);

        if (role != null)
        {
          JAZNGroupAdaptor  group = new JAZNGroupAdaptor(this, role);

          if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, "name="+name+" group="+group);

          return group;
        }
        else
        {
          if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, "**WARNING** role cannot be found.");

          if (getLogger().isLoggable(Level.FINER))
          {
            // For debug purpose, so we can see where it's returning null.
            Exception e = new Exception();
            getLogger().log(Level.FINE, e.getMessage(), e);
          }
        }
      }

      // Reached when the realm is null or the role is missing; the parent is queried with the
      // nickname.
      if (getParent() == null)
        return null;
      else
        return getParent().getGroup(roleInfo.nickName);
    }
    catch (Throwable t)
    {
      if (getLogger().isLoggable(Level.FINE))
        getLogger().log(Level.FINE, t.getMessage(), t);

      return null;
    }
  }

  public List getGroups(int start, int length)
  {
    if (getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER, "start="+start+" ,length="+length);

    checkValidity();
    try
    {
      ArrayList oc4jGroups= new ArrayList();
      // Only the default realm's roles are listed; the parent manager is not consulted.
      Set realmRoles      = getDefaultRealm().getRoleManager().getRoles();
      Iterator iter       = realmRoles.iterator();

      while (iter.hasNext())
      {
        RealmRole realmRole   = (RealmRole)iter.next();
        JAZNGroupAdaptor oc4jGroup  = new JAZNGroupAdaptor(new CachingRealmGroupAdaptor(this, realmRole));
        oc4jGroups.add(oc4jGroup);
      }

      // Sorting relies on the natural ordering of JAZNGroupAdaptor, which gives the paging a
      // stable order.
      Collections.sort(oc4jGroups);
      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "oc4jGroups="+oc4jGroups);

      // The end index is clamped to the list size: with 10 groups, start 8 and length 5, min(5, 2)
      // = 2, so subList(8, 10) is returned.
      return oc4jGroups.subList(start, start + Math.min(length, oc4jGroups.size() - start));
    }
    catch (JAZNException je)
    {
      if (getLogger().isLoggable(Level.FINE))
        getLogger().log(Level.FINE, je.getMessage(), je);

      // Only JAZNException maps to null here; unlike getGroup, other exceptions propagate to the
      // caller.
      return null;
    }
  }

  @Override
  public String toString()
  {
    return ("[CachingRealmUserManager: dftRealm=" + _dftRealm + "]");
  }

}
