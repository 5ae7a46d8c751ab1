package oracle.oc4j.rmi.interceptors;

import com.dorbevel.security.User;
import com.dorbevel.security.UserManager;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NamingException;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.common.CommonThreadState;

/**
 * Obtains the identity to propagate from the current thread state and
 * asserts a propagated identity on the current thread state.
 */

public class IdentityPropagationHandler
{

  /**
   * singleton
   */
  static final IdentityPropagationHandler s_singleton = new IdentityPropagationHandler();
  static Logger s_logger =
                        TraceLogger.getLogger( IdentityPropagationHandler.class); 
             
  protected IdentityPropagationHandler()
  {
  }
 
  /**
   * @return singleton instance of the IdentityPropagationHandler.
   */
  public static IdentityPropagationHandler getInstance() 
  {
    return s_singleton;
  }

  /**
   * get a PropagatedIdentity that encapsulates the current thread's user.
   * 
   * @return PropagatedIdentity for current thread state, or null if there
   * is no user or the user is the anonymous user.
   */
  public PropagatedIdentity getCurrentIdentity()
  {
    try
    {
      CommonThreadState cts  = CommonThreadState.getCurrent();
      UserManager activeUM   = cts.getContextUserManager();
      User activeUser       = cts.getUser();
      User anonymousUser    = (null == activeUM ? null : activeUM.getAnonymousUser()); 
      
      if( null != anonymousUser && null != activeUser && anonymousUser.equals( activeUser))
        return null; 
    
      PropagatedIdentity iat = null == activeUser ? null :
                                new PropagatedIdentity( activeUser);
      
      return iat;
    }
    catch( NamingException ne)
    {
      throw new RuntimeException( ne);
    }
  }


  public void handleIdentityAssertion( PropagatedIdentity iat)
  {
    try
    {
      CommonThreadState cts = CommonThreadState.getCurrent();
      UserManager um = cts.getContextUserManager();
      String userName = iat.getUserName(); 
      User user = ( null == um ? null : um.getUser( userName));

      if( null == user) {
          s_logger.log( Level.FINE, "failed to assert identity {0} - user not found in user manager {1}", new Object[] { userName, um});
      } else {
          cts.setPropagatedUser( user);
          cts.setActiveUser( user);
      }
    }
    catch( NamingException ne)
    {
      throw new RuntimeException( ne);
    }
  }

}
