package oracle.security.jazn.oc4j;

import com.dorbevel.server.http.HttpAuthenticator;

import java.io.IOException;
import java.net.PasswordAuthentication;
import java.util.ResourceBundle;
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

import oracle.ldap.util.Util;
import oracle.security.jazn.ApplicationServerProxy;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNWebAppConfig;
import oracle.security.jazn.asserter.AsserterException;
import oracle.security.jazn.callback.IdentityCallbackHandler;
import oracle.security.jazn.callback.IdentityCallbackHandlerImpl;
import oracle.security.jazn.callback.JAZNCallbackHandler;
import oracle.security.jazn.resources.FrameworkResourceBundle;
import oracle.security.jazn.spi.ldap.LDAPRealmManager;
import oracle.security.jazn.util.Dbg;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;
import oracle.security.spnego.HttpSPNEGO;
import oracle.security.spnego.SPNEGOException;

import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSException;
import org.ietf.jgss.GSSManager;
import org.ietf.jgss.GSSName;
import org.ietf.jgss.Oid;

public class KerberosAuthenticator implements HttpAuthenticator {

  // configuration
  private static final Logger _LOGGER = SecurityLogger.getLogger();
  private static final FrameworkResourceBundle _bundle =
    FrameworkResourceBundle.getResourceBundle();
  private String     _aplicationName = null;
  private static final String _DEFAULT_APP_NAME="oracle.security.jazn.oc4j.KerberosAuthenticator";
  private JAZNConfig _config = null;
  private JAZNWebAppConfig _jwaConfig = null;
  
  private static boolean    initiated  = false;
  static final String       spnegoOID  = "1.3.6.1.5.5.2";
  // keyword for unauth requests
  public static final String KERBE_DUMMY_USER = "{{UNAUTH_USER}}";
  //authtype for Windows kerberos Native Authentication
  public static final String SSO_KERBE_AUTH_METHOD ="KERBEROS";

  //authtype for Windows NTLM Authentication
  public static final String NTLM_AUTH_METHOD ="NTLM";
  // SSO_REALM is basic-auth realm context.
  public static final String SSO_REALM          = "SSO";

  // Context attribute keywords

  // This keeps track of the incomplete spnego authentication token (Cookie)
  private static final String SP_INCOMPLETE_TOKEN = "SPNEGOIncompleteToken";
  // This attribute is set when the authentication fails
  private static final String AUTH_FAILED    = "AuthFailed";
  private static final String AUTH_FAILED_TRUE = "true";
  private static final String NO_FALLBACK_REQD   = "NoFallbackReqd";
  private static final String NO_FALLBACK_REQD_TRUE = "true";
  private static final String NTLM_UNAUTH_REQ = "NTLMWorkaround";
  private static final String NTLM_UNAUTH_REQ_TRUE = "true";

  private static GSSManager gssmgr = null;

  //char for replacing the backslash in the domain name
  private static final String REPLACE_DOMAIN_SEPARATOR_CHAR = "$";

  // Windows domain separator in user names
  private static final String DOMAIN_SEPARATOR_CHAR = "\\";
  
  //WindowsKerberos user type
  public static final int WINDOWS_KERBE_USER = Util.IDTYPE_KERB_PRINCIPAL;

  GSSName gssname;
  private static GSSCredential gsscred;
  private String httpServiceName = null;
  // Replacement for the backslash in the domain name
  // Default is $
  private static String domainSeparatorChar = null;
  // true=enable fallback, false = disable fallback
  private static boolean ssoFallback = true;

  JAZNConfig jaznConfig = null;

  private static LDAPRealmManager realmMgr = null;

  private static ResourceBundle _errMsg = Misc.getResourceBundle();

  // String to be compared in the user-agent header to determine if the browser is IE.
  private static final String NT_STRING = "Windows NT";
  private static final String IE_STRING = "MSIE";


