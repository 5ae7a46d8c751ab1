package oracle.oc4j.common;

import com.dorbevel.security.User;
import com.dorbevel.security.UserManager;

import java.net.PasswordAuthentication;
import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.naming.NamingException;
import javax.security.auth.Subject;

import oracle.oc4j.security.OC4JSecurity;
import oracle.oc4j.security.SecurityServices;

public class CommonThreadState
{
  public Thread thread;
  public User user;

  // This is the OC4J representation of the propagated user for the thread.
  // May be null.
  //
  protected User m_propagatedUser;

  // This is the J2SE representation of the propagated user for the thread.
  // May be null.
  //
  protected Subject m_propagatedUserSubject;

  // This flag indicates that Subject information propagated from a remote 
  // client or server has been merged into the local Subject.  If this
  // flag is true, then the client Subject has been merged into the local
  // Subject.
  //
  protected boolean m_clientSubjectMerged;

  private static ThreadLocal m_externalThreads;
  private static CommonThreadState m_examplar = new CommonThreadState(null);
  private boolean m_callerIsORMI = false;

  /*
   * This is a stack of authenticated users.
   */
  protected UnsynchronizedStack _users = new UnsynchronizedStack();

  // NO_SUBJECT is a read-only Subject without Principals or credentials.
  // A propagated Subject equal to NO_SUBJECT is reported as null by
  // getPropagatedSubject().
  //
  public static final Subject NO_SUBJECT = createNOSUBJECT();

  static
  {
    SecurityServices.init(false);
  }

  private static Subject createNOSUBJECT()
  {
    final Subject subject = new Subject();
    if (!OC4JSecurity.isSecurityOn())
      subject.setReadOnly();
    else
      AccessController.doPrivileged
        (new PrivilegedAction() { public Object run() { subject.setReadOnly(); return null;} });
    return subject;
  }

  /**
   * Returns the current <code>CommonThreadState</code> for the running
   * thread.
   *
   * @return the current common thread for the running thread.
   */
  public static CommonThreadState getCurrent()
  {
    OC4JSecurity.assertIsSafe();    // only trusted code may call this method
    return m_examplar.getCurrentState(Thread.currentThread());
  }

  /**
   * Returns a flag indicating whether the runnin thread is an application
   * thread.
   *
   * @return a flag indicating whether the runnin thread is an application
   *         thread.
   */
  public boolean isApplicationThread()
  {
    return false;
  }

  public boolean isServletRequestThread()
  {
    return false;
  }

  public String getServletRequestPath()
  {
    return null;
  }

  public void reset() {}

  public void resetCallerIsORMI()
  {
    m_callerIsORMI = false;
  }

  public void setCallerIsORMI()
  {
    m_callerIsORMI = true;
  }

  public boolean isCallerORMI()
  {
    return m_callerIsORMI;
  }

  protected static void setExamplar(CommonThreadState examplar)
  {
    OC4JSecurity.assertIsSafe();    // only trusted code may call this method
    m_examplar = examplar;
  }

  /**
   * Subclasses may override this method in order to implement thread-specific
   * <code>CommonThreadState</code>.
   *
   * @param thread the thread whose state is required.
   * @return the <code>CommonThreadState</code> object that implements state
   *         for the thread parameter.
   */
  protected CommonThreadState getCurrentState(Thread thread)
  {
    if (null == m_externalThreads)
    {
      synchronized (CommonThreadState.class)
      {
        if (null == m_externalThreads)
        {
          m_externalThreads = new ThreadLocal();
        }
      }
    }
    
    CommonThreadState state = (CommonThreadState) m_externalThreads.get();
    if (null == state)
    {
      state = newThreadState(thread);
      m_externalThreads.set(state);
    }
    return state;
  }

  protected CommonThreadState newThreadState(Thread thread)
  {
    return new CommonThreadState(thread);
  }

  protected CommonThreadState(Thread thread)
  {
    this.thread = thread;
  }

  public void pushPasswordAuthentication(PasswordAuthentication pa)
  {
    _users.push_2(pa);
  }

  public PasswordAuthentication popPasswordAuthentication()
  {
    // get the current user before PasswordAuthentication object was
    // pushed on the stack
    //
    if (_users.size() > 1)
      _users.pop();
    return (PasswordAuthentication)_users.peek();
  }

  public PasswordAuthentication getCurrentPasswordAuthentication()
  {
    return (PasswordAuthentication) _users.peek();
  }

  public Subject getPropagatedSubject()
  {
    return NO_SUBJECT == getRawPropagatedSubject() ? null : getRawPropagatedSubject();
  }

  public Subject getRawPropagatedSubject()
  {
    return m_propagatedUserSubject;
  }

  public boolean isPropagatedSubjectMerged()
  {
    return m_clientSubjectMerged;
  }

  public void setPropagatedSubject(Subject subject)
  {
    m_propagatedUserSubject = null == subject ? NO_SUBJECT : subject;
  }

  public void setPropagatedSubject(Subject subject, boolean clientSubjectMerged)
  {
    setPropagatedSubject(subject);
    m_clientSubjectMerged = clientSubjectMerged;
  }

  public User getPropagatedUser()
  {
    return m_propagatedUser;
  }

  public void setPropagatedUser(User user)
  {
    if (m_propagatedUser != user || null == user)
    {
      m_propagatedUser = user;
      m_propagatedUserSubject = null;
    }
  }

  public Object setSystemContext()
  {
    return null;
  }

  public void restoreContext(Object handle)
  {
  }

  public UserManager getContextUserManager()
    throws NamingException
  {
    return null;
  }

  public boolean isRemoteFatClient()
  {
    return true;
  }

  /**
   * Returns the active authenticated <code>User</code> for the current
   * thread.
   *
   * @return the active authenticated <code>User</code> for the current
   *         thread.
   */
  public User getUser()
  {
    return getActiveUser();
  }

  public User getActiveUser()
  {
    return user;
  }

  public void setActiveUser(User activeUser)
  {
    user = activeUser;
  }

  /**
   * Returns the remote authenticated <code>User</code> for the current
   * thread.
   *
   * @return the remote authenticated <code>User</code> for the current
   *         thread.
   */
  public User getRemoteUser()
  {
    return getActiveUser();
  }

  /**
   * Sets the remote authenticated <code>User</code> and the remote
   * authenticated user's <code>Subject</code> for the current thread.
   *
   * @param remoteUser        the remote authenticated <code>User</code>
   *                          for the current thread.
   * @param remoteUserSubject the Subject associated with the remote
   *                          authenticated user.
   */
  public void setRemoteUser(User remoteUser, Subject remoteUserSubject)
  {
    setActiveUser(remoteUser);
  }
}
