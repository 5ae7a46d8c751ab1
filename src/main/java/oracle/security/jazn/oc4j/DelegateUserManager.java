/*
 * Forwards each user and group query, unchanged, to the parent manager, and throws
 * JAZNRuntimeException when no parent is set. Only the choice of HTTP authenticator has local
 * logic. Given a web-app config, it picks a certificate, CoreID SSO, custom or Kerberos
 * authenticator from the numeric auth method and the configured method name. Otherwise it asks the
 * parent, provided the parent is an AbstractUserManager.
 */
package oracle.security.jazn.oc4j;

import com.dorbevel.security.Group;
import com.dorbevel.security.User;
import com.dorbevel.server.http.HttpAuthenticator;

import java.security.AccessController;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNRuntimeException;
import oracle.security.jazn.JAZNWebAppConfig;
import oracle.security.jazn.action.GetJAZNConfigPropertyAction;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.SecurityLogger;

class DelegateUserManager
extends GenericUserManager
{
  private static final Logger LOGGER = SecurityLogger.getLogger();

  private final static Logger   getLogger()
  {
    return LOGGER;
  }

  /**
  *   Creates a UserManager without a JAZNConfig.
  */
  public  DelegateUserManager()
  {
    super();
  }

  /**
  *   Creates a UserManager with the given JAZNConfig.
  */
  public  DelegateUserManager(JAZNConfig config)
  {
    super(config);
  }

  /**
   * Every delegating method calls this first, so a missing parent fails with a runtime exception
   * instead of a NullPointerException.
   */
  private void checkForParent()
  {
    if (getParent() == null)
    {
      throw new JAZNRuntimeException(s_res.getString("Invalid usermanager configuration."));
    }
  }

  public User getUser(String name)
  {
    if (getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER, "name="+name);

    checkForParent();
    // No local validation: the parent's own handling of null or unknown names applies.
    return getParent().getUser(name);
  }

  public Group getGroup(String name)
  {
    if (getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER, "name="+name);

    checkForParent();
    return getParent().getGroup(name);
  }

  public User getAdminUser()
  {
    checkForParent();
    return getParent().getAdminUser();
  }

  public Set getDefaultGroups()
  {
    checkForParent();
    return getParent().getDefaultGroups();
  }

  public int getUserCount()
  {
    checkForParent();
    return getParent().getUserCount();
  }

  public int getGroupCount()
  {
    checkForParent();
    return getParent().getGroupCount();
  }

  public List getUsers(int start, int length)
  {
    if (getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER, "start="+start+" ,length="+length);

    checkForParent();
    return getParent().getUsers(start, length);
  }

  public List getGroups(int start, int length)
  {
    if (getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER, "start="+start+" ,length="+length);

    checkForParent();
    return getParent().getGroups(start, length);
  }

  public HttpAuthenticator getHttpAuthenticator()
  {
    checkForParent();
    // Only an AbstractUserManager parent offers authenticators; any other parent yields null.
    if (getParent() instanceof AbstractUserManager)
    {
      if (getLogger().isLoggable(Level.FINE))
        getLogger().log(Level.FINE, "DelegateUserManager delegate to parent to get http authenticator");

      return ((AbstractUserManager)getParent()).getHttpAuthenticator();
    }
    return null;
  }

  /**
  *   Return an HTTP authenticator for the given web application
  *   configuration and authentication method.
  */
  public HttpAuthenticator getHttpAuthenticator(JAZNWebAppConfig jwaConfig,
                                      int authMethod)
  {
    checkForParent();
    // A null web-app config skips local selection entirely and goes to the parent fallback below.
    if (jwaConfig != null)
    {
      /**
      **  Retrieve the authentication method configured for the web application
      */
      String ssoAuthMethod    = null;
      // The web-app's own setting takes precedence; the JAZN property is read only when the web
      // app sets none.
      ssoAuthMethod           = jwaConfig.getAuthenticationMethod();

      /**
      **  If not found, fall back to the JAZN configuration property.
      */
      if (ssoAuthMethod == null)
        ssoAuthMethod         = getJAZNProperty(Env.PROP_AUTH_METHOD, null);

      // 8 is the client certificate authentication method
      if( authMethod == 8 )
      {
        // This check comes before the method-name checks, so auth method 8 yields a certificate
        // authenticator even when COREIDSSO or CUSTOM_AUTH is configured.
        CertificateAuthenticator certAuthenticator = new CertificateAuthenticator(
        getJAZNConfig(), jwaConfig);
        return certAuthenticator;
      } /* cert auth */
      // Both COREIDSSO and CUSTOM_AUTH are compared ignoring case, so "coreidsso" selects the
      // CoreID authenticator.
      if ((ssoAuthMethod != null) &&
          (ssoAuthMethod.equalsIgnoreCase("COREIDSSO")))
      {
        WebCoreIDSSOAuthenticator ssoAuthenticator = new 
           WebCoreIDSSOAuthenticator(getJAZNConfig(), jwaConfig);

        if (getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, "ssoAuthenticator="+ssoAuthenticator);

        return ssoAuthenticator;
      } /* coreid */
      else if ((ssoAuthMethod != null) &&
          (ssoAuthMethod.equalsIgnoreCase("CUSTOM_AUTH")))
      {
         GenericAuthenticator genericAuth = new GenericAuthenticator
             (getJAZNConfig(), jwaConfig); 
         if (getLogger().isLoggable(Level.FINER))
           getLogger().log(Level.FINER,"GenericAuthenticator="+genericAuth);
            return genericAuth;
      } /* custom_auth */
      else if ( (ssoAuthMethod != null) && 
                (ssoAuthMethod.equals( Env.XATTR_WINDOWS_AUTH )))
      {
        // Unlike the other names, the Windows method uses equals, so its case must match exactly.
        if (getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, Env.XATTR_WINDOWS_AUTH
            + " configured." );

        // The three Kerberos properties default to null and are passed unchanged to the
        // authenticator.
        String ssoFallback    = getJAZNProperty(
                                   Env.PROP_KERB_SSO_FALLBACK, null );
        if (getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, "ssoFallback=" + ssoFallback );

        String kerbServiceName = getJAZNProperty( 
                                   Env.PROP_KERB_SERVICE_NAME, null );
        if (getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, "kerbServiceName=" + kerbServiceName );

        String domainSepChar = getJAZNProperty( 
                                   Env.PROP_WIN_DOMAIN_SEP, null );
        if (getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, 
              "Windows domain separator char="+domainSepChar);

        KerberosAuthenticator kerbeAuthenticator = new 
          KerberosAuthenticator( ssoFallback, 
                              kerbServiceName, 
                              domainSepChar,
                              getJAZNConfig());
        if (getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER,"KerberosAuthenticator="+kerbeAuthenticator);

        return kerbeAuthenticator;
      }
    }

    // Reached with a null config, no configured method, or a method name that matches none of the
    // checks above.
    if (getParent() instanceof AbstractUserManager)
    {
      if (getLogger().isLoggable(Level.FINE))
        getLogger().log(Level.FINE, "DelegateUserManager delegate to parent to get http authenticator");

      return ((AbstractUserManager)getParent()).getHttpAuthenticator(jwaConfig, authMethod);
    }
    return null;
  }

  /*
   * Reads a JAZN configuration property with privileges.
   *
   * @return the property value, or defaultValue if not set.
   */
  private String  getJAZNProperty(String key, String defaultValue)
  {
    // Privileged read from this manager's config; defaultValue is returned when the key is not
    // set.
    return ((String) AccessController.doPrivileged(
               new GetJAZNConfigPropertyAction(_config, key, defaultValue)));
  }

  public String toString()
  {
    return ("[DelegateUserManager]");
  }

}
