/*
 * Authenticates an HTTP request by collecting an identity token from it, asserting that token into
 * a user identity, and resolving a JAAS Subject for that identity. Providers are named in
 * configuration properties and created once, lazily, by initializeFramework on the first
 * getAuthentication call. getAuthentication then runs collector, asserter and Subject lookup in
 * that order, reusing a Subject cached in the HttpSession when its principals match the identity.
 * Otherwise it falls back to a JAAS login, first under the application's name and then under a
 * default name. On success the Subject goes into thread attributes and the session; on failure
 * that state is cleared and null is returned, and reject either hands the response to the
 * collector or sends 401 or 403.
 */
package oracle.security.jazn.oc4j;

import com.dorbevel.server.http.HttpAuthenticator;

import java.io.IOException;
import java.net.PasswordAuthentication;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import oracle.security.jazn.ApplicationServerProxy;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNWebAppConfig;
import oracle.security.jazn.asserter.AsserterException;
import oracle.security.jazn.asserter.SubjectAsserter;
import oracle.security.jazn.asserter.TokenAsserter;
import oracle.security.jazn.callback.IdentityCallbackHandler;
import oracle.security.jazn.callback.JAZNCallbackHandler;
import oracle.security.jazn.collector.CollectorException;
import oracle.security.jazn.collector.TokenCollector;
import oracle.security.jazn.resources.FrameworkResourceBundle;
import oracle.security.jazn.token.IdentityToken;
import oracle.security.jazn.token.TokenNotFoundException;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

/**
 * The default HTTPAuthenticator that the framework provides to OC4J. This class
 * collects token and asserts user. If successful, invokes the corresponding
 * LoginModule to get the authentic Subject.
 */
public class GenericAuthenticator implements HttpAuthenticator {

    /**
     * The FINER guards used throughout skip building log strings unless FINER logging is on.
     */
    private final static Logger
        _LOGGER = SecurityLogger.getLogger();
    private final static FrameworkResourceBundle
            _bundle = FrameworkResourceBundle.getResourceBundle();
    /**
     * JAAS configuration name tried when no login configuration exists under the application's own
     * name.
     */
    private final static String
    _DEFAULT_APP_NAME = "oracle.security.jazn.oc4j.JAZNUserManager";


    /**
     * Source of every idm.* setting read here; its properties are merged over the OC4J instance
     * properties, so on a duplicate key the value here wins.
     */
    private JAZNConfig _config = null;
    /**
     * Handed only to the JAZNCallbackHandler built for the default-application login; it may be
     * null.
     */
    private JAZNWebAppConfig _jwaConfig = null;    

    /**
     * Set from ApplicationServerProxy during initialization and used as the first JAAS
     * configuration name.
     */
    private String _applicationName = null;
    /**
     * The collector, asserter and type are set by initializeFramework and stay null until it
     * reaches them.
     */
    private TokenCollector _tokenCollector = null;
    private String _tokenType = null;
    private TokenAsserter _tokenAsserter = null;
    /**
     * Optional: when no class is configured it stays null and Subjects are accepted without this
     * extra check.
     */
    private SubjectAsserter _subjectAsserter = null;
    /**
     * Volatile so the unsynchronized check in getAuthentication sees true only after
     * initializeFramework has assigned every provider field.
     */
    private volatile boolean _frameworkInitialized = false;


    /**
     * Constructor. If a null JAZNConfig is passed, the default JAZNConfig
     * is used.
     * @param config  A JAZNConfig Object
     */
    public GenericAuthenticator(JAZNConfig config, JAZNWebAppConfig jwaConfig) {
        super();
        _config = (config != null) ? config : JAZNConfig.getJAZNConfig();
        _jwaConfig = jwaConfig;
        if (_LOGGER.isLoggable(Level.FINER))
        _LOGGER.log(Level.FINER, "[GenericAuthenticator] config [" + config + "] and jwaConfig [" + jwaConfig + "]");
    }

    /**
     * @return a String that identifies the authentication scheme used
     * for example, CUSTOM_AUTH
     */
    public String getAuthType() {
        // Fixed scheme name that is not tied to the configured token type.
        return "CUSTOM_AUTH";
    }

