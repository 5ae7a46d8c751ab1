/*
 * Implements a JAAS login module that authenticates a user against an LDAP directory and, on
 * commit, adds principals to the Subject for the user's DN and for the DNs of the roles granted to
 * that user. initialize reads the connection, search and cache settings from the module options
 * and, once per JVM, writes the JNDI connection-pool system properties. login picks one path: a
 * SAML subject name in shared state, an X.509 certificate, an asserted identity, or a username
 * with or without a password. Each path resolves a user DN into _authUserDN and sets _succeeded.
 * commit then collects role DNs, either direct or transitive and optionally from dynamic groups,
 * and caches user DNs and role sets per application when caching is on; abort and logout remove
 * what commit added. Calls follow the JAAS order: initialize, login, then commit or abort, then
 * logout.
 */
package oracle.security.jazn.login.module;

import java.io.IOException;
import java.security.Principal;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;
import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;
import javax.servlet.http.HttpServletRequest;

import oracle.ldap.util.PropertySetCollection;
import oracle.ldap.util.Util;
import oracle.ldap.util.UtilException;
import oracle.security.jazn.ApplicationServerProxy;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNNamingException;
import oracle.security.jazn.JAZNRuntimeException;
import oracle.security.jazn.callback.IdentityCallback;
import oracle.security.jazn.callback.UsernameTokenCallback;
import oracle.security.jazn.callback.X509TokenCallback;
import oracle.security.jazn.realm.LDAPPrincipal;
import oracle.security.jazn.spi.ldap.CacheManager;
import oracle.security.jazn.spi.ldap.ChecksumHelper;
import oracle.security.jazn.util.AuditLogger;
import oracle.security.jazn.util.Dbg;
import oracle.security.jazn.util.DynamicMemberURLParser;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

/**
 * Instance fields hold the configuration and the state of one login attempt.
 * _connectPoolInitialized is static, so every instance in the JVM shares it.
 */
public class LDAPLoginModule implements LoginModule {
    /**
     * Prefix of the cache component id; initialize appends the application name when there is one,
     * so each application gets its own cache component.
     */
    private static final String LDAP_LM = "ldaplm";
    /**
     * Cache-key prefix for username-to-DN entries; generateKey appends the raw username.
     */
    private static final String USERDN = "userdn:";
    /**
     * Cache-key prefixes for role sets, keyed by user DN. Direct and transitive role sets for the
     * same DN are kept under different keys, so switching the membership scope never returns a set
     * computed the other way.
     */
    private static final String DIRECTROLES = "directroles:";
    private static final String INDIRECTROLES = "indirectroles:";
    /**
     * Becomes true after initConnectPool runs. The pool system properties are therefore written
     * from the options of the first instance that reaches initialize.
     */
    private static boolean _connectPoolInitialized = false;
    private boolean _isCacheEnabled;
    private static final Logger LOGGER = SecurityLogger.getLogger();
    private Subject _subject;
    private CallbackHandler _callbackHandler;
    private Map _sharedState;
    private Map _options;
    private CacheManager _cacheMgr;
    private String _lmID;
    private String _ldapServer;
    private String _ldapUser;
    private String _ldapPwd;
    private String _ldapType;
    private String _useConnectPool;
    private String _searchType;
    /**
     * Lower-cased, trimmed search bases split from a semicolon-separated option value; searched in
     * order.
     */
    private Vector _userSearchBase;
    private String _userSearchScope;
    private String _userNameAttr;
    private String _userObjClass;
    private String _userPwdAttr;
    private Vector _roleSearchBase;
    private String _roleSearchScope;
    private String _roleNameAttr;
    private String _roleObjClass;
    private String _membershipSearchScope;
    private String _memberAttr;
    /**
     * Passed as Context.REFERRAL in bindAsUser only when the option is set.
     */
    private String _contextReferralValue = null;
    /**
     * When set, an objectCategory term is added to the role search filter.
     */
    private String _objectCategoryValue = null;
    /**
     * Set only by the login paths after a user DN has been found. commit, abort and logout branch
     * on it.
     */
    private boolean _succeeded;
    private boolean _commitSucceeded;
    private Principal _authUser;
    /**
     * Role DNs found by commit. This may be the same Set instance held by the cache, which is why
     * cleanUpAll never clears it.
     */
    private Set _grantedRoles;
    private String _authUserDN;
    /**
     * Certificate subject attribute used to find the user. The JAZN configuration takes precedence
     * over the module option.
     */
    private String _mappingAttrValue;
    /**
     * Taken from UsernameTokenCallback. When true, authentication only checks that the user entry
     * exists.
     */
    private boolean _usernameNoPwdEnabled=false;
    /**
     * Matches entries that are groupofuniquenames and have an object class containing
     * "groupofurls"; used only by dynamicGroupSearch.
     */
    private static final String DYNAMIC_GROUP_FILTER ="(&(objectclass=groupofuniquenames)(objectclass=*groupofurls*))";
    private static final String DYNAMIC_MEMBER_URL="memberUrl";
    /**
     * When the attribute name is null, the dynamic-group search is skipped. When the base DN is
     * null, each role search base is used instead.
     */
    private String dynamicGroupAttributeName = null;
    private String dynamicGroupBaseDN = null;

    private static final Logger getLogger() {
        return LOGGER;
    }

