package oracle.security.wss.jaas;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import oracle.security.jazn.ApplicationServerProxy;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.callback.CreatedCallback;
import oracle.security.jazn.callback.DigestCallback;
import oracle.security.jazn.callback.NonceCallback;
import oracle.security.jazn.callback.WSSAuthCallback;
import oracle.security.jazn.callback.WSSCallbackHandler;
import oracle.security.jazn.oc4j.JAZNUserAdaptor;
import oracle.security.jazn.oc4j.JAZNUserManager;
import oracle.security.jazn.util.SecurityLogger;
import oracle.security.wss.SecurityMessages;
import oracle.security.wss.SecurityTokenProcessor;

/**
 * This class implements the interface to the authentication manager which uses 
 * JAAS to authenticate a user 
 */
public class JAASAuthManager implements AuthManager
{
    public static final String DEFAULT_JAAS_LOGINMODULE_CONFIG = 
        "oracle.security.wss.jaas.JAASAuthManager";   

    public static final String SAML_JAAS_LOGINMODULE_CONFIG = 
        "oracle.security.wss.jaas.SAMLAuthManager";    


  private static final Logger LOGGER = SecurityLogger.getLogger();    
  private static final Logger getLogger()
  {
    return LOGGER;
  }

  private static final String THIRD_PARTY_LOGIN_MODULE = 
    "oracle.security.jazn.login.module.LDAPLoginModule";

  private JAZNUserManager _jaznUM;
  private JAZNConfig _jaznCfg;  

  /**
   * @param jaznUM Pointer to JAZN user manager as this interface will be used
   * from only from JAZN
   */
  public JAASAuthManager(JAZNUserManager jaznUM, JAZNConfig jaznCfg)
  {
      _jaznUM = jaznUM;
      _jaznCfg = jaznCfg;
  }

  private Subject invokeLogin(LoginContext lc) throws LoginException
  {
      lc.login();
      Subject s = lc.getSubject();
      //we create a new subject because we want the authenticated boolean set to be true
      Subject news =
          new Subject(true, s.getPrincipals(), s.getPublicCredentials(), s.getPrivateCredentials());
      return news;
  }
  
  /**
   * This is typically used for username and password authentication.Authenticating the user
   * on the basis of the username and the password based on the authentication manager implemented
   * @param authType type of authentication
   * @param authcb callback which holds the username,password 
   * @return Subject containing all the principals
   * @exception LoginException if authentication fails
   */
  public Subject authenticate(int authType, WSSAuthCallback authcb) throws LoginException
  {
    //only authentication types 1 to 3 are supported; type 3 is SAML
    if ((authType != SecurityTokenProcessor.USERNAME_TOKEN) && 
        (authType != SecurityTokenProcessor.X509_TOKEN) && 
        (authType != SecurityTokenProcessor.SAML_TOKEN)) {
      SecurityMessages.severeInvalidAuthenticationType(authType);
      throw new LoginException("Invalid authentication type : " + authType);
    }      
    Subject subject = new Subject();
    WSSCallbackHandler wsscb = new WSSCallbackHandler(_jaznCfg);
    if (authcb != null) {
        authcb.setupCallback(authType, wsscb);
        String appName = ApplicationServerProxy.getApplicationName();
        //if no LoginModule is configured for the application, fall back to
        //the default JAAS configuration for the authentication type
        LoginContext lc = null;
        try
        {
        if (authType == SecurityTokenProcessor.USERNAME_TOKEN) {
            if (isDigestAuth(wsscb)) { // switch to digest auth 
                if (is3rdPartyProvider(appName)) {
                    getLogger().log(Level.SEVERE, 
                        " Digest authentication is not supported for third party provider like AD/iplanet ... ");
                    throw new UnsupportedOperationException
                        (" Digest authentication is not supported for third party provider like AD/iplanet ");
                }
            }
        }
        lc = new LoginContext(appName,subject,wsscb);
        }
        catch(LoginException e)
        {
            String defaultAppName = null;
            if (authType == SecurityTokenProcessor.SAML_TOKEN) {
                defaultAppName = SAML_JAAS_LOGINMODULE_CONFIG;    
            }else{
                defaultAppName = DEFAULT_JAAS_LOGINMODULE_CONFIG;    
            }
            try
            {
                lc = new LoginContext(defaultAppName, subject, wsscb);
            }
            catch(LoginException ex)
            {
                SecurityMessages.severeNoLoginmodule(defaultAppName);
                throw new IllegalStateException("No LoginModule Configured for " + defaultAppName);
            }
        }
        return invokeLogin(lc);        
    }
    else
    {
      throw new IllegalStateException("Authentication callback not passed by the security token processor");
    }             
  }

  /**
   * @param name Name representing the user
   * @return User adaptor object if authentication with the name specified.
   */
 public JAZNUserAdaptor getUser(String name)
 {
   JAZNUserAdaptor user = null;
   if (_jaznUM != null) {
     user = (JAZNUserAdaptor) _jaznUM.getUser(name);
   }
   return user;
 }    

 private boolean is3rdPartyProvider(String appName) {
     if (appName == null) {
         getLogger().log(Level.SEVERE, "Invalid application name ");
         throw new RuntimeException("Invalid application name ");
     }
     AppConfigurationEntry[] configs =
     Configuration.getConfiguration().getAppConfigurationEntry(appName);
     int numOfConfigs = configs == null ? 0 : configs.length;
     if (numOfConfigs > 0) {
         AppConfigurationEntry entry = null;
         String lmname = null;
         for (int i = 0; i < numOfConfigs; i++) {
             entry = configs[i];
             lmname = entry.getLoginModuleName();
             if (lmname != null && lmname.equalsIgnoreCase(THIRD_PARTY_LOGIN_MODULE)) {
                 return true;
             }
         }
     }
     return false;
 }

 private boolean isDigestAuth(WSSCallbackHandler wsscb) 
 {
     DigestCallback digCB  = new DigestCallback();
     NonceCallback  nonceCB = new NonceCallback();
     CreatedCallback createdCB = new CreatedCallback();    
     Callback[] callbacks = { digCB, nonceCB, createdCB };
     try {
         // try to get all the callbacks. 
         wsscb.handle(callbacks);
         byte[] digest = digCB.getDigest();
         byte[] nonce  = nonceCB.getNonce();
         Date created  = createdCB.getCreated();
         return ((digest != null) && (nonce != null) && (created != null)); 
       }
     catch(Exception ee) {
         getLogger().log(Level.SEVERE, "Cannot handle digest, nonce or created callback ");
         throw new IllegalStateException("Cannot handle digest, nonce or created callback " );
     }   
 }
}
