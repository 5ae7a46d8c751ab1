package oracle.security.jazn.login.module;

import java.io.IOException;
import java.security.Principal;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.callback.JAZNContextCallback;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.SecurityLogger;

/**
 * A base class for implementing JAAS LoginModules for use with 
 * JAZN.  Subclasses must implement methods to be used during the
 * authentication process.
 *
 */
public abstract class AbstractLoginModule implements LoginModule {
  private final static Logger LOGGER =
      SecurityLogger.getLogger();

  private static final Logger getLogger() {
    return LOGGER;
  }
  
  /** The Subject to be authenticated. */
  protected Subject _subject;
  /** The application-supplied CallbackHandler. */
  protected CallbackHandler _callbackHandler;
  /** State shared with other configured LoginModules. */
  protected Map _sharedState;
  /** The options specified in the login configuration for this LoginModule. */
  protected Map _options;

  /** Indicates whether to enable debug logging or not. */
  protected boolean _debug = 
    getLogger().isLoggable(Level.FINE);
  
  /** Indicates whether to add granted roles to the Subject or not. */
  protected boolean _addRoles;
  /** Whether to add ALL granted roles, including inherited roles or not. */
  protected boolean _addAllRoles;
  /** Whether to store or not store Private Credentials in the Subject. */
  protected boolean _storePrivateCredentials;
  /** Whether to use {@link ApplicationServerProxy} to build private credentials. */
  protected boolean _supportCSIv2;  
  /** Whether to support authentication without a user password. */
  protected boolean _supportNullPassword;
  
  /** Indicates whether or not authentication succeeded. */
  protected boolean _succeeded;
  /** Indicates whether or not the commit phase of authentication succeeded. */
  protected boolean _commitSucceeded;

  /** The context in which this LoginModule runs. */
  protected JAZNConfig _jznCfg;
  
  /** The authenticated user name. */
  protected String _name;
  /** The authenticated user password. */
  protected char[] _password;

  /** The private credential that will be added to the Subject upon successful authentication. */
  protected Object _privCred;
  /** The authenticated user principal to be added to the Subject upon successful authentication. */
  protected Principal _authPrincipal;
  /** A Set of granted roles to be added to the Subject upon successful authentication. */
  protected Set _grantedRoles;
  
  protected String _mappingAttrValue;

  /**
   * Initializes the LoginModule. This method is called by the LoginContext after this LoginModule is
   * instantiated. Initializes this LoginModule with the relevant information.
   * 
   * @param subject - The Subject to be authenticated.
   * @param callbackHandler - A CallbackHandler for communicating with the end user.
   * @param sharedState - State shared with other configured LoginModules.
   * @param options - Options specified in the login configuration for this
   * LoginModule.
   */
  public void initialize(Subject subject, CallbackHandler callbackHandler, Map sharedState, Map options) {
    _subject = subject;
    _callbackHandler = callbackHandler;
    _sharedState = sharedState;
    _options = options;

    if (!_debug) {
      _debug = "true".equalsIgnoreCase((String)_options.get("debug"));
    }

    _addRoles = !"false".equalsIgnoreCase((String)_options.get("addRoles"));
    _addAllRoles = !"false".equalsIgnoreCase((String)_options.get("addAllRoles"));
    _storePrivateCredentials = "true".equalsIgnoreCase((String)_options.get("storePrivateCredentials"));
    _supportCSIv2 = "true".equalsIgnoreCase((String)_options.get("supportCSIv2"));
    _supportNullPassword = "true".equalsIgnoreCase((String)_options.get("supportNullPassword"));

    if (debug()) {
      printConfiguration(this);
    }
    
    JAZNConfig config = JAZNConfig.getJAZNConfig();
    _mappingAttrValue = config.getProperty(Env.MAPPING_ATTRIBUTE_PROPERTY);
    
    if (_mappingAttrValue == null) {
        Object omp = _options.get(Env.MAPPING_ATTRIBUTE_PROPERTY);
        if (omp != null) {
            _mappingAttrValue = omp.toString();
        }
    }
  }

  /**
   * Indicates whether to enable debug logging or not. Debugging is ON if the logger is
   * enabled for FINE or the "debug" option is true.
   * 
   * @return <code>true</code> if debug is enabled &mdash;&nbsp;<code>false</code> otherwise.
   */
  public final boolean debug() {
    return _debug;
  }

