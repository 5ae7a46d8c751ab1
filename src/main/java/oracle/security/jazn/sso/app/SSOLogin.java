package oracle.security.jazn.sso.app;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.security.jazn.resources.FrameworkResourceBundle;
import oracle.security.jazn.sso.SSOCookieToken;
import oracle.security.jazn.sso.SSOTokenFormatException;
import oracle.security.jazn.util.SecurityLogger;

public class SSOLogin extends HttpServlet
{

  private static final Logger _LOGGER = SecurityLogger.getLogger();
  private static final FrameworkResourceBundle _bundle = 
          FrameworkResourceBundle.getResourceBundle();

  private static final String CHARSET_ENCODING = "UTF-8";
  private static final String ANON_USER = "[ANONYMOUS]";
  private static final String ISSUER_ID = "OC4J_";
  private static final String LOCALHOST_IP = "127.0.0.1";

  private SSOServletConfig _config;

  // our configuration goodies
  private String _cfgUrlParam;
  private String _cfgAppUrl;
  private String _cfgIdParam;
  private Integer _cfgSessionTimeout;
  private Boolean _cfgSessionRevalidation;
  private String _cfgTokenName;
  private String _cfgErrorUrl;
  private String _cfgTokenDomain;
  private Boolean _cfgSecureToken;
  private String _cfgTokenPath;

  // cached stuff
  private String _issuerID;

  ////////////////////////////////////////////////////////////////////////////
  public void init(ServletConfig config) throws ServletException {


    super.init(config);

    // read our config
    _config = new SSOServletConfig(getServletContext());
    getServletContext().setAttribute("sso.app.config", _config);

    // get the goodies we need to run
    _cfgAppUrl = (String)_config.getProperty("custom.sso.app.url.default");
    _cfgIdParam = (String)_config.getProperty("custom.sso.id.param");
    _cfgUrlParam = (String)_config.getProperty("custom.sso.url.param");
    _cfgSessionTimeout = (Integer)_config.getProperty("custom.sso.session.timeout");
    _cfgSessionRevalidation = (Boolean)_config.getProperty("custom.sso.session.revalidation");
    _cfgTokenName = (String)_config.getProperty("custom.sso.cookie.name");
    _cfgTokenDomain = (String)_config.getProperty("custom.sso.cookie.domain");
    _cfgSecureToken = (Boolean)_config.getProperty("custom.sso.cookie.secure");
    _cfgTokenPath = (String)_config.getProperty("custom.sso.cookie.path");
    _cfgErrorUrl = (String)_config.getProperty("custom.sso.url.error");

    // build cached stuff
    _issuerID = getIssuerID();
  }

  ////////////////////////////////////////////////////////////////////////////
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
      if (null != targetURL) {
          targetURL = targetURL.trim();
      }
      if ((null == targetURL) || (0 == targetURL.length()) ||
              !isTokenHostURL(targetURL, request)) {
          // none supplied, or not a host that receives our cookie:
          // use our default page
          targetURL = _cfgAppUrl;
      }

      _LOGGER.log(Level.FINER, "target url = " + targetURL);

      // we also receive an application ID (app name) along with the query
      // string; it is only logged
      String appID = request.getParameter(_cfgIdParam);
      if (null != appID) {
          appID = appID.trim();
      }
      if ((null == appID) || (0 == appID.length())) {
          appID = "unknown-app";
      }

      _LOGGER.log(Level.FINER, "appID = " + appID);

      // init some useful variables
      Calendar c = Calendar.getInstance();
      Date issueTime = c.getTime();

      // add the session timeout property to it
      Integer sessionTimeout = _cfgSessionTimeout;
                              // note: property value is in seconds
      c.add(Calendar.SECOND, sessionTimeout.intValue()); 

      Date expireTime = c.getTime();

      // we are ready to create the cookie value.
      try {
          SSOCookieToken ssoCookie = new SSOCookieToken();

          ssoCookie.setAuthType(request.getAuthType());
          ssoCookie.setIdentity(request.getUserPrincipal().getName());
          ssoCookie.setIssueTime(issueTime);
          ssoCookie.setExpiryTime(expireTime);
          ssoCookie.setIssuerID(_issuerID);

          // encode the token as the cookie value
          String encodedSSOCookie = ssoCookie.encode();

          // create a name-value pair out of this
          Cookie ssoHttpCookie = createCookieToken(encodedSSOCookie);

          // add this cookie to response so that our client will eventually have
          //  it here
          response.addCookie(ssoHttpCookie);

          // off to original URL
          String newURL = response.encodeRedirectURL(targetURL);

          // check if session is to be preserved
          Boolean sessionRevalidation = _cfgSessionRevalidation;
          if (!sessionRevalidation.booleanValue()) {
              request.getSession().invalidate();
          }

          _LOGGER.log(Level.FINER, "redirect url = " + newURL);
          response.sendRedirect(newURL);

      }
      catch (SSOTokenFormatException stfe)
      {
          // the token could not be created or encoded
          _LOGGER.log(Level.SEVERE, _bundle.getString(
                  "JSSO_SRVLT_CFG_ERROR", stfe.getMessage()));
          _LOGGER.log(Level.FINER, stfe.getMessage(), stfe);

          // forward the request to custom error page - set error flags
          request.setAttribute("javax.servlet.jsp.JspException", stfe);
          String errorPage = _cfgErrorUrl;
          RequestDispatcher rd = request.getRequestDispatcher(errorPage);
          rd.forward(request, response);
      }
  }

  ////////////////////////////////////////////////////////////////////////////
  // build the issuer ID from our host's name, or its IP address
  private String getIssuerID() {
    String addr = LOCALHOST_IP;

    try 
    {
        addr = InetAddress.getLocalHost().getCanonicalHostName();
        if ((null == addr) || (0 == addr.length())) {
            addr = InetAddress.getLocalHost().getHostAddress();
        }
    }
    catch (UnknownHostException e) {
        // In case of an exception, the addr will have be assigned with
        //value LOCALHOST_IP (127.0.0.1). No need to do anything more here.
    }

    return ISSUER_ID + addr;
  }

  /////////////////////////////////////////////////////////////////////////////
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

  /////////////////////////////////////////////////////////////////////////////
  // get one
  private Cookie createCookieToken(String cookieValue) {
    _LOGGER.log(Level.FINER, 
            "createCookieToken(): cookie " + _cfgTokenName);

    Cookie ssoCookie = new Cookie(_cfgTokenName, cookieValue);

    // anything else?
    String domain = _cfgTokenDomain;
    if ((null != domain) && (0 != domain.length())) {
        ssoCookie.setDomain(domain);
    }

    ssoCookie.setPath(_cfgTokenPath);

    Boolean secure = _cfgSecureToken;
    ssoCookie.setSecure(secure.booleanValue());

    return ssoCookie;
  }

  ////////////////////////////////////////////////////////////////////////////
  public void doGet(HttpServletRequest request, 
                    HttpServletResponse response) 
      throws ServletException, IOException
  {
      handleRequest(request, response);
  }

  ////////////////////////////////////////////////////////////////////////////
  public void doPost(HttpServletRequest request, 
                     HttpServletResponse response) 
      throws ServletException, IOException
  {
      handleRequest(request, response);
  }

}
