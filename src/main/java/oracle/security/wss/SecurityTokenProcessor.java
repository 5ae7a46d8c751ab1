/*
 * Contract for a processor that reports its token kind and builds a JAAS Subject from WS-Security
 * data through an AuthManager.
 */
package oracle.security.wss;

import javax.security.auth.Subject;

import oracle.security.wss.jaas.AuthManager;
import oracle.security.xmlsec.wss.WSSException;
import oracle.security.xmlsec.wss.WSSecurity;

public interface SecurityTokenProcessor
{ 
  /**
   * Codes that getType returns.
   */
  public static final int USERNAME_TOKEN = 1;
  public static final int X509_TOKEN = 2;
  public static final int SAML_TOKEN = 3;

  public abstract int getType();

  public abstract Subject getSubject(AuthManager authManager, WSSecurity wss, Object obj )
    throws WSSException;
}
