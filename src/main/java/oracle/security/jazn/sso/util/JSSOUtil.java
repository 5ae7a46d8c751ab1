package oracle.security.jazn.sso.util;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.security.jazn.ApplicationServerProxy;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.resources.FrameworkResourceBundle;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.SecurityLogger;

/**
 * Utilities for Java SSO.
 */
public class JSSOUtil
{
  private static final String CHARSET_ENCODING = "UTF-8";
  private static final Logger LOGGER = SecurityLogger.getLogger();
  private static final FrameworkResourceBundle RESOURCE_BUNDLE =
    FrameworkResourceBundle.getResourceBundle();

  /**
   * For logout purposes, it hands the user to OracleAS SSO or redirects to
   * the custom SSO logout page.<p>
   * The custom SSO logout page is taken from the JAZN configuration, i.e.
   *
   * custom.sso.url.logout=http://machine.example.com:7777/sso-as/logout.jsp
   *
   * @param response HTTP Servlet response object
   * @param targetURL redirect uri that will be redirected after logout
   * @exception IOException Thrown if the redirect fails
   */
  public static void logout(HttpServletResponse response, String targetURL) 
    throws IOException
  {
    String authMethod = "";
    String logoutURL = "";
    String urlParam = null;

    // get servlet request
    HttpServletRequest request = 
      ApplicationServerProxy.getHttpServletRequest();

    if (null != request) {
      // get jaas auth type
      authMethod = request.getAuthType();
      LOGGER.log(Level.FINER,
        "logout: JAZN auth method = " + authMethod);
  
      // OracleAS SSO auth method...pass the return url to OracleAS SSO
      if ("SSO".equalsIgnoreCase(authMethod)) {
        response.setHeader("Osso-Return-Url", targetURL);
        response.sendError(Env.ORACLESSO_DYN_DIRECTIVE, "Oracle SSO");
  
      // CUSTOM_AUTH or CoreID SSO auth methods...use custom SSO
      // logout page
      } else if ("CUSTOM_AUTH".equalsIgnoreCase(authMethod) ||
        "COREIDSSO".equalsIgnoreCase(authMethod)) {
        JAZNConfig jaznConfig = JAZNConfig.getJAZNConfig();
        logoutURL = jaznConfig.getProperty("custom.sso.url.logout");
        urlParam = jaznConfig.getProperty("custom.sso.url.param");

        LOGGER.log(Level.FINER,
          "JSSOUtil.logout: logout url = " + logoutURL);

        // valide logout url given
        if (null == logoutURL || 0 == logoutURL.trim().length()) {
          String errMsg = 
            RESOURCE_BUNDLE.getString("JSSO_MISSING_LOGOUT_URL");
          LOGGER.log(Level.SEVERE, errMsg);
          throw new IOException(errMsg);
        }

        // valid url param, use default if not given
        if (null == urlParam) urlParam = "appurl";
        LOGGER.log(Level.FINER,
          "logout: url param = " + urlParam);

        // check that target url is not null, go to root context if not given
        if (null == targetURL || 0 == targetURL.length()) targetURL = "/";

        // construct query string 
        String queryString = urlParam + "=" + 
          URLEncoder.encode(targetURL, CHARSET_ENCODING);

        // form redirect url 
        logoutURL = logoutURL + "?" + queryString;

        LOGGER.log(Level.FINER,
          "JSSOUtil.logout: redirect url = " + logoutURL);

        // redirect to logout page
        response.sendRedirect(response.encodeRedirectURL(logoutURL));
        
      // invalid authtype...throw error
      } else {
        String errMsg = RESOURCE_BUNDLE.getString("JSSO_IDM_INVALID_AUTH_METHOD", 
          authMethod);
        LOGGER.log(Level.SEVERE, errMsg);
        throw new IOException(errMsg);
      }
    } else {
      throw new IllegalStateException("Request is null");
    }
  }
}
