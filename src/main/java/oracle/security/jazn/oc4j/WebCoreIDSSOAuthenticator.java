package oracle.security.jazn.oc4j;

import com.dorbevel.server.http.HttpAuthenticator;

import java.io.IOException;
import java.net.PasswordAuthentication;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import oracle.security.jazn.ApplicationServerProxy;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNWebAppConfig;
import oracle.security.jazn.callback.JAZNCallbackHandler;
import oracle.security.jazn.realm.CoreIDPrincipal;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.SecurityLogger;

/**
 * A <code>WebCoreIDSSOAuthenticator</code> implements the
 * <code>HttpAuthenticator</code> interface and provides support for core
 * ID SSO Authentication feature.
 *
 */
public class  WebCoreIDSSOAuthenticator implements HttpAuthenticator
{
	/*
	* LOGGER
	*/
	private static final Logger _LOGGER = SecurityLogger.getLogger();
  
  /* Config File for OC4J */
  private JAZNConfig _config;

  /* Config file for the application */
  private JAZNWebAppConfig _jwaConfig;

  /* Indicates whether the SKD cache properties have been set */
  private static boolean _accessSKDInitialized = false;

  /* OC4J Application name */
  private String _applicationName = null;

  /**
  * Creates an CoreIDSSOAuthenticator with specified jazn.xml
  * configuration file(s).
  *
  * @param config
  *	Configuration provide by OC4J
  * @param jwaConfig
  *	Webapp specific configuration
  */
  public WebCoreIDSSOAuthenticator(JAZNConfig config, JAZNWebAppConfig jwaConfig)
  {
    if (_LOGGER.isLoggable(Level.FINER))
    {
			_LOGGER.log(Level.FINER,
                    "config=" + config + " jwaConfig=" + jwaConfig);
    }

		_config = (config != null) ? config : JAZNConfig.getJAZNConfig();
		_jwaConfig = jwaConfig;
  	_applicationName = ApplicationServerProxy.getApplicationName();

  }

	/**
	* Returns the authentication scheme <i>COREIDSSO</i>.
	*/
	public String getAuthType()
	{
		return "COREIDSSO";
	}

  /**
   * Returns a <code>PasswordAuthentication</code> object if successful
   * for the request data containing an authentication header or cookie.
   *
   * @param request The HttpServletRequest to be authenticate.
   * @return The user name with an empty password, or null on failure.
   */
	public PasswordAuthentication getAuthentication(HttpServletRequest request)
	{
	  try
		{
    	if (request == null)
		  {
  		  String msg = "[WebCoreIDSSOAuthenticator]: The http request is null.";
	    	_LOGGER.log(Level.SEVERE, msg);
    		return null;
  		}

      Map options =_config.getLoginModuleManager()
	    	    .getAppConfigurationEntry(_applicationName,
                    "oracle.security.jazn.login.module.coreid.CoreIDLoginModule").getOptions();

      String nameHeader = (options != null) ? (String)options.get("coreid.name.header") : null;
      String passwodHeader = (options != null) ? (String)options.get("coreid.password.header") : null;
      String headerValue = (nameHeader != null) ? request.getHeader(nameHeader) : null;
      String obCookie = getCookie(request.getCookies());
      String remoteUser = null;

      if (headerValue != null)
      {
        String password = (passwodHeader != null) ? request.getHeader(passwodHeader) : null;
        char[] headerPwd = (password != null) ? password.toCharArray() : null;
        remoteUser = authenticate(headerValue, headerPwd);
      }
      else
      {
        if(obCookie == null)
        {
          String msg = "[WebCoreIDSSOAuthenticator]: Username/Password or Cookie must exist.";
          _LOGGER.log(Level.SEVERE, msg);
          throw new Exception(msg);
        }
        remoteUser = authenticate(obCookie);
      }
      if (remoteUser == null)
      {
        String msg = "[WebCoreIDSSOAuthenticator]: Remote User could not be found.";
        _LOGGER.log(Level.SEVERE, msg);
        throw new Exception(msg);
      }

      char [] zero = new char[0];
      return new PasswordAuthentication(remoteUser, zero);
    }
    catch (Exception e)
    {
			return null;
    }
  }

  /**
    * Authenticate using cookie for SSO.
    * Invoked from getAuthentication().
    *
    * @param cookie The cookie used for authentication
    * @exception LoginException
    */
  private String authenticate(String cookie) throws LoginException
  {
    if (_LOGGER.isLoggable(Level.FINE) || _LOGGER.isLoggable(Level.FINER))
    {
			_LOGGER.log(Level.FINE,"[WebCoreIDSSOAuthenticator]: Authenticating using Cookie");
    }

    if (cookie == null )
    {
		  String msg = "[WebCoreIDSSOAuthenticator]: The Cookie is null.";
		  _LOGGER.log(Level.SEVERE, msg);
      throw new LoginException(msg);
    }

    return authenticate(new JAZNCallbackHandler(_config, _jwaConfig, cookie));
  }

