package oracle.security.jazn.login.module;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.servlet.http.HttpServletRequest;

import oracle.security.jazn.ApplicationServerProxy;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.oc4j.JAZNUserManager;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.realm.RealmUserPrivateCredential;
import oracle.security.jazn.spi.ldap.LDAPRealmUser;
import oracle.security.jazn.spi.xml.XMLRealmUser;
import oracle.security.jazn.util.AuditLogger;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.RealmUtil;
import oracle.security.jazn.util.SecurityLogger;

/**
 * A fully functional {@link javax.security.auth.spi.LoginModule} that authenticates
 * against a Realm.
 *
 */
public class RealmLoginModule extends AbstractLoginModule {
  private final static Logger LOGGER =
      SecurityLogger.getLogger();

  private static final Logger getLogger() {
    return LOGGER;
  }
  
  /**
   * Authenticates the user using the values from internal and saved state for the initialized
   * LoginModule. If the LoginModule's authentication attempt succeeds, the method stores internal state
   * for the LoginModule. Calls the RealmLoginModule method authenticate(JAZNConfig, String, String, char[])
   * to perform authentication.
   * 
   * @return <code>true</code> if the authentication succeeded
   * 
   * @exception LoginException - If this LoginModule is unable to authenticate the user with the
   * internal (or saved) state values.
   * @throws LoginException if the user account doesn't exist in the default Realm.
   */
  public boolean authenticate() throws LoginException {
    return authenticate(_jznCfg, null, _name, _password);
  }

  /**
   * Authenticates the user against the default Realm. Calls the 
   * RealmLoginModule method authenticate(JAZNConfig, String, String, char[]) in turn.
   * 
   * @param config - The security policy manager configuration object to use to perform the authentication.
   * @param username - The username to authenticate.
   * @param password - The user's password.
   * 
   * @return <code>true</code> if the authentication succeeded.
   * 
   * @exception LoginException - If this authentication attempt fails.
   */
  public boolean authenticate(JAZNConfig config, String username, char[] password)
      throws LoginException {
    return authenticate(config, null, username, password);
  }

  /**
   * Authenticates the user against the passed-in Realm. Uses the configured Realm to authenticate the
   * user and store internal state in this class that will be placed in the Subject by the
   * <code>commit</code> method.
   * 
   * @param jaznConfig - The security policy manager configuration object to use to perform the authentication.
   * @param realmname - The Realm to use to authenticate the user.
   * @param username - The name of the user to be authenticated.
   * @param password - The user's password.
   * 
   * @return <code>true</code> if the authentication succeeded.
   * 
   * @exception LoginException - If the user does not exist or this authentication attempt fails.
   */
  public boolean authenticate(JAZNConfig jaznConfig, String realmname, String username, char[] password)
      throws LoginException {
    if (_debug) {
      getLogger().log(Level.FINE, 
                      new StringBuffer().append("jaznConfig=").append(jaznConfig).append(" realmname=")
                                        .append(realmname).append(" username=").append(username).toString());
    }

    try {
      if (jaznConfig == null) {
        jaznConfig = JAZNConfig.getJAZNConfig();
      }

      RealmUser user = getRealmUser(jaznConfig, realmname, username);
      if (user == null) {
        throw new LoginException(new StringBuffer().append("User [").append(username).append("] does not exist in system.")
                                                   .toString());
      }

      _succeeded = authenticate(user, password, _supportNullPassword);
      if (_succeeded == false) {
        auditAuthenticationEvent(false, username);
        getLogger().log(Level.SEVERE, "\t\t[RealmLoginModule] authentication failed");
        cleanup();
        throw new FailedLoginException();
      } else {
        auditAuthenticationEvent(true, username);
        if (_debug) {
          getLogger().log(Level.FINE, "\t\t[RealmLoginModule] authentication succeeded");
        }
      }

      setInternalState(user, password);

      return true;
    } catch (JAZNException je) {
    	getLogger().log(Level.SEVERE, je.getMessage(), je);
      throw new LoginException(je.toString());
    }
  }

  /**
   * Initializes the principal, private credential and granted roles that will be
   * added to the Subject by the commit() method.
   * 
   * @param user Represents an application user.
   * @param password The user's password or null if no password was used.
   * 
   * @exception JAZNException if the credential or the granted roles cannot be obtained.
   */
  protected void setInternalState(RealmUser user, char[] password) throws JAZNException {
    if (user == null) {
      return;
    }

    _authPrincipal = user;

    if (_storePrivateCredentials) {
      _privCred = (_supportCSIv2) ? 
                    ApplicationServerProxy.createPasswordCredential(user.getName(), password, "default") : 
                    new RealmUserPrivateCredential(user.getName(), password);
    }

    if (_addRoles) {
      _grantedRoles = user.getRealm().getRoleManager().getGrantedRoles(user, !_addAllRoles);
    }
  }

