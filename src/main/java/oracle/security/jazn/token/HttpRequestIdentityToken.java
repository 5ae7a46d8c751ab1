package oracle.security.jazn.token;

import javax.servlet.http.HttpServletRequest;

/**
 * The HttpRequestIdentityToken class is a servlet request based identity token, 
 * which could be used to establish a logged in user.
 */
public class HttpRequestIdentityToken implements IdentityToken
{
  private String _tokenType = HTTP_REQUEST;
  private HttpServletRequest _request;

  /**
   * Create a HttpRequestIdentityToken.
   * @param request The servlet request for identity
   */
  public HttpRequestIdentityToken(HttpServletRequest request)
  { 
    _request = request;
  }

  /**
   * Set the servlet request information to this class member.
   * @param request The servlet request for identity
   */
  public void setRequest(HttpServletRequest request)
  { 
    _request = request;
  }

  /** 
   * Get the request information that was set by calling the 
   * <code>HttpRequestIdentityToken</code>'s
   * <code>setRequest</code> method.
   * 
   * @return the servlet request information set in this HttpRequestIdentityToken. 
   */
  public HttpServletRequest getRequest()
  {
    return _request;
  }

  /**
   * Set the identity token type which will change IdentityToken type.
   * @param tokenType The identity token type
   */
  public void setTokenType(String tokenType)
  { 
    _tokenType = tokenType;
  }

  /** 
   * Get the type of the token that was set by calling the <code>HttpRequestIdentityToken</code>'s
   * <code>setTokenType</code> method.
   *
   * @return the token type set in this HttpRequestIdentityToken. 
   */
  public String getTokenType()
  {
    return _tokenType;
  }
}