    /**
     * getProperty throws IllegalArgumentException for a missing or empty required option. The
     * catch logs the message and rethrows, so a misconfigured module fails during initialize
     * rather than later in login.
     */
    public void initialize(Subject subject, CallbackHandler callbackHandler,
                           Map sharedState, Map options) {
        String cp;
        try {
            if(LOGGER.isLoggable(Level.FINER)) {
                LOGGER.log(Level.FINER,"callbackhandler: "+callbackHandler );
            }
            _subject = subject;
            _callbackHandler = callbackHandler;
            _sharedState = sharedState;
            _options = options;

            // get required properties             
            _ldapServer = getProperty(_options, Env.LDAP_PROVIDER_URL);
            // Required connection settings; _ldapPwd is later decoded by getCredential for every
            // service-account bind.
            _ldapUser = getProperty(_options, Env.LDAP_PROVIDER_USER);
            _ldapPwd = getProperty(_options, Env.LDAP_PROVIDER_CREDENTIAL);
            _ldapType = getProperty(_options, Env.LDAP_PROVIDER_TYPE);
            _contextReferralValue = getPropertyNoCheck(_options, Env.LDAP_CONTEXT_REFERRAL);
            if(LOGGER.isLoggable(Level.FINER)) {
               LOGGER.log(Level.FINER,Env.LDAP_CONTEXT_REFERRAL + ": " + _contextReferralValue);
            }
            _objectCategoryValue = getPropertyNoCheck(_options, Env.LDAP_OBJECT_CATEGORY);
            if(LOGGER.isLoggable(Level.FINER)) {
               LOGGER.log(Level.FINER,Env.LDAP_OBJECT_CATEGORY + ": " + _objectCategoryValue);
            }
            cp = getPropertyNoCheck(_options, Env.LDAP_PROVIDER_CONNECT_POOL);
            // Pooling defaults to "true" when the option is unset or empty. The value is used only
            // for binds as the service account; user binds always pass "false".
            _useConnectPool = ((cp == null) || cp.equals("")) ? "true" : cp;
            // getProperties reads the option without a null check, so the user and role search
            // base options must be present.
            _userSearchBase =
                getProperties(_options, Env.LDAP_USER_SEARCH_BASE);
            _userSearchScope = getProperty(_options, Env.LDAP_USER_SEARCH_SCOPE);
            _userNameAttr = getProperty(_options, Env.LDAP_USER_NAME_ATTR);
            //optional properties
            _userObjClass = getPropertyNoCheck(_options, Env.LDAP_USER_OBJ_CLASS);
            dynamicGroupAttributeName = getPropertyNoCheck(_options,"dynamic.group.attribute.name");
            dynamicGroupBaseDN = getPropertyNoCheck(_options,"dynamic.group.base.dn");
            // required properties
            _roleSearchBase = getProperties(_options, Env.LDAP_ROLE_SEARCH_BASE);
            _roleSearchScope = getProperty(_options, Env.LDAP_ROLE_SEARCH_SCOPE);
            _roleNameAttr = getProperty(_options, Env.LDAP_ROLE_NAME_ATTR);
            //optional properties
            _roleObjClass = getPropertyNoCheck(_options, Env.LDAP_ROLE_OBJ_CLASS);
            _membershipSearchScope =
                getProperty(_options, Env.LDAP_MEMBERSHIP_SEARCH_SCOPE);
            // Only the direct-scope constant, compared case-insensitively, selects direct role
            // search; any other value selects the transitive search.
            _searchType =
                _membershipSearchScope.equalsIgnoreCase(Env.LDAP_MEMBERSHIP_SEARCH_SCOPE_DIRECT)?
                    DIRECTROLES:INDIRECTROLES;
            _memberAttr = getProperty(_options, Env.LDAP_MEMBER_ATTR);
            String cacheEnabled =
                getPropertyNoCheck(_options, Env.LDAP_LM_CACHE_ENABLED);

            // An explicit option wins over the default constant, and any value other than "true"
            // (case-insensitive) disables the cache.
            if (cacheEnabled != null) {
                _isCacheEnabled = cacheEnabled.equalsIgnoreCase("true");
            } else {

                _isCacheEnabled =
                        Env.LDAP_LM_CACHE_ENABLED_DEFAULT.equalsIgnoreCase("true");
            }
            // Registers the per-application cache component on every initialize, so each new
            // module instance for the same application uses the same _lmID.
            if (_isCacheEnabled) {
                _cacheMgr = CacheManager.getCacheManager();

                String appName = ApplicationServerProxy.getApplicationName();

                _lmID = appName != null? (LDAP_LM+appName):LDAP_LM;
                _cacheMgr.registerComponentCache(_lmID);
            }
            // The flag is checked and set without locking, so only the pool options seen by the
            // first instance are applied.
            if (!_connectPoolInitialized) {
                initConnectPool();
            }

            // The global JAZN configuration is consulted first; the module option is a fallback
            // used only when the configuration has no mapping attribute.
            JAZNConfig config = JAZNConfig.getJAZNConfig();

            _mappingAttrValue =
                    config.getProperty(Env.MAPPING_ATTRIBUTE_PROPERTY);


            if (_mappingAttrValue == null) {
                Object omp = _options.get(Env.MAPPING_ATTRIBUTE_PROPERTY);
                if (omp != null) {
                _mappingAttrValue = omp.toString();
                }
            }
        } catch (IllegalArgumentException e) {
            // Missing required properties surface here; the exception is rethrown unchanged to the
            // caller of initialize.
            LOGGER.log(Level.WARNING,"IllegalArugumentException: "+e.getMessage());
            // properties not set correctly
            throw e;
        }
    }

    /**
     * Chooses one authentication path, in this priority: SAML subject from shared state, X.509
     * certificate, asserted identity, then username with or without a password.
     */
    public boolean login() throws LoginException {
        // A SAML subject name in shared state takes priority and bypasses the callback handler
        // entirely, including the null-handler check below.
        if (_sharedState != null && _sharedState.size() > 0) {

            Object osname = _sharedState.get("SAML_SUBJECT_NAMEID");
            String sname = osname != null ? osname.toString() : null;

            if (LOGGER.isLoggable(Level.FINEST)) {
                LOGGER.log(Level.FINEST,
                           " SharedState : SAML_SUBJECT_NAMEID : " + sname);
            }

            //if subject is found, then try to map it
            if (sname != null) {
                // The mapping attribute comes from shared state, not from _mappingAttrValue; it is
                // passed directly to the LDAP search.
                Object omappingAttr = _sharedState.get("SAML_MAPPING_ATTR");
                String mappingAttr = omappingAttr != null ? omappingAttr.toString() : null;

                if (LOGGER.isLoggable(Level.FINEST)) {
                    LOGGER.log(Level.FINEST,
                               " SharedState : SAML_MAPPING_ATTR: " + mappingAttr);
                }

                return mapSAMLSubject(sname, mappingAttr);
            }
        }

        // Every path except SAML needs the handler to collect credentials.
        if (_callbackHandler == null) {
            String err =
                "JAAS-LDAPLoginModule: no CallbackHandler available to gather authentication information from the user.";
            LOGGER.log(Level.SEVERE, err);

            throw new LoginException(err);
        }
        try {
            // Resets state so that a DN left over from an earlier attempt on this instance cannot
            // reach commit.
            _succeeded = false;
            _authUserDN = null;

            NameCallback nameCB = new NameCallback("Username: ");
            PasswordCallback pwCB = new PasswordCallback("Password: ", false);
            X509TokenCallback x509CB = new X509TokenCallback();
            UsernameTokenCallback untCB = new UsernameTokenCallback();
            IdentityCallback idCB = new IdentityCallback();
            // All five callbacks go to the handler in one call. If the handler rejects any one of
            // them, UnsupportedCallbackException ends the login.
            Callback[] callbacks = { nameCB, pwCB, x509CB, untCB,idCB };

            _callbackHandler.handle(callbacks);

            X509Certificate x509 = x509CB.getX509Certificate();

            // A certificate takes priority over the identity and username callbacks, even when
            // those were filled in too.
            if (x509 != null) {
                return authenticateX509Cert(x509);
            }
            String identity = idCB.getIdentity();
            // An asserted identity is authenticated like a username-only login (third argument
            // true): only the entry's existence is checked, with no password.
            if(idCB.isIdentityAsserted()){
                return authenticate(identity, null,true);
            }
            String username = nameCB.getName();
            // Null, empty and whitespace-only usernames are rejected before any LDAP call.
            if ((username == null)||(username.trim().length()<=0)) {
                String err =
                        "JAAS-LDAPLoginModule : invalid username:" +
                        username;
                LOGGER.log(Level.SEVERE, err);
                throw new LoginException(err);
            }
            //Check find out if only username is passed
            _usernameNoPwdEnabled=untCB.getUsernameNoPwdEnabled();
            if(LOGGER.isLoggable(Level.FINE)) {
                LOGGER.log(Level.FINE,
                        "JAAS-LDAPLoginModule : The _usernameNoPwdEnabled flag is:"+_usernameNoPwdEnabled);

            }
            String password=null;
            // The password is read and checked only when the handler did not flag a username-only
            // login.
            if (!_usernameNoPwdEnabled) {

                password = (pwCB.getPassword() == null) ?
                           null :
                           new String(pwCB.getPassword());
                // A whitespace-only password is rejected here, so the user bind in authenticate
                // always carries a non-blank credential.
                if ((password == null)||(password.trim().length()<=0)) {
                    String err =
                            "JAAS-LDAPLoginModule: password must not be null";

                    LOGGER.log(Level.SEVERE, err);

                    throw new LoginException(err);
                }
                // we got the user/password, clear the reference 
                pwCB.clearPassword();
                // Drops the array's references to the name and password callbacks once the values
                // have been copied out.
                callbacks[0] = callbacks[1] = null;
            }
            return authenticate(username, password,_usernameNoPwdEnabled);

        } catch (UnsupportedCallbackException uce) {
            // The message names the callback the handler could not process.
            String err =
                "UnsupportedCallbackException: " + uce.getCallback().toString() +
                " not available to gather authentication information from the user";

            LOGGER.log(Level.SEVERE, err, uce);
            throw new LoginException(err);
        } catch (IOException e) {
            String err =
                "JAAS-LDAPLoginModule: IOException: " + e.toString();

            LOGGER.log(Level.SEVERE, err, e);
            throw new LoginException(err);
        }
    }