  /**
   * Indicates whether currently granted roles should be added to the Subject or not.
   * 
   * @return <code>true</code> if granted roles are to be added to the Subject &mdash;&nbsp;<code>false</code>
   * otherwise.
   */
  public final boolean addRoles() {
    return _addRoles;
  }

  /**
   * Indicates whether ALL currently granted roles should be added to the Subject or not.
   * 
   * @return <code>true</code> if all granted roles are to be added to the Subject &mdash;&nbsp;<code>false</code>
   * otherwise.
   */
  public final boolean addAllRoles() {
    return _addAllRoles;
  }

  /**
   * Indicates whether Private Credentials should be stored in the Subject or not.
   * 
   * @return <code>true</code> if Private Credentials should be stored &mdash;&nbsp;<code>false</code>
   * otherwise.
   */
  public final boolean storePrivateCredentials() {
    return _storePrivateCredentials;
  }

  /**
   * Indicates whether to use {@link ApplicationServerProxy} to build private
   * credentials or not.
   * 
   * @return <code>true</code> if ApplicationServerProxy is to be used &mdash;&nbsp;<code>false</code>
   * otherwise.
   */
  public final boolean supportCSIv2() {
    return _supportCSIv2;
  }
  
  /**
   * Indicates whether to support authentication without a user password.
   * 
   * @return <code>true</code> if authentication without a user password is supported,
   * <code>false</code> otherwise.
   */
  public final boolean supportNullPassword() {
    return _supportNullPassword;
  }  

  /**
   * Returns the authenticated user that will be added to
   * the Subject if authentication commits.
   * 
   * @return The authenticated user.
   */
  protected Principal getAuthPrincipal() {
    return _authPrincipal;
  }

  /**
   * Returns the Set of granted roles for the currently logged in user.
   * 
   * @return The Set of granted roles for the currently logged in user.
   */
  protected Set getGrantedRoles() {
    return _grantedRoles;
  }

  /**
   * Returns the private credential for this LoginModule.
   * 
   * @return The private credential for this LoginModule.
   */
  protected Object getPrivateCredential() {
    return  _privCred;
  }

  /**
   * Gets the user's name and password.
   * 
   * @exception LoginException - If this LoginModule is unable to garner the user name or password
   * authentication information from the user via the application-supplied CallbackHandler.
   */
  protected void invokeCallbacks() throws LoginException {
    // prompt for a username and password
    try {
      if (_callbackHandler == null) {
        throw new LoginException("Error: no CallbackHandler available to garner authentication " +
                                 "information from the user");
      }

      JAZNContextCallback jaznCtxCB = new JAZNContextCallback();
      NameCallback nameCB = new NameCallback("AbstractLoginModule username: ");
      PasswordCallback pwCB = new PasswordCallback("AbstractLoginModule password: ", false);
      Callback[] callbacks = {jaznCtxCB , nameCB, pwCB };

      _callbackHandler.handle(callbacks);

      _jznCfg = jaznCtxCB.getJAZNConfig();
      if (_jznCfg == null) {
        if (debug()) {
          getLogger().log(Level.FINE, "\t\t[AbstractLoginModule] JAZNConfigCallback.getJAZNConfig()==NULL. Use default JAZNConfig.");
        }

        _jznCfg = JAZNConfig.getJAZNConfig();
      }
      if (debug()) {
        getLogger().log(Level.FINE, 
                        new StringBuffer().append("\t\t[AbstractLoginModule] jaznConfig=").append(_jznCfg).toString());
      }

      _name = nameCB.getName();
      if (debug()) {
        getLogger().log(Level.FINE, 
                        new StringBuffer().append("\t\t[AbstractLoginModule] username=").append(_name)
                                          .toString());
      }

      char[] tmpPassword = pwCB.getPassword();
      if (tmpPassword == null) {
        tmpPassword = new char[0];
      }

      _password = new char[tmpPassword.length];
      System.arraycopy(tmpPassword, 0, _password, 0, tmpPassword.length);
      pwCB.clearPassword();
    } catch (IOException ioe) {
    	getLogger().log(Level.SEVERE, ioe.getMessage(), ioe);
      throw new LoginException(ioe.toString());
    } catch (UnsupportedCallbackException uce) {
    	getLogger().log(Level.SEVERE, uce.getMessage(), uce);
      throw new LoginException(new StringBuffer().append("Error: ").append(uce.getCallback().toString())
                                                 .append(" not available to garner authentication ")
                                                 .append("information from the user").toString());
    }
  }


