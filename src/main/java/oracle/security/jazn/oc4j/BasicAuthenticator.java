/*
 * Implements HTTP Basic authentication backed by JAAS. getAuthentication reads the Authorization
 * header, base64-decodes it, splits it into user and password at the first colon, and runs a JAAS
 * login through a LoginContext built under the JAZN class loader. The outcome and, on success, the
 * Subject are stored as thread attributes through JAZNUserManager. reject sends a 401 challenge
 * naming the realm. getCallbackHandler and getLoginContext are synchronized and overwrite
 * _cbHandler and _loginCtx, so on a shared instance those fields hold only the latest call's
 * objects.
 */
package oracle.security.jazn.oc4j;

import com.dorbevel.server.http.HttpAuthenticator;

import java.io.IOException;
import java.net.PasswordAuthentication;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import oracle.security.jazn.ApplicationServerProxy;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNRuntimeException;
import oracle.security.jazn.JAZNWebAppConfig;
import oracle.security.jazn.callback.JAZNCallbackHandler;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.SecurityLogger;

/**
 * This is a Basic authenticator
 *
 */
public class BasicAuthenticator
    implements HttpAuthenticator {
    private JAZNConfig _config;
    private JAZNWebAppConfig _jwaConfig;
    private String _appName;
    private LoginContext _loginCtx;
    private JAZNCallbackHandler _cbHandler;

    /**
     * Realm name sent in the WWW-Authenticate challenge; it stays "JAAS" unless a non-null
     * constructor argument or setRealm replaces it.
     */
    protected String _realm = "JAAS";

    private static final Logger LOGGER = SecurityLogger.getLogger();

    private static final Logger getLogger() {
	return LOGGER;
    }

    public BasicAuthenticator() {
	this(null);
    }

    public BasicAuthenticator(JAZNConfig config) {
	this(config, null, null);
    }

    /**
     * A null config falls back to the global JAZNConfig.getJAZNConfig(); jwaConfig may stay null
     * and is passed as is to every callback handler.
     */
    public BasicAuthenticator(JAZNConfig config, JAZNWebAppConfig jwaConfig, String realm) {
	if (config != null)
	    _config = config;
	else {
	    _config = JAZNConfig.getJAZNConfig();
	}
	_jwaConfig = jwaConfig;
	if (realm != null)
	    _realm = realm;
    }

    public JAZNConfig getJAZNConfig() {
        return _config;
    }

    public JAZNWebAppConfig getJAZNWebAppConfig() {
        return _jwaConfig;
    }

    public String getAuthType() {
        return HttpServletRequest.BASIC_AUTH;
    }

    public synchronized String getApplicationName() {
	// A null lookup result is not cached, so the lookup repeats on the next call.
	if (_appName == null) {
	    _appName = ApplicationServerProxy.getApplicationName();
	
	    if (getLogger().isLoggable(Level.FINER)) {
		getLogger().log(Level.FINER,"appName="+_appName);
	    }
	}
	return _appName;
    }

    public synchronized CallbackHandler getCallbackHandler(String username,
                                                           char[] password) {
	if (getLogger().isLoggable(Level.FINER)) {
	    getLogger().log(Level.FINER,"username="+username+" password= "+Env.PASSWD_IN_DEBUG);
	}

	// A new handler is built for each call so it carries only this request's credentials.
	JAZNCallbackHandler cbHandler =
	    new JAZNCallbackHandler(getJAZNConfig(), getJAZNWebAppConfig());
	_cbHandler = cbHandler;

	cbHandler.setName(username);
	cbHandler.setPassword(password);
	return cbHandler;
    }

    public synchronized LoginContext getLoginContext(String username,
                                                     char[] password) {
	if (getLogger().isLoggable(Level.FINER)) {
	    getLogger().log(Level.FINER,"username="+username+" password= "+Env.PASSWD_IN_DEBUG);
	}

	// Any failure is rethrown unchecked as JAZNRuntimeException with the cause attached.
	try {
	    GetLoginContextAction glcAction =
		new GetLoginContextAction(getApplicationName(),getCallbackHandler(username, password));

	    // create the login context with the JAZN class loader
	    _loginCtx = (LoginContext)
		OC4JUtil.doWithJAZNClsLdr(getJAZNConfig(),glcAction);

	    if (getLogger().isLoggable(Level.FINER)) {
		getLogger().log(Level.FINER,"loginCtx="+_loginCtx);
	    }
	}
	catch (Throwable t) {
	    if (getLogger().isLoggable(Level.FINE))  {
		getLogger().log(Level.FINE,t.getMessage(),t);
            }
	    throw new JAZNRuntimeException(t.getMessage(), t);
	}

        return _loginCtx;
    }
    

    public void setRealm(String realm)
    {
	if (getLogger().isLoggable(Level.FINER)) {
	    getLogger().log(Level.FINER,"realm="+realm);
	}
	_realm = realm;
    }

    public PasswordAuthentication getAuthentication(HttpServletRequest request) {
	if (getLogger().isLoggable(Level.FINER)) {
	    getLogger().log(Level.FINER,"request="+request);
	}

	String authorization = request.getHeader("AUTHORIZATION");
      
	if (authorization == null) {
	    return null;
	}
	
	// The header has the form "<scheme> <credentials>"; separatorIndex > 0 requires a non-empty
	// scheme. Any other scheme, or a header with no space, returns null.
	int separatorIndex = authorization.indexOf(' ');


	if (separatorIndex > 0
	    && authorization.substring(0, separatorIndex).equalsIgnoreCase("Basic")) {
	    
	    byte[] data;
	    try {
		data = ApplicationServerProxy.base64Decode
		    (authorization.substring(separatorIndex + 1, authorization.length()).toCharArray());
	    }
	    catch (IllegalArgumentException e) {
		// Malformed base64 yields null rather than an error.
		return null;
	    }

	    // Only the first ':' splits, so a username cannot contain a colon but a password can:
	    // "bob:a:b" gives user "bob" and password "a:b". With no colon the loop ends and null is
	    // returned.
	    for (int i = 0; i < data.length; i++) {
		if (data[i] == ':')	{
		    String username = new String(data, 0, i);
		    // ++i steps past the colon; with 7 bytes and the colon at index 3, i becomes 4 and the
		    // password has 3 chars.
		    char[] password = new char[data.length - ++i];

		    for (int x = 0; x < data.length - i; x++) {
			// Masking with 0xFF maps each byte to a char in 0..255, so the password is read as
			// Latin-1, while the username uses the platform default charset.
			password[x] = (char)(data[i + x] & 0xFF);
                    }

		    LoginContext loginCtx = getLoginContext(username,password);
		    // The login also runs under the JAZN class loader; the returned Boolean reports
		    // success.
		    boolean res = ((Boolean)
				   OC4JUtil.doWithJAZNClsLdr
				   (getJAZNConfig(),
				    new DoJAASLoginAction(loginCtx))).booleanValue();
		    if (getLogger().isLoggable(Level.FINER)) {
			getLogger().log(Level.FINER,"username="+username+" password= "+Env.PASSWD_IN_DEBUG + " auth_res=" +res);
		    }


		    if (res) {
			Subject s =  loginCtx.getSubject();

	                if (getLogger().isLoggable(Level.FINER)) {
	                    getLogger().log(Level.FINER,"Subject s="+s);
	                }
	                
	                JAZNUserManager.putThrAttr(Env.JAAS_SUBJECT,s);

	                // The Subject is copied into the HTTP session only when FINER logging is on,
	                // and getSession() creates a session if none exists.
	                if (getLogger().isLoggable(Level.FINER)) {
			    HttpSession session = request.getSession();
                            session.setAttribute(Env.JAAS_SUBJECT, s);
                        }
                    }
		    			    
		    String status =
			(res) ? Env.AUTH_STATUS_AUTHENTICATED :
				Env.AUTH_STATUS_AUTHENTICATION_FAILURE;
		    JAZNUserManager.putThrAttr(Env.AUTH_STATUS, status);

		    if (getLogger().isLoggable(Level.FINER)) {
			getLogger().log(Level.FINER,"Env.AUTH_STATUS="+status);
		    }
		    // Credentials are returned even when login failed; the outcome is recorded only in the
		    // AUTH_STATUS thread attribute.
		    return new PasswordAuthentication(username, password);
		}
	    }
	}

	return null;
    }
    
    public void reject(HttpServletRequest request, HttpServletResponse response, int reason)
	throws IOException {
	// Reject if authentication is invalid
	if (!response.isCommitted()) {
            if (getLogger().isLoggable(Level.FINER))
		getLogger().log(Level.FINER,"**WARNING** Response not yet committed.");

	    response.setHeader("WWW-Authenticate", "Basic realm=\"" + _realm + '\"');
	    response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
	}
	else {
            if (getLogger().isLoggable(Level.FINER))
		getLogger().log(Level.FINER,"NOTE: Response already committed.");
        }
    }
}
