package oracle.security.jazn.collector;

import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.security.jazn.token.IdentityToken;
import oracle.security.jazn.token.TokenNotFoundException;

/**
 * Provides functionality for processing the various tokens used in the identity 
 * assertion process, such as HTTP cookie, header and request tokens.
 */
public interface TokenCollector {
  /**
   * Returns a token containing the user name (or other attribute) supplied in 
   * the Identity Assertion. It processes this token from the <code>request</code>.
   *  
   * @param tokenType - The type of token represented by this handler.
   * It is <code>HTTP_COOKIE</code> for a cookie, <code>HTTP_HEADER</code> for
   * a header, and <code>HTTP_REQUEST</code> for a request.
   * 
   * @param request - The <code>HttpServletRequest</code> object.
   * 
   * @param tokenNames - The names of the tokens to be processed.
   * 
   * @param props - Configuration properties for the token.
   * 
   * @return the asserted identity token. 
   * 
   * @throws CollectorException - Thrown if an error occurs as this method attempts 
   * to fetch specific tokens from the incoming request.
   * @throws TokenNotFoundException - Thrown if one or more of the identity
   * assertion tokens are not in the current request.
   */
  public abstract IdentityToken getToken(String tokenType,
                                         HttpServletRequest request,
                                         List tokenNames,
                                         Properties props)
    throws CollectorException, TokenNotFoundException;

  /**
   * Enables implementing classes to perform cleanup operations at the time 
   * of a failed identity assertion. Illustrative responsibilities of
   * the methods implementing this interface are:
   * <ul>
   * <li> take the response to the appropriate state.
   * <li> if necessary, take a decision about the next step (a login page typically)
   * and store it in the response
   * </ul>
   *
   * @param request - The <code>HttpServletRequest</code> object.
   *
   * @param response - The <code>HttpServletResponse</code> object.
   *
   * @param reason - The reason for the failed identity assertion, one of the
   * {@link IdmErrorConstants} values.
   *
   * @throws CollectorException - Thrown if an error occurs as this method attempts 
   * to process the token.
   */
  public abstract void fail(HttpServletRequest request, 
                            HttpServletResponse response,
                            int reason) throws CollectorException;
}
