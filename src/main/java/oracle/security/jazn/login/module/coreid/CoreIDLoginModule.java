package oracle.security.jazn.login.module.coreid;

import com.oblix.access.ObAccessException;
import com.oblix.access.ObResourceRequest;
import com.oblix.access.ObUserSession;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

import oracle.ldap.util.Util;
import oracle.security.jazn.ApplicationServerProxy;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.callback.CoreIDCookieCallback;
import oracle.security.jazn.callback.CoreIDHttpCallback;
import oracle.security.jazn.callback.X509TokenCallback;
import oracle.security.jazn.realm.CoreIDPrincipal;
import oracle.security.jazn.spi.ldap.CacheManager;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.MappingAttributeUtil;
import oracle.security.jazn.util.SecurityLogger;

/**
 * This class provides a LoginModule implementation for <i>OAM/COREid enabled</i> JAAS subject. It allows 
 * the OAM/COREid enabled JAAS subject to be authenticated with various types of callbacks
 * (<code>X509TokenCallback</code>, <code>NameCallback</code>, <code>PasswordCallback</code>, 
 * <code>CoreIDHttpCallback</code>, <code>CoreIDCookieCallback</code>). 
 * <p>
 * This LoginModule uses the OAM/COREid ObAccessClient JAVA API to intereact with the
 * OAM/COREid Access Server.
 *
 */
public class CoreIDLoginModule implements LoginModule {

    // Logger 
    private static final Logger LOGGER  = SecurityLogger.getLogger();

    // Initialize OAM/COREid ObAccessClient JAVA API
    static {
        CoreIDUtil.initAccessSDK();
    }

    // Private members
    private Subject subject                 = null;
    private CallbackHandler cbh             = null;
    private Map state                      = null;
    private Map options                    = null;

    private String                  user        = null;
    private Vector                  groups      = null;
    private ObResourceRequest       grpResReq   = null;

    // Cache related settings
    private CacheManager            cacheMgr    = null;
    private ObUserSession           userSession = null;
    private String                  resType     = null;
    private String                  appName     = null;

    // Cache related attribute settings
    private String                  cacheLMID    = null;

    // SAML Callback related attributes
    private String samlSubjectName      = null;
    private String samlSubjectAttr      = null;

    // X509 Callback related attributes
    private X509Certificate         x509Cert            = null;

    // UsernameToken Callback related attributes
    private String userName             = null;
    private char[] userPassword         = null;

    // COREID HTTP Header Callback related attributes
    private String httpHeaderNameValue      = null;
    private char[] httpHeaderPasswordValue  = null;

    // Cookie Callback related attributes
    private String          httpCookie      = null;

    /**
     * This method allows LoginModule to initialize with required parameters.
     * 
     * @see javax.security.auth.spi.LoginModule#initialize(javax.security.auth.Subject, 
     *                      javax.security.auth.callback.CallbackHandler, java.util.Map, java.util.Map)
     */
    public void initialize(Subject subject, 
            CallbackHandler cbh, Map state, Map options) {
        this.subject = subject;
        this.cbh     = cbh;

        this.state           = state;
        this.options         = options;

        // Initialize resource request for implicit sessions.
        try {
            resType     = getMandatoryPropertyValue(this.options, "coreid.resource.type");
            String resName = getMandatoryPropertyValue(this.options, "coreid.resource.name");
            String resOprn = getMandatoryPropertyValue(this.options, "coreid.resource.operation");
            grpResReq   = new ObResourceRequest(resType, resName, resOprn);
        } catch(ObAccessException oae) {
            String msg = "[CoreIDLoginModule]: Could not create resource request. "
                + "Please check if you have configured the resources in Access Server correctly. "
                + "Exception: " + oae.getMessage(); 
            LOGGER.log(Level.SEVERE, msg);
        }

        // Init cache related attributes.
        appName  = ApplicationServerProxy.getApplicationName();
        appName  = (appName != null) ? appName : "CACHE_COREID_APP_ID";
        cacheLMID = appName + "#" + "CACHE_COREID_LOGIN_MODULE_ID";
        cacheMgr  = CacheManager.getCacheManager();
        cacheMgr.registerComponentCache(cacheLMID);

    }

