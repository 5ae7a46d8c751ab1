package oracle.security.jazn.oc4j;

import com.dorbevel.server.http.HttpAuthenticator;

import java.io.IOException;
import java.net.PasswordAuthentication;
import java.security.AccessController;
import java.security.Principal;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.security.jazn.ApplicationServerProxy;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNWebAppConfig;
import oracle.security.jazn.action.GetJAZNConfigPropertyAction;
import oracle.security.jazn.callback.JAZNCallbackHandler;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.SecurityLogger;

/**
**  Class implements the com.dorbevel.server.http.HttpAuthenticator interface
**  for CERTIFICATE-based authentication.
*/
public class CertificateAuthenticator
       implements HttpAuthenticator
{
  /*
  ** Instance data members.
  */

  /**
  **  JAZN configuration
  */
  private JAZNConfig              _config;

  /**
  **  JAZN web application configuration
  */
  private JAZNWebAppConfig  _jwaConfig;

  /*
  ** Constants
  */

  private static final String     CLASSNAME = "oracle.security.jazn.oc4j." +
                                              "CertificateAuthenticator";

  /**
  **  Logger instance associated with this class.
  */
  private static final Logger     LOGGER     = SecurityLogger.getLogger();


  /*
  ** Constructor
  */

  public CertificateAuthenticator(JAZNConfig config, JAZNWebAppConfig jwaConfig)
  {
    final String METHODNAME = "CertificateAuthenticator";

    _config     = (config != null) ? config : JAZNConfig.getJAZNConfig();
    _jwaConfig  = jwaConfig;

    if (getLogger().isLoggable(Level.FINER))
    {
      getLogger().log(Level.FINER,"JAZNConfig: "+config +
                            "; JAZNWebAppConfig: "+jwaConfig);
    }
  }


  /*
  ** Private methods
  */
  /**
  **  Returns the Logger instance associated with this class.
  */
  private final static Logger   getLogger()
  {
    return LOGGER;
  }

  /*
  ** Public methods (interface for HttpAuthenticator)
  */

  /**
  *   Get the type of authentication required.
  *
  *   @return "CLIENT-CERT".
  */
  public String getAuthType()
  {
    return "CLIENT-CERT";
  }

  /**
  *   Authenticate the client certificate of the specified HTTP request
  *   and return the authenticated user name.
  */
  public PasswordAuthentication getAuthentication(HttpServletRequest request)
  {
    final String METHODNAME = "getAuthentication";
    X509Certificate[] certArray = (X509Certificate[])
        request.getAttribute("javax.servlet.request.X509Certificate");
    X509Certificate cert = null;
    if (certArray == null) 
    {
       getLogger().log(Level.WARNING,
       "No X509Certificate found in the HTTP request object.");
       return null;
    } 
    else 
    {
       cert = certArray[0];
    }
    if (getLogger().isLoggable(Level.FINER))
       getLogger().log(Level.FINER,"X509Certificate: "+cert);

    JAZNCallbackHandler jaznCBH = new JAZNCallbackHandler(_config, _jwaConfig);
    if (getLogger().isLoggable(Level.FINE))
      getLogger().log(Level.FINE,"JAZNConfig: "+_config +
                            "; JAZNWebAppConfig:"+_jwaConfig);
    // Store the X509Cert inside callback handler object so it can be retrieved.
    jaznCBH.setX509Certificate(cert);

    LoginContext  loginCtx = getLoginContext(jaznCBH);

    boolean res = OC4JUtil.doJAASLogin(loginCtx);
    if (getLogger().isLoggable(Level.FINE))
       getLogger().log(Level.FINE,"Authentication result="+res);

    if (res == true)
    {
      Subject       subject = loginCtx.getSubject();

      JAZNUserManager.putThrAttr(Env.AUTH_STATUS, Env.AUTH_STATUS_AUTHENTICATED);
      JAZNUserManager.putThrAttr(Env.JAAS_SUBJECT, subject);

      if( subject != null )
      {
        // Return the username used to retrieve X509Cert
        Iterator pps = subject.getPrincipals().iterator();
        Object certUser = null;
        if (pps != null && pps.hasNext())
           certUser = pps.next();
        String certUserName = (certUser == null) ? ""
                          : ((Principal) certUser).getName();
        if (getLogger().isLoggable(Level.FINE))
           getLogger().log(Level.FINE,"X509Certificate username is "+certUserName);

        // We want to return an empty pswd 
        char[] zero           = new char[0];
        return new PasswordAuthentication(certUserName, zero);
      } 
      else 
      {
        return null;
      }
    }  /* res == true */
    else
    {
      return null;
    }
  }

  /*
  ** Helper methods
  */


  private String getJAZNProperty(JAZNConfig config, String key, String defaultValue)
  {
    return ((String) AccessController.doPrivileged(
               new GetJAZNConfigPropertyAction(config, key, defaultValue)));
  }

  /**
  *  Retrieve the JAAS LoginContext being used by the service in this context.
  *
  *  @param cbHandler CallbackHandler object for the login session.
  *
  *  @return JAAS LoginContext object or null if the request could not be
  *          fulfilled.
  */
  private LoginContext  getLoginContext(CallbackHandler cbHandler)
  {
    final String  METHODNAME = "getLoginContext";

    LoginContext  lc = null;

    try
    { 
      String customldap = getJAZNProperty( _config,
          Env.CUSTOM_LDAP_PROVIDER, Env.CUSTOM_LDAP_PROVIDER_DEFAULT);

      if ((customldap != null) && customldap.equalsIgnoreCase("true") )
      {
        String app = ApplicationServerProxy.getApplicationName();

        if( getLogger().isLoggable( Level.FINE ) )
          getLogger().log( Level.FINE,
              "Creating LoginContext for custom ldap provider, application name is"
              + app );

        if( app != null )
          lc  = new LoginContext(
              app, cbHandler );
      }
      else
      {
        if( getLogger().isLoggable( Level.FINE ) )
          getLogger().log( Level.FINE,
              "Creating LoginContext for oracle.security.jazn.oc4j.CertificateAuthenticator" );

        lc  = new LoginContext(
              "oracle.security.jazn.oc4j.CertificateAuthenticator", cbHandler );

      }
      if (getLogger().isLoggable(Level.FINER))
         getLogger().log(Level.FINER,"LoginContext="+lc);
    }
    catch(LoginException e)
    {
      getLogger().log(Level.WARNING,
          "LoginException caught while creating LoginContext: "+e.getMessage());
    }
    return lc;
  }

  /**
  * Method will be called when authentication fails; sends a 403 error.
  * @param request HttpServletRequest of the failing request
  * @param response HttpServletResponse to send data to the client
  * @param reason type of rejection
  */
  public void reject(HttpServletRequest request, HttpServletResponse
          response, int reason)
          throws IOException, ServletException
  {
    response.sendError(HttpServletResponse.SC_FORBIDDEN, "Your cert's user does not have access to this resource");
  }
}