    /**
     * Returns an instance of PasswordAuthentication with the principal
     * name that is the username. Since we are asserting an identity, we
     * really do not need a password.
     *@return a PasswordAuthentication holding the user's identity.
     *@param request an HttpServletRequest encapsulates all information
     *       from the client request
     */
    public PasswordAuthentication getAuthentication(
                                                HttpServletRequest request ) {
        try {
            if (_LOGGER.isLoggable(Level.FINER))
            _LOGGER.log(Level.FINER, "[GenericAuthenticator] request [" + request + "]");
            // A null request ends in the LoginException handler below, so the call returns null
            // instead of throwing.
            if (request == null) {
                String error = _bundle.getString("REQUEST_OBJECT_MISSING");
                throw new LoginException(error);
            }

            // A failed initialization leaves the flag false, so the next request tries the whole
            // setup again.
            if (!_frameworkInitialized) {
                initializeFramework();
            }

            // Keys are property names and values are token names; instance properties go in first,
            // so app config values replace them on equal keys. For example, instance cookie.1=A
            // and app cookie.1=B leave only B.
            Map tokens = new Hashtable();
            // Only the cookie and header types gather token names; any other type passes an empty
            // list to the collector.
            if ("HTTP_COOKIE".equalsIgnoreCase(_tokenType)) {
                Properties props =
                    JAZNConfig.getOC4JInstanceConfig().getProperties();
                fillTokenNames(tokens, props, "idm.token.collector.cookie");
                props = _config.getProperties();
                fillTokenNames(tokens, props, "idm.token.collector.cookie");
            } else
            if ("HTTP_HEADER".equalsIgnoreCase(_tokenType)) {
                Properties props =
                    JAZNConfig.getOC4JInstanceConfig().getProperties();
                fillTokenNames(tokens, props, "idm.token.collector.header");
                props = _config.getProperties();
                fillTokenNames(tokens, props, "idm.token.collector.header");
            }

                // The list follows Hashtable iteration order, not the numbering in the property
                // names.
                List tokenNames = getTokenNames(tokens);
            if (_LOGGER.isLoggable(Level.FINER))
                _LOGGER.log(Level.FINER, "[GenericAuthenticator] tokenNames [" + tokenNames.toString() + "]");

            // Custom properties merge the same way: the instance set first, then the app config,
            // with framework keys filtered out.
            Properties customProps = new Properties();
            Properties props =
                JAZNConfig.getOC4JInstanceConfig().getProperties();
            fillCustomProperties(customProps, props);
            props = _config.getProperties();
            fillCustomProperties(customProps, props);
            if (_LOGGER.isLoggable(Level.FINER))
            _LOGGER.log(Level.FINER, "[GenericAuthenticator] customProps [" + customProps.toString() + "]");

            // Guards against a collector that was never created; after a successful initialization
            // it is non-null.
            if (_tokenCollector == null) {
                String error =
                    _bundle.getString("TOKEN_COLLECTOR_NOT_INITIALIZED",
                                      "idm.token.collector.class");
                throw new LoginException(error);
            }
            // A missing token surfaces as TokenNotFoundException and other collector failures as
            // CollectorException; each has its own handler below.
            IdentityToken token =  _tokenCollector.getToken(_tokenType,
                                                            request, tokenNames,
                                                            customProps);
            if (_LOGGER.isLoggable(Level.FINER))
            _LOGGER.log(Level.FINER, "[GenericAuthenticator] token [" + token + "]");

            if (_tokenAsserter == null) {
                String error =
                    _bundle.getString("TOKEN_ASSERTER_NOT_INITIALIZED",
                                      "idm.token.asserter.class");
                throw new LoginException(error);
            }
            // The returned handler carries the asserted identity and may carry a ready Subject
            // used when the login module is disabled.
            IdentityCallbackHandler cbh =
                _tokenAsserter.assertIdentity(_tokenType, token, customProps);
            if (_LOGGER.isLoggable(Level.FINER))
            _LOGGER.log(Level.FINER, "[GenericAuthenticator] " +
                        "asserting identity = " + cbh.getIdentity());
            
            // This is to avoid loading subjects even for public regions.
            if (!ApplicationServerProxy.getIsRegionProtected(request)) {
                if (_LOGGER.isLoggable(Level.FINER))
                _LOGGER.log(Level.FINER, "[GenericAuthenticator] region is not protected [" + request.getRequestURL() + "]");
                // The token was still collected and asserted, but no identity is returned and
                // invalidateUser is not called.
                return null;
            }
            
            // If we got a successful identity assertion, we store
            // the authenticated user in the ThreadCtx.
            String authenticUser = cbh.getIdentity();
            if (_LOGGER.isLoggable(Level.FINER))
            _LOGGER.log(Level.FINER, "[GenericAuthenticator] " + "authenticUser [" + authenticUser + "]");
            // A null identity ends in the LoginException handler, which marks the thread
            // unauthenticated.
            if (authenticUser == null) {
                String error = _bundle.getString("IDENTITY_MISSING");
                throw new LoginException(error);
            }
            // Marked authenticated before the Subject is resolved; if resolution fails the catch
            // handlers reset the status.
            JAZNUserManager.putThrAttr(Env.AUTH_STATUS,
                                       Env.AUTH_STATUS_AUTHENTICATED);

            // getSession(false) never creates a session, so the Subject is reused or cached only
            // when one already exists.
            HttpSession session = request.getSession(false);
            Subject subject = null;
            String isLoginDisabled =
                _config.getProperty("idm.subject.loginmodule.disabled");
            // Only the value "true" in any case disables the JAAS login; the asserter's Subject is
            // then used as is, skipping the session cache and the subject asserter.
            if (isLoginDisabled != null && "true".equalsIgnoreCase(isLoginDisabled)) {
                subject = cbh.getSubject();
                if (subject == null) {
                    String error = _bundle.getString("ASSERTER_SUBJECT_MISSING");
                    throw new LoginException(error);
                }
            } else {
                
                // A cached Subject is reused only if some principal name equals the identity
                // ignoring case, e.g. principal "Alice" matches identity "alice".
                if (session != null)
                    subject = (Subject)
                              session.getAttribute(Env.JAAS_SUBJECT);
                // If subject exists, then, verify if it's username is the same
                // as the authenticUser.
                if (subject != null) {
                    boolean found = false;
                    for (Iterator it=subject.getPrincipals().iterator();it.hasNext();) {
                        Principal p = (Principal) it.next();
                        if (p.getName().equalsIgnoreCase(authenticUser)) {
                            found = true;
                            break;
                        }
                    }
                    
                    // A Subject cached for another user is dropped so the JAAS login below runs
                    // for the current one.
                    if(!found) {
                        subject = null;
                        if (_LOGGER.isLoggable(Level.FINER))
                        _LOGGER.log(Level.FINER, "[GenericAuthenticator] Subject is found on HttpSession. But, Subject user is not the same as the authenticUser");
                    } else {
                        if (_LOGGER.isLoggable(Level.FINER))
                        _LOGGER.log(Level.FINER, "[GenericAuthenticator] Subject is found on HttpSession and verified correctly");                    
                    }
                }
                
                if (subject == null) {
                    if (_LOGGER.isLoggable(Level.FINER))
                    _LOGGER.log(Level.FINER, "[GenericAuthenticator] Trying to get subject from getApplicationSubject");                                
                    // Can throw FailedLoginException or LoginException, both caught by the
                    // LoginException handler below.
                    subject = getApplicationSubject(cbh, authenticUser);
                }
            }
            // Every path to here has a non-null Subject: the disabled branch checks it, and the
            // other branch either reuses a session Subject or throws.
            if (_LOGGER.isLoggable(Level.FINER))
            _LOGGER.log(Level.FINER, "[GenericAuthenticator] Authentic Subject [" + subject.toString() + "]");
            // Cached in the session so a later request from the same user can skip the JAAS login
            // at the session check above.
            JAZNUserManager.putThrAttr(Env.JAAS_SUBJECT, subject);
            if (session != null)
                session.setAttribute(Env.JAAS_SUBJECT, subject);

            // Only the user name matters to the caller; the password is an empty array because
            // identity was asserted, not checked.
            return new PasswordAuthentication(authenticUser, new char[0]);

        } catch (TokenNotFoundException tnfe) {
            // If no token is found then we do not throw 
            // an exception; the user is invalidated and null is returned.
            invalidateUser(request);
            // A missing token is expected for anonymous requests, so it is logged at FINER rather
            // than SEVERE.
            if (_LOGGER.isLoggable(Level.FINER))
            _LOGGER.log(Level.FINER, "[GenericAuthenticator] " + "Error: " + Misc.getStack(tnfe));
        } catch (CollectorException ce) {
            // A TC error is logged without invalidating the user.
            _LOGGER.log(Level.SEVERE, "[GenericAuthenticator] " + "Error: " + Misc.getStack(ce));
        } catch (AsserterException ae) {
            // Assertion and login failures, and any other exception including runtime ones, clear
            // thread and session state before returning null.
            invalidateUser(request);
            _LOGGER.log(Level.SEVERE, "[GenericAuthenticator] " + "Error: " + Misc.getStack(ae));
        } catch (LoginException le) {
            invalidateUser(request);
            _LOGGER.log(Level.SEVERE, "[GenericAuthenticator] " + "Error: " + Misc.getStack(le));
        } catch (Exception e) {
            invalidateUser(request);
            _LOGGER.log(Level.SEVERE, "[GenericAuthenticator] " + "Error: " + Misc.getStack(e));
        }
        // Reached after every handled failure; null tells the container no user was authenticated.
        return null;
    }