  /**
   * Authenticates the user. Subclasses implement this method to check the
   * gathered attributes and set the internal state.
   * 
   * @return <code>true</code> if the authentication succeeded &mdash;&nbsp;<code>false</code> otherwise.
   * 
   * @exception LoginException - If the authentication attempt fails.
   */
  protected abstract boolean authenticate() throws LoginException;

  /**
   * Performs User Name and Password-based authentication. If the LoginModule's own authentication
   * attempt succeeds, the method then associates relevant Principals and the Credential to the Subject
   * contained in the LoginModule. Note that in this phase the LoginModule only <i>associates</i> the
   * Principals to the Subject. Only if the overall LoginContext authentication succeeds, will the
   * commit method actually <i>commit</i> the Principals/Credential to the Subject. If the authentication
   * fails, an exception is thrown.
   * 
   * @return <code>true</code> if the authentication succeeded.
   * 
   * @exception FailedLoginException - If authentication fails.
   */
  public boolean login() throws LoginException {
    invokeCallbacks();

    if (authenticate()) {
      return true;
    }
    
    throw new FailedLoginException("Authentication failure.");
  }

  /**
   * Commits the LoginContext authentication attempt. If this LoginModule's own authentication
   * attempt succeeded, this method adds the relevant Principals and the Credential to the
   * Subject. It then cleans up any internal state stored.
   * 
   * @return <code>true</code> if this LoginModule committed the Subject &mdash;&nbsp;<code>false</code>
   * otherwise.
   * 
   * @exception LoginException - If the commit attempt fails.
   */
  public boolean commit() throws LoginException {
    try {
      if (_succeeded == false) {
          return false;
      }

      // add a Principal (authenticated identity) to the Subject
      // assume the user we authenticated is the Principal
      if (_subject.isReadOnly()) {
        throw new LoginException("Subject is ReadOnly");
      }

      if ((getAuthPrincipal() != null) && !_subject.getPrincipals().contains(getAuthPrincipal())) {
        _subject.getPrincipals().add(getAuthPrincipal());
        if (debug()) {
          getLogger().log(Level.FINE, 
                          new StringBuffer().append("\t\t[AbstractLoginModule] added Principal ")
                                            .append(getAuthPrincipal()).append(" to Subject").toString());
        }
      }

      if (addRoles() && (getGrantedRoles() != null)) {
        Iterator iter = getGrantedRoles().iterator();
        while (iter.hasNext()) {
          Object role = iter.next();
          if (!_subject.getPrincipals().contains(role)) {
            _subject.getPrincipals().add((Principal)role);
          }
          if (debug()) {
            getLogger().log(Level.FINE, 
                            new StringBuffer().append("\t\t[AbstractLoginModule] added Principal ")
                                              .append(role).append(" to Subject").toString());
          }
        }
      }

      if (storePrivateCredentials() && (getPrivateCredential() != null)) {
        Set privCreds = _subject.getPrivateCredentials();

        if ((_privCred != null) && !privCreds.contains(_privCred)) {
          privCreds.add(_privCred);
          if (debug()) {
            getLogger().log(Level.FINE, "\t\t[AbstractLoginModule] added private credential to Subject");
          }
        }
      }

      // clean out state
      cleanup();

      if (debug()) {
        printSubject(_subject);
      }
      _commitSucceeded = true;
      
      return true;
    } catch (Throwable t) {
    	getLogger().log(Level.SEVERE, t.getMessage(), t);
      throw new LoginException(t.toString());
    }
  }

  /**
   * Aborts the authentication attempt. If this LoginModule's own authentication attempt failed,
   * the internal state is cleaned up and <code>false</code> is returned. If it succeeded but was
   * not committed, the internal state is cleaned up; if it was committed, the user is logged out.
   * 
   * @return <code>true</code> if this LoginModule's own authentication attempt had succeeded
   * &mdash;&nbsp;<code>false</code> otherwise.
   * 
   * @exception LoginException - If the abort attempt fails.
   */
  public boolean abort() throws LoginException {

    if (debug()) {
      getLogger().log(Level.FINE, "\t\t[AbstractLoginModule] aborted authentication attempt.");
    }

    if (_succeeded == false) {
      cleanup();
      return false;
    } else if ((_succeeded == true) && (_commitSucceeded == false)) {
      // Overall authentication did not succeed
      // But this LoginModule's own authentication attempt succeeded
      _succeeded = false;
      cleanup();
    } else {
      // Overall authentication succeeded
      // and this LoginModule's own authentication attempt succeeded
      // so log out
      logout();
    }

    return true;
  }