  public KerberosAuthenticator(String fallback, String serviceName,String dom_separator_char, JAZNConfig jConfig) {

    if (!initiated)
    {
      // Kerberos v5 mech oid
      try{
        if (Dbg.LOG)
          System.out.println("Initiating the Kerberos authenticator.");

        Oid krb5OidMech = new Oid("1.2.840.113554.1.2.2");

        gssmgr = GSSManager.getInstance();
        httpServiceName = serviceName;
        if ( dom_separator_char != null && !dom_separator_char.equals("")) {
          domainSeparatorChar = dom_separator_char;
        } else {
          domainSeparatorChar = REPLACE_DOMAIN_SEPARATOR_CHAR;
        }

        if ( fallback != null && !fallback.equals("") )
        {
           if (fallback.equals("false")) {
              ssoFallback = false;
           } else {
              ssoFallback = true;
           }
        } else {
          ssoFallback = true;
        }

        if (Dbg.LOG)
        {
          System.out.println("Kerberos service name: "+serviceName);
          System.out.println("SSO fallback support: "+ssoFallback);
          System.out.println("Windows domain separator char: "+domainSeparatorChar);
          System.out.println("JAZN Config object: "+jConfig);
        }

        GSSName pname = gssmgr.createName(serviceName, GSSName.NT_HOSTBASED_SERVICE, krb5OidMech);

        byte[] ename = pname.export();

        gssname = gssmgr.createName(ename,GSSName.NT_EXPORT_NAME);

        // For servers, we can restrict the mechs used to Kerberos as follows:
        System.out.println("Getting creds for "+gssname.toString()+"...");
        gsscred = gssmgr.createCredential(gssname,
                    GSSCredential.DEFAULT_LIFETIME, krb5OidMech, GSSCredential.ACCEPT_ONLY);
        System.out.println("Getting creds for "+gssname.toString()+" done");

        initiated  = true;
      }
      catch (GSSException ge)
      { 
        System.out.println("KerberosAuthenticator: GSSException raised in constructor - "+ge.getMessage());ge.printStackTrace();
          System.out.println("KerberosAuthenticator: Please check the error messages and fix it. Restart OC4J (OC4J_SECURITY instance) server");
          System.out.println("KerberosAuthenticator: Possible errors may be: ");
          System.out.println("KerberosAuthenticator: 1.HTTP service name in $ORACLE_HOME/j2ee/OC4J_SECURITY/config/system-jazn-data.xml or $ORACLE_HOME/j2ee/OC4J_SECURITY/application-deployments/sso/orion-application.xml is wrong.");
          System.out.println("KerberosAuthenticator: 2.KDC Details (host/port) in $ORACLE_HOME/opmn/conf/opmn.xml are wrong.");
          System.out.println("KerberosAuthenticator: 3.KDC is down.");
          System.out.println("KerberosAuthenticator: 4.KDC Details in the keytab file are wrong or the keytab file path has been incorrectly specified.");
          if (ge.getCause() instanceof LoginException)
          {
            String msg = ge.getCause().getMessage();
            if (msg.indexOf("password") != -1)
            {
              System.out.println("KerberosAuthenticator: Unable to obtain password for the user.");
              System.out.println("KerberosAuthenticator: 5.Possible errors may be: AD Realm specified in $ORACLE_HOME/opmn/conf/opmn.xml (java.security.krb5.realm) is wrong.");
            }
          } 
      } 
      catch (Exception e)
      {
        System.out.println("KerberosAuthenticator: Exception raised in constructor: "+e.getMessage()); e.printStackTrace();
        System.out.println("KerberosAuthenticator: Please check the error messages and fix it. Restart OC4J server");
      }
    }

  }

  /**
   * Get the AuthType for this authenticator.
   */
  public String getAuthType() {
    return "WINDOWS-KERBEROS-AUTH";
  }