    /* Invalidate user in various case of any error
     * 1. TokenNotFound
     * 2. AsserterException
     * 3. LoginException
     * 4. Exception
     */
    private void invalidateUser(HttpServletRequest request) {
        // Logged without a level guard, unlike the other FINER messages.
        _LOGGER.log(Level.FINER, "[GenericAuthenticator] invalidating user");
        // Resets the auth status and thread Subject so nothing from a previous request on this
        // thread stays visible.
        ApplicationServerProxy.invalidateUser(request);
        JAZNUserManager.putThrAttr(Env.AUTH_STATUS,
                                       Env.AUTH_STATUS_UNAUTHENTICATED);
        JAZNUserManager.putThrAttr(Env.JAAS_SUBJECT, null);
        // The session comes from the request held by ApplicationServerProxy, not from the
        // argument; setting a null attribute removes it under the servlet API.
        if (ApplicationServerProxy.getHttpServletRequest() != null) {
            HttpSession session =
                ApplicationServerProxy.getHttpServletRequest().getSession(false);
            if (session != null)
                session.setAttribute(Env.JAAS_SUBJECT, null);
        } 
    }
        

    /**
     * <p>Reject the HTTP request by sending an appropriate error.</p>
     * <p>If the authentication failure is due to insufficient privileges,
     * this method should respond with a <code>SC_FORBIDDEN</code>
     * message code.  If the authentication failure is due to a missing or
     * invalid name/password combination, this method should respond with a
     * <code>SC_UNAUTHORIZED</code> message code.</p>
     *
     * @param request   an HttpServletRequest encapsulating the HTTP request
     * @param response  an HttpServletResponse encapsulating the HTTP response
     * @param reason    authentication failure indicator code
     */
    public void reject( HttpServletRequest request,
                        HttpServletResponse response,
                        int reason )
        throws java.io.IOException {
        try {
            if (_LOGGER.isLoggable(Level.FINER))
            _LOGGER.log(Level.FINER, "[GenericAuthenticator]: Request=[" +
                         request + "], Response=[" + response  +
                         " and Reason=[" + reason + "]");

            // When a collector exists it alone writes the failure response; the reason code is
            // passed only to it.
            if (null != _tokenCollector) {
                if (_LOGGER.isLoggable(Level.FINER))
                    _LOGGER.log(Level.FINER, "[GenericAuthenticator] could not get token - " +
                                "invoking TC failure code");
                _tokenCollector.fail(request, response, reason);
            }
            else {
                String user = request.getRemoteUser();
                if (_LOGGER.isLoggable(Level.FINER))
                _LOGGER.log(Level.FINER, "[GenericAuthenticator]: Remote user "+user );

                // Without a collector the choice rests on getRemoteUser: no user gives 401, a
                // known user lacking access gives 403.
                if (user==null) {
                    if (_LOGGER.isLoggable(Level.FINER))
                    _LOGGER.log(Level.FINER, "[GenericAuthenticator]: no user found. Unauthorized");
                    response.sendError(HttpServletResponse.SC_UNAUTHORIZED);                
                } else {
                    if (_LOGGER.isLoggable(Level.FINER))
                    _LOGGER.log(Level.FINER, "[GenericAuthenticator]: no user found. Forbidden");
                    response.sendError(HttpServletResponse.SC_FORBIDDEN);
                }
            }
        } catch (CollectorException ce) {
            // Collector failures are logged as SEVERE and rethrown as IOException carrying the
            // stack text.
            String error = Misc.getStack(ce);
            _LOGGER.log(Level.SEVERE, "[GenericAuthenticator] " + "Error: " + error);
            throw new IOException(error);
        } catch (IOException ioe) {
            _LOGGER.log(Level.FINER, "[GenericAuthenticator] " + "Error: " + Misc.getStack(ioe));
            // IOExceptions, for example from sendError, pass through unchanged; other exceptions
            // are wrapped at FINER.
            throw ioe;
        } catch (Exception e) {
            String error = Misc.getStack(e);
            _LOGGER.log(Level.FINER, "[GenericAuthenticator] " + "Error: " + error);
            throw new IOException(error);
        }
    }