    /**
     * Method to perform LoginModule specific authentication. In this implementation, 
     * this method can be used to perform COREID session based [cookie] or implicit [attribute/ACL leafnode]
     * authentication.
     * 
     * @return true - if this method suceeded or, else false.
     * @see javax.security.auth.spi.LoginModule#login()
     */
    public boolean login() throws LoginException {

        try {
            // Make sure we have CallbackHandler. 
            // Need to notify framework about this compulsion.
            if(cbh == null) {
                String msg = "[CoreIDLoginModule]: No CallbackHandler available.";
                throwError(msg);
            }

            // Reset all local variables, so we don't get a naive run....:-)
            reset();

            // Try with SAML Callback.
            if(this.isSAML()) {
                return samlAuthentication();
            }

            // Try with X509 Callback
            if(this.isX509()) {
                return x509Authentication();
            }

            // Try with Username Callback
            if(this.isUsernameToken()) {
                return usernameTokenAuthentication();
            }

            // Try with HTTP Header Callback.
            if(this.isHTTPHeader()) {
                return httpAuthentication();
            }

            // Try with OAM/COREid ObSSOCookie Callback.
            if(!this.isObCookie()) {
                return false;
            }
            return (cookieAuthentication());

        } catch(UnsupportedCallbackException uce) {
            String msg = "[CoreIDLoginModule]: " + uce.getCallback().toString();
            throwError(msg);
        } catch(IOException ioe) {
            String msg = "[CoreIDLoginModule]: IOException: " + ioe.toString();
            throwError(msg);
        }

        return false;
    }

    /**
     * Utility method to check SAML related tokens is available.
     * 
     * @return true - if SAML tokens are available, else false.
     */
    private boolean isSAML() {
        // Get SAML SubjectName.
        Object osname     = state.get("SAML_SUBJECT_NAMEID"); 
        this.samlSubjectName = ((osname != null) ? osname.toString() : null);

        // Get SAML SubjectAttr.
        Object omappingAttr = state.get("SAML_MAPPING_ATTR");
        this.samlSubjectAttr = ((omappingAttr != null) ? omappingAttr.toString() : null);

        return ((this.samlSubjectName != null) && (this.samlSubjectAttr != null));
    }

    /**
     * Utility method to check if X509 token is available.
     * 
     * @return true - if X509 cert is available, else false.
     */
    private boolean isX509() throws UnsupportedCallbackException, IOException {
        // Get X509Certificate
        X509TokenCallback x509cb      = new X509TokenCallback();
        Callback[] callbacks          = new Callback[] { x509cb };
        cbh.handle(callbacks);
        this.x509Cert           = x509cb.getX509Certificate();
        return (this.x509Cert != null);
    }

    /**
     * Utility method to check if UsernameToken is available.
     */
    private boolean isUsernameToken() throws UnsupportedCallbackException, IOException {
        // Get username and password
        NameCallback nameCB         = new NameCallback("Username: ");
        PasswordCallback pwCB       = new PasswordCallback("Password: ", false);
        Callback[] callbacks        = new Callback[] { nameCB, pwCB };
        cbh.handle(callbacks);
        this.userName           = nameCB.getName();
        this.userPassword       = pwCB.getPassword();

        return (this.userName != null);
    }

    /**
     * Utility method to check if OAM/COREid HTTP header token is available.
     *
     * @return true - if header value is available, else false.
     */
    private boolean isHTTPHeader() throws UnsupportedCallbackException, IOException {
        CoreIDHttpCallback httpCB		= new CoreIDHttpCallback();
        Callback[] callbacks			= new Callback[] { httpCB };
        cbh.handle(callbacks);
        this.httpHeaderNameValue		= httpCB.getHeaderNameValue(); 
        this.httpHeaderPasswordValue	= httpCB.getHeaderPasswordValue(); 

        return (this.httpHeaderNameValue != null);
    }

