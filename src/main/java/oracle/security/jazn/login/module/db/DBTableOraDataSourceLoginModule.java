/*
 * Authenticates a user for JAAS against database tables reached through a DataSource looked up by
 * JNDI name, then grants one user principal plus one role principal per matching row of a
 * membership table. initialize reads table names, column names and options; login gathers a name,
 * password and identity through callbacks and hands them to performDbAuthentication, which queries
 * the user table, checks the password through a DBLoginModuleEncodingInterface and queries the
 * roles. The resulting principals wait in _authPrincipals until commit adds them to the Subject,
 * and abort or logout remove them again. The usual JAAS order is assumed: initialize, login, then
 * commit or abort, and later logout.
 */
package oracle.security.jazn.login.module.db;

import java.io.IOException;
import java.security.Principal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;
import javax.sql.DataSource;

import oracle.security.jazn.callback.IdentityCallback;
import oracle.security.jazn.login.module.db.principals.DBRolePrincipal;
import oracle.security.jazn.login.module.db.principals.DBUserPrincipal;
import oracle.security.jazn.util.SecurityLogger;

/** This is a Database Table implementation of a JAAS login module.
 * It authenticates a user from a user table in the database and then
 * assigns database roles specified in the role table.
 * All database operations are performed using the configured datasource. The username and password provided by the
 * callback handler are only used to authenticate the user.
 * This LoginModule realizes the following JAAS custom options:
 * data_source_name, table, usernameField, passwordField, groupMembershipTableName,
 * groupMembershipGroupFieldName, realm_column, pw_encoding_class, pw_key, user_pk_column
 * , roles_fk_column, application_realm, casing.
*/
public class DBTableOraDataSourceLoginModule
  implements LoginModule {
  
  /**
   * One shared logger; every message carries LOGGING_PREFIX, and most tracing is logged only at
   * FINE, so it is silent unless that level is enabled.
   */
  private static final Logger LOGGER = SecurityLogger.getLogger() ;
  
  // initial state
  protected Subject _subject;
  /**
   * Supplies the name, password and identity; login throws if it is null.
   */
  protected CallbackHandler _callbackHandler;
  protected Map _sharedState;
  /**
   * Raw JAAS options; initialize copies the entries it knows into the fields below, so later
   * changes to this map have no effect.
   */
  protected Map _options;

  // username and password
  protected String _username;
  /**
   * Holds the password only between login and cleanInternalState, which blanks the characters
   * before dropping the reference.
   */
  protected char _password[];
  
  // parameters from config
  protected String _data_source_name = "";
  protected String _user_table = "";
  protected String _roles_table = "";
  protected String _username_column = "";
  protected String _password_column ="";
  protected String _roles_column = "";
  protected String _pw_encoding_class = "";
  protected String _pw_key = "";
  /**
   * Column whose value links a user row to its role rows; initialize falls back to the username
   * column when the option is absent.
   */
  protected String _user_pk_column = "";
  /**
   * Column of the roles table matched against the user key value; also defaults to the username
   * column.
   */
  protected String _roles_fk_column = "";
  /**
   * The realm filter is added to the roles query only when both this and _application_realm are
   * non-null.
   */
  protected String _realm_column = "";
  protected String _application_realm = "";
  /**
   * Raw casing option text; the parsed result goes into the casing field.
   */
  protected String _casing = "";
  
  protected static final int CASING_SENSITIVE=1;
  protected static final int CASING_TOUPPER=2;
  protected static final int CASING_TOLOWER=3;
  
  /**
   * Selects how toCase changes the username; stays CASING_SENSITIVE unless initialize finds
   * "toupper" or "tolower".
   */
  protected int casing = CASING_SENSITIVE;
  
  /**
   * Size of the callback array; it must exceed the highest index below, since the three index
   * constants address slots 0 to 2.
   */
  static final int NUM_CALLBACKS          = 3;
  
  /* array indeces holding indeces for the different callbacks
 * used in this module */
  static final int USERNAME_CALLBACK_INDEX = 0;
  static final int PASSWORD_CALLBACK_INDEX = 1;
  static final int IDENTITY_CALLBACK_INDEX = 2;
  protected static final String LOGGING_PREFIX = "[DBTableOraDataSourceLoginModule]";
  
  /* During authentication we build up the list of principals, but don't actually add them
 * to the subject until the commit phase. Until then we keep them in a member field here */
  boolean _logonSucceeded=false;  // updated by login()
  /**
   * Set by commit only after principals were added to the Subject; abort uses it to know that
   * removal from the Subject is needed.
   */
  boolean _commitSucceeded=false; // updated by commit()
  /**
   * Filled only by a successful performDbAuthentication: the user principal first, then roles in
   * result-set order; commit, abort and logout all work from this array.
   */
  protected Principal[] _authPrincipals;
  
  // password decoder
  protected DBLoginModuleEncodingInterface _pwencoder;
  protected ArrayList _dbauth = new ArrayList();

  
  /** <code>initialize</code> Initialize this <code>LoginModule</code>.<p>
     * @param subject the <code>Subject</code> to be authenticated.<p>
     * @param cbh a <code>CallbackHandler</code> for communicating
     * with the end user (prompting for username and password etc).<p>
     * @param sharedState shared <code>LoginModule</code> state.<p>
     * @param options options specified in the login
     * <code>Configuration</code> for this particular
     * <code>LoginModule</code>.
     *
  */
  public void initialize(Subject subject,
                         CallbackHandler cbh,
                         Map sharedState,
                         Map options)
  {
    // The Subject and handler are kept because login and commit use them later; initialize itself
    // opens no connection.
    _subject = subject;
    _callbackHandler = cbh;
    _sharedState = sharedState;
    _options = options;
    
   // pick up config options
    
    _data_source_name = (String) options.get("data_source_name");
    _user_table = (String) options.get("table");
    _roles_table = (String) options.get("groupMembershipTableName");
    _username_column = (String) options.get("usernameField");
    _password_column = (String) options.get("passwordField");
    _pw_encoding_class = (String) options.get("pw_encoding_class");
    _pw_key = (String) options.get("pw_key");
    _roles_column = (String) options.get("groupMembershipGroupFieldName");
    _user_pk_column = (String) options.get("user_pk_column");
    _roles_fk_column = (String) options.get("roles_fk_column");
    _realm_column = (String) options.get("realm_column");
    _application_realm = (String) options.get("application_realm");
    _casing = (String) options.get("casing");
        
    // Without a separate key column, the username column serves as the user key, and the roles
    // table is matched on the same value.
    if (_user_pk_column == null) {
      _user_pk_column = _username_column;
    }
    if (_roles_fk_column == null) {
      _roles_fk_column = _username_column;
    }
    // Matching ignores case. For example casing=ToUpper yields CASING_TOUPPER; casing=sensitive or
    // no option yields CASING_SENSITIVE; any other text only logs a warning and keeps the current
    // value.
    if(_casing != null && _casing.equalsIgnoreCase("toupper")) {
      casing = CASING_TOUPPER;
    }
    else if (_casing != null && _casing.equalsIgnoreCase("tolower")) {
      casing = CASING_TOLOWER;
    }
    else if (_casing != null && !_casing.equalsIgnoreCase("sensitive")) {
      if (LOGGER.isLoggable(Level.WARNING))
      LOGGER.log(Level.WARNING,LOGGING_PREFIX+"option casing not configured properly assuming sensitive");
    } else {
      casing = CASING_SENSITIVE;
    }
    
    // deubg print ...
    if (LOGGER.isLoggable(Level.FINE)) {
      LOGGER.log( Level.FINE , LOGGING_PREFIX + " option data_source_name  = " + _data_source_name);
      LOGGER.log( Level.FINE , LOGGING_PREFIX + " option table = " + _user_table);
      LOGGER.log( Level.FINE , LOGGING_PREFIX + " option groupMembershipTableName = " + _roles_table);
      LOGGER.log( Level.FINE , LOGGING_PREFIX + " option usernameField = " + _username_column);
      LOGGER.log( Level.FINE , LOGGING_PREFIX + " option passwordField = " + _password_column);
      LOGGER.log( Level.FINE , LOGGING_PREFIX + " option groupMembershipGroupFieldName = " + _roles_column);
      LOGGER.log( Level.FINE , LOGGING_PREFIX + " option user_pk_column = " + _user_pk_column);
      LOGGER.log( Level.FINE , LOGGING_PREFIX + " option roles_fk_column = " + _roles_fk_column);
      LOGGER.log( Level.FINE , LOGGING_PREFIX + " option pw_encoding_class  = " + _pw_encoding_class);
      LOGGER.log( Level.FINE , LOGGING_PREFIX + " option realm_column = " + _realm_column);
      LOGGER.log( Level.FINE , LOGGING_PREFIX + " option application_realm = " + _application_realm);
      LOGGER.log( Level.FINE , LOGGING_PREFIX + " option casing = " + _casing);
    }
  
  }
    
  /** <code>login</code> Prompt the user for a username and password.
     * @return true if the authentication succeeded.
     * @throws <code>LoginException</code> if the authentication failed.
  */
  public boolean login() throws javax.security.auth.login.LoginException
  {
    
    // Nothing is cached between calls: each login resets the flag and queries the database again.
    if (LOGGER.isLoggable(Level.FINE)) {
      LOGGER.log(Level.FINE, LOGGING_PREFIX + "login called on DBTableLoginModule");
    }
    
    // Cleared first so that a thrown exception or early return leaves the module in the failed
    // state that commit and abort expect.
    _logonSucceeded=false;

    if (_callbackHandler == null) {
      if (LOGGER.isLoggable(Level.FINE)) {
        LOGGER.log(Level.FINE,LOGGING_PREFIX + "Error: NO_CALLBACK_HANDLER");
      }
      
      throw new LoginException(LOGGING_PREFIX + "Error: NO_CALLBACK_HANDLER");
    }

    // All three callbacks are sent in one handle call, so the handler must accept IdentityCallback
    // or login fails with UnsupportedCallbackException.
    Callback [] callbacks = new Callback[NUM_CALLBACKS];
    callbacks[USERNAME_CALLBACK_INDEX] =
      new NameCallback("Username");
    callbacks[PASSWORD_CALLBACK_INDEX] =
      new PasswordCallback("Password:",false);
    callbacks[IDENTITY_CALLBACK_INDEX] =
      new IdentityCallback();


    // An empty or null identity makes login return false without throwing; name and password are
    // read only when an identity exists.
    String identity = "";
    try{
    if (LOGGER.isLoggable(Level.FINE)) {
        LOGGER.log(Level.FINE,LOGGING_PREFIX + "Calling callbackhandler ... ");    
    }

    
    _callbackHandler.handle(callbacks);
    //Check for identity assertion
    identity = ((IdentityCallback)callbacks[IDENTITY_CALLBACK_INDEX]).getIdentity();
    if (identity == null || identity.length() == 0){
    if (LOGGER.isLoggable(Level.FINE)) {
        LOGGER.log(Level.FINE,LOGGING_PREFIX + "identity returned by IdentityCallback = " + identity);    
    }
    _logonSucceeded = false;
    return _logonSucceeded;
    }
    else{
    // For an asserted identity the name and password callbacks are ignored, no casing is applied,
    // and the password check is skipped by passing true.
    if (((IdentityCallback)callbacks[IDENTITY_CALLBACK_INDEX]).isIdentityAsserted()){
    //we have some identity perform authentication against the user table
    _logonSucceeded =
    performDbAuthentication(identity,null, true);
    return _logonSucceeded;
    }
            
          
    // On this path the name from NameCallback is authenticated, not the identity string.
    _username = ((NameCallback)callbacks[USERNAME_CALLBACK_INDEX]).getName();
    _password = ((PasswordCallback)callbacks[PASSWORD_CALLBACK_INDEX]).getPassword();
        
    if (LOGGER.isLoggable(Level.FINE)) {
      LOGGER.log(Level.FINE,LOGGING_PREFIX + "Username returned by callback = " + _username); 
    }
        // convert the username as prescribed by the configuration
        _username = toCase(_username);

    if (LOGGER.isLoggable(Level.FINE)) {
      LOGGER.log(Level.FINE,LOGGING_PREFIX + "Username changed to case as defined by " + _casing + " to " + _username); 
    }

    // The result becomes the module's login outcome; a database or lookup failure arrives here as
    // false, not as an exception.
    _logonSucceeded =
    performDbAuthentication(_username,_password,false);
     if (LOGGER.isLoggable(Level.FINE)) {
      LOGGER.log(Level.FINE,LOGGING_PREFIX + "Logon Successful = " + _logonSucceeded); 
    }

    return _logonSucceeded;
    }
  } catch(IOException e) {
    if (LOGGER.isLoggable(Level.FINE)) {
            LOGGER.log(Level.FINE,LOGGING_PREFIX + "Login error: "+e.getMessage() + "\n"+e.toString());
    }
    throw new LoginException(LOGGING_PREFIX + "Login error: "+e.getMessage()
    + "\n"+e.toString());
  } catch (UnsupportedCallbackException e) {
    throw new LoginException(LOGGING_PREFIX + "Callback error: "+e.getMessage()
    +"\n"+e.getCallback().toString()+" not available\n");
  }
}
      
  /** <code>commit</code> Commit the authentication. Add the Pincipal to the Subject
     * @return true if the commit succeeded.
     * @throws <code>LoginException</code> if the commit failed.
  */
  public boolean commit() throws LoginException
  {
  
    // Reset first so that a commit ending on any path other than success reports false to abort.
    _commitSucceeded=false;
    
     if (LOGGER.isLoggable(Level.FINE)) {
      LOGGER.log(Level.FINE, LOGGING_PREFIX + "Subject contains " +_subject.getPrincipals().size()+ " Principals before auth");
    }
    // A failed login makes commit a no-op returning false, which JAAS treats as this module being
    // ignored.
    if (!_logonSucceeded) {
      if (LOGGER.isLoggable(Level.FINE)) {
        LOGGER.log(Level.FINE,LOGGING_PREFIX + "Local LM commit failed because authentication failed");
      }
      return false;
    }
    // Checked before adding anything so a read-only Subject is never partly filled.
    if (_subject.isReadOnly()) {
      if (LOGGER.isLoggable(Level.FINE)) {
        LOGGER.log(Level.FINE,LOGGING_PREFIX + "Subject is read only! Arrrrgh.");
        LOGGER.log(Level.FINE,LOGGING_PREFIX + "Local LM commit failed because Subject is read only");
      }
        throw new LoginException("Subject is read only!");
    }
      // A successful login always leaves at least the user principal, so this branch is the normal
      // path; username and password are cleared on both paths.
      if (_authPrincipals!=null && _authPrincipals.length>0) {
        for (int i = 0; i < _authPrincipals.length; i++)
        { _subject.getPrincipals().add(_authPrincipals[i]); }
        _commitSucceeded=true;
         if (LOGGER.isLoggable(Level.FINE)) {
          LOGGER.log(Level.FINE,LOGGING_PREFIX + "Local LM commit succeeded");
        }
      
    if (LOGGER.isLoggable(Level.FINE)) {
      LOGGER.log(Level.FINE, LOGGING_PREFIX + "Subject contains " +_subject.getPrincipals().size()+ " Principals after auth");
    }
    
    if (LOGGER.isLoggable(Level.FINE)) {
      LOGGER.log(Level.FINE, LOGGING_PREFIX + "Cleaning internal state!");
    } 
        cleanInternalState();
        return true;
      }
    
    // Reached only when login succeeded yet no principals are held; commit then reports false.
    if (LOGGER.isLoggable(Level.FINE)) {
      LOGGER.log(Level.FINE, LOGGING_PREFIX + "Cleaning internal state!");
    }
    
    cleanInternalState();
    
    return false;

  }
  
  /** <code>abort</code> Abort a previous authentication attempt.
     * Clean up the state.
     * @return true always
     * @throws <code>LoginException</code> if the logon abort failed.
  */
  public boolean abort() throws LoginException
  {
    
    if (LOGGER.isLoggable(Level.FINE)) {
      LOGGER.log(Level.FINE,LOGGING_PREFIX + "Abort called on LoginModule");
    }
    // Nothing to undo when login failed, so only the cached credentials are cleared and false is
    // returned.
    if (! _logonSucceeded) {
      // apparently we didn't have a user or pw anyways
      cleanInternalState();
      return false;
    }
    else if (_logonSucceeded && !_commitSucceeded)
    {
      _logonSucceeded=false;
      cleanInternalState();
    }
    else {
      // Need to remove the principal from the subject
      // logon success on our own, but overall authentication was aborted
      // cleanup here
      removePrincipalsFromSubjectAndCleanUp();
      _commitSucceeded=false;
      _logonSucceeded=false;
    }
    return true;
  }
  
  /** <code>logout</code> Logout a previously authenticated user.
     * Removes the authenticated principals from the Subject
     * @return true always
     * @throws <code>LoginException</code> if the logout failed.
  */
  public boolean logout() throws LoginException
  {
    // Flags are cleared before the principals from the last successful authentication are removed
    // from the Subject.
    _logonSucceeded=false;
    _commitSucceeded=false;
    removePrincipalsFromSubjectAndCleanUp();
    
    return true;
  }
  
  /** check the database user table for username and password combination
  */
 protected boolean performDbAuthentication(String username, char[] password, boolean usernameNoPwdEnabled) {

   Connection conn = null;
         ResultSet userResultSet = null;
         PreparedStatement userStmt = null;
         ResultSet rolesResultSet = null;
         PreparedStatement rolesStmt = null;
   
        	 // A new InitialContext and DataSource lookup happen on every call; a missing name
        	 // ends in the NamingException handler below.
        	 try {
              
         Context ic = new InitialContext();
         DataSource dataSource = (DataSource)ic.lookup(_data_source_name);
         String _userPk = "";
         
          //open a JDBC connection
          conn = dataSource.getConnection();

          // authenticate user

          // assume fail until login succeeds . . .
          boolean userAuthenticated = false;
      
          // Principals are gathered in a list local to this call, so each attempt starts empty and
          // a failed attempt never changes _authPrincipals.
          ArrayList _dbauth = new ArrayList();

          // do rule based sql injection check
          Pattern p = Pattern.compile("(?i)\\bselect|create|insert|delete|drop|update|or|%.\\d\\b");
          Matcher m = p.matcher(username);
        
          if(m.find()) {
        	  if (LOGGER.isLoggable(Level.WARNING)) {
              LOGGER.log(Level.WARNING,LOGGING_PREFIX + "A possible SQL Injection attempt detected: username includes or has been modified to include SQL keyword: "+m.group());
        	  }
          }
          
          // Column and table names come straight from the options. For table=USERS,
          // usernameField=NAME, passwordField=PW and no user_pk_column this builds " select
          // NAME,PW from USERS where NAME= (?)".
          String userSQL = new StringBuffer()
                  .append(" select ")
                  .append(_user_pk_column)
                  .append(",")
                  .append(_password_column)
                  .append(" from ")
                  .append(_user_table)
                  .append(" where ")
                  .append(_username_column)
                  .append("= (?)")
                  .toString();

           
              if (LOGGER.isLoggable(Level.FINE)) {
                  LOGGER.log(Level.FINE,LOGGING_PREFIX + "User query string: "+userSQL);
               }
          
              userStmt = conn.prepareStatement(userSQL);
              userStmt.setString(1,username);
              userResultSet = userStmt.executeQuery();

          // Only the first matching row is used; when no row matches, the code returns false
          // below.
          boolean hasNext = userResultSet.next();          
          if(hasNext) {
                              
              // The key is read by column label, which works because the same name appears in the
              // select list; it is the value bound into the roles query.
              _userPk = userResultSet.getString(_user_pk_column);
              
              if (LOGGER.isLoggable(Level.FINE)) {
                        LOGGER.log(Level.FINE,LOGGING_PREFIX + "User primary key value found = "+_userPk);
              }
                    
              
              // Password comparison happens only when an identity was not asserted; otherwise a
              // found row is enough.
              if(usernameNoPwdEnabled == false) {
                                                      
                  String storedPassword = userResultSet.getString(_password_column);
                                      
                    // implementation of password encoder is arbitrary and is solely 
                    // dependent on the concrete DBLoginModuleEncodingInterface provided;
                    // the clear text encoder is used when none is configured
                    
                    if(_pw_encoding_class == null) {
                    // Falls back to a fixed default encoder class when pw_encoding_class is not
                    // configured.
                    _pw_encoding_class = "oracle.security.jazn.login.module.db.util.DBLoginModuleClearTextEncoder";
                    }
                    
                    try { 
                          // The class needs a public no-argument constructor; each of the three
                          // reflection failures below logs a warning and rejects the login.
                          _pwencoder = (DBLoginModuleEncodingInterface)Class.forName(_pw_encoding_class).newInstance();
                  
              } catch (ClassNotFoundException cnfe) {
                  if (LOGGER.isLoggable(Level.WARNING)) {
                    LOGGER.log(Level.WARNING,LOGGING_PREFIX + "No class found for name "+_pw_encoding_class+ ". Please check JAAS configuration option"); 
                  }
                  return false;
              } catch (IllegalAccessException iae) {
                  if (LOGGER.isLoggable(Level.WARNING)) {
                    LOGGER.log(Level.WARNING,LOGGING_PREFIX + "Illegal access exception for class name "+_pw_encoding_class+ ". Please check JAAS configuration option");
                  }
                  return false;
              } catch (InstantiationException ie) {
                  if (LOGGER.isLoggable(Level.WARNING)) {
                    LOGGER.log(Level.WARNING,LOGGING_PREFIX + "Cannot instantiate class for name "+_pw_encoding_class+ ". Please check JAAS configuration option");
                  }
                  return false;
            }
        
                  // The submitted password is encoded with pw_key and compared by exact,
                  // case-sensitive String.equals against the stored column value, so the stored
                  // value must already be in the encoder's output form.
                  String encPassword = _pwencoder.getKeyDigestString(new String(password),_pw_key);

                  if (LOGGER.isLoggable(Level.FINE)) {
                    LOGGER.log(Level.FINE,LOGGING_PREFIX + "Password encoded by: " + _pw_encoding_class);
                  }

                  if(storedPassword != null && storedPassword.equals(encPassword))userAuthenticated = true;
              if(!userAuthenticated){
              if (LOGGER.isLoggable(Level.FINE)) {
              LOGGER.log(Level.FINE,LOGGING_PREFIX + "User not authenticated: username or password mismatch");
              }
              return false;
              }
             }// end username/pwd based authentication
           }
           else  {
              // An unknown user logs the same message as a wrong password.
              if (LOGGER.isLoggable(Level.FINE)) {
                  LOGGER.log(Level.FINE,LOGGING_PREFIX + "User not authenticated: username or password mismatch"); 
              }
              return false;
          } // end if(hasnext)
          
          // at this point user has been successfully authenticated
              if (LOGGER.isLoggable(Level.FINE)) {
                  LOGGER.log(Level.FINE,LOGGING_PREFIX + "User "+username+" authenticated successfully");
              }
          String rolesSqL = "";
          // Both realm options must be present for the realm filter. With
          // groupMembershipTableName=ROLES, groupMembershipGroupFieldName=ROLE, roles_fk_column
          // defaulting to NAME, realm_column=REALM and application_realm=APP this gives "select
          // ROLE from ROLES where NAME= (?) and REALM = 'APP'".
          if (_application_realm != null && _realm_column != null) {
            rolesSqL = new StringBuffer()
                    .append("select ")
                    .append(_roles_column)
                    .append(" from ")
                    .append(_roles_table)
                    .append(" where ")
                    .append(_roles_fk_column)
                    .append("= (?) and ")
                    .append(_realm_column)
                    .append(" = '")
                    .append(_application_realm)
                    .append("'")
                    .toString();
          } else {
            // Without both realm options every role row for the user is returned, whatever realm
            // it belongs to.
            rolesSqL = new StringBuffer()
                    .append("select ")
                    .append(_roles_column)
                    .append(" from ")
                    .append(_roles_table)
                    .append(" where ")
                    .append(_roles_fk_column)
                    .append("= (?)")
                    .toString();
          
          }
              if (LOGGER.isLoggable(Level.FINE)) {
                  LOGGER.log(Level.FINE,LOGGING_PREFIX + "Roles query string: "+rolesSqL);
              }
          
          rolesStmt = conn.prepareStatement(rolesSqL);
          // Bound to the user key value read from the user row, not to the login name, so the two
          // may differ when user_pk_column is set.
          rolesStmt.setString(1,_userPk);
          rolesResultSet = rolesStmt.executeQuery();
          
          // since this user was successfully logged in, then create a DBUserPrincipal
          // and assign the user their roles . . .
          
          if (LOGGER.isLoggable(Level.FINE)) {
              LOGGER.log(Level.FINE,LOGGING_PREFIX + "DBUser Principal Name: " + username);
          }
          // The user principal is added before any roles, so it always sits at index 0 of
          // _authPrincipals.
          _dbauth.add(new DBUserPrincipal(username));
          
          // assign roles (database roles)
          while(rolesResultSet.next()) {
          // Each row gives one role principal; duplicate rows give duplicate principals in the
          // array.
          String roleName = rolesResultSet.getString(_roles_column);
                  if (LOGGER.isLoggable(Level.FINE)) {
                      LOGGER.log(Level.FINE,LOGGING_PREFIX + "DBRole Principal Name: " + roleName);
                  }
          DBRolePrincipal dbRolePrincipal = new DBRolePrincipal(roleName);
          _dbauth.add(dbRolePrincipal);
           }

          // Published to the field only at the very end, so every earlier return leaves the
          // previous value in place.
          _authPrincipals = (Principal[])_dbauth.toArray(new Principal[_dbauth.size()]);

          return true;
        }// end try
        catch(SQLException sqle) {
          // SQL failures, such as a bad table or column name in the options, are reported only at
          // FINE and look like a credential mismatch.
          if (LOGGER.isLoggable(Level.FINE)) {
              LOGGER.log(Level.FINE,LOGGING_PREFIX + "User "+username+" not authenticated: username or password mismatch");
              LOGGER.log(Level.FINE,LOGGING_PREFIX + "Error: "+sqle.getMessage());
          }
          return false;
    }
    catch(NamingException ne) {
        if (LOGGER.isLoggable(Level.WARNING)) {
            LOGGER.log(Level.WARNING,LOGGING_PREFIX + "User " +username+ " not authenticated: datasource name could not be resolved");
        }
        if (LOGGER.isLoggable(Level.FINE)) {
            LOGGER.log(Level.FINE,LOGGING_PREFIX + "Error: "+ne.getMessage()); 
        }
        return false;
    }
    finally {
        // The connection is closed on every path, including the early false returns inside the
        // try, and a failure while closing is ignored.
        try {
         if (rolesResultSet != null) rolesResultSet.close();
        }
        catch(SQLException sqle){}
        try {
         if (rolesStmt != null) rolesStmt.close();
        }
        catch(SQLException sqle){}
        try {
         if (userResultSet != null) userResultSet.close();
        }
        catch(SQLException sqle){}
        try {
         if (userStmt != null) userStmt.close();
        }
        catch(SQLException sqle){}
        try {
         if (conn != null) {
           if(!conn.isClosed())conn.close();
          }
        }
        catch(SQLException sqle){}
  }
}
  
/**
 * Overwrites each password character with a space before dropping the reference, so the secret
 * does not stay in this array; called by commit, abort and logout.
 */
protected void cleanInternalState()
  {
    _username=null;
    if (_password!=null)
    {
      for (int i=0; i<_password.length; i++)
      {
        _password[i]=' ';
      }
      _password=null;
    }
  }
  
  /**
   * Credentials are cleared even when nothing was authenticated; principals are then removed one
   * by one from the Subject's own principal set.
   */
  protected void removePrincipalsFromSubjectAndCleanUp()
  {
    cleanInternalState();
    if (_authPrincipals == null) {
      return;
    }
    for (int i=0; i<_authPrincipals.length; i++)
    { _subject.getPrincipals().remove(_authPrincipals[i]); }
  }
  
  
 /**
  * Applies the configured casing to a login name; CASING_SENSITIVE and any unknown value return
  * the name unchanged. For example, with CASING_TOLOWER "Bob" becomes "bob"; the conversion uses
  * the default locale of String.toUpperCase and toLowerCase.
  */
 public String toCase(String name) {
 String str= null;
 switch(casing) {
 case CASING_TOUPPER: str=name.toUpperCase();
          break;
 case CASING_TOLOWER: str=name.toLowerCase();
          break;
 default: str=name;
       break;  
   }
 return str;
  }
}
