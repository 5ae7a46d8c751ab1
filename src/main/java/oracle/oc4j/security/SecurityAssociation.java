/*
 * Security implementation that keeps the subject in the current thread's CommonThreadState,
 * translating between Subject and User through an optional UserSubjectBridgeI. The no-argument
 * constructor, used by SecurityServices, leaves the bridge null.
 */
package oracle.oc4j.security;

import com.dorbevel.security.User;
import com.dorbevel.server.UserSubjectBridgeI;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.AuthPermission;
import javax.security.auth.Subject;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.common.CommonThreadState;

public final class SecurityAssociation extends Security
{
  SecurityAssociation()
  {
  }

  SecurityAssociation(UserSubjectBridgeI userSubjectBridge)
  {
    this.userSubjectBridge = userSubjectBridge;
  }

  private CommonThreadState getState()
  {
    return CommonThreadState.getCurrent();
  }

  public static void setImpl( final Security securityImpl )
  {
    Security.setImpl( securityImpl );
  }
  
  /**
   * Requires the getSubject permission. With a bridge, the active user's converted subject is
   * preferred. Otherwise, or when there is no user or the conversion gives null, the propagated
   * subject is returned, which may be null.
   */
  public Subject getSubject_() throws SecurityException
  {
    OC4JSecurity.checkPermission( new AuthPermission( "getSubject"  ) );
    
    if (null != userSubjectBridge)
    {
      final User user = getState().getActiveUser();
      if (null != user)
      {
        final Subject subject = userSubjectBridge.toSubject(user);
        if (null != subject)
          return subject;
      }
    }
    final Subject subject = getState().getPropagatedSubject();
    return subject;
  }

  protected void setSubject_( Subject subject, Longevity longevity )
                             throws SecurityException
  {
    OC4JSecurity.checkPermission( new AuthPermission( "doAs" ) );

    final CommonThreadState cts = getState();
    final Subject previousSubject = cts.getPropagatedSubject();
    // Set before conversion, so the catch block can restore the previous subject if conversion
    // fails.
    cts.setPropagatedSubject(subject);
      
    // must translate to User and set this on the CTS

    try
    {
      // Without a bridge the user is null, so the active or remote user is cleared.
      final User user = (null != userSubjectBridge) ?
                         userSubjectBridge.toUser(subject, cts.getContextUserManager()) :
                         null;
      if (Longevity.SESSION == longevity)
        cts.setRemoteUser(user, subject);
      else
        cts.setActiveUser(user);
    }
    catch (Exception e)
    {
      m_logger.log(Level.WARNING, e.getMessage(), e);
      cts.setPropagatedSubject(previousSubject);
      throw new SecurityException(e.getMessage(), e);
    }
  }
  
  private UserSubjectBridgeI userSubjectBridge;

  private final Logger m_logger = TraceLogger.getLogger(SecurityAssociation.class);
}