  /**
   * Authenticates the user.
   * 
   * @param user The RealmUser to be authenticated.
   * @param password The password to authenticate.
   * @param supportNullPassword Whether or not authentication without a user
   * password is supported.
   * 
   * @return <code>true</code> if authentication succeeds &mdash;&nbsp;<code>false</code>
   * otherwise.
   * 
   * @exception JAZNException if the authentication cannot be performed.
   */
  protected boolean authenticate(RealmUser user, char[] password, boolean supportNullPassword) 
                                 throws JAZNException {
    // a thread already marked as authenticated skips the password check
    String auth_status = (String)JAZNUserManager.getThrAttr(Env.AUTH_STATUS);
    if ((auth_status != null) && Env.AUTH_STATUS_AUTHENTICATED.equals(auth_status)) {
      return true;
    }

    if (user == null) {
      return false;
    }

    // Perform the authentication
    if (user instanceof XMLRealmUser) {
      return ((XMLRealmUser)user).authenticate(password);
    } else if (user instanceof LDAPRealmUser) {

      if (!supportNullPassword && ((password == null) || (password.length == 0))) {
        // Password should not be null or empty
        return false;
      } else {
        try {
          ((LDAPRealmUser)user).authenticate(new String(password));
          return true;
        } catch (JAZNException e) {
          return false;
        }
      }
    }

    return false;
  }

  /**
   * Gets the RealmUser for the specified user by name. Calls the RealmLoginModule method
   * getRealm(JAZNConfig, String, String) to get the realm for the user.
   * 
   * @param jaznConfig - The configuration object to use; the default one is used if null.
   * @param realmname - The name of the Realm to search for the user in.
   * @param username - The name of the user to get.
   * 
   * @return The RealmUser or null if there is no such user or no realm.
   * 
   * @exception JAZNException - If the realm or the user cannot be read.
   */
  protected RealmUser getRealmUser(JAZNConfig jaznConfig, String realmname, String username)
      throws JAZNException {
    if (username == null) {
      return null;
    }

    if (jaznConfig == null) {
      jaznConfig = JAZNConfig.getJAZNConfig();
    }

    Realm realm = getRealm(jaznConfig, realmname, username);
    if (realm == null) {
      return null;
    }

    return realm.getUserManager().getUser(username);
  }

  /**
   * Gets the Realm associated with the username passed in. Calls the RealmLoginModule method
   * getRealmFromUsername if realmname is null and gets the realm directly from the RealmManager
   * otherwise.
   * 
   * @param jaznConfig - The configuration object to use; the default one is used if null.
   * @param realmname - The name of the realm to get.
   * @param username - The name of the user to get the default realm for.
   * 
   * @return The realm for the user or null if username was not passed or if the realm cannot be found.
   */
  protected Realm getRealm(JAZNConfig jaznConfig, String realmname, String username)
      throws JAZNException {
    if (username == null) {
      return null;
    }

    if (jaznConfig == null) {
      jaznConfig = JAZNConfig.getJAZNConfig();
    }

    Realm realm;

    if (realmname == null) {
      realm = getRealmFromUsername(jaznConfig, username);
    } else {
      realm = jaznConfig.getRealmManager().getRealm(realmname);
    }

    return realm;
  }

  /**
   * Gets the realm for the user name passed in. If the user name is qualified with the realm name, then
   * return the realm indicated otherwise, return the default realm.
   * 
   * @param jaznConfig - The configuration object to use to get the default realm if an
   * unqualified user name is used.
   * @param username - Supply the username in either form, where {@literal xxx} is the realm name and {@literal yyy}
   * is the user name:
   * <ul>
   * <li>{@code yyy} &mdash;&nbsp;the default realm is assumed.</li>
   * <li>{@code xxx/yyy}&nbsp;&mdash;&nbsp;the specified realm is assumed.</li>
   * </ul>
   * 
   * @return The realm for the user or null if username was not passed or if the realm cannot be found.
   */
  protected Realm getRealmFromUsername(JAZNConfig jaznConfig, String username) throws JAZNException {
    if (username == null) {
      return null;
    }

    String realmname;

    if (jaznConfig == null) {
      jaznConfig = JAZNConfig.getJAZNConfig();
    }

    int index = username.indexOf('/');
    if (index != -1) {
      // retrieve the realm name specified in the user's name
      realmname = username.substring(0, index);
    } else {
      // No realmname was specified. Get the default realm name.
      realmname = RealmUtil.getDefaultRealmName(jaznConfig);
    }

    Realm realm = jaznConfig.getRealmManager().getRealm(realmname);
    return realm;
  }

  /**
   * Logs an audit authentication event.
   */
  protected void auditAuthenticationEvent(boolean success, String username) {
    if (AuditLogger.isAuditON()) {
      StringBuffer mesg = new StringBuffer();
      mesg.append("[").append(new Date().toString()).append("] ");

      try {
        String app = ApplicationServerProxy.getApplicationName();
        HttpServletRequest req = ApplicationServerProxy.getHttpServletRequest();
        if (req != null) {
          mesg.append(req.getRemoteAddr()).append(" ");
        }
        if (app != null) {
          mesg.append(app).append(" ");
        }
      } catch (IllegalStateException e ) {
      }
      
      mesg.append(username).append(" ");
      if (success) {
        mesg.append("authentication success ");
      } else {
        mesg.append("authentication failure ");
      }

      AuditLogger.getAuditLogger().info(mesg.toString());
    }
  }
}
