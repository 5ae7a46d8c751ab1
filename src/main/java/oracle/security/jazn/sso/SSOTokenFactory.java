/*
 * Turns a string into an SSOToken via the SSOCookieToken constructor, passing its format
 * exceptions up.
 */
package oracle.security.jazn.sso;

public class SSOTokenFactory {

  ///////////////////////////////////////////////////////////////////////////////
  public static SSOToken createToken(String tokenValue) 
    throws SSOTokenFormatException
  {
    return new SSOCookieToken(tokenValue);
  }
}
