package oracle.security.jazn.token;

import java.util.Map;

/**
 * The HttpCookieIdentityToken class is a HTTP cookie based identity token, which
 * could be used to establish a logged in user.
 */
public class HttpCookieIdentityToken implements IdentityToken
{
  private String _tokenType = HTTP_COOKIE;
  private Map _cookies = null;

  /**
   * Create a HttpCookieIdentityToken.
   * @param cookies The cookie name-value pairs for identity
   */
  public HttpCookieIdentityToken(Map cookies)
  {
    _cookies = cookies;
  }

  /**
   * Set the HTTP cookies information to this class member.
   * @param cookies The HTTP cookies name-values for identity
   */
  public void setCookies(Map cookies)
  {
    _cookies = cookies;
  }

  /** 
   * Get the cookie information that was set by calling the <code>HttpCookieIdentityToken</code>'s
   * <code>setCookies</code> method.
   * 
   * @return the information (cookie name-value pairs) set in this HttpCookieIdentityToken. 
   */
  public Map getCookies()
  {
    return _cookies;
  }

  /**
   * Set the identity token type.
   * @param tokenType The identity token type that will change IdentityToken type
   */
  public void setTokenType(String tokenType)
  {
    _tokenType = tokenType;
  }

  /** 
   * Get the type of the token that was set by calling the <code>HttpCookieIdentityToken</code>'s
   * <code>setTokenType</code> method.
   *
   * @return the token type set in this HttpCookieIdentityToken. 
   */
  public String getTokenType()
  {
    return _tokenType;
  }
}
