package oracle.security.jazn.token;

import java.util.Map;

/**
 * The HttpHeaderIdentityToken class is a HTTP header based identity token, which
 * could be used to establish a logged in user.
 */
public class HttpHeaderIdentityToken implements IdentityToken
{
  private String _tokenType = HTTP_HEADER;
  private Map _keyValues = null;

  /**
   * Create a HttpHeaderIdentityToken.
   * @param keyValues The key-value pairs for identity
   */
  public HttpHeaderIdentityToken(Map keyValues)
  { 
    _keyValues = keyValues;
  }

  /**
   * Set the HTTP header values to this class member.
   * @param keyValues The HTTP header name-values for identity
   */
  public void setHeaderValues(Map keyValues)
  { 
    _keyValues = keyValues;
  }

  /** 
   * Get the header information that was set by calling the <code>HttpHeaderIdentityToken</code>'s
   * <code>setHeaderValues</code> method.
   * 
   * @return the information (header name-value pairs) set in this HttpHeaderIdentityToken. 
   */
  public Map getHeaderValues()
  {
    return _keyValues;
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
   * Get the type of the token that was set by calling the <code>HttpHeaderIdentityToken</code>'s
   * <code>setTokenType</code> method.
   *
   * @return the token type set in this HttpHeaderIdentityToken. 
   */
  public String getTokenType()
  {
    return _tokenType;
  }
}
