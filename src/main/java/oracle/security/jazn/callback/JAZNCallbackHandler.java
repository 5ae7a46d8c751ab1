/*
 * Fills the Callbacks that JAAS login modules request with the values held in its fields: both
 * configs, the user manager, name and password, digest response, certificate, cookie, HTTP header
 * values and the two username-token flags. The constructors fill different subsets; the name and
 * password constructors all end in the six-argument one, while the header and cookie constructors
 * set only the two configs and their own values. Setters can change most fields after construction
 * and before handle runs. handle walks the array once and throws UnsupportedCallbackException for
 * any type it does not list, so every callback a module asks for must have a branch here.
 */
package oracle.security.jazn.callback;

import com.dorbevel.security.UserManager;

import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextOutputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNWebAppConfig;
import oracle.security.jazn.login.module.digest.DigestResponse;
import oracle.security.jazn.login.module.digest.DigestResponseCallback;
import oracle.security.jazn.util.SecurityLogger;

/**
 * CallbackHandler passed to a LoginContext; its handle method fills the
 * Callbacks requested by the login modules with the configuration, credentials
 * and tokens held by this handler.
 */

public class JAZNCallbackHandler implements CallbackHandler {

    /**
     * getLogger returns this logger; every log call in the class checks FINER first so the message
     * strings are built only when that level is on.
     */
    private static final Logger LOGGER = SecurityLogger.getLogger();
    private static Logger getLogger() { return LOGGER; }
    
  	private JAZNConfig        _config;
  	private JAZNWebAppConfig  _jwaConfig;
  	private UserManager       _usrMgr;
    private String            _name;
    private char[]    		  _passwd;
    private DigestResponse	  _digResp;
    private X509Certificate	  _x509;
    private String			  _cookie;
    private String			  _httpHeaderNameValue;
    private char[]			  _httpHeaderPasswordValue;
    /**
     * Both flags default to false and change only through their setters; handle copies them into a
     * UsernameTokenCallback.
     */
    private boolean           _usernameNoPwdEnabled = false;
    private boolean           _isDigest = false;

    /** Constructor used before login() is called. */
    public JAZNCallbackHandler (JAZNConfig config,JAZNWebAppConfig jwaConfig) {
        // The cast selects the char[] overload; a bare null would match both the String and the
        // char[] constructors.
        this(config, jwaConfig, null, (char[])null);
  	}

    /**
     * Constructor used before login() is called.
     * 
     * @param name the user identity name
     * @param passwd the password
     */
    public JAZNCallbackHandler (JAZNConfig config, JAZNWebAppConfig jwaConfig, String name, String passwd) {
        // passwd must not be null here because toCharArray is called on it; a null password has to
        // use the char[] constructor.
        this(config, jwaConfig, name, passwd.toCharArray());
    }
    /**
     * Constructor used before login() is called.
     * 
     * @param name the user identity name
     * @param passwd the password
     */        
    public JAZNCallbackHandler (JAZNConfig config, JAZNWebAppConfig jwaConfig, String name, char[] passwd) {
        // Delegates with no UserManager and no DigestResponse.
        this(config, jwaConfig, null, name, passwd, null);
    }
    /** 
     * Constructor with a UserManager and digest response.
     */
     public JAZNCallbackHandler(JAZNConfig config,
                               JAZNWebAppConfig jwaConfig,
                               UserManager usrMgr,
                               String name,
                               char[] passwd,
                               DigestResponse digResp){
        // The password is never written to the log, only whether it is null ("NULL" or "*******");
        // the name and both configs are logged as they are.
        if (getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, "config="+config + 
                                       " jwaConfig="+jwaConfig+
                                       " name="+name+
                                       " password="+
                                (passwd==null? "NULL":"*******"));
        this._config = config;
        this._jwaConfig = jwaConfig;
        this._usrMgr = usrMgr;
        this._name = name;
        // Kept by reference, unlike setPassword, which copies the array.
        this._passwd = passwd;
        this._digResp = digResp;    	
     	
  	}
    