    /* This method initializes the various providers: 
    * 1. Token Collector
    * 2. Token Asserter
    * 3. Subject Asserter
    */
    private synchronized void initializeFramework()
        throws LoginException {
        // The method lock plus this recheck mean only the first waiting thread does the setup;
        // later ones return at once.
        try {
            // With multiple concurrent threads calling getAuthentication()
            // and when the initialization is actually being done, no other 
            // thread can begin calls until first initialization is done.
            if (_frameworkInitialized)
                return;

            // This name becomes the first JAAS configuration name tried in getApplicationSubject.
            _applicationName = ApplicationServerProxy.getApplicationName();
            if (_LOGGER.isLoggable(Level.FINER))
            _LOGGER.log(Level.FINER, "[GenericAuthenticator] applicationName [" + _applicationName + "]");
            // This is used to make an authentication decisions.
            _tokenType = _config.getProperty("idm.token.type");
            if (_LOGGER.isLoggable(Level.FINER))
            _LOGGER.log(Level.FINER, "[GenericAuthenticator] tokenType [" + _tokenType + "]");
            // A type made only of whitespace counts as missing.
            if (_tokenType == null || _tokenType.trim().length() <= 0) {
                String error =
                    _bundle.getString("TOKEN_TYPE_MISSING",
                                      "idm.token.type");
                throw new LoginException(error);
            }

            // Initialize Token Collector
            String tokenCollectorClass =
                _config.getProperty("idm.token.collector.class");
            if (_LOGGER.isLoggable(Level.FINER))
            _LOGGER.log(Level.FINER, "[GenericAuthenticator] tokenCollectorClass [" + tokenCollectorClass + "]");
            if (tokenCollectorClass == null ||
                    tokenCollectorClass.trim().length() <= 0) {
                String error =
                    _bundle.getString("TOKEN_COLLECTOR_CLASS_MISSING",
                                      "idm.token.collector.class");
                throw new LoginException(error);
            }
            // Loaded through the thread context class loader so classes of the deployed
            // application are found; newInstance needs a public no-argument constructor. Fields
            // assigned before a later step fails keep their values.
            _tokenCollector =
                (TokenCollector) Class.forName(tokenCollectorClass, true,Thread.currentThread().getContextClassLoader()).
                                             newInstance();
            if (_LOGGER.isLoggable(Level.FINER))
            _LOGGER.log(Level.FINER, "[GenericAuthenticator] tokenCollector [" + _tokenCollector.getClass().getName() + "]");

            String tokenAsserterClass =
                _config.getProperty("idm.token.asserter.class");
            if (_LOGGER.isLoggable(Level.FINER))
            _LOGGER.log(Level.FINER, "[GenericAuthenticator] tokenAsserterClass [" + tokenAsserterClass + "]");
            if (tokenAsserterClass == null ||
                    tokenAsserterClass.trim().length() <= 0) {
                String error =
                    _bundle.getString("TOKEN_ASSERTION_CLASS_MISSING",
                                      "idm.token.asserter.class");
                throw new LoginException(error);
            }
            // A missing asserter class aborts setup even though the collector was already created.
            _tokenAsserter =
                (TokenAsserter) Class.forName(tokenAsserterClass, true,Thread.currentThread().getContextClassLoader()).
                                             newInstance();
            if (_LOGGER.isLoggable(Level.FINER))
            _LOGGER.log(Level.FINER, "[GenericAuthenticator] tokenAsserter [" + _tokenAsserter.getClass().getName() + "]");

            String subjectAsserterClass =
                _config.getProperty("idm.subject.asserter.class");
            if (_LOGGER.isLoggable(Level.FINER))
            _LOGGER.log(Level.FINER, "[GenericAuthenticator] subjectAsserterClass [" + subjectAsserterClass + "]");
            // The subject asserter is optional, so a missing class is no error.
            if (subjectAsserterClass != null &&
                    subjectAsserterClass.trim().length() > 0) {
                _subjectAsserter =
                    (SubjectAsserter) Class.forName(subjectAsserterClass, true, Thread.currentThread().getContextClassLoader()).
                                                 newInstance();
                if (_LOGGER.isLoggable(Level.FINER))
                _LOGGER.log(Level.FINER, "[GenericAuthenticator] subjectAsserter [" + _subjectAsserter.getClass().getName() + "]");
            }

            // Set last, so a reader of the volatile flag sees all provider fields assigned.
            _frameworkInitialized = true;

        } catch (FailedLoginException fle) {
            _frameworkInitialized = false;
            _LOGGER.log(Level.SEVERE, "[GenericAuthenticator] " + "Error: " + Misc.getStack(fle));
            throw new LoginException(Misc.getStack(fle));
        } catch (LoginException le) {
            _frameworkInitialized = false;
            _LOGGER.log(Level.SEVERE, "[GenericAuthenticator] " + "Error: " + Misc.getStack(le));
            throw new LoginException(Misc.getStack(le));
        } catch (ClassNotFoundException cnfe) {
            _frameworkInitialized = false;
            _LOGGER.log(Level.SEVERE, "[GenericAuthenticator] " + "Error: " + Misc.getStack(cnfe));
            throw new LoginException(Misc.getStack(cnfe));
        } catch (IllegalAccessException iae) {
            _frameworkInitialized = false;
            _LOGGER.log(Level.SEVERE, "[GenericAuthenticator] " + "Error: " + Misc.getStack(iae));
            throw new LoginException(Misc.getStack(iae));
        } catch (InstantiationException ie) {
            _frameworkInitialized = false;
            _LOGGER.log(Level.SEVERE, "[GenericAuthenticator] " + "Error: " + Misc.getStack(ie));
            throw new LoginException(Misc.getStack(ie));
        }
    }