    /**
     * Utility method to validate OAM/COREid cookie token.
     *
     * @return true - if cookie is available, else returns false.
     */
    private boolean isObCookie() throws UnsupportedCallbackException, IOException {
        CoreIDCookieCallback cookieCB   = new CoreIDCookieCallback();
        Callback[] callbacks			= new Callback[] { cookieCB };
        cbh.handle(callbacks);
        this.httpCookie					= cookieCB.getCookie(); 

        return (this.httpCookie != null);
    }

    /**
     * SAML Assertion authentication.
     *
     * @returns true - if authentication successful, else false.
     */
    private boolean samlAuthentication() throws LoginException {

        // Get Mapping Attribute.
        Hashtable attributes = new Hashtable();
        String mappingAtr = getMandatoryPropertyValue(this.options, "coreid.name.attribute");
        if(mappingAtr == null) {
            String msg = "[CoreIDLoginModule]: " +
                "The mapping attribute coreid.name.attribute is null or not valid.";
            throwError(msg);
        }

        // Add mapping attribute into key/value pair.
        attributes.put(mappingAtr, this.samlSubjectName);
        if(LOGGER.isLoggable(Level.FINER)) {
            LOGGER.log(Level.FINE, "[CoreIDLoginModule]: " +
                "Authenticating using SAML Subject name: " + this.samlSubjectName +
                " and attributes: " + attributes);
        }

        return authenticateAttribute(this.samlSubjectName, attributes);
    }

    /**
     * X509 Certificate authentication.
     *
     * @returns true - if authentication successful, else false.
     */
    private boolean x509Authentication() throws LoginException {

        JAZNConfig config = JAZNConfig.getJAZNConfig();
        String mappingAttr = config.getProperty(Env.MAPPING_ATTRIBUTE_PROPERTY);

        String dn = this.x509Cert.getSubjectDN().getName();
        dn = Util.normalizeDN(dn);

        String mappingAttrValue =
            (mappingAttr != null) ?
            MappingAttributeUtil.getMappingAttrValueFromX509Token(dn, mappingAttr,
                Env.MAPPING_ATTR_LDAP_DEFAULT) :
                dn;

            if(mappingAttrValue == null) {
                String msg = "[CoreIDLoginModule]: " + "The mapping mappingAttrValue is null or not valid.";
                throwError(msg);
            }

            // Get Mapping Attribute.
            Hashtable attributes = new Hashtable();
            String mappingAtr = getMandatoryPropertyValue(this.options, "coreid.name.attribute");
            if (mappingAtr == null) {
                String msg = "[CoreIDLoginModule]: " +
                    "The mapping attribute coreid.name.attribute is null or not valid.";
                throwError(msg);
            }

            // Add mapping attribute into key/value pair.
            attributes.put(mappingAtr, mappingAttrValue);
            if (LOGGER.isLoggable(Level.FINER)) {
                LOGGER.log(Level.FINE, "[CoreIDLoginModule]: " +
                    "Authenticating using X509 Name: " + mappingAttrValue +
                    " and attributes: " + attributes);
            }

            return authenticateAttribute(mappingAttrValue, attributes);
    }

    /**
     * Username & Password authentication.
     *
     * @returns true - if authentication successful, else false.
     */
    private boolean usernameTokenAuthentication() throws LoginException {

        // Get Mapping Attribute.
        Hashtable attributes = new Hashtable();
        String userAtr = getMandatoryPropertyValue(this.options, "coreid.name.attribute");
        if (userAtr == null) {
            String msg = "[CoreIDLoginModule]: " +
                "The mapping attribute coreid.name.attribute is null or not valid.";
            throwError(msg);
        }

        // Add the mapping attribute into key/value pair.
        attributes.put(userAtr, this.userName);

        String passwordAtr = getOptionalPropertyValue(this.options, "coreid.password.attribute");
        if(passwordAtr != null) {
            if(this.userPassword != null) {
                attributes.put(passwordAtr, String.valueOf(this.userPassword));
            }
        }

        if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.log(Level.FINE, "[CoreIDLoginModule]: " +
                "Authenticating Username Token Name: " + this.userName +
                " and Password Attribute: " + attributes.keySet());
        }