    /**
     * Constructor with HTTP header name and password values.
     */
    public JAZNCallbackHandler(JAZNConfig config, JAZNWebAppConfig jwaConfig,
                String httpHeaderNameValue, char[] httpHeaderPasswordValue, boolean dummy){
                                   
        // Only the configs and header values are set; name, password, user manager and digest
        // response stay null, so NameCallback and PasswordCallback get null, and nothing is
        // logged.
        this._config = config;
        this._jwaConfig = jwaConfig;
        this._httpHeaderNameValue = httpHeaderNameValue;
        this._httpHeaderPasswordValue = httpHeaderPasswordValue;
    }  
    
    /**
     * Constructor with a cookie.
     */
    public JAZNCallbackHandler(JAZNConfig config, JAZNWebAppConfig jwaConfig, String cookie){
                                   
        // Sets only the configs and the cookie; the cookie has no getter or setter and reaches
        // only a CoreIDCookieCallback.
        this._config = config;
        this._jwaConfig = jwaConfig;
        this._cookie = cookie;
    }
  
    /**
     * @param usernameNoPwdEnabled
     */
    public void setUsernameNoPwdEnabled(boolean usernameNoPwdEnabled) {
    	this._usernameNoPwdEnabled = usernameNoPwdEnabled;
  	}
    /**
     * @return usernameNoPwdEnabled
     */
    public boolean getUsernameNoPwdEnabled(){
    	return this._usernameNoPwdEnabled;
    }
    /**
     * @param isDigest usernameTokenType
     */
    public void setUsernameTokenType(boolean isDigest) {
    	this._isDigest = isDigest;
  	}
    /**
     * @return  booleans 
     * _isDigest
     */
    public boolean getUsernameTokenType(){
    	return this._isDigest;
    }    
    /**
     * @return JAZNConfig
     */
    public JAZNConfig getJAZNConfig(){
    	return this._config;
    }
    /**
     * @return JAZNWebAppConfig
     */
    public JAZNWebAppConfig getJAZNWebAppConfig(){
    	return this._jwaConfig;
    }
    /**
     * @param JAZNWebAppConfig
     */
    public void setJAZNWebAppConfig(JAZNWebAppConfig jwaConfig){
    	this._jwaConfig = jwaConfig;
    }
    /**
     * @return UserManager
     */
    public UserManager getUserManager(){
    	return this._usrMgr;
    }
    /**
     * @param UserManager
     */
    public void setUserManager(UserManager usrMgr){
    	this._usrMgr = usrMgr;
    }    
    /**
     * @return String
     */
    public String getName(){
    	return this._name;
    }
    /**
     * @param String
     */
    public void setName(String name){
    	this._name = name;
    }
    
    /**
     * @return DigestResponse
     */
    public DigestResponse getDigestResponse(){
    	return this._digResp;
    }
    /**
     * @param DigestResponse
     */
    public void setDigestResponse(DigestResponse digResp){
    	this._digResp = digResp;
    }

    /**
     * @return char[]
     */
    public char[] getPassword(){
    	// Returns the stored array itself, not a copy.
    	return this._passwd;
    }

