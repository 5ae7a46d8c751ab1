package oracle.security.jazn.sso;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.security.jazn.collector.CollectorException;
import oracle.security.jazn.collector.oc4j.TokenCollectorImpl;
import oracle.security.jazn.resources.FrameworkResourceBundle;
import oracle.security.jazn.token.HttpCookieIdentityToken;
import oracle.security.jazn.token.IdentityToken;
import oracle.security.jazn.token.TokenNotFoundException;
import oracle.security.jazn.util.SecurityLogger;

public class SSOCookieTokenCollector extends TokenCollectorImpl {
  
  private static final String CHARSET_ENCODING = "UTF-8";
  private static final String PROPERTY_LOGINURL = "custom.sso.url.login";
  private static final String PROPERTY_URLPARAM = "custom.sso.url.param";
  private static final String PROPERTY_IDPARAM = "custom.sso.id.param";

  private static final Logger _LOGGER = SecurityLogger.getLogger();
  private static final FrameworkResourceBundle _bundle = 
          FrameworkResourceBundle.getResourceBundle();

  private Properties _properties;

  public SSOCookieTokenCollector() {
      _LOGGER.log(Level.FINER, "initialized SSOCookieTokenCollector"); 
  }

  ///////////////////////////////////////////////////////////////////////////
  //////// Interface implementation
  ///////////////////////////////////////////////////////////////////////////
  /**
   * This method tries to collect an identity token from an application
   * request.
   *
   * @param tokenType - Type of the token to collect
   * @param request - Application request
   * @param tokenNames - Names of the tokens to collect
   * @param properties - Collector configuration
   * @return <code>IdentityToken</code> - If an identity token is collected
   * @throws TokenNotFoundException  - If no valid token was found
   * @throws CollectorException   - If the token type is not supported
   */
  public IdentityToken getToken(
      String tokenType, 
      HttpServletRequest request,
      List tokenNames, 
      Properties properties)
      throws CollectorException,
             TokenNotFoundException {
      
      if ((null == tokenType) || (0 == tokenType.length()) || 
              !"HTTP_COOKIE".equalsIgnoreCase(tokenType)) 
      {
          _LOGGER.log(Level.FINER, _bundle.getString("JSSO_IDM_INVALID_TOKEN_TYPE", tokenType));
          throw new CollectorException(
              _bundle.getString("JSSO_IDM_INVALID_TOKEN_TYPE", tokenType));
      }
      
      // save a reference to the properties - we will need it if we have to redirect
      // for authentication
      _properties = properties;

      // let base class do the repetitive stuff
      HttpCookieIdentityToken identityToken = (HttpCookieIdentityToken)
              super.getToken(tokenType, request, tokenNames, properties);
      
      // check that a cookie was collected
      Map m = identityToken.getCookies();
      if ((null != m) && (0 != m.size())) {
          // collected, return it.
          return identityToken;
      }

      // this collector's peculiarity => if no SSO cookie, then say token not found
      String errMsg = _bundle.getString("JSSO_IDM_BAD_TOKEN_COUNT");
      _LOGGER.log(Level.FINE, errMsg);
      throw new TokenNotFoundException(errMsg);
  }

  /**
   * This method is called by J2EE framework to signal the collector that
   * token collection failed. The visitor is redirected to the login URL.
   *
   * @param request - Application request
   * @param response - Application response
   * @param reason - Reason for failure (only logged)
   * @throws CollectorException   - If the login URL is not configured or
   * the redirect fails
   */
  public void fail(HttpServletRequest request,
                   HttpServletResponse response,
                   int reason) throws CollectorException
  {
      // collector fail event => send visitor to login. first, find out where 
      //  the login service is
      String loginURL = _properties.getProperty(PROPERTY_LOGINURL);
      String urlParam = _properties.getProperty(PROPERTY_URLPARAM);
      String idParam = _properties.getProperty(PROPERTY_IDPARAM);

      // Defaults
      if ((null == loginURL) || (0 == loginURL.length())) 
      {
          // we cannot take visitor anywhere - just complain and throw an exception
          String errMsg = _bundle.getString("JSSO_TC_MISSING_PROPERTY", PROPERTY_LOGINURL);
          _LOGGER.log(Level.SEVERE, errMsg);
          throw new CollectorException(errMsg);
      }

      if ((null == urlParam) || (0 == urlParam.length())) 
      {
          urlParam = "appurl";
      }

      if ((null == idParam) || (0 == idParam.length())) 
      {
          idParam = "appid";
      }

      // build the redirect string into login server
      _LOGGER.log(Level.FINER, "Token collection failed (" + reason + ")");

      // find out everything about myself I need to tell login server
      StringBuffer requestURL = request.getRequestURL();
      String queryString = request.getQueryString();
      if (null != queryString) 
      {
          requestURL = requestURL.append("?").append(queryString);
      }
      // get app name
      String appName = 
              request.getSession().getServletContext().getServletContextName();
      if (null == appName) 
      {
          appName = request.getContextPath();
      }

      StringBuffer sb = new StringBuffer();
      // url parameter => parameter name followed by value of requested URL.
      try {
          sb = sb.append(urlParam).append("=");
          String encodedStr = 
                  URLEncoder.encode(requestURL.toString(), CHARSET_ENCODING);
          sb = sb.append(encodedStr);

          // append an id parameter
          // this is also URL-encoded just like the URL thing
          sb = sb.append("&").append(idParam).append("=");
          encodedStr = URLEncoder.encode(appName, CHARSET_ENCODING);
          sb = sb.append(encodedStr);

          // now append the host name and port
          sb = sb.append("#").append(request.getServerName()).append("#").
                  append(request.getServerPort());

          String redirectQueryString = sb.toString();
          _LOGGER.log(Level.FINER, "encoded query_string = " + redirectQueryString);

          // the whole enchilada ready for redirection
          String rurl = loginURL + "?" + redirectQueryString;

          _LOGGER.log(Level.FINER, "redirect url = " + 
                response.encodeRedirectURL(rurl));
          response.sendRedirect(response.encodeRedirectURL(rurl));

      }
      catch (UnsupportedEncodingException uee) 
      {
          // bad encoding
          SSOTokenFormatException stfe = 
                  new SSOTokenFormatException(uee, 
                  SSOTokenFormatException.ERROR_ENCODING);

          _LOGGER.log(Level.SEVERE, stfe.getMessage());
          throw new CollectorException(stfe);

      }
      catch (IOException ioe) 
      {
          _LOGGER.log(Level.FINER, "IOException occured: " + ioe);
          throw new CollectorException(ioe);
      }

  }
}