  /**
   * Cleans up common internal state information.
   */
  protected void cleanup() {
    _name = null;
    if (_password != null) {
      for (int i = 0; i < _password.length; i++) {
        _password[i] = ' ';
      }
      _password = null;
    }
  }

  /**
   * Cleans up all state information retrieved in this LoginModule.
   */
  protected void cleanupAll() {
    cleanup();

    if (_authPrincipal != null) {
      _subject.getPrincipals().remove(_authPrincipal);
      _authPrincipal = null;
    }

    if (_privCred != null) {
      _subject.getPrivateCredentials().remove(_privCred);
    }

    if (_grantedRoles != null) {
      Iterator iter = _grantedRoles.iterator();
      while (iter.hasNext()) {
        _subject.getPrincipals().remove(iter.next());
      }
      _grantedRoles.clear();
      _grantedRoles = null;
    }
  }

  /**
   * Logs the user out.
   * 
   * @return <code>true</code> in all cases once the logout is complete.
   * 
   * @exception LoginException - If the logout attempt fails.
   */
  public boolean logout() throws LoginException {
    _succeeded = false;

    _succeeded = _commitSucceeded;
    cleanupAll();

    return true;
  }

  /**
   * Prints the JAAS LoginModule configuration options to the log.
   * 
   * @param alm The LoginModule containing the configuration.
   */
  protected static void printConfiguration(AbstractLoginModule alm) {    
    if (alm == null) {
      return;
    }
    
    getLogger().log(Level.FINE, "\t\t[AbstractLoginModule] configuration options:");

    if (alm.debug()) {
      getLogger().log(Level.FINE, 
                      new StringBuffer().append("\t\t\tdebug                   = ").append(alm.debug()).toString());
    }

    if (alm.addRoles()) {
      getLogger().log(Level.FINE, 
                      new StringBuffer().append("\t\t\taddRoles                = ").append(alm.addRoles())
                                        .toString());
    }

    if (alm.addAllRoles()) {
      getLogger().log(Level.FINE, 
                      new StringBuffer().append("\t\t\taddAllRoles             = ").append(alm.addAllRoles())
                                        .toString());
    }

    if (alm.storePrivateCredentials()) {
      getLogger().log(Level.FINE, 
                      new StringBuffer().append("\t\t\tstorePrivateCredentials = ").append(alm.storePrivateCredentials())
                                        .toString());
    }

    if (alm.supportCSIv2()) {
      getLogger().log(Level.FINE, 
                      new StringBuffer().append("\t\t\tsupportCSIv2            = ").append(alm.supportCSIv2())
                                        .toString());
    }
    
    if (alm.supportNullPassword()) {
      getLogger().log(Level.FINE, 
                      new StringBuffer().append("\t\t\tsupportNullPassword     = ").append(alm.supportNullPassword())
                                        .toString());
    }    
  }

  /**
   * Prints a Set of Principals to the log.
   * 
   * @param s The Set object to print.
   */
  protected static void printSet(Set s) {
    try {
      Iterator principalIterator = s.iterator();
      while (principalIterator.hasNext()) {
        Principal p = (Principal)principalIterator.next();
        getLogger().log(Level.FINE, new StringBuffer().append("\t\t\t").append(p.toString()).toString());
      }
    } catch (Throwable t) {
      // do nothing
    }
  }

  /**
   * Prints the Principals and Public Credentials of a Subject to the log.
   * 
   * @param subject The Subject to print.
   */
  protected static void printSubject(Subject subject) {
    try {
      if (subject == null) {
        return;
      }
      
      Set s = subject.getPrincipals();

      if ((s != null) && (s.size() != 0)) {
        getLogger().log(Level.FINE, "\t\t[AbstractLoginModule] added the following Principals:");
        printSet(s);
      }

      s = subject.getPublicCredentials();
      if ((s != null) && (s.size() != 0)) {
        getLogger().log(Level.FINE, 
                        "\t\t[AbstractLoginModule] added the following Public Credentials:");
        printSet(s);
      }
    } catch (Throwable t) {
      // do nothing
    }
  }
}
