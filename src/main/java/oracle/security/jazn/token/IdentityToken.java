package oracle.security.jazn.token;

/**
 * The IdentityToken interface is used to identify a logged in user. The token could
 * carry information such as HTTP cookies, headers, or a servlet request.
 */
public interface IdentityToken
{
  /**  HTTP Identity Cookie Token */
  public final static String HTTP_COOKIE = "HTTP_COOKIE";
  /**  HTTP Identity Header Token */
  public final static String HTTP_HEADER = "HTTP_HEADER";
  /**  HTTP Identity Request Token */
  public final static String HTTP_REQUEST = "HTTP_REQUEST";


  /**
   * Set the identity token type which will change IdentityToken type.
   * @param tokenType The identity token type
   */
  public void setTokenType(String tokenType);

  /**
   * Return the IdentityToken type.
   * @return The identity token type
   */
  public String getTokenType();
}
