package oracle.security.wss.jaas;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;

import oracle.security.jazn.callback.WSSAuthCallback;
import oracle.security.jazn.oc4j.JAZNUserAdaptor;

/**
 * This is the interface to the authentication manager which is responsible for authenticating
 * a user given the username and/or password or the digest. 
 */
public interface AuthManager
{
  /**
   * Call out to the appropriate authentication manager to authenticate the user
   * @param authType type of authentication
   * @param authcb callback to be used to return the name and password of the user
   * @return Subject containing all the principals
   * @exception LoginException if authentication fails
   */
  public Subject authenticate(int authType, WSSAuthCallback authcb) throws LoginException;
  
  /**
   * @param name Name representing the user
   * @return User adaptor object if authentication with the name specified.
   */
  public JAZNUserAdaptor getUser(String name);   
}