    /**
     * @param char[]
     */
    public void setPassword(char[] passwd){
    	// Copies the array, so later changes to the caller's array do not reach this handler; a
    	// null argument throws NullPointerException at passwd.length.
    	this._passwd = new char[passwd.length];
        System.arraycopy(passwd, 0, this._passwd, 0, passwd.length);
    }
    /**
     * @return X509Certificate
     */
    public X509Certificate getX509Certificate(){
    	return this._x509;
    }
    /**
     * @param X509Certificate
     */
    public void setX509Certificate(X509Certificate x509){
    	this._x509 = x509;
    }
    /** 
     * This method will be called from login() to process callbacks.
     */
    public void handle(Callback[] callbacks)
            throws IOException, UnsupportedCallbackException {
        // Concatenating the array logs only its type and identity hash, not the callbacks inside
        // it.
        if (getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, "callbacks="+callbacks);
		// A null array throws NullPointerException here.
		for (int i = 0; i < callbacks.length; i++) {
            if (getLogger().isLoggable(Level.FINER))
              getLogger().log(Level.FINER, "callbacks["+i+"]="+callbacks[i]);
			// Text messages go to standard output, prefixed by type; any other message type throws
			// IOException and stops the loop, leaving the later callbacks unfilled.
			if (callbacks[i] instanceof TextOutputCallback) {
                TextOutputCallback toc =(TextOutputCallback)callbacks[i];
                switch (toc.getMessageType()) {
                    case TextOutputCallback.INFORMATION:
                        System.out.println(toc.getMessage());
                        break;
                    case TextOutputCallback.ERROR:
                        System.out.println("ERROR: " + toc.getMessage());
                        break;
                    case TextOutputCallback.WARNING:
                        System.out.println("WARNING: " + toc.getMessage());
                        break;
                    default:
                        throw new IOException("Unsupported message type: " + toc.getMessageType());
                }
            } else if (callbacks[i] instanceof NameCallback) {
                NameCallback nc = (NameCallback)callbacks[i];
                // The name is null for the header and cookie constructors unless setName was
                // called.
                nc.setName(getName());
			} else if (callbacks[i] instanceof PasswordCallback) {
            	PasswordCallback pc = (PasswordCallback)callbacks[i];
            	pc.setPassword(getPassword());
            } else if (callbacks[i] instanceof JAZNConfigCallback) {
            	JAZNConfigCallback jc = (JAZNConfigCallback)callbacks[i];
            	// A JAZNConfigCallback receives only the JAZNConfig, while a JAZNContextCallback
            	// below receives both configs.
            	jc.setJAZNConfig(getJAZNConfig());
            } else if (callbacks[i] instanceof JAZNContextCallback) {
            	JAZNContextCallback jcc = (JAZNContextCallback)callbacks[i];
            	jcc.setJAZNConfig(getJAZNConfig());
            	jcc.setJAZNWebAppConfig(getJAZNWebAppConfig());
            } else if (callbacks[i] instanceof UserManagerCallback) {
            	UserManagerCallback jumc = (UserManagerCallback)callbacks[i];
            	jumc.setUserManager(getUserManager());
            } else if (callbacks[i] instanceof DigestResponseCallback) { 
            	DigestResponseCallback drc = (DigestResponseCallback)callbacks[i];
            	drc.setDigestResponse(getDigestResponse());
           	} else if (callbacks[i] instanceof X509TokenCallback) {
                X509TokenCallback x509cb = (X509TokenCallback) callbacks[i];
                x509cb.setX509Certificate(getX509Certificate());
           	} else if (callbacks[i] instanceof CoreIDCookieCallback) {
           	    CoreIDCookieCallback cicb = (CoreIDCookieCallback) callbacks[i];
           	    // The cookie and header values are read straight from the fields because they have
           	    // no getters.
           	    cicb.setCookie(this._cookie);
           	} else if (callbacks[i] instanceof CoreIDHttpCallback) {
           	    CoreIDHttpCallback httpcb = (CoreIDHttpCallback) callbacks[i];
                httpcb.setHeaderNameValue(this._httpHeaderNameValue);
                httpcb.setHeaderPasswordValue(this._httpHeaderPasswordValue);
           	} else if (callbacks[i] instanceof UsernameTokenCallback) {
           	    UsernameTokenCallback utcb = (UsernameTokenCallback) callbacks[i];
           	    // Passes both flags; getUsernameTokenType returns the _isDigest value set through
           	    // setUsernameTokenType.
           	    utcb.setUsernameNoPwdEnabled(getUsernameNoPwdEnabled());
           	    utcb.setUsernameTokenType(getUsernameTokenType());
           	} else if (callbacks[i] instanceof IdentityCallback) {
           	    IdentityCallback idcb = (IdentityCallback) callbacks[i];
           	    // Only the name is set; the callback's authentication type and asserted flag are
           	    // not touched.
           	    idcb.setIdentity(getName());
           	} else {
				// Callbacks earlier in the array have already been filled when this is thrown.
				throw new UnsupportedCallbackException(callbacks[i], "Unrecognized Callback");
			}
        }
    }
}
