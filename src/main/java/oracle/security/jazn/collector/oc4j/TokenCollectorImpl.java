package oracle.security.jazn.collector.oc4j;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.security.jazn.collector.CollectorException;
import oracle.security.jazn.collector.TokenCollector;
import oracle.security.jazn.resources.FrameworkResourceBundle;
import oracle.security.jazn.token.HttpCookieIdentityToken;
import oracle.security.jazn.token.HttpHeaderIdentityToken;
import oracle.security.jazn.token.HttpRequestIdentityToken;
import oracle.security.jazn.token.IdentityToken;
import oracle.security.jazn.token.TokenNotFoundException;
import oracle.security.jazn.util.SecurityLogger;

/**
 * Processes tokens for Identity Assertion in the OC4J environment.
 *
 */
public abstract class TokenCollectorImpl implements TokenCollector {
  private final static Logger _LOGGER = SecurityLogger.getLogger();

  private static final FrameworkResourceBundle _bundle =
      FrameworkResourceBundle.getResourceBundle();

  /**
   * Returns an implementation of the <code>IdentityToken</code> interface for the
   * type of input token specified with the <code>tokenType</code> parameter. 
   * It uses this token type to process the parameters in the <code>tokenNames</code>  
   * list. If tokens are not found, it throws a <code>TokenNotFoundException</code>
   * exception.
   * 
   * @param tokenType - The type of token represented by this handler.
   * 
   * @param request - The <code>HttpServletRequest</code> object.
   * 
   * @param tokenNames -  The token names to be processed.
   * 
   * @param props - Any configuration properties specified for the token.
   *
   * @return The asserted identity token.
   *
   * @throws CollectorException - Thrown if the token type is not supported.
   * @throws TokenNotFoundException - Thrown if one or more of the identity
   * assertion tokens are not in the request.
   */
  public IdentityToken getToken(String tokenType,
                                HttpServletRequest request,
                                List tokenNames,
                                Properties props)
    throws CollectorException, TokenNotFoundException {
    if ("HTTP_COOKIE".equalsIgnoreCase(tokenType)) {
      Map tokens = processCookies(request, tokenNames);
      return new HttpCookieIdentityToken(tokens);
    } else if ("HTTP_HEADER".equalsIgnoreCase(tokenType)) {
      Map tokens = processHeaders(request, tokenNames);
      return new HttpHeaderIdentityToken(tokens);
    } else if ("HTTP_REQUEST".equalsIgnoreCase(tokenType)) {
      return new HttpRequestIdentityToken(request);
    }
    
    String error = new StringBuffer().append("[TokenCollectorImpl] : This ")
                                      .append(tokenType)
                                      .append(" token type is not supported. ")
                                      .append("Supported types are: ")
                                      .append("HTTP_COOKIE")
                                      .append(", ")
                                      .append("HTTP_HEADER")
                                      .append(" and ")
                                      .append("HTTP_REQUEST")
                                      .toString();
                                      
    _LOGGER.log(Level.SEVERE, error);
    throw new CollectorException(error);
  }

  /**
   * Performs fail processing actions for this collector.
   *
   * @param request - The <code>HttpServletRequest</code> object.
   * 
   * @param response - The <code>HttpServletResponse</code> object.
   * 
   * @param reason - The reason for the failed identity assertion.
   *
   * @throws CollectorException - Thrown if an error occurs as this method attempts 
   * to process the token.
   */
  public abstract void fail(HttpServletRequest request, 
                            HttpServletResponse response,
                            int reason) throws CollectorException;

  /**
   * Processes cookies in the HTTP Request.
   *
   * @param request - The <code>HttpServletRequest</code> object.
   * @param tokenNames - The list of HTTP cookies to be processed.
   * 
   * @return A map of cookies found in the HTTP request.
   * 
   * @throws TokenNotFoundException  -  Thrown if no token names are given or if a
   * HTTP cookie cannot be found in the HTTP request.
   */
  private Map processCookies(HttpServletRequest request, List tokenNames)
    throws TokenNotFoundException {
    if (0 == tokenNames.size()) {
      String error = _bundle.getString("TOKEN_UNSPECIFIED", getClass().getName());
      throw new TokenNotFoundException(error);
    }

    Map cookies = new Hashtable();
    Cookie[] httpRequestCookies = request.getCookies();
    if (httpRequestCookies != null) {
      Map temp = new Hashtable();
      for (int i = 0; i < httpRequestCookies.length; i++) {
        temp.put(httpRequestCookies[i].getName(), httpRequestCookies[i]);
      }

      Iterator itr = tokenNames.iterator();
      while (itr.hasNext()) {
        String token = (String)itr.next();
        Cookie found = (Cookie)temp.get(token);
        if (found == null) {
          String error = _bundle.getString("TOKEN_MISSING", token);
          throw new TokenNotFoundException(error);
        }

        cookies.put(found.getName(), found);
      }
    }

    return cookies;
  }

  /**
   * Processes headers in the HTTP Request.
   *
   * @param request - The <code>HttpServletRequest</code> object.
   * @param headerNames - The names of the headers to be processed.
   * 
   * @return The headers map.
   * 
   * @throws TokenNotFoundException -  Thrown if the value of any header cannot be found in the 
   * HTTP request.
   */
  private Map processHeaders(HttpServletRequest request, List headerNames)
    throws TokenNotFoundException {

    Map headers = new Hashtable();
    Iterator itr = headerNames.iterator();
    while (itr.hasNext()) {
      String token = (String)itr.next();
      String found = request.getHeader(token);
      if (found == null) {
        String error = _bundle.getString("TOKEN_MISSING", token);
        throw new TokenNotFoundException(error);
      }

      headers.put(token, found);
    }

    return headers;
  }
}