  /**
    * Authenticate using header attributes.
    * Invoked from getAuthentication().
    *
    * @param headerValue The Header Name value used for authentication
    * @param headerPwd The Header Password used for authentication
    * @exception LoginException
    */
  private String authenticate(String headerValue, char[] headerPwd) throws LoginException
  {
    if (_LOGGER.isLoggable(Level.FINE) || _LOGGER.isLoggable(Level.FINER))
    {
			_LOGGER.log(Level.FINE,"[WebCoreIDSSOAuthenticator]: Authenticating using header name value: " +
                    headerValue + " and header password value: " + headerPwd );
    }

    if (headerValue == null )
    {
		  String msg = "[WebCoreIDSSOAuthenticator]: The header value is null.";
		  _LOGGER.log(Level.SEVERE, msg);
      throw new LoginException(msg);
    }

    return authenticate(new JAZNCallbackHandler(_config, _jwaConfig, headerValue, headerPwd, true));
  }

  /**
    * Authenticate using the callback handler.
    *
    * @param jch The JAZNCallbackHandler used for authentication
    * @exception LoginException
    */
  private String authenticate(JAZNCallbackHandler jch) throws LoginException
  {
		try
		{
			LoginContext loginCtx = getLoginContext(jch);
			if (loginCtx == null)
			{
				String msg = "[CoreIDLoginModule]: Could not create LoginContext. " + 
                        "This is not an authentic user/cookie.";
				_LOGGER.log(Level.SEVERE, msg);
				throw new LoginException(msg);
			}

      // Invoke the login and get the Subject for success.
			loginCtx.login();
			
			// Get Subject
			Subject subject = loginCtx.getSubject();
			if (subject == null)
			{
				String msg = "[CoreIDLoginModule]: The Subject is null.";
				_LOGGER.log(Level.SEVERE, msg);
				throw new LoginException(msg);
			}

      // The first principal of the subject is taken as the CoreID user
      String remoteUser = null;
      Object corep = subject.getPrincipals().iterator().next();
      if (corep != null)
      {
        remoteUser = ((CoreIDPrincipal)corep).getName();
      }

      // Remote user name cannot be null
			if (remoteUser == null)
			{
				String msg = "[CoreIDLoginModule]: The Remote User is null.";
				_LOGGER.log(Level.SEVERE, msg);
				throw new LoginException(msg);
			}

      // Store the subject and authentication status for this thread
			JAZNUserManager.putThrAttr(Env.JAAS_SUBJECT, subject);
			JAZNUserManager.putThrAttr(Env.AUTH_STATUS, Env.AUTH_STATUS_AUTHENTICATED);

			return remoteUser;
		}
    catch (Exception e) 
    {
			String msg = 
			    "[WebCoreIDSSOAuthenticator]: Could not authenticate user. Exception : " + e.getMessage();

			_LOGGER.log(Level.FINER, msg);
			throw new LoginException(msg);
		}
  }

	/**
	 * Returns the value of the ObSSOCookie cookie, or null if absent.
	 */
	private String getCookie(Cookie[] cookies)
	{
		String cookie = null;
		if (cookies != null)
		{
			for (int i = 0; i < cookies.length; i++)
			{
				Cookie aCookie = cookies[i];
				if (aCookie.getName().equals("ObSSOCookie"))
				{
					cookie = aCookie.getValue();
					break;
				}
			}
		}
		return cookie;
	}
  
	/**
	 * Creates a login context for the application name, or for this
	 * authenticator's class name if no application name is known.
	 */
	private LoginContext getLoginContext(CallbackHandler cbHandler) 
                   throws LoginException
  {
    try
        
    {
      if (_applicationName != null)
      {
        return new LoginContext(_applicationName, cbHandler);
      }
      else
      {
        return new LoginContext(
                 "oracle.security.jazn.oc4j.WebCoreIDSSOAuthenticator", 
                        cbHandler);
      }
    }

    catch (Exception e)
    {
      String msg = "[WebCoreIDSSOAuthenticator]: Could not create login" + 
                   " context. The Login Module for application " + 
                      _applicationName + "or for " +
                   "oracle.security.jazn.oc4j.WebCoreIDSSOAuthenticator"
                   +" is not configured. Exception : " + e.getMessage();

      _LOGGER.log(Level.FINER, msg);
      throw new LoginException(msg);
    }
	}

	/**
	* Sends back a 401 status response or a 403 status response
	* depending on whether there exists a remote user for this request.
	* If there is no remote user, an existing session is invalidated.
	*/
	public void reject(HttpServletRequest request, 
				HttpServletResponse response, 
				int reason) throws IOException
	{
		try
		{
			if (_LOGGER.isLoggable(Level.FINER))
			{
				_LOGGER.log(Level.FINER, 
                    "request=" + request + " response=" + response);
			}

			String user = request.getRemoteUser();

			if (_LOGGER.isLoggable(Level.FINER))
			{
				_LOGGER.log(Level.FINER, "remote user " + user);
			}

			if (user == null)
			{
				HttpSession session = request.getSession(false);
				if(session != null)
				{
					if(_LOGGER.isLoggable(Level.FINER))
				  {
						_LOGGER.log(Level.FINER, 
                "Remote user is null but session exists - invalidating session ");
				  }
					session.invalidate();
				}

				response.sendError(401);
			}
			else
			{
				response.sendError(403);
			}
		}
		catch (IOException ioe)
		{
			_LOGGER.log(Level.FINER, ioe.getMessage());
			throw ioe;
		}
	}
}
