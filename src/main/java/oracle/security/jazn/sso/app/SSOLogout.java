package oracle.security.jazn.sso.app;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.security.jazn.resources.FrameworkResourceBundle;
import oracle.security.jazn.util.SecurityLogger;

public class SSOLogout extends HttpServlet {
  private static final String CHARSET_ENCODING = "UTF-8";

  private static final Logger _LOGGER = SecurityLogger.getLogger();
  private static final FrameworkResourceBundle _bundle = 
          FrameworkResourceBundle.getResourceBundle();

  // our cached config
  private SSOServletConfig _config;

  // our WebXML configuration goodies
  private String _cfgUrlParam;
  private String _cfgIdParam;
  private String _cfgAppUrl;

  private String _cfgTokenName;
  private String _cfgTokenDomain;
  private Boolean _cfgSecureToken;
  private String _cfgTokenPath;

  ///////////////////////////////////////////////////////////////////////////
  public void init(ServletConfig config) throws ServletException {
    super.init(config);

    // read our config
    _config = new SSOServletConfig(getServletContext());
    getServletContext().setAttribute("sso.app.config", _config);

    // get the goodies we need to run
    _cfgAppUrl = (String)_config.getProperty("custom.sso.app.url.default");
    _cfgIdParam = (String)_config.getProperty("custom.sso.id.param");
    _cfgUrlParam = (String)_config.getProperty("custom.sso.url.param");
    _cfgTokenName = (String)_config.getProperty("custom.sso.cookie.name");
    _cfgTokenDomain = (String)_config.getProperty("custom.sso.cookie.domain");
    _cfgSecureToken = (Boolean)_config.getProperty("custom.sso.cookie.secure");
    _cfgTokenPath = (String)_config.getProperty("custom.sso.cookie.path");
  }

  ///////////////////////////////////////////////////////////////////////////
  private void handleRequest(HttpServletRequest request, 
                             HttpServletResponse response)
      throws ServletException,
             IOException
  {
    // find out where the call came from
    // our query string includes the page that the client wants to go to
    // this is passed as a default URL parameter.
      String targetURL = request.getParameter(_cfgUrlParam);

    // can there be a "blank" URL name?
      if (null != targetURL) 
      {
          targetURL = targetURL.trim();
      }

      if ((null == targetURL) || (0 == targetURL.length()) ||
              !isTokenHostURL(targetURL, request)) 
      {
          // none supplied, or not a host that receives our cookie:
          // use our default page
          targetURL = _cfgAppUrl;
      }

      _LOGGER.log(Level.FINER, "SSOLogout: target url = " + targetURL);

      // we also receive an application ID (app name) along with the query
      // string; it is only logged
      String appID = request.getParameter(_cfgIdParam);

      if (null != appID) 
      {
          appID = appID.trim();
      }

      if ((null == appID) || (0 == appID.length())) 
      {
          appID = "unknown-app";
      }

      _LOGGER.log(Level.FINER, "SSOLogout: appID = " + appID);

      // for simplicity, we will ignore the appID and the logout request
      // originator if we are in the same context (in reality, an appID should
      // have been encoded with the SSO cookie value)
      Cookie[] cookies = request.getCookies();
      if (null != cookies) 
      {
          for (int i=0; i<cookies.length; i++)
          {
              if (cookies[i].getName().equalsIgnoreCase(_cfgTokenName)) 
              {
                  // this is our cookie, remove it
                  Cookie ssoCookie = new Cookie (_cfgTokenName, "");
                  ssoCookie.setMaxAge(0);

                  // anything else?
                  if ((null != _cfgTokenDomain) && (0 != _cfgTokenDomain.length())) {
                      ssoCookie.setDomain(_cfgTokenDomain);
                      _LOGGER.log(Level.FINER, 
                              "SSOLogout: cookie domain = " + _cfgTokenDomain);
                  }

                  ssoCookie.setPath(_cfgTokenPath);
                  _LOGGER.log(Level.FINER, 
                          "SSOLogout: cookie path = " + _cfgTokenPath);

                  ssoCookie.setSecure(_cfgSecureToken.booleanValue());
                  _LOGGER.log(Level.FINER, 
                          "SSOLogout: cookie secure = " + _cfgSecureToken);

                  // add this to response
                  response.addCookie(ssoCookie);

                  // job done
                  break;
              }
          }
      }

      // off to original URL
      String newUrl = response.encodeRedirectURL(targetURL);
      response.sendRedirect(newUrl);
  }

  ///////////////////////////////////////////////////////////////////////////
  // a relative URL, or an http(s) URL on a host that receives our cookie
  private boolean isTokenHostURL(String url, HttpServletRequest request) {
    URI uri;
    try {
        uri = new URI(url);
    }
    catch (URISyntaxException e) {
        return false;
    }
    String scheme = uri.getScheme();
    if ((null == scheme) && (null == uri.getRawAuthority())) {
        String path = uri.getRawPath();
        return !url.startsWith("//") &&
                ((null == path) || !path.startsWith("//"));
    }
    if ((null != scheme) && !"http".equalsIgnoreCase(scheme) &&
            !"https".equalsIgnoreCase(scheme)) {
        return false;
    }
    String host = uri.getHost();
    if (null == host) {
        return false;
    }
    String domain = _cfgTokenDomain;
    if ((null != domain) && (0 != domain.length())) {
        String d = domain.startsWith(".") ? domain.substring(1) : domain;
        return host.equalsIgnoreCase(d) ||
                host.toLowerCase().endsWith("." + d.toLowerCase());
    }
    return host.equalsIgnoreCase(request.getServerName());
  }

  ///////////////////////////////////////////////////////////////////////////
    protected void doGet(
      HttpServletRequest req,
      HttpServletResponse res)
      throws ServletException, IOException {
   handleRequest (req, res);
  }

  ///////////////////////////////////////////////////////////////////////////
  protected void doPost(
      HttpServletRequest req,
      HttpServletResponse res)
      throws ServletException, IOException {
   handleRequest (req, res);
  }
  ///////////////////////////////////////////////////////////////////////////
}
