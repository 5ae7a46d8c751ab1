/*
 * Wraps a JAAS login as a PrivilegedAction, so OC4JUtil.doJAASLogin can run under doPrivileged and
 * its result comes back as a Boolean.
 */
package oracle.security.jazn.oc4j;

import java.security.PrivilegedAction;

import javax.security.auth.login.LoginContext;

class DoJAASLoginAction implements PrivilegedAction
{
  private LoginContext _loginCtx;

  public DoJAASLoginAction(LoginContext loginCtx) 
  {
    _loginCtx = loginCtx;
  }
  
  public LoginContext getLoginContext()
  {
    return _loginCtx;
  }
  
  public Object run()
  {
    return new Boolean(OC4JUtil.doJAASLogin(getLoginContext()));
  }
}