    /**
     * authenticUser is used only when the application's own login configuration cannot be used.
     */
    private Subject getApplicationSubject( CallbackHandler cbh,
                                String authenticUser )
        throws FailedLoginException, LoginException {
        try {
            
            // The asserter's handler supplies the callbacks, so the configured login modules
            // receive the asserted identity.
            LoginContext loginCtx =
                getLoginContext(_applicationName, cbh, false);
            return getAuthenticSubject(loginCtx);
        
        }
        // An authentication failure is rethrown; any other login error
        // falls back to the default application.
        catch (FailedLoginException fle) {
            // A failed authentication stays failed; only other login errors lead to the
            // default-application attempt.
            throw fle;
        }
        
        catch (LoginException le) {
            return getDefaultApplicationSubject(authenticUser);
        }
    }

    /**
     * Runs a JAAS login under the default name with a JAZNCallbackHandler built from the user name
     * and an empty password.
     */
    private Subject getDefaultApplicationSubject( String authenticUser )
        throws FailedLoginException, LoginException {
        try {
            // The empty password matches the asserted-identity model; these login modules get only
            // the user name to go on.
            JAZNCallbackHandler jaznCbh =
                new JAZNCallbackHandler(_config, _jwaConfig, authenticUser, "");
            LoginContext loginCtx =
                getLoginContext(_DEFAULT_APP_NAME, jaznCbh, true);
            return getAuthenticSubject(loginCtx);
        } catch (FailedLoginException fle) {
            // Both handlers rethrow unchanged; the result is the same as having no handlers.
            throw fle;
        } catch (LoginException le) {
            throw le;
        }
    }