  /**
   * Authenticates the request either through SPNEGO/Kerberos negotiation
   * with the browser or, if enabled, through fallback basic authentication.
   * Returns null if the user is not (yet) authenticated.
   */
  public PasswordAuthentication getAuthentication(HttpServletRequest request)  {
    HttpSession s = request.getSession(true);

    // interpret the info in the session, and decide what
    // return
    String NTLMResp = (String)s.getAttribute(NTLM_UNAUTH_REQ);
    if ((NTLMResp != null) && NTLMResp.equals(NTLM_UNAUTH_REQ_TRUE))
    {
      if (Dbg.LOG)
        System.out.println("Request had the NTLM response. Pass through the request to Fallback authentication.");

      // if ssoFallback is not set, bail from here.
      if (!ssoFallback)
      {
        s.setAttribute(NO_FALLBACK_REQD, NO_FALLBACK_REQD_TRUE);
        return null;
      }
    }
    // if not common browser just take the basic auth header
    if (!kerberosEnabledBrowser(request))
    {
      // Bail out here if the browser does not support Windows NT authentication and fallback is not enabled.
      if (!ssoFallback)
      {
        if (Dbg.LOG)
          System.out.println("Browser is not Kerberos enabled . Fallback authentication is not enabled.");

        // Set the request attribute which is checked in the reject function of this authenticator.
        s.setAttribute(NO_FALLBACK_REQD,NO_FALLBACK_REQD_TRUE);
        return null;
      }else{
        if (Dbg.LOG)
          System.out.println("Browser is not Kerberos enabled. Trying Fallback Authentication.");
      }
    }

    if (Dbg.LOG)
      System.out.println("Doing SPNEGO negotiation with the browser ...");

    String auth = request.getHeader("Authorization");

    if (auth == null) {

      if (Dbg.LOG)
        System.out.println("Authorization header not sent from the browser.");

      return null;
    }

    if (Dbg.LOG)
      System.out.println("Authorization header sent from the browser.");


    // Modification for handling fallback basic auth on the Windows Native Auth SSO side
    if (ssoFallback)
    {
      // If it is not Basic, assume NTLM or whatever and try to authenticate
      // Get the Fallback Basic Auth header
      if (Dbg.LOG)
        System.out.println("Fallback Authentication enabled. Retrieving basic auth header. ");

      int separatorIndex = auth.indexOf(' ');
      if ( separatorIndex > 0 && auth.substring(0,separatorIndex).equalsIgnoreCase("Basic") )
      {

        PasswordAuthentication Pobj = getBasicAuthentication(request);
        if (Pobj == null)
          return null;

        // Modify the return values to the kernel so as to enable it treat this request as an authenticated request
        // username and password got from the Authorization header.
        String  Username =  Pobj.getUserName();
        char[]  Password = Pobj.getPassword();

        // This is the case where the username and password is given as user credentials.
        //We set the password and username so as to fake identity assertion on the attribute set later.
        boolean AuthDone = false;

        Subject subject = performMappingOrFallbackAuthentication(s, Username, Password, AuthDone);

        if (_LOGGER.isLoggable(Level.FINER))
          _LOGGER.log(Level.FINER, 
                      "[FallbackBasicAuthenticator] authenticUser [" 
                      + Username + "]");

        // authentication failed, reject() reports it to the user
        if (subject == null)
          return null;

        // store the results into the thread attributes so as to be
          // retrieved by the underlying security layers
        JAZNUserManager.putThrAttr(Env.AUTH_STATUS, 
                                   Env.AUTH_STATUS_AUTHENTICATED);
        JAZNUserManager.putThrAttr(Env.JAAS_SUBJECT, subject);
        char[] zero = {};
        return (new PasswordAuthentication(Username, zero));
      }
    }

    try
    {
      String outToken = null;

      // got the user from the Kerberos SPNEGO authentication
      outToken = gssAuthenticate(s, auth);

      if (outToken == null)
        return null;

      if (Dbg.LOG)
        System.out.println("kerberos principal retrieved: " + outToken);

      if (outToken.equals(KERBE_DUMMY_USER)) {
        // If KERBE_DUMMY_USER is returned then we reach this point.
        char[] zero = {};
        PasswordAuthentication passwdAuth = new PasswordAuthentication(KERBE_DUMMY_USER, zero);

        if (ssoFallback)
        {
          if (Dbg.LOG)
            System.out.println("KERBE_DUMMY_USER retrieved. Trying Fallback Authentication.");

          return passwdAuth;
        } else {
          if (Dbg.LOG)
            System.out.println("KERBE_DUMMY_USER retrieved. Fallback authentication not enabled.");
          s.setAttribute(NO_FALLBACK_REQD,NO_FALLBACK_REQD_TRUE);
          return null;
        }
      }

      // outToken is the Kerberos principal of the form user@REALM;
      // the part before '@' is the windows user name (SAMAccountName)
      int separatorIndex = outToken.indexOf('@');
      String samAccountName= outToken.substring(0,separatorIndex);

      // This is the case where we already have the user name and don't need
      // a password. We set the password to a blank value and set the identity assert an attribute so as to identify this in
      // the identity assertion stage.
      char[] Password = {};
      boolean AuthDone = true;
      Subject subject = performMappingOrFallbackAuthentication(s, samAccountName, Password, AuthDone);

      if (_LOGGER.isLoggable(Level.FINER))
            _LOGGER.log(Level.FINER, 
                        "[KerberosAuthenticator] authenticUser [" + samAccountName + "]");

      if (subject == null)
      {
        // set the session attribute so that reject() knows that
        // authentication has failed without having to try SPNEGO again.
        s.setAttribute(AUTH_FAILED,AUTH_FAILED_TRUE);
        System.out.println("Value for user mapping attribute , " + samAccountName +
                           " not found in OID for kerberos user: "+outToken);
        if (Dbg.LOG)
        {
          System.out.println("OID may not have been configured correctly.");
          System.out.println("Please check if synchronization between OID and AD has been configured properly.");
        }
        return null;
      }

      // store the results into the thread attributes so as to be
      // retrieved by the underlying security layers
      JAZNUserManager.putThrAttr(Env.AUTH_STATUS, Env.AUTH_STATUS_AUTHENTICATED);
      JAZNUserManager.putThrAttr(Env.JAAS_SUBJECT, subject);
      char[] zero = {};
      return new PasswordAuthentication(samAccountName, zero);
    } catch (GSSException e) {
        System.out.println("GSSException raised: " + e.getMessage());
        e.printStackTrace();
        // set the session attribute so that reject() knows that
        // authentication has failed without having to try SPNEGO again.
        s.setAttribute(AUTH_FAILED,AUTH_FAILED_TRUE);
        return null;
    } catch (SPNEGOException e) {
        System.out.println("SPNEGOException raised: " + e.getMessage());
        e.printStackTrace();
        // set the session attribute so that reject() knows that
        // authentication has failed without having to try SPNEGO again.
        s.setAttribute(AUTH_FAILED,AUTH_FAILED_TRUE);
        return null;
    } catch (IOException e) {
        System.out.println("IOException raised: " + e.getMessage());
        e.printStackTrace();
        // set the session attribute so that reject() knows that
        // authentication has failed without having to try SPNEGO again.
        s.setAttribute(AUTH_FAILED,AUTH_FAILED_TRUE);
        return null;
    }
 }