        return authenticateAttribute(this.userName, attributes);
    }

    /**
     * HTTP Header- Cookie/Attribute authentication.
     *
     * @returns true - if authentication successful, else false.
     */
    private boolean httpAuthentication() throws LoginException {

        // First check, if it is OAM/COREid cookie in HTTP header.
        if(isCookie(this.httpHeaderNameValue)) {
            if(LOGGER.isLoggable(Level.FINER)) {
                LOGGER.log(Level.FINE, "[CoreIDLoginModule]: " +
                    "Authenticating HTTP Header Cookie : " + this.httpHeaderNameValue);
            }
            return authenticateCookie(this.httpHeaderNameValue);
        } else {

            // Get Mapping Attribute.
            Hashtable attributes = new Hashtable();
            String userAtr = getMandatoryPropertyValue(this.options, "coreid.name.attribute");
            if (userAtr == null) {
                String msg = "[CoreIDLoginModule]: " +
                    "The mapping attribute coreid.name.attribute is null or not valid.";
                throwError(msg);
            }

            // Add the mapping attribute into key/value pair.
            attributes.put(userAtr, this.httpHeaderNameValue);

            // Get password attribute value.
            String passwordAtr = getOptionalPropertyValue(this.options, "coreid.password.attribute");
            if(passwordAtr != null) {
                if(this.httpHeaderPasswordValue != null) {
                    attributes.put(passwordAtr, String.valueOf(this.httpHeaderPasswordValue));
                }
            }

            if (LOGGER.isLoggable(Level.FINER)) {
                LOGGER.log(Level.FINE, "[CoreIDLoginModule]: " +
                    "Authenticating HTTP Header Name: " + this.httpHeaderNameValue +
                    " and attributes: " + attributes.keySet());
            }

            return authenticateAttribute(this.httpHeaderNameValue, attributes);
        }
    }

    /**
     * ObSSOCookie Cookie authentication.
     *
     * @return true - if authentication successful, else false.
     */
    public boolean cookieAuthentication() throws LoginException {
        if(LOGGER.isLoggable(Level.FINER)) {
            LOGGER.log(Level.FINE, "[CoreIDLoginModule]: " +
                "Authenticating ObSSOCookie: " + this.httpCookie);
        }

        return authenticateCookie(this.httpCookie);
    }

    /**
     * Utility method to authenticate any session cookie.
     *
     * @returns true - If authentication process is successfull.
     */
    private boolean authenticateCookie(String cookie) throws LoginException {
        try {
            // Get user session object, either from cache or obtain new one.
            userSession = getUserSessionFromCookie(cookie);
            if (userSession == null) {
                return false;
            }

            // Get User identity.
            this.user = getUserIdentity(userSession);
            if (this.user == null) {
                return false;
            }

            // Get Granted Groups.
            this.groups = getUserGroups(userSession);
            if (this.groups != null) {
                return true;
            }
        } catch(Exception e) {
            String msg = "[CoreIDLoginModule]: " +
                "Could not authentication user using ObSSOCookie token. "
                + "Exception: " + e.getMessage();

            throwError(msg);

            return true;
        }

        return false;
    }

    /**
     * Utility method to authenticate any session attribute.
     *
     * @returns true - If authentication process is successfull.
     */
    private boolean authenticateAttribute(String user, Hashtable attributeValues) throws LoginException {

        try {
            // Get user session object, either from cache or obtain new one.
            userSession = getUserSessionFromAttribute(user, attributeValues);
            if (userSession == null) {
                return false;
            }

            // Get User identity.
            this.user = getUserIdentity(userSession);
            if (this.user == null) {
                return false;
            }

            // Get Granted Groups.
            this.groups = getUserGroups(userSession);
            if (this.groups != null) {
                return true;
            }
        } catch(Exception e) {
            String msg = "[CoreIDLoginModule]: " +
                "Could not authentication user using mappingAttrValue " + user +
                ". Exception: " + e.getMessage();

            throwError(msg);

            return true;
        } finally {
            if(attributeValues != null) {
                attributeValues.clear();
            }
        }

        return false;
    }

    /**
     * Utility method to return the user session from Access Server.
     * If a valid user session is cached, it is returned; otherwise
     * a new session is obtained and cached.
     *
     * @return UserSession object.
     */
    private ObUserSession getUserSessionFromCookie(String cookie) throws LoginException {
        ObUserSession userSession = null;
        try {
            if(cookie == null) {
                String msg = "[CoreIDLoginModule::getUserSessionFromCookie]: The cookie is null.";
                throwError(msg);
            }

            // Check if this is cached.
            if(isSessionCached(cookie)) {
                userSession = getCachedSession(cookie);
            }

            // If exists, then make sure that this user session is valid.
            if((userSession != null) && 
                    (userSession.getStatus() == 1)) {
                return userSession;
            }

            // If this is not cached OR cookie is not valid, then re-obtain new session.
            userSession = new ObUserSession(cookie);
            if(userSession.getStatus() != 1) {
                String msg = "[CoreIDLoginModule::getUserSessionFromCookie]: " 
                    + "This user session for " + cookie 
                    + " is not valid or user is not logged in.";
                throwError(msg);
            }

            // Re/Cache the mappingAttrValue with new session.
            cacheSession(userSession, cookie);
        } catch(ObAccessException oae) {
            String msg = "[CoreIDLoginModule::getUserSessionFromCookie]: " +
                "ObSSOCookie cookie " + cookie 
                + "is not valid. Exception: " + oae.getMessage(); 

            throwError(msg);
        }
        return userSession;
    }

    /**
     * Utility method to return the user session from Access Server.
     * If a valid user session is cached, it is returned; otherwise
     * a new session is obtained and cached.
     *
     * @return UserSession object.
     */
    private ObUserSession getUserSessionFromAttribute(String user, Hashtable attributeValues) throws LoginException {
        ObUserSession userSession = null;
        try {
            if(user == null) {
                String msg = "[CoreIDLoginModule::getUserSessionFromAttribute]: The user is null.";
                throwError(msg);
            }

            // Sessions are cached per user and presented attribute values.
            String seed = getAttributeSeed(user, attributeValues);

            // Check if this is cached.
            if((seed != null) && isSessionCached(seed)) {
                userSession = getCachedSession(seed);
            }

            // If exists, then make sure that this user session is valid.
            if((userSession != null) && 
                    (userSession.getStatus() == 1)) {
                return userSession;
            }

            // If this is not cached OR cookie is not valid, then re-obtain new session.
            userSession = new ObUserSession(grpResReq, attributeValues);
            if(userSession.getStatus() != 1) {
                String msg = "[CoreIDLoginModule::getUserSessionFromAttribute]: " 
                    + "This user session for " + user 
                    + " is not valid or user is not logged in.";
                throwError(msg);
            }

            // Re/Cache the mappingAttrValue with new session.
            if(seed != null) {
                cacheSession(userSession, seed);
            }
        } catch(ObAccessException oae) {
            String msg = "[CoreIDLoginModule::getUserSessionFromAttribute]: " +
                "Could not create session using " + user
                + " and credentials as " + (attributeValues != null ? attributeValues.keySet() : null)
                + ". Exception: "
                + oae.getMessage(); 
            throwError(msg);
        }
        return userSession;
    }

    /**
     * Utility method to get user identity from existing user session.
     *
     * @returns userIdentity.
     */
    private String getUserIdentity(ObUserSession userSession) throws LoginException {
        String user = null;
        try {
            // First make sure that this user session is valid, else throw an error.
            if(userSession.getStatus() != 1) {
                String msg = "[CoreIDLoginModule]: " + "This user session is not valid or user is not logged in.";
                throwError(msg);
            }

            // Return userIdentity associated with this session.
            user = userSession.getUserIdentity();
            if(user == null) {
                String msg = "[CoreIDLoginModule]: " + "The remote user Identity does not exists.";
                throwError(msg);
            }
        } catch(Exception e) {
            String msg = "[CoreIDLoginModule]: " +
                "Could not get the user Identity. Exception: " + e.getMessage(); 
            throwError(msg);
        }
        return user;
    }

    /**
     * Utility method to get user groups from existing user session.
     * 
     * @return granted groups
     */
    private Vector getUserGroups(ObUserSession userSession) throws LoginException {
        Vector groups = null;
        try {
            // First make sure that this user session is valid, else throw an error.
            if(userSession.getStatus() != 1) {
                String msg = "[CoreIDLoginModule]: " 
                    + "This user session is not valid or user is not logged in.";
                throwError(msg);
            }

            // Make sure that this user is authorized.
            if(userSession.isAuthorized(grpResReq)) {

                // Get Groups & creditials if authorized and add it to Vector.
                groups = new Vector(); 
                Hashtable ht = userSession.getActions(resType);
                Enumeration e = ht.elements();
                while(e.hasMoreElements()) {
                    String glist = (String)e.nextElement();
                    StringTokenizer st = new StringTokenizer(glist, ":", false);
                    while(st.hasMoreTokens()) {
                        groups.add(st.nextToken());
                    }
                }
            } else {
                String msg = "[CoreIDLoginModule]: " 
                    + "This user " + userSession.getUserIdentity() + "is not authorized.";
                throwError(msg);
            }
        } catch(ObAccessException oae) {
            String msg = "[CoreIDLoginModule]: " +
                "Could not fetch groups from Access Server. Exception: " + oae.getMessage(); 
            throwError(msg);
        } catch(Exception e) {
            String msg = "[CoreIDLoginModule]: " +
                "Could not initialize the CoreID Access SDK. "
                + "Exception: " + e.getMessage(); 
            throwError(msg);
        }
        return groups;
    }

    /**
     * Utility method to verify if this token is OAM/COREid SSO cookie.
     *
     * @return true - if cookie is valid ObSSOCookie, else false. 
     */
    private boolean isCookie(String headerValue) {
        try {
            ObUserSession dummy = new ObUserSession(headerValue);
            dummy = null;
            return true;
        } catch(Exception e) {
            // Ignore
        }
        return false;
    }

    /**
     * Utility method to reset all required variables.
     *
     */
    private void reset() {
        // SAML Callback.
        this.samlSubjectName        = null;
        this.samlSubjectAttr        = null;

        // X509 Callback.
        this.x509Cert               = null;

        // UsernameToken Callback.
        this.userName               = null;
        this.userPassword           = null;

        // COREid HTTP Header Callback.
        this.httpHeaderNameValue        = null;
        this.httpHeaderPasswordValue    = null;

        // Cookie Callback.
        this.httpCookie             = null;
    }

    /**
     * Abort the login process.
     * 
     * @return true - if successfull, else false.
     * @see javax.security.auth.spi.LoginModule#abort()
     */
    public boolean abort() throws LoginException {
        try {
            // Logout.
            logout();
        } catch(Exception e) {
            String msg = "[CoreIDLoginModule]: Could not abort. Exception: " + e.getMessage();
            throwError(msg);
        }
        return true;
    }

    /**
     * Commit user principals into associated subject.
     *
     * @return true - if successfull, else false.
     * @see javax.security.auth.spi.LoginModule#commit()
     */
    public boolean commit() throws LoginException {

        try {
            // Add the User Identity and credentials.
            if(this.user != null) {	
                CoreIDPrincipal core = new CoreIDPrincipal(this.user);
                if(!(this.subject.getPrincipals().contains(core))) {
                    this.subject.getPrincipals().add(core);
                }
            }

            // Add Groups.
            if(this.groups != null) {
                Enumeration e = this.groups.elements();
                while(e.hasMoreElements()) {
                    String group = (String)e.nextElement();
                    CoreIDPrincipal core1 = new CoreIDPrincipal(group);
                    if(!(this.subject.getPrincipals().contains(core1))) {
                        this.subject.getPrincipals().add(core1);
                    }
                }
            }

            if (LOGGER.isLoggable(Level.FINE) && (this.subject != null)) {
                LOGGER.log(Level.FINE, "[CoreIDLoginModule::commit] Final COREid Subject=\n" + this.subject.toString());
            }
            if (LOGGER.isLoggable(Level.FINER)) {
                printSubject(this.subject);
            }

        } catch(Exception e) {
            String msg = "[CoreIDLoginModule::commit]: Could not commit. Exception: " + e.getMessage();
            throwError(msg);
        }
        return true;
    }

    /**
     * Logout from this subject.
     *
     * @return true - if successfull, else false.
     * @see javax.security.auth.spi.LoginModule#logout()
     */
    public boolean logout() throws LoginException { 
        try {

            // Clean username & credentials.
            if(this.userSession != null) {
                this.userSession = null;
            }

            // Clean groups.
            if(this.groups != null) {
                this.groups.clear();
            }

            // Clean subject.
            // Remove Principals and associated credentials
            if(this.subject != null) {
                Set s = this.subject.getPrincipals();
                if(s != null) {
                    try {
                        s.clear();
                        s = null;
                    } catch(UnsupportedOperationException uoe) {
                        // Ignore
                    }
                }

                // Remove private credentials.
                s = this.subject.getPrivateCredentials();
                if(s != null) {
                    try {
                        s.clear();
                        s = null;
                    } catch(UnsupportedOperationException uoe) {
                        // Ignore
                    }
                }

                // Remove public credentials.
                s = this.subject.getPublicCredentials();
                if(s != null) {
                    try {
                        s.clear();
                        s = null;
                    } catch(UnsupportedOperationException uoe) {
                        // Ignore
                    }
                }

                // Clean up subject.
                this.subject = null;
            }

            // Clean up state.
            if(this.state != null) {
                try {
                    this.state.clear();
                    this.state = null;
                } catch(UnsupportedOperationException uoe) {
                    // Ignore
                }
            }

            // Clean up options.
            if(this.options != null) {
                try {
                    this.options.clear();
                    this.options = null;
                } catch(UnsupportedOperationException uoe) {
                    // Ignore
                }
            }

            // Clean up cache
            if(this.cacheMgr != null) {
                cacheMgr.invalidate(cacheLMID);
                cacheMgr = null;
            }

        } catch(Exception e) {
            String msg = "[CoreIDLoginModule]: Could not logout. Exception: " + e.getMessage();
            throwError(msg);
        } finally {
            // Cast all reference to NULL.
            this.userSession    = null;
            this.subject        = null;
            this.cbh            = null;
            this.state          = null;
            this.options        = null;
            this.user           = null;
            this.groups         = null;
            this.grpResReq      = null;
            this.options        = null;
            this.state          = null;
            this.cacheMgr       = null;
        }
        return true;
    }

    /**
     * Utility method to checkout if the pass in user session is already cached.
     *
     * @param seed cookie or mappingAttrValue id.
     * @return true - if user session is cached, else return false.
     */
    private boolean isSessionCached(String seed) {
        String id =  getCacheIDForSession(seed);
        return cacheMgr.isPresent(cacheLMID, id);
    }

    /**
     * Utility method to cache the user session.
     * 
     * @param userSession user session to cache.
     * @param seed cookie or mappingAttrValue id.
     */
    private void cacheSession(ObUserSession userSession, String seed) throws LoginException {
        try {
            String id =  getCacheIDForSession(seed);
            cacheMgr.put(cacheLMID, id, userSession);
        } catch(JAZNException jazne) {
            String msg = "[CoreIDLoginModule]: " +
                "Could not cache User session " + userSession
                + ". Exception: " + jazne.getMessage();
            throwError(msg);
        }
    }

    /**
     * Utility method to get the cached user session.
     *
     * @param seed cookie or mappingAttrValue id.
     * @return UserSession Object if successfull, else null.
     */
    private ObUserSession getCachedSession(String seed) {
        ObUserSession session = null;
        try {
            String id =  getCacheIDForSession(seed);
            session = (ObUserSession)cacheMgr.get(cacheLMID, id);
        } catch(JAZNException jazne) {
            String msg = "[CoreIDLoginModule]: " +
                "Could not find cached session for " + seed
                + ". Exception: " + jazne.getMessage();
            LOGGER.log(Level.FINER, msg);
        }
        return session;
    }

    /**
     * Utility method to get key cache Id.
     *
     * @return cacheKeyId.
     */
    private String getCacheIDForSession(String seed) {
        return (appName + "#" + 
                "CACHE_COREID_SESSION_ID" + "#" + seed);
    }

    /**
     * Utility method to build the cache seed from the user and a digest of all attribute values.
     *
     * @return seed, or null if the digest could not be computed.
     */
    private static String getAttributeSeed(String user, Hashtable attributeValues) {
        if((attributeValues == null) || attributeValues.isEmpty()) {
            return user;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            Iterator itr = new TreeMap(attributeValues).entrySet().iterator();
            while(itr.hasNext()) {
                Map.Entry entry = (Map.Entry)itr.next();
                md.update(String.valueOf(entry.getKey()).getBytes("UTF-8"));
                md.update((byte)0);
                md.update(String.valueOf(entry.getValue()).getBytes("UTF-8"));
                md.update((byte)0);
            }
            byte[] digest = md.digest();
            StringBuffer sb = new StringBuffer();
            for(int i = 0; i < digest.length; i++) {
                sb.append(Integer.toHexString((digest[i] & 0xff) | 0x100).substring(1));
            }
            return user + "#" + sb.toString();
        } catch(NoSuchAlgorithmException nsae) {
            return null;
        } catch(UnsupportedEncodingException uee) {
            return null;
        }
    }

    /**
     * Utility method to get requested property from this login module's configuration.
     *
     * @return property value if exists, else throws IllegalArgumentException.
     */
    public static String getMandatoryPropertyValue(Map options, String propertyName) throws IllegalArgumentException {
        String prop = (String)options.get(propertyName);
        if((prop == null) || (prop.trim().length() <= 0)) {
            String err = "[CoreIDLoginModule] Mendatory property [" + propertyName + "] is not defined in login module.";
            LOGGER.log(Level.SEVERE, err);
            throw new IllegalArgumentException(err);
        }
        return prop;
    }

    /**
     * Utility method to get requested property from this login module's configuration.
     * This is optional property and no error will be thrown
     * if the requested property is not available.
     *
     * @return property value if exists, else returns null.
     */
    public static String getOptionalPropertyValue(Map options, String propertyName) {
        return (String)options.get(propertyName);
    }

    /**
     * Utility method to print debug information.
     */
    private static void printSubject(Subject subject) {
        if(subject == null) {
            return;
        }

        printSet(subject.getPrincipals(), "\n[CoreIDLoginModule] Added the following Principals:\n\n");

        printSet(subject.getPublicCredentials(), "\n[CoreIDLoginModule] Added the following Public Credentials:\n\n");
    }

    /**
     * Utility method to print debug information.
     */
    private static void printSet(Set s, String message) {
        try {
            if (message != null) {
                LOGGER.log(Level.FINER, message);
                System.out.println(message);
            }
            if (s != null) {
                Iterator itr = s.iterator();
                while (itr.hasNext()) {
                    Principal p = (Principal) itr.next();
                    LOGGER.log(Level.FINER, p.toString());
                    System.out.println(p.toString());
                }
            }
        } catch(Exception e) {
            LOGGER.log(Level.FINER, e.getLocalizedMessage());
        }
    }

    /**
     * Utility method to log error and throw it to user.
     *
     */
    private void throwError(String message) throws LoginException {
        LOGGER.log(Level.SEVERE, message);
        throw new LoginException(message);
    }
}