    /**
     * The LoginContext constructor throws LoginException when no configuration exists for the
     * name; isDefaultApp only decides how that is reported.
     */
    private LoginContext getLoginContext( String appName,
                                          CallbackHandler cbh,
                                          boolean isDefaultApp )
        throws LoginException {
        try {
            return new LoginContext(appName, cbh);
        } catch (LoginException le) {
            // For the application's name the warning goes out at CONFIG without the stack, since
            // getApplicationSubject will fall back to the default name.
            if (!isDefaultApp) {
                String warn = _bundle.getString("NO_LOGIN_MODULE") + appName;
                _LOGGER.log(Level.CONFIG, warn);
                _LOGGER.log(Level.FINE, "Trying default app [" +
                             _DEFAULT_APP_NAME + "]...");
                throw new LoginException(warn);
            } else {
                // For the default name there is no further fallback, so the full stack is logged
                // as SEVERE.
                String error =
                    _bundle.getString("NO_LOGIN_MODULE") + appName +
                    ". Exception: " + Misc.getStack(le);
                _LOGGER.log(Level.SEVERE, error);
                throw new LoginException(error);
            }
        }
    }

    /**
     * This method does the following:
     * 1. Authenticates the LoginModule, gets the Subject from the
     *    LoginContext and asserts it.
     *
     * @param loginCtx
     * @return Authentic Subject
     * @throws FailedLoginException
     * @throws LoginException
     */
    private Subject getAuthenticSubject( LoginContext loginCtx )
        throws FailedLoginException, LoginException {
        try {
            // login() runs the configured modules; a FailedLoginException is rewrapped with its
            // type kept so getApplicationSubject rethrows it instead of falling back.
            loginCtx.login();
            Subject subject = loginCtx.getSubject();
            if (_LOGGER.isLoggable(Level.FINER))
            _LOGGER.log(Level.FINER, "[GenericAuthenticator] subject [" + subject.toString() + "]");
            if (subject == null) {
                String error = _bundle.getString("SUBJECT_MISSING");
                throw new LoginException(error);
            }

            // The subject asserter is optional; a false result or an AsserterException becomes a
            // plain LoginException, which on the application path triggers the default-application
            // fallback.
            if (_subjectAsserter != null) {
                boolean valid = _subjectAsserter.assertSubject(subject);
                if (!valid) {
                    String error =
                        _bundle.getString("SUBJECT_NOT_AUTHENTIC",
                                          subject.toString());
                    throw new LoginException(error);
                }
            }
            return subject;
        } catch (FailedLoginException fle) {
            throw new FailedLoginException("[GenericAuthenticator] " +
                                           "Error: " + Misc.getStack(fle));
        } catch (AsserterException ae) {
            throw new LoginException("[GenericAuthenticator] " +
                                           "Error: " + Misc.getStack(ae));
        } catch (LoginException le) {
            throw new LoginException("[GenericAuthenticator] " +
                                           "Error: " + Misc.getStack(le));
        }
    }
    