  /** Doing mapping if the user is already authenticated otherwise
   * simulating a fall back basic Authentication.
   */
  private Subject
    performMappingOrFallbackAuthentication(HttpSession s, String Username, char[] Password, boolean AuthDone)
  {
    String authenticationType = null;
    try
    {
      IdentityCallbackHandler ich ;

      // This is the case where the username and password is given as user credentials.
      //We set the password and username so as to fake identity assertion on the attribute set later.
      if (!AuthDone)
      {
        ich   = new    IdentityCallbackHandlerImpl(Username, Password);
        ich.setIdentityAsserted(AuthDone);
      } else {
        // This is the case where we already have the user name and don't need
        // a password. The authentication type is the kerberos principal.

        authenticationType = "KERBEROS_PRINCIPAL";
        ich = new    IdentityCallbackHandlerImpl(Username);
        ich.setAuthenticationType(authenticationType);
        ich.setIdentityAsserted(AuthDone);
      }

      String  authenticUser = ich.getIdentity();

      if (_LOGGER.isLoggable(Level.FINER))
        _LOGGER.log(Level.FINER, 
                    "[FallbackBasicAuthenticator] authenticUser [" 
                    + authenticUser + "]");
      
      // get the application subject
      Subject subject = getApplicationSubject(ich, authenticUser);
      return subject;
    } catch (AsserterException e) {
        System.out.println("IOException raised: " + e.getMessage());
        e.printStackTrace();
        // set the session attribute so that reject() knows that
        // authentication has failed without having to try SPNEGO again.
        s.setAttribute(AUTH_FAILED,AUTH_FAILED_TRUE);
        return null;
    } catch (LoginException e) {
        System.out.println("IOException raised: " + e.getMessage());
        e.printStackTrace();
        // set the session attribute so that reject() knows that
        // authentication has failed without having to try SPNEGO again.
        s.setAttribute(AUTH_FAILED,AUTH_FAILED_TRUE);
        return null;
    }
  }