    /**
     * Resolves the DN with searchUser, then proves the login either by binding as that DN with the
     * password or, in username-only mode, by finding the entry as the service account. It returns
     * true or throws FailedLoginException; it never returns false.
     */
    private boolean authenticate(String username, String password,boolean  usernameNoPwdEnabled) throws LoginException {
        InitialLdapContext ctx = null;
        String clrPwd=null;
        InitialLdapContext ldpCtx=null;
        PropertySetCollection psc=null;
        try {
            _succeeded = false;
            _authUserDN = null;
            if (LOGGER.isLoggable(Level.FINE)) {
                LOGGER.log(Level.FINE,
                           "JAAS-LDAPLoginModule: authenticating user " +
                           username);
            }

            // May come from the cache, so a user moved in the directory keeps the old DN until the
            // cache entry goes.
            String userDN = searchUser(username);

            if (LOGGER.isLoggable(Level.FINE)) {
                LOGGER.log(Level.FINE,
                           "JAAS-LDAPLoginModule: DN for user " + username +
                           " is " + userDN);
            }

            // No matching entry in any user search base: login fails with an audit record written
            // in the finally block.
            if (userDN == null) {
                if (LOGGER.isLoggable(Level.INFO)) {
                    LOGGER.log(Level.INFO,
                               "JAAS-LDAPLoginModule: User with name " +
                               username + " does not exist.");
                }

                String err =
                    "JAAS-LDAPLoginModule: Authentication failed: unable to find user " +
                    username;

                LOGGER.log(Level.SEVERE, err);
                throw new FailedLoginException(err);
            }
            // without a password, only check that the user entry exists
            if(usernameNoPwdEnabled){
                // The username-only check binds as the configured service account, using the
                // pooling setting.
                clrPwd=getCredential(_ldapPwd);
                ldpCtx = bindAsUser(_ldapUser, clrPwd,_useConnectPool);
                // A subtree search rooted at the user's DN with objectclass=* returns at least the
                // entry itself when it exists.
                psc= Util.ldapSearch(ldpCtx,userDN,"objectclass=*",SearchControls.SUBTREE_SCOPE,null);
                if (LOGGER.isLoggable(Level.FINE)) {
                    LOGGER.log(Level.FINE,
                            "JAAS-LDAPLoginModule: The psc.size() is " +psc.size());
                }
                // An empty result means the DN from searchUser (possibly cached) no longer exists.
                if(psc.size()<=0) {
                    String err =
                            "JAAS-LDAPLoginModule: Authentication failed : The user "+
                            userDN + " does not exist in LDAP";
                    LOGGER.log(Level.SEVERE, err);
                    throw new FailedLoginException(err);
                }
                _succeeded = true;
                _authUserDN = userDN;
                auditAuthenticationEvent(true,username);
            }
            else {
                // The bind itself is the password check: a wrong password raises
                // AuthenticationException, caught below. Pooling is forced off so connections
                // bound as end users are not pooled.
                ctx = bindAsUser(userDN, password,"false");
                _succeeded = true;
                _authUserDN = userDN;
                auditAuthenticationEvent(true,username);
            }

        } catch (AuthenticationException e) {
            // AuthenticationException extends NamingException, so it must be caught before the
            // general NamingException handler.
            String err =
                    "JAAS-LDAPLoginModule: Authentication failed : user credential is invalid";
            LOGGER.log(Level.SEVERE, err, e);
            throw new FailedLoginException(err);
        } catch (NamingException e) {
            LOGGER.log(Level.SEVERE,
                       "JAAS-LDAPLoginModule: NamingException: " +
                       e.getMessage(), e);
            // Other directory errors also become FailedLoginException, carrying the original
            // message.
            throw new FailedLoginException(e.getMessage());
        } catch (UtilException e) {
            LOGGER.log(Level.SEVERE,
                       "JAAS-LDAPLoginModule: UtilException: " +
                       e.getMessage(), e);
            throw new FailedLoginException(e.getMessage());
        }   
        finally {
            // Writes the failure audit record for every exception path; the success record was
            // already written inside the try.
            if (!_succeeded) {
                auditAuthenticationEvent(false,username);
            }
            // Both contexts are closed here because the bind and search contexts are opened only
            // to prove the login.
            try {
                if (ctx != null) {
                    ctx.close();
                    ctx = null;
                }
                if (ldpCtx != null) {
                    ldpCtx.close();
                    ldpCtx = null;
                }
            } catch (NamingException e) {}
        }

        return true;
    }

    /**
     * Does nothing and returns false when login did not succeed. Otherwise it adds an
     * LDAPPrincipal for the user DN and one for each granted role DN.
     */
    public boolean commit() throws LoginException {
        try {
            if (!_succeeded) {
                return false;
            }

            _authUser = new LDAPPrincipal(_authUserDN);
            _subject.getPrincipals().add(_authUser);
            // get all granted roles
            _grantedRoles = getGrantedRoles();

            Iterator iter = _grantedRoles.iterator();
            while (iter.hasNext()) {
                // Role entries are DN strings; each one becomes its own LDAPPrincipal.
                String pdn = (String)iter.next();
                LDAPPrincipal lp = new LDAPPrincipal(pdn);
                if (!_subject.getPrincipals().contains(lp)) {
                    _subject.getPrincipals().add(lp);
                }
            }
            if(LOGGER.isLoggable(Level.FINER)){
                // Principals are listed only when FINER logging is on.
                printSubject(_subject);
            }
            _commitSucceeded = true;

        } catch (JAZNNamingException e) {
            LOGGER.log(Level.SEVERE,
                       "NamingException: " + e.getNamingException(), e);
            throw new LoginException("LDAPLoginModule.commit failed.");
        } catch (JAZNException e) {
            LOGGER.log(Level.SEVERE,e.getMessage(),e);
            throw new LoginException("LDAPLoginModule.commit failed.");
        }


        // Reached only after every principal has been added, so it is true here.
        return _commitSucceeded;
    }

    /**
     * Traced case by case: if login failed, it clears the DN and returns false. If login succeeded
     * but commit did not, it resets _succeeded, clears the DN and returns false. If both
     * succeeded, logout removes the principals and sets _succeeded to false. So every branch
     * returns false.
     */
    public boolean abort() throws LoginException {
        if (!_succeeded) {
            cleanUp();
            return false;
        } else if (_succeeded && !_commitSucceeded) {
            _succeeded = false;
            cleanUp();
        } else {
            logout();
        }
        return _succeeded;
    }

    /**
     * Each pool option that is unset or empty falls back to its Env default. The values become
     * JVM-wide com.sun.jndi.ldap.connect.pool.* system properties, so they apply to every pooled
     * JNDI LDAP connection in the process, not just this module's.
     */
    private void initConnectPool() {
        String poolInitSize;
        String poolMaxSize;
        String poolPrefSize;
        String poolTimeout;

        String initSize =
            getPropertyNoCheck(_options, Env.LDAP_CONNECT_POOL_INITSIZE);

        poolInitSize =
                ((initSize != null) && !initSize.equalsIgnoreCase("")) ? initSize :
                Env.LDAP_CONNECT_POOL_INITSIZE_DEFAULT;

        String maxSize =
            getPropertyNoCheck(_options, Env.LDAP_CONNECT_POOL_MAXSIZE);

        poolMaxSize =
                ((maxSize != null) && !maxSize.equalsIgnoreCase("")) ? maxSize :
                Env.LDAP_CONNECT_POOL_MAXSIZE_DEFAULT;

        String prefSize =
            getPropertyNoCheck(_options, Env.LDAP_CONNECT_POOL_PREFSIZE);

        poolPrefSize =
                ((prefSize != null) && !prefSize.equalsIgnoreCase("")) ? prefSize :
                Env.LDAP_CONNECT_POOL_PREFSIZE_DEFAULT;

        String timeout =
            getPropertyNoCheck(_options, Env.LDAP_CONNECT_POOL_TIMEOUT);
        poolTimeout =
                ((timeout != null) && !timeout.equalsIgnoreCase("")) ? timeout : Env.LDAP_CONNECT_POOL_TIMEOUT_DEFAULT;

        // All four properties are written as strings taken from the options or the defaults; no
        // numeric check is done here.
        System.setProperty("com.sun.jndi.ldap.connect.pool.maxsize",
                           poolMaxSize);
        System.setProperty("com.sun.jndi.ldap.connect.pool.initsize",
                           poolInitSize);
        System.setProperty("com.sun.jndi.ldap.connect.pool.prefsize",
                           poolPrefSize);
        System.setProperty("com.sun.jndi.ldap.connect.pool.timeout",
                           poolTimeout);

        if (LOGGER.isLoggable(Level.FINE)) {
            LOGGER.log(Level.FINE, " maxSize=" + poolMaxSize + "; initSize=" +
                       poolInitSize + "; prefSize=" + poolPrefSize +
                       "; timeout=" + poolTimeout);
        }

        _connectPoolInitialized = true;
    }

