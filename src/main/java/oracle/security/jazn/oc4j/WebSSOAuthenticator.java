package oracle.security.jazn.oc4j;

import com.dorbevel.server.http.HttpAuthenticator;

import java.io.IOException;
import java.net.PasswordAuthentication;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNWebAppConfig;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.SecurityLogger;

/**
 * A <code>WebSSOAuthenticator</code> implements the
 * <code>HttpAuthenticator</code> interface and provides support for SSO
 * Authentication feature.
 *
 */
public class  WebSSOAuthenticator implements HttpAuthenticator
{
  private JAZNConfig _config;
  private JAZNWebAppConfig _jwaConfig;
  private String _ssoSessionSync = null;

  /**
   * Construct an WebSSOAuthenticator without specified
   * jazn config and jazn webapp config file(s). The default
   * <code>JAZNConfig</code> is used.
   *
   * @see JAZNConfig#getJAZNConfig()
   */
  public WebSSOAuthenticator()
  {
    this(null, null);
  }

  /**
   * Construct an WebSSOAuthenticator with specified jazn config
   * and jazn webapp config file(s).
   *
   * If no config is provided (null is provided as config), configuration
   * information is obtained via <code>JAZNConfig.getJAZNConfig()</code>.
   *
   * If no jaznwebapp config is provided (null is provided as configWebApp),
   * all security attributes are default per container
   *
   * @param config
   *    The JAZNConfig contains jazn.xml:realm and :jaas controls settings
   * @param jwaConfig
   *    The JAZNWebAppConfig contains jazn-web-app.xml:jswsso controls settings
   * @see JAZNConfig
   */
  public WebSSOAuthenticator(JAZNConfig config, JAZNWebAppConfig jwaConfig)
  {
    if (getLogger().isLoggable(Level.FINER))
    {
      getLogger().
        log(Level.FINER,
            "config=" + config + " jwaConfig=" + jwaConfig);
    }

    _config = (config != null) ? config : JAZNConfig.getJAZNConfig();
    _jwaConfig = jwaConfig;
  }

  /**
   * Get the default JAZNConfig specified for this WebSSOAuthenticator
   *
   * @return the default JAZNConfig to be used
   */
  public JAZNConfig getJAZNConfig()
  {
    return _config;
  }

  /**
   * Get the default JAZNWebAppConfig specified for this WebSSOAuthenticator
   *
   * @return the default JAZNWebAppConfig to be used
   */
  public JAZNWebAppConfig getJAZNWebAppConfig()
  {
    return _jwaConfig;
  }

  /**
   * Determine whether SSO session is to be synchronized
   * (for use in Reject!)
   */
  String getSsoSessionSync()
  {
    if (_ssoSessionSync == null)
    {
      // from config file and product default
      String sync = ((_jwaConfig != null) ?
                       _jwaConfig.getProperty(Env.SSO_SESSION_SYNCHRONIZE)
                       : null);
      _ssoSessionSync =
        (sync == null) ? Env.SSO_SESSION_SYNCHRONIZE_DEFAULT : sync;
    }
    return _ssoSessionSync;
  }

  /*
   * LOGGER
   */
  private static final Logger LOGGER = SecurityLogger.getLogger();
  private static final Logger getLogger() { return LOGGER; }

  /**
   * {@inheritDoc}
   */
  public String getAuthType()
  {
    if (getLogger().isLoggable(Level.FINER))
    {
      getLogger().log(Level.FINER, "getAuthType()");
    }
    return "SSO";
  }

  /**
   * {@inheritDoc}
   */
  public PasswordAuthentication getAuthentication(HttpServletRequest request)
  {
    if (getLogger().isLoggable(Level.FINER))
    {
      getLogger().
        log(Level.FINER, "request=" + request);
    }

    String remoteUser = request.getHeader("REMOTE-USER");

    if (remoteUser != null)
    {
      JAZNUserManager.putThrAttr(Env.AUTH_STATUS, Env.AUTH_STATUS_AUTHENTICATED);
      char [] zero = new char[0];
      return new PasswordAuthentication(remoteUser, zero);
    }

    return null;
  }

  /**
   * {@inheritDoc}
   * Sends back a 499 status response or a 403 status response
   * depending on whether there exists a remote user for this request.
   * If there is no remote user and SSO session synchronization is enabled,
   * an existing session is invalidated.
   */
  public void reject(HttpServletRequest request,
                     HttpServletResponse response,
                     int reason) throws IOException
  {
    if (getLogger().isLoggable(Level.FINER))
    {
      getLogger().
        log(Level.FINER, "request=" + request + " response=" + response);
    }

    String user = request.getRemoteUser();

    if (getLogger().isLoggable(Level.FINER))
    {
      getLogger().log(Level.FINER, "remote user " + user);
    }

    if (user == null)
    {
      HttpSession session = request.getSession(false);
      if(session != null &&
         getSsoSessionSync().equalsIgnoreCase("true"))
      {
        if(getLogger().isLoggable(Level.FINER))
        {
          getLogger().
            log(Level.FINER, "remote user is null but session exists - invalidating session ");
        }
        session.invalidate();
      }

      response.setHeader("Osso-Paranoid","false");

      response.sendError(499,"Oracle SSO");
    }
    else
    {
      response.sendError(403);
    }
  }

}