  /*
   * This method obtains the application subject for the given handler
   * and authenticated subject, that is used to identitfy application capabilities
   */
  private Subject getApplicationSubject(CallbackHandler cbh, 
                                        String authenticUser)
      throws FailedLoginException, LoginException
  {
    try
    {

      // check for the availability of application login module
      String app = ApplicationServerProxy.getApplicationName();

      LoginContext loginCtx = getLoginContext(app, cbh, false);

      return getAuthenticSubject(loginCtx);
    } catch (FailedLoginException fle) {
      throw fle;
    } catch (LoginException le) {
      return getDefaultApplicationSubject(authenticUser);
    }
  }

  private Subject getDefaultApplicationSubject(String authenticUser)
      throws FailedLoginException, LoginException
  {
    // check for the default application login module
    try
    {
      // exists, then do so
      JAZNCallbackHandler jaznCbh = 
        new JAZNCallbackHandler(_config, _jwaConfig, authenticUser, "");
      
      LoginContext loginCtx = 
        getLoginContext(_DEFAULT_APP_NAME, jaznCbh, true);
      
      return getAuthenticSubject(loginCtx);

    } 
    catch (FailedLoginException fle) {
      throw fle;
    } catch (LoginException le) {
      throw le;
    }
  }
  
  private LoginContext getLoginContext(String appName, CallbackHandler cbh, 
                                       boolean isDefaultApp)
      throws LoginException
  {
    // Retrieve the login context for the given application: if there is
    // none, then get the login context for the default direct application
    try
    {      
      return new LoginContext(appName, cbh);     
    } catch (LoginException le) {
      if (!isDefaultApp)
      {
        String warn = "No Login Module is configured for application " + 
                      appName + ". Trying default app [" + _DEFAULT_APP_NAME +
                      "]..."; 
        _LOGGER.log(Level.CONFIG, "[KerberosAuthenticator] Error: " + warn);
        throw new LoginException(warn);
      }
      String error   = "No Login Module is configured for application " + 
        appName + ". Exception: " + oracle.security.jazn.util.Misc.getStack(le);
      _LOGGER.log(Level.SEVERE, "[KerberosAuthenticator] Error: " + error);
      throw new LoginException(error);
    }          
  }
  
  private Subject getAuthenticSubject(LoginContext loginCtx)
      throws FailedLoginException, LoginException
  {
    try
    {
      // ask the application login module to try to authenticate the user as a LoginContext
      loginCtx.login();

      // get the authentic's subject
      Subject subject = loginCtx.getSubject();

      if (_LOGGER.isLoggable(Level.FINER))
        _LOGGER.log(Level.FINER,  "[KerberosAuthenticator] subject [" + 
                    subject.toString() + "]");

      if (subject == null)
      {
        String error = _bundle.getString("SUBJECT_MISSING");
        throw new LoginException(error);
      }
      return subject;
    } catch (FailedLoginException fle) {
      throw new FailedLoginException("[KerberosAuthenticator] Error: " + 
                         oracle.security.jazn.util.Misc.getStack(fle));
    } catch (LoginException le) {
      throw new LoginException("[KerberosAuthenticator] Error: " + 
                         oracle.security.jazn.util.Misc.getStack(le));
    }

  }