    /**
     * Clears only the DN; principals already in the Subject are left alone. abort uses it when
     * commit never added any.
     */
    private void cleanUp() {
        _authUserDN = null;
    }

    /**
     * Removes the user principal and one LDAPPrincipal per granted role DN from the Subject, then
     * drops the instance references.
     */
    private void cleanUpAll() {
        cleanUp();

        // _authUser is non-null only after commit, so calling this before commit leaves the
        // Subject untouched.
        if (_authUser != null) {
            _subject.getPrincipals().remove(_authUser);
            _authUser = null;
        }

        if (_grantedRoles != null) {
            Iterator iter = _grantedRoles.iterator();
            while (iter.hasNext()) {
                // granted roles are held as DNs; the Subject holds them as LDAPPrincipals
                Principal role = new LDAPPrincipal((String)iter.next());
                if (_subject.getPrincipals().contains(role)) {
                    _subject.getPrincipals().remove(role);
                }
                if(LOGGER.isLoggable(Level.FINER)){
                   LOGGER.log(Level.FINER,"removed Role " + role + " from Subject");
                }
            }
            // the set may be shared with the cache, so it is not cleared
            _grantedRoles = null;
        }
    }

    /**
     * Resets both flags, so a later abort on this instance takes the not-succeeded branch. It
     * always returns true.
     */
    public boolean logout() throws LoginException {
        _succeeded = false;
        _commitSucceeded = false;
        cleanUpAll();

        return true;
    }

    /**
     * search user, return user's dn
     */
    private String searchUser(String username) throws NamingException {
        // Returns the DN of the first entry matching the username, searching the user bases in
        // order. The cache is checked first and written after the search; the LDAP search runs as
        // the service account.
        if (LOGGER.isLoggable(Level.FINE)) {
            LOGGER.log(Level.FINE, "getting user DN for " + username);
        }

        String key = null;

        if (_isCacheEnabled) {
            // The key uses the username exactly as given, so "Bob" and "bob" are cached separately
            // even if the directory matches both.
            key = generateKey(USERDN, username);

            try {
                // A cache failure is logged at FINE and the LDAP search runs instead.
                if (_cacheMgr.isPresent(_lmID, key)) {
                    if (Dbg.PERF) {
                        System.out.println("found user dn in cache with key " +
                                           key);
                    }


                    return (String)_cacheMgr.get(_lmID, key);
                }
            } catch (JAZNException e) {
                if (LOGGER.isLoggable(Level.FINE)) {
                    LOGGER.log(Level.FINE,"JAZNException: "+e.getMessage());
                }
            }
        }
        String dn = null;
        InitialLdapContext ctx = null;
        NamingEnumeration results = null;

        try {
            String clrPwd = getCredential(_ldapPwd);

            ctx = bindAsUser(_ldapUser, clrPwd,_useConnectPool);

            SearchControls constraints = new SearchControls();

            // Only one-level and subtree scopes are supported for users; any other value means
            // subtree.
            if (_userSearchScope.equalsIgnoreCase(Env.LDAP_SEARCH_SCOPE_ONELEVEL)) {
                constraints.setSearchScope(SearchControls.ONELEVEL_SCOPE);
            } else {
                constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);
            }

            String filter = null;

            if (_userObjClass != null) {
                filter = "(objectclass=" + _userObjClass + ")";
            }

            // Escaping keeps filter characters typed in the username literal, so input such as "*"
            // cannot widen the search.
            String filterValue = escapeFilterValue(username);

            if (filter != null) {
                // Example: objectclass "person", attribute "uid" and username "a*b" give
                // "(&(objectclass=person)(uid=a\2ab))".
                filter =
                        "(&" + filter + "(" + _userNameAttr + "=" + filterValue + "))";
            } else {
                filter =
                        "(" + _userNameAttr + "=" + filterValue + ")";
            }


            if (LOGGER.isLoggable(Level.FINE)) {
                LOGGER.log(Level.FINE,"search filter: "+filter );
            }

            Enumeration e = _userSearchBase.elements();

            // Stops at the first base that yields a DN; later bases are not searched, even when
            // several entries match.
            while (e.hasMoreElements() && (dn == null)) {
                String searchBase = (String)e.nextElement();

                if (LOGGER.isLoggable(Level.FINE)) {
                    LOGGER.log(Level.FINE,"search base: "+searchBase );
                }
                


                results = ctx.search(searchBase, filter, constraints);
                // An empty relative name means the search base itself matched; that result is
                // skipped.
                while (results != null && results.hasMore()) {
                    SearchResult si = (SearchResult)results.next();
                    String rdn = si.getName();
                    if(LOGGER.isLoggable(Level.FINE)) {
                        LOGGER.log(Level.FINE,"user rdn is "+ rdn);
                    }
                    
                    if(!rdn.equals("")){
                        // The relative part is lower-cased and the base was already lower-cased by
                        // getProperties, so the DN is all lower-case. Example: "uid=Bob" under
                        // "ou=people,dc=x" becomes "uid=bob" + Env.LDAP_SEPARATOR +
                        // "ou=people,dc=x".
                        dn = rdn.trim().toLowerCase() + Env.LDAP_SEPARATOR + searchBase;
                        break;
                    }
                }
            }


            if (_isCacheEnabled) {
                try {
                    if (Dbg.PERF) {
                        System.out.println("put user dn in cache with key " +
                                           key);
                    }

                    // A null DN is stored too, so the result of a lookup that found no user is
                    // also put into the cache.
                    _cacheMgr.put(_lmID, key, dn);
                } catch (JAZNException ex) {
                    if (LOGGER.isLoggable(Level.FINE)) {
                        LOGGER.log(Level.FINE,"JAZNException: "+ex.getMessage());
                    }
                }
            }
        } catch (NamingException e) {
            // The failure is logged and rethrown; authenticate turns it into FailedLoginException.
            String err = "Unable to find user "+username;
            LOGGER.log(Level.WARNING, err);
            throw e;
        } finally {
            try {
                // The finally block closes the search results and the service-account context on
                // every path, including after a cache miss that threw.
                if (results != null) {
                    results.close();
                }

                if (ctx != null) {
                    ctx.close();
                }
            } catch (NamingException e) {}
        }