    /**
     * Collects values only; the property-name keys are dropped and equal token names each appear
     * in the list.
     */
    private List getTokenNames(Map tokens) {
        List tokenNames = new ArrayList();
        for (Iterator itr = tokens.keySet().iterator(); itr.hasNext();) {
            String key = (String) itr.next();
            tokenNames.add(tokens.get(key));
        }
        return tokenNames;
    }

    /**
     * Five keys are excluded by case-insensitive equality, the cookie and header prefixes
     * case-sensitively, and four keys by exact match, all on trimmed keys; the untrimmed key is
     * what is stored. For example idm.token.collector.cookie.1 is dropped and app.flag is kept.
     */
    private void fillCustomProperties(Properties customProps, Properties props) {
        for (Iterator itr = props.keySet().iterator(); itr.hasNext();) {
            String key = (String) itr.next();
            if (!key.trim().equalsIgnoreCase("authentication.method") &&
                !key.trim().equalsIgnoreCase("idm.token.type") &&
                !key.trim().equalsIgnoreCase("idm.token.collector.class") &&
                !key.trim().equalsIgnoreCase("idm.token.asserter.class") &&
                !key.trim().equalsIgnoreCase("idm.subject.asserter.class") &&
                !key.trim().startsWith("idm.token.collector.cookie") &&
                !key.trim().startsWith("idm.token.collector.header") &&
                !key.trim().equals("realm.default") &&
                !key.trim().equals("deployment.url") &&
                !key.trim().equals("provider.type") &&
                !key.trim().equals("location")) {
                customProps.put(key, props.getProperty(key));
            }
        }                
    }
    
    /**
     * Matches by a case-sensitive prefix on the untrimmed key, so idm.token.collector.cookie also
     * catches idm.token.collector.cookieX; a later call overwrites equal keys.
     */
    private void fillTokenNames(Map tokens, Properties props, String tokenKey) {
        for (Iterator itr = props.keySet().iterator(); itr.hasNext();) {
            String key = (String) itr.next();
            if (key.startsWith(tokenKey)) {
                tokens.put(key, props.getProperty(key));
            }
        }        
    }
}