  /*
   * Called when an authentication request has been rejected
   * by the underlying authentication layer
   */
  public void reject(HttpServletRequest request,
                        HttpServletResponse response,
                        int reason) throws IOException
  {
    // See the session to see what to set the kind of response
    if (!initiated)
    {
        System.out.println("KerberosAuthenticator: KerberosAuthenticator object not initialized properly");
        System.out.println("KerberosAuthenticator: Check the opmn log file and restart OC4J server");
        response.sendError(response.SC_INTERNAL_SERVER_ERROR,_errMsg.getString("Internal Server Error. Please contact your administrator."));
        return;
    }
    HttpSession s = request.getSession(false);
    String token = null;
    if (s != null)
    {
      String fallback = (String)s.getAttribute(NO_FALLBACK_REQD);
      // fallback is already set earlier in getAuthentication.
      if( (fallback != null) && fallback.equals(NO_FALLBACK_REQD_TRUE))
      {
        if (Dbg.LOG)
          System.out.println("KerberosAuthenticator:reject Sending browser not supported message to the user.");

        response.sendError(response.SC_UNAUTHORIZED, _errMsg.getString("Your browser does not support the windows kerberos authentication or not configured properly. Please contact your administrator."));
        return;
      }

      String error = (String)s.getAttribute(AUTH_FAILED);
      // error is already set earlier in getAuthentication.
      if( (error != null) && error.equals(AUTH_FAILED_TRUE))
      {
        if (Dbg.LOG)
          System.out.println("KerberosAuthenticator:reject Sending authentication failed message to the user.");
          s.removeAttribute(AUTH_FAILED);
          response.sendError(response.SC_UNAUTHORIZED, _errMsg.getString("Windows Native Authentication Failed. Please contact your administrator."));
          return;
      }

      token = (String)s.getAttribute(SP_INCOMPLETE_TOKEN);
    }

    if (Dbg.LOG)
      System.out.println("Sending WWW-Authenticate request ...");
    //First time access, or second round trip under SPNEGO protocol.
    if (token != null)
    {
      if (Dbg.LOG)
        System.out.println("SPNEGO incomplete session. Making another round trip");

      response.addHeader("WWW-Authenticate", token);
      if (ssoFallback)
      {
        response.addHeader("WWW-Authenticate","Basic realm=\"" + SSO_REALM + "\"");
      }
    } else {
      if (Dbg.LOG)
        System.out.println("Sending SPNEGO request");

      response.addHeader("WWW-Authenticate", "Negotiate");
      if (ssoFallback)
      {
        response.addHeader("WWW-Authenticate","Basic realm=\"" + SSO_REALM + "\"");
      }
    }
    response.setStatus(response.SC_UNAUTHORIZED);
  }


  //////////////////////////////////////////////////
  //             HELPER FUNCTIONS
  //////////////////////////////////////////////////


  private String gssAuthenticate(HttpSession s, String authString) throws IOException,GSSException, SPNEGOException  {

    HttpSPNEGO spnego = new HttpSPNEGO();
    spnego.initiate();
    int type = spnego.decodeRequest(authString);

    // NTLM token instead of a Kerberos one
    if (type == 2) {
        if (Dbg.LOG)
          System.out.println("Received NTLM token. Sending request for fallback authentication.");

        s.setAttribute(NTLM_UNAUTH_REQ, NTLM_UNAUTH_REQ_TRUE);
        return KERBE_DUMMY_USER;
    }

    GSSContext gssctx=null;
    gssctx = gssmgr.createContext(gsscred);
    try {

    byte[] mechToken = spnego.getReqMechToken();
    byte[] responseToken=gssctx.acceptSecContext(mechToken,0,mechToken.length);

    if (gssctx.isEstablished()) {
        if (Dbg.LOG)
        {
          System.out.println("Kerberos user = "+gssctx.getSrcName()+ " context established");
          System.out.println("Kerberos target service = "+gssctx.getTargName());
        }

        String principal = gssctx.getSrcName().toString();
        return principal;
    }

    if (responseToken != null) {
      if (Dbg.LOG)
        System.out.println("SPNEGO making another round trip to the browser with negotiate incomplete status ...");

      // 1: negotiation incomplete
      String token  = spnego.encodeResponse(1,
                                        responseToken, null);

      s.setAttribute(SP_INCOMPLETE_TOKEN, token);
    } else {
      if (Dbg.LOG)
        System.out.println("Null SPNEGO token received. Setting the SPNEGO status to reject the request.");

      // 2: reject
      spnego.encodeResponse(2, null, null);
    }
    //Not done yet. Make another round trip
    return null;
    } finally {
      gssctx.dispose();
    }
  }