        return dn;
    }

    /**
     * Escapes the characters that have a special meaning in an LDAP search filter value.
     */
    private static String escapeFilterValue(String value) {
        if (value == null) {
            return null;
        }
        // Replaces backslash, asterisk, parentheses and NUL with a backslash and two hex digits,
        // per the LDAP string filter rules; other characters pass through. Example: "a(b)" becomes
        // "a\28b\29". A null input returns null.
        StringBuffer escaped = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    escaped.append("\\5c");
                    break;
                case '*':
                    escaped.append("\\2a");
                    break;
                case '(':
                    escaped.append("\\28");
                    break;
                case ')':
                    escaped.append("\\29");
                    break;
                case '\0':
                    escaped.append("\\00");
                    break;
                default:
                    escaped.append(c);
            }
        }
        return escaped.toString();
    }

    private InitialLdapContext bindAsUser(String user, String pwd,String useConnectPool) throws NamingException {
        InitialLdapContext ctx;

        try {
            // Builds a fresh environment on every call; the JNDI LDAP provider connects and
            // performs a simple bind inside the InitialLdapContext constructor, so bad credentials
            // fail here. The caller owns the returned context and must close it.
            Hashtable env = new Hashtable();

            if (LOGGER.isLoggable(Level.FINE)) {
                LOGGER.log(Level.FINE,"LDAP server: "+_ldapServer+"; LDAP user: "+user+"; useConnectPool: "+useConnectPool );
            }
            // com.sun.jndi.ldap.connect.pool turns JNDI LDAP connection pooling on or off
            env.put(Context.INITIAL_CONTEXT_FACTORY, Env.INITCTX_DEFAULT);
            // Per-context pooling switch: "true" for service-account binds when pooling is
            // configured, "false" for user binds.
            env.put("com.sun.jndi.ldap.connect.pool", useConnectPool);
            env.put(Context.PROVIDER_URL, _ldapServer);
            env.put(Context.SECURITY_PRINCIPAL, user);
            env.put(Context.SECURITY_CREDENTIALS, pwd);

            if(_contextReferralValue != null) {
                if(LOGGER.isLoggable(Level.FINE)) {
                   LOGGER.log(Level.FINE,
                       "Setting Context.REFERRAL =" + _contextReferralValue);
                }
                // Without this entry, referral handling is left to the provider's default.
                env.put(Context.REFERRAL, _contextReferralValue);
            }
            ctx = new InitialLdapContext(env, null);
        } catch (NamingException e) {
            // Rethrown unchanged; callers tell an AuthenticationException apart from other naming
            // errors.
            throw e;
        }

        return ctx;
    }

    /**
     * Retreive granted roles using LDAP API.
     *
     * @return Set the DNs of the granted roles
     */
    private Set getGrantedRoles() throws JAZNException{
        // The key is the search-type prefix plus the user DN. A cached Set is returned as the same
        // instance, which commit then iterates.
        String key = generateKey(_searchType, _authUserDN);

        if (_isCacheEnabled) {
            try {
                if (_cacheMgr.isPresent(_lmID, key)) {
                    if (Dbg.PERF) {
                        System.out.println("found roles in cache with key " +
                                           key);
                    }

                    return (Set)_cacheMgr.get(_lmID, key);
                }
            } catch (JAZNException e) {
                if (LOGGER.isLoggable(Level.FINE)) {
                    LOGGER.log(Level.FINE,"JAZNException: "+e.getMessage());
                }
            }
        }

        InitialLdapContext ctx = null;
        Set resultset=null;
        try {

            SearchControls constraints = new SearchControls();

            // An empty attribute list makes the server return only entry names, which is all that
            // is needed to build DNs.
            constraints.setReturningAttributes(new String[0]);

            // Roles also accept object scope, unlike the user search; any other value means
            // subtree.
            if (_roleSearchScope.equalsIgnoreCase(Env.LDAP_SEARCH_SCOPE_ONELEVEL)) {
                constraints.setSearchScope(SearchControls.ONELEVEL_SCOPE);
            } else if (_roleSearchScope.equalsIgnoreCase(Env.LDAP_SEARCH_SCOPE_OBJECT)) {
                constraints.setSearchScope(SearchControls.OBJECT_SCOPE);
            } else {
                constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);
            }

            String clrPwd = getCredential(_ldapPwd);

            ctx = bindAsUser(_ldapUser, clrPwd,_useConnectPool);

            // Direct search returns the groups that list the user. The indirect search repeats
            // that for every group found, collecting into sets[0].
            if (_searchType.equals(DIRECTROLES)) {
                resultset = searchDirectGrantedRoles(_authUserDN, constraints, ctx);

            }
            else {
                // the recursive search collects into a one-element array holding the result set
                Set [] sets = new Set [1] ;
                sets [0] =new HashSet();
                searchIndirectGrantedRoles(_authUserDN,  constraints, ctx,sets);

                // sets[0] is created as a HashSet above, so this cast always holds.
                resultset = (HashSet) sets[0];
            }


        } catch (NamingException e) {
            // Reached for naming errors from the service-account bind; errors inside the searches
            // arrive already wrapped.
            String err =
                Misc.getResourceBundle().getString("The system is unable to retreive the roles granted for the specified principal.");
            throw new JAZNNamingException(err, e);
        } catch (JAZNException e) {
            throw e;
        } finally {
            try {
                if (ctx != null) {
                    ctx.close();
                    ctx = null;
                }
            } catch (NamingException e) {}
        }

        // The set is cached only after the directory context is closed, and only when no exception
        // was thrown above.
        if (_isCacheEnabled) {
            try {
                if (Dbg.PERF) {
                    System.out.println("put roles in cache with key " + key);
                }

                _cacheMgr.put(_lmID, key, resultset);
            } catch (JAZNException e) {
                if (LOGGER.isLoggable(Level.FINE)) {
                    LOGGER.log(Level.FINE,"JAZNException: "+e.getMessage());
                }
            }
        }

        return resultset;
    }

    /**
     * Finds the groups whose member attribute equals pdn. It searches every role base, collects
     * full group DNs other than pdn itself, and after each base optionally adds dynamic groups
     * that contain pdn.
     */
    private Set searchDirectGrantedRoles(String pdn,
                                             SearchControls cons,
                                             InitialLdapContext ctx) throws JAZNException {


        Set set = new HashSet();
        NamingEnumeration results = null;
        String dn;

        try {
            String filter = null;
            String objectClassFilter = null;
            String objectCategoryFilter = null;

            if (_roleObjClass != null) {
                objectClassFilter = "(objectClass=" + _roleObjClass + ")";
            }

            if(_objectCategoryValue != null) {
               objectCategoryFilter = "(objectCategory=" + _objectCategoryValue + ")";
            }

            // The member value is passed through Util.handleSpecialChars rather than
            // escapeFilterValue.
            String memberAttrFilter = "(" + _memberAttr + "=" +
                        Util.handleSpecialChars(pdn) + ")";

            // Example: member attribute "uniquemember" with no class or category gives
            // "(uniquemember=<dn>)"; with class "groupofuniquenames" it gives
            // "(&(objectClass=groupofuniquenames)(uniquemember=<dn>))". The category term comes
            // before the class term.
            if ((objectClassFilter == null) && (objectCategoryFilter == null)) {
                filter = memberAttrFilter;
            }
            else {
                StringBuffer strBuffFilter = new StringBuffer();
                strBuffFilter.append("(&");
                if (objectCategoryFilter != null) {
                    strBuffFilter.append(objectCategoryFilter);
                }
                if (objectClassFilter != null) {
                    strBuffFilter.append(objectClassFilter);
                }
                strBuffFilter.append(memberAttrFilter);
                strBuffFilter.append(")"); 
                filter = strBuffFilter.toString();
            }
            if(LOGGER.isLoggable(Level.FINE)) {
                LOGGER.log(Level.FINE,"role search filter: "+filter );
            }
            
            Enumeration e = _roleSearchBase.elements();

            // Every role base is searched, unlike the user search, which stops at the first hit.
            while (e.hasMoreElements()) {
                String searchBase = (String)e.nextElement();
                if(LOGGER.isLoggable(Level.FINE)) {
                   LOGGER.log(Level.FINE,"role search base: "+searchBase );
                }
                results = ctx.search(searchBase, filter, cons);
                while (results != null &&results.hasMore()) {
                    SearchResult si = (SearchResult)results.next();

                    String rdn=si.getName();
                    // An empty relative name means the base entry itself matched, so the DN is the
                    // base. Unlike user DNs, the relative part keeps its case.
                    dn=(rdn.equals("")? searchBase : (rdn.trim() + Env.LDAP_SEPARATOR + searchBase));
                    if(LOGGER.isLoggable(Level.FINE)) {
                        LOGGER.log(Level.FINE,"granted role's dn is " + dn);
                    }

                    // A principal is never listed as its own role; the comparison ignores case.
                    if (!pdn.equalsIgnoreCase(dn)) {
                        set.add(dn);
                     }
                }
              if (LOGGER.isLoggable(Level.FINE)) {
                  LOGGER.log(Level.FINE,"dynamicGroup AttributeName: " + dynamicGroupAttributeName);
               }
               if (dynamicGroupAttributeName !=null) {
                   // With a fixed dynamic base DN, the same base is searched once per role search
                   // base; the results go into a Set, so repeated group DNs collapse.
                   String baseDN = dynamicGroupBaseDN != null ? dynamicGroupBaseDN:searchBase;
                   if (LOGGER.isLoggable(Level.FINE)) {
                       LOGGER.log(Level.FINE,"dynamicGroup baseDN: " + baseDN);
                    }
                   dynamicGroupSearch(set,ctx,baseDN,dynamicGroupAttributeName,pdn);
               }
            }


        } catch(javax.naming.CommunicationException e) {
            // Communication failures get their own message. Other naming errors and any other
            // Throwable are wrapped as JAZNNamingException or JAZNRuntimeException respectively.
            LOGGER.log(Level.SEVERE,e.getMessage(),e);
            String err =
                Misc.getResourceBundle().getString("The system is unable to communicate with the directory or naming service.");
            throw new JAZNNamingException(err,e);
        } catch (NamingException e) {
           LOGGER.log(Level.SEVERE,e.getMessage(),e);
            String err =
                Misc.getResourceBundle().getString("The system is unable to retreive the roles granted for the specified principal.");
            throw new JAZNNamingException(err, e);
        } catch(Throwable t) {
            LOGGER.log(Level.SEVERE,t.getMessage(),t);
            String err =
                Misc.getResourceBundle().getString("The system is unable to retreive the roles granted for the specified principal.");
            throw new JAZNRuntimeException(err, t);
        }finally {
            try {
                // Only the search results are closed here; the context belongs to the caller.
                if (results != null) {
                    results.close();
                }
            } catch (NamingException e) {}
        }
        return set;

    }

    /**
     * Adds to groupSet the DN of each group under baseDN that matches DYNAMIC_GROUP_FILTER, has
     * both the configured attribute and memberUrl, and whose memberUrl query finds userDN. Any
     * exception is printed and swallowed, so the role lookup goes on with the groups added so far.
     */
    private void dynamicGroupSearch(Set groupSet,DirContext ctx,
    		String baseDN,String grpAttributeName,String userDN) {
 
    	if (LOGGER.isLoggable(Level.FINE)) {
    		LOGGER.log(Level.FINE,"dynamicGroup userDN: "+userDN);

    	}
    	NamingEnumeration ne = null;
    	String[] targets = {grpAttributeName, DYNAMIC_MEMBER_URL };
    	try {
        	// Get attributes from groupofuniquenames stored in ctx
        	SearchControls ctls = new SearchControls();
        	// Returns only the configured attribute and memberUrl for each candidate group.
        	ctls.setReturningAttributes(targets);
        	ctls.setSearchScope(SearchControls.SUBTREE_SCOPE);
        	ctls.setReturningObjFlag(true);
        	ne = ctx.search(baseDN, DYNAMIC_GROUP_FILTER, ctls);

        	while (ne.hasMore()) {

        		SearchResult res  = (SearchResult) ne.next();
        		Attribute targetAttr = res.getAttributes().get(grpAttributeName);
        		Attribute memberUrlAttr = res.getAttributes().get(DYNAMIC_MEMBER_URL);
        		// The configured attribute only has to be present; its value is never read.
        		if ((targetAttr == null) || (memberUrlAttr == null)) {
        			// group lacks the configured attribute or a memberUrl attribute
        			continue;
        		}
        		else {
        			// see if the group is valid for the login user
        			DynamicMemberURLParser p = new DynamicMemberURLParser((String) memberUrlAttr.get(0));
        			boolean b =isMember(ctx, userDN, p);
        			if (b==true) {
                        String name = res.getName();
                        // Set Full DN
                        String dn=(name.equals("")? baseDN : (name.trim() + Env.LDAP_SEPARATOR + baseDN));
        				if (LOGGER.isLoggable(Level.FINE)) {
                            LOGGER.log(Level.FINE,"dynamicGroup group dn: " + dn);

        				}
        				groupSet.add(dn);
        			}
        		}

        	}
        	if (LOGGER.isLoggable(Level.FINE)) {
        	   LOGGER.log(Level.FINE,"dynamicGroup FINAL groupSet: "+groupSet);
        	 }
    	} catch (Exception ex) {
    		ex.printStackTrace();

    	} finally {
    		// The enumeration is closed even when the search loop threw; a failure during close is
    		// also just printed.
    		if (ne != null) {
    			try {
    				ne.close();
    			} catch (Exception ex) {
    				ex.printStackTrace();}
    		}
    	}

    }

    /**
     * Runs the search described by the parsed member URL, asking only for "cn", and returns true
     * at the first result whose full DN equals userDN ignoring case. The finally block closes the
     * enumeration on every return.
     */
    public static boolean isMember(DirContext ctx,  String userDN, DynamicMemberURLParser u) throws NamingException {
    	String [] targets={"cn"};
    	NamingEnumeration ne = search(ctx, u.getSearchScope(), u.getFilter(), u.getBaseDN(),targets);
    	try {
    	while (ne.hasMore()) {
            SearchResult rs = (SearchResult)ne.next();
            String name = rs.getName();
            // Result names are relative to the URL's base DN, so they are joined back to it before
            // the comparison.
            String dn =(name.equals("")? u.getBaseDN() :  (name.trim() + Env.LDAP_SEPARATOR + u.getBaseDN()));

    		if (LOGGER.isLoggable(Level.FINE)) {
                LOGGER.log(Level.FINE,"dynamicGroup::isMember dn: "+ dn);
                LOGGER.log(Level.FINE,"dynamicGroup::isMember userDN: "+ userDN);

    		}
    		if (dn.equalsIgnoreCase(userDN)) {
    			return true;
    		}

    	}
    	return false;
    	} finally {
    		ne.close();
    	}
    }

    /**
     * Helper shared by isMember; the caller must close the returned enumeration.
     */
    public static NamingEnumeration search(DirContext ctx, int scope, String filter, String baseDN,String[] targets) throws NamingException {
    	SearchControls ctls = new SearchControls();
    	ctls.setReturningAttributes(targets);
    	ctls.setSearchScope(scope);
    	ctls.setReturningObjFlag(true);
    	NamingEnumeration ne = ctx.search(baseDN, filter, ctls);
    	return ne;

    }


     /**
      * Depth-first collection of transitive groups into resultSet[0]. Set.add returns false for a
      * DN already collected, so each group is expanded once, which also ends cycles. Example: user
      * in G1, G1 in G2, G2 in G1 gives {G1, G2} after two expansions.
      */
     private void searchIndirectGrantedRoles(String pdn,
                                               SearchControls cons,
                                               InitialLdapContext ctx,
                                               Set[] resultSet) throws JAZNException {

        try {
            if(LOGGER.isLoggable(Level.FINE)) {
                LOGGER.log(Level.FINE,"getting indrect granted roles for: "+pdn);
            }

            Set s = searchDirectGrantedRoles(pdn, cons, ctx);
            Iterator iter = s.iterator();
            while(iter.hasNext()) {
                String pp = (String)iter.next();
                // The DN is added before recursing, so a cycle back to it is skipped on the next
                // visit.
                if (!resultSet[0].add(pp)) {
                    continue;
                }
                searchIndirectGrantedRoles(pp, cons, ctx, resultSet);
                if(LOGGER.isLoggable(Level.FINE)) {
                    LOGGER.log(Level.FINE,"Added [" + pp + "] to resultset");
                }
            }

        } catch (JAZNException e) {
            // Every recursion level catches and wraps again, so an error found several levels deep
            // arrives nested once per level.
            LOGGER.log(Level.SEVERE,e.getMessage(),e);
            String err =
                Misc.getResourceBundle().getString("The system is unable to retreive the roles granted for the specified principal.");
            throw new JAZNException(err, e);
        } catch(Throwable t) {
            LOGGER.log(Level.SEVERE,t.getMessage(),t);
            String err =
                Misc.getResourceBundle().getString("The system is unable to retreive the roles granted for the specified principal.");
            throw new JAZNRuntimeException(err, t);
        }
    }



    /**
     * Maps the certificate's subject DN to a directory user, either through the whole DN or
     * through one attribute taken from it. It returns false without throwing when no entry is
     * found, and writes no audit record.
     */
    private boolean authenticateX509Cert(X509Certificate x509) throws LoginException {
      
        _succeeded=false;

        String dn = x509.getSubjectDN().getName();

        if(LOGGER.isLoggable(Level.FINER)) {
          LOGGER.log(Level.FINER,"DN in X509 Token is "+dn);
        }
        
        String mappingAttr = _mappingAttrValue; 


        // Falls back to the Env default when neither the configuration nor the options supplied a
        // mapping attribute.
        if (mappingAttr == null && mappingAttr ==null){
            mappingAttr = Env.MAPPING_ATTR_LDAP_DEFAULT;
        }

        if(LOGGER.isLoggable(Level.FINE)) {
           LOGGER.log(Level.FINE,"cert = " + x509.toString()+
                           " mapping attribute ="+ mappingAttr);
        }

        // "DN" (any case) uses the whole subject DN. Otherwise one attribute value is taken from
        // it; for example, subject "CN=Alice,OU=Eng,O=Ex" with mapping "cn" gives "Alice".
        String mappingAttrValue = (mappingAttr.equalsIgnoreCase("DN")) ?
                                  dn :
                                  getAttrValueFromDN(dn, mappingAttr);

        if (LOGGER.isLoggable(Level.FINE)) {
            LOGGER.log(Level.FINE,"Getting cert user using attribute value "+mappingAttrValue);
        }
        
        // A subject DN lacking the mapping attribute ends login with an exception rather than
        // false.
        if(mappingAttrValue == null) {
           String err = " Cannot find value for mapping attr " + mappingAttr +
                        " from X509Certificate with DN " + dn;

            LOGGER.log(Level.SEVERE,err);
            throw new LoginException(err);
        }

        try {
            _authUserDN = searchCertUserDN(mappingAttrValue,mappingAttr);
            // A null DN leaves _succeeded false, so commit will add nothing.
            if (_authUserDN != null)
                _succeeded=true;
            if(LOGGER.isLoggable(Level.FINE)) {
              LOGGER.log(Level.FINE,"authUserDN:"+_authUserDN);
            }

        } catch (NamingException e) {
            // The naming error is logged with its cause, but the FailedLoginException carries only
            // a generic message.
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            String err = "Authentication failed for X509 Certificate ";
            throw new FailedLoginException(err);
        }

        return _succeeded;
    }

    private String searchCertUserDN(String userName,String mappingAttr ) throws NamingException {
        String searchbase = "";
        String dn=null;
        InitialLdapContext ctx = null;
        NamingEnumeration results = null;

        try {
            // Shared by the certificate and SAML paths. It always binds as the service account and
            // never uses the user cache.
            String clrPwd = getCredential(_ldapPwd);

            ctx = bindAsUser(_ldapUser, clrPwd,_useConnectPool);

            // In DN mode, the value must already be a full DN; lookup throws a
            // NameNotFoundException (a NamingException) when no such entry exists.
            if(mappingAttr.equalsIgnoreCase("DN")) {

               ctx.lookup(userName);

               if(LOGGER.isLoggable(Level.FINE)) {
                  LOGGER.log(Level.FINE,"lookup cert user with DN "+userName+" successfully.");
               }
               // Returned exactly as supplied, not lower-cased like DNs built from search results.
               dn=userName;
            }
			else {

                  SearchControls constraints = new SearchControls();

                  // Uses the same user scope and bases as searchUser, but with no object-class
                  // term in the filter.
                  if (_userSearchScope.equalsIgnoreCase(Env.LDAP_SEARCH_SCOPE_ONELEVEL)) {
                      constraints.setSearchScope(SearchControls.ONELEVEL_SCOPE);
                  } else {
                      constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);
                  }

                  String filter = null;

                  // Example: attribute "mail" and value "a*b@x" give "(mail=a\2ab@x)".
                  filter = "(" + mappingAttr + "=" + escapeFilterValue(userName)  + ")";

                  if (LOGGER.isLoggable(Level.FINE)) {
                      LOGGER.log(Level.FINE,"search filter: "+filter );
                  }

                  Enumeration e = _userSearchBase.elements();

                  while (e.hasMoreElements() && (dn == null)) {
                      String searchBase = (String)e.nextElement();

                      if (LOGGER.isLoggable(Level.FINE)) {
                          LOGGER.log(Level.FINE,"search base: "+searchBase );
                      }
                      
                      results = ctx.search(searchBase, filter, constraints);
                      while (results != null && results.hasMore()) {
                          SearchResult si = (SearchResult)results.next();
                          String rdn = si.getName();
                          if(LOGGER.isLoggable(Level.FINE)) {
                            LOGGER.log(Level.FINE,"cert user rdn is "+ rdn);
                          }
                          if(!rdn.equals("")){
                              // As in searchUser, the first non-empty relative name in the first
                              // base that has one wins, and the DN is all lower-case.
                              dn = rdn.trim().toLowerCase() + Env.LDAP_SEPARATOR + searchBase;
                              break;
                          }
                      }
                  }
            }
        }catch (NamingException e) {
            // Logged and rethrown; the certificate and SAML callers turn it into
            // FailedLoginException.
            String err = "Unable to find cert user "+userName;
            LOGGER.log(Level.WARNING, err);
            throw e;
        } finally {
            try {
                if (results != null) {
                    results.close();
                }

                if (ctx != null) {
                    ctx.close();
                }
            } catch (NamingException e) {}
        }

        return dn;
    }

    /**
     * This method parses the DN and gets a particular attribute value. It uses a
     * utility method to parse the DN into key-value pairs of attributes and values.
     * Then it checks if the attribute is present in the map. If present, it
     * returns the value, else it returns null.
     * @param dn X509Certificate's DN
     * @param mappingAttr Mapping attribute for searching
     * @return String value of attribute
     */
   private String getAttrValueFromDN(String dn, String mappingAttr) {
        if (dn == null) {
            return null;
        }

        HashMap attrs = getAttributesFromDN(dn, mappingAttr);
        // Normalized here to match the lower-cased, trimmed keys that getAttributesFromDN
        // produces.
        mappingAttr = mappingAttr.toLowerCase().trim();
        if (attrs.containsKey(mappingAttr)) {
            String s=attrs.get(mappingAttr).toString();
            if(LOGGER.isLoggable(Level.FINE)) {
                LOGGER.log(Level.FINE,"attribute value "+s);
            }
            return s;
        } else {
            LOGGER.log(Level.WARNING,"Mapping Attribute of type : " +
                    mappingAttr + " is not supported ");
            return null;
        }
    }

     /**
      * Splits the DN on commas into lower-cased, trimmed keys and untrimmed values. A token with
      * no '=' is taken as the rest of the previous value. Example: "CN=Doe, John,O=X" gives
      * cn="Doe, John" and o="X". A repeated key keeps its last value.
      */
     private HashMap getAttributesFromDN(String dn, String mappingAttr) {
        HashMap attr = new HashMap();
        String token=null;
        String attrKey=null;
        String key=null;
        String attrValue=null;
        int indexOfEqual =0;

        StringTokenizer st = new StringTokenizer(dn, ",");

        while (st.hasMoreTokens()) {
            token=st.nextToken();
            indexOfEqual=token.indexOf("=");
            // Tokens that come before any key has been seen are dropped.
            if (indexOfEqual < 0) {
                if (key != null) {
                    attrValue = attrValue + "," + token;
                    attr.put(key, attrValue);
                }
                continue;
            }

            // Splits at the first '=', so a value may itself contain '='.
            attrKey = token.substring(0,indexOfEqual);
            attrValue = token.substring(indexOfEqual+1);

            key=attrKey.toLowerCase().trim();

            //If duplicate mapping attributes x=5,y=6,x=8 is found warn user and continue use last value 8
            if((key.equals(mappingAttr)) && attr.containsKey(key)) {
                LOGGER.log(Level.WARNING,"Mutliple values found for mapping attribute : " +
                     mappingAttr + " in DN: "+dn);
            }

            attr.put(key, attrValue);
        }

        return attr;
    }

    /**
     * Logs the Subject's principals at FINER. Public credentials are only announced with a
     * placeholder; their values are never logged. Any exception is ignored.
     */
    private static void printSubject(Subject subject) {
        try {
           if (subject == null) {
              return;
            }
            Set s = subject.getPrincipals();
            if ((s != null) && (s.size() != 0)) {
                 LOGGER.log(Level.FINER,
                          "\t\t[LDAPLoginModule] added the following Principals:");
                printSet(s);
            }
            s = subject.getPublicCredentials();
            if (s != null && (s.size() != 0)) {

                LOGGER.log(Level.FINER,"[LDAPLoginModule] added the following Public Credentials: " + Env.PASSWD_IN_DEBUG);
                

               
            }
        }
        catch (Exception e) {
         // print debugging message only, so ignore this Exception       
        }
    }

    /**
     * Assumes every element is a Principal; a non-Principal ends the listing silently.
     */
    private static void printSet(Set s) {
        try {
            Iterator principalIterator = s.iterator();
            while (principalIterator.hasNext()) {
                Principal p = (Principal)principalIterator.next();
                LOGGER.log(Level.FINER,p.toString());
            }
        } catch (Exception e) {
         // print debugging message only, so ignore this Exception           
        }
    }

     private static String extractSimpleName(String name) {

        // Returned unchanged when the name is null or empty, or when any exception occurs while
        // slicing it.
        String result=name;

        try {
            // get common name
            if((name != null) && (name.length() > 0)) {
                int i=name.indexOf("=");
                int endIndex=name.indexOf(",");
                int beginIndex=i+1;

                 if ((beginIndex >= 0)
                    && (endIndex <=name.length())
                    && (beginIndex <endIndex)) {

                     result=name.substring(beginIndex+1, endIndex);

                 }
               else if((beginIndex >=0)
                    && (beginIndex <=name.length() )) {
                   result=name.substring(beginIndex+1);

               }
            }
        } catch (Exception e) {
            if (LOGGER.isLoggable(Level.FINE)) {
                LOGGER.log(Level.FINE,"simpleName:"+name+"Exception:"+e.getMessage());
            }
        }
        return result;
    }

    private static boolean propertyDefined(String prop) {
        return (prop != null && !prop.equals(""));
    }

    /**
     * Three stored forms: a leading '!' means the rest is clear text, a "{903}" prefix means the
     * rest goes through ChecksumHelper.decAsc, and anything else is used as is. _ldapPwd comes
     * from getProperty, which rejects null and empty values, so here charAt(0) always sees a
     * non-empty string.
     */
    private static String getCredential(String pw){
        if(pw == null) {
            String err =
                "[LDAPLoginModule] Password cannot be null. Please check that password has proper value.";
            LOGGER.log(Level.SEVERE,err);
            throw new IllegalArgumentException(err);
        }

        String cred=null;

        if(pw.charAt(0)=='!') {
            cred= pw.substring(1);
        }
        else if(pw.startsWith("{903}")) {
            cred=ChecksumHelper.decAsc(pw.substring(5));
        }
        else {
            cred=pw.substring(0);
        }

        return cred;
    }


    /**
     * Used for required options: a null or empty value throws IllegalArgumentException naming the
     * option, which initialize logs and rethrows.
     */
    private static String getProperty(Map options, String propertyName)
                               throws IllegalArgumentException {

        String s = getPropertyNoCheck(options, propertyName);
        if((s != null) && !s.equalsIgnoreCase("")){
            return s;
        }
        else {
            String err =
                "LDAPLoginModule option property [" + propertyName +
                "] is not defined!";
            LOGGER.log(Level.SEVERE, err);
            throw new IllegalArgumentException(err);
        }
    }

    private static  String getPropertyNoCheck(Map options, String propertyName) {
        // The cast assumes every option value is a String.
        String s = (String)options.get(propertyName);
        if(LOGGER.isLoggable(Level.FINE)) {
            // The credential option's value is replaced by a placeholder in the log.
            if (!propertyName.equalsIgnoreCase(Env.LDAP_PROVIDER_CREDENTIAL)) {
                LOGGER.log(Level.FINE,"property name: "+ propertyName+ " value: " + s);
            }
            else {
                LOGGER.log(Level.FINE,"property name: "+ propertyName+ " value:" + Env.PASSWD_IN_DEBUG);
            }
        }

        return s;
    }

    
    /**
     * Splits a semicolon-separated option into trimmed, lower-cased values. Example:
     * "ou=People,dc=x; ou=Staff,dc=x" gives ["ou=people,dc=x", "ou=staff,dc=x"]. A trailing
     * semicolon adds an empty string as the last element, and a missing option throws
     * NullPointerException at indexOf.
     */
    private static Vector getProperties(Map options, String propertyName) throws IllegalArgumentException {
        String multival = (String)options.get(propertyName);

        Vector values = new Vector();

        int start=0;

        int end=multival.indexOf(";");

        while (end>0) {
            String s=multival.substring(start,end).trim().toLowerCase();
            values.add(s);
            start = end+1;
            end=multival.indexOf(";",start);
        }

        // The part after the last separator, or the whole value when there is none, is always
        // added, so the Vector is never empty.
        values.add(multival.substring(start).trim().toLowerCase());

        if(LOGGER.isLoggable(Level.FINE)) {
            LOGGER.log(Level.FINE,"property name: "+ propertyName+ " values: " + values);
        }

        return values;
    }


   /**
    * Plain concatenation with no separator. Example: "userdn:" and "bob" give "userdn:bob"; role
    * keys join the search-type prefix to the user DN.
    */
   private String generateKey(String id, String username){
        StringBuffer key= new StringBuffer();
        key.append(id);
        key.append(username);

        return key.toString();
   }

    /**
     * Writes an audit record for an authentication attempt when auditing is on.
     * The record contains the time, the remote address of the current request,
     * the application name, the user name and whether the authentication
     * succeeded.
     *
     * @param success - true or false depending on whether the authentication is
     *                  successful or not.
     * @param username - the LDAP username of the user, as obtained by the
     *                   CallbackHandler
     *
     */

private void auditAuthenticationEvent(boolean success, String username) {
        // Nothing is built or written unless the audit logger is switched on.
        if (!AuditLogger.isAuditON()) {
            return;
        }
        StringBuffer mesg = new StringBuffer();
        //action time
        mesg.append("[").append(new java.util.Date().toString()).append("] ");
        String app;
        try {
            // Outside a request, the proxy may throw IllegalStateException; that is ignored, and
            // the record is still written without address or application name.
            app = ApplicationServerProxy.getApplicationName();
            HttpServletRequest req = ApplicationServerProxy.getHttpServletRequest();
            //client, app name
            if (req != null)
                mesg.append(req.getRemoteAddr()).append(" ");
            if (app != null)
                mesg.append(app).append(" ");
        } catch (IllegalStateException e) {
        }
        //principal
        mesg.append(username).append(" ");
        if (success)
            mesg.append("authentication success ");
        else
            mesg.append("authentication failure ");

        AuditLogger.getAuditLogger().info(mesg.toString());

    }

    /**
     * Maps a SAML subject name to a directory entry through searchCertUserDN with the supplied
     * mapping attribute, then audits the outcome either way. It returns false when no entry
     * matches and throws FailedLoginException on naming errors.
     */
    private boolean mapSAMLSubject(String name,String mappingAttr) throws LoginException {
        try {

            _succeeded = false;
            _authUserDN = searchCertUserDN(name, mappingAttr);
            if (_authUserDN != null)
                _succeeded = true;
            if (LOGGER.isLoggable(Level.FINE)) {
                LOGGER.log(Level.FINE, "authUserDN:" + _authUserDN);
            }

        } catch (NamingException e) {
            String err = "Authentication failed for SAML token with subject "+name;
            LOGGER.log(Level.SEVERE,err, e);
            throw new FailedLoginException(err);
        }
        // Unlike the certificate path, the SAML path writes an audit record for both success and a
        // not-found result.
        auditAuthenticationEvent(_succeeded,name);
        return _succeeded;
    }

}