  /**
   * Utility function to find out if this is a kerberos enabled browser.
   */
  public boolean kerberosEnabledBrowser(HttpServletRequest request)
  {
      String userAgent = request.getHeader("User-Agent");

      if (Dbg.LOG)
        System.out.println("User-Agent header: "+userAgent);

      if (userAgent == null)
        return false;

      int strNtIndex = userAgent.indexOf(NT_STRING);
      if (strNtIndex > -1)
      {
        // Within the user-agent string, part of the string identifies the
        // windows version.
        String str = userAgent.substring(strNtIndex + NT_STRING.length());
        int terminationNTIndex = str.indexOf(";");

        if (terminationNTIndex == -1)
        {
          terminationNTIndex  = str.indexOf(")");

          if (terminationNTIndex == -1)
          {
             if (Dbg.LOG)
               System.out.println("Windows NT version inside User-Agent string is not terminated by ';' or ')'.This is not a Kerberos Enabled OS.");

             return false;
        }
      }

      // Check the windows NT Version for OS to be >=5.
      String version = str.substring(0,terminationNTIndex).trim();

      if (Dbg.LOG)
        System.out.println("Windows NT version ="+ version);

      String mainVersionStr = version.substring(0, version.indexOf("."));

      int mainVersion= 0;

      try
      {
        mainVersion  = Integer.parseInt(mainVersionStr);
      } catch (NumberFormatException nfe)
      {
             if (Dbg.LOG)
               System.out.println("mainVersion of (Windows NT) is not a number. It is (" +mainVersionStr+"). OS doesn't support Kerberos WNA.");
             return false;
      }

      if (mainVersion < 5)
      {
        if (Dbg.LOG)
          System.out.println("Windows NT version < 5. OS does not support Kerberos WNA.");

        return false;
      } else {
        if (Dbg.LOG)
          System.out.println("Windows NT main version is >= 5. Checking now the MSIE version.");

        // Check here for IE browser version.
        int strIeIndex = userAgent.indexOf(IE_STRING);
        if (strIeIndex > -1)
        {
          if (Dbg.LOG)
            System.out.println("Browser is IE. ");

          String str1      = userAgent.substring(strIeIndex + IE_STRING.length());
          String version1  = str1.substring(0,str1.indexOf(";")).trim();
          if (Dbg.LOG)
            System.out.println("IE browser version = "+ version1);

          String mainVersionStr1 = version1.substring(0,version1.indexOf("."));
          int mainVersion1      = 0;

          try
          {
            mainVersion1 = Integer.parseInt(mainVersionStr1);
          }catch (NumberFormatException nfe)
          {
             if (Dbg.LOG)
               System.out.println("mainVersion of (MSIE) is not a number. It is (" +mainVersionStr1+"). IE doesn't support"+
                                  "Kerberos WNA.");
             return false;
          }

          if (mainVersion1 >= 5)
          {
            if (Dbg.LOG)
              System.out.println("IE browser supports Kerberos WNA.");

            return true;
          }
        }// Internet Explorer Check Block.

        if (Dbg.LOG)
          System.out.println("Browser does not support Kerberos WNA.");

        return false;
      } //End of Microsoft IE check. Main Version 5.0 check

    } // Windows NT Main Version check

    if (Dbg.LOG)
      System.out.println("Browser OS does not supports Kerberos WNA.");

    return false;
   }// End of kerberosEnabledBrowser()

   public PasswordAuthentication getBasicAuthentication(
                                                  HttpServletRequest request)
   {
     String authorization = request.getHeader("AUTHORIZATION");
     if (authorization == null) {

       if (Dbg.LOG)
         System.out.println("basic auth Header is null. ");

       return null;
     }

     int separatorIndex = authorization.indexOf(' ');

     if (separatorIndex > 0)
     {
       if (authorization.substring(0, separatorIndex).equalsIgnoreCase("Basic"))
       {
         byte[] data;
         try
         {
           data = ApplicationServerProxy.base64Decode(
                                   authorization.substring(separatorIndex + 1,
                                   authorization.length()).toCharArray());
         } catch (IllegalArgumentException e) {
           if (Dbg.LOG)
             System.out.println("Authorization header format is invalid for basic auth.");

           return null;
         }

         for (int i = 0; i < data.length; i++) 
         {
           if (data[i] == ':') 
           {
             String username   = new String(data, 0, i);
             char[] password   = new char[data.length - ++i];
             for (int x=0; x < data.length - i; x++)
             {
               password[x] =  (char)(data[i+x] & 0xFF);
             }

             // Replace the backslash in <Domain_Name>\<Username> by
             // the configured domain separator char.
             if (Dbg.LOG)
               System.out.println("Windows auth uid that user passed in: "+ username);

             username = username.replace(DOMAIN_SEPARATOR_CHAR.charAt(0),domainSeparatorChar.charAt(0));

             if (Dbg.LOG)
               System.out.println("returning basic auth credentials uid: "+ username);

             return new PasswordAuthentication(username, password);
           }
         }
       }
     }

     if (Dbg.LOG)
       System.out.println("Authorization header format is invalid for basic auth.");

     return null;
   }
}
