/*
 * Stand-in for the application server's client login module: asks the callback handler for
 * a user name and password and logs in to the server with them through an RMI context.
 */
package com.dorbevel.server.auth;

import com.dorbevel.server.rmi.RMIContext;

import java.util.Hashtable;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

import oracle.j2ee.rmi.RMIInitialContextFactory;

public class OC4JLoginModule implements LoginModule
{
  private CallbackHandler m_handler;
  private Hashtable m_environment;
  private RMIContext m_context;

  public void initialize(Subject subject, CallbackHandler handler, Map sharedState, Map options)
  {
    m_handler = handler;
    m_environment = new Hashtable(options);
  }

  public boolean login() throws LoginException
  {
    if (m_handler != null)
    {
      NameCallback name = new NameCallback("user name: ");
      PasswordCallback password = new PasswordCallback("password: ", false);
      try
      {
        m_handler.handle(new Callback[] { name, password });
      }
      catch (Exception e)
      {
        throw new LoginException("Callback handler failed: " + e);
      }
      if (name.getName() != null)
        m_environment.put(Context.SECURITY_PRINCIPAL, name.getName());
      if (password.getPassword() != null)
        m_environment.put(Context.SECURITY_CREDENTIALS, new String(password.getPassword()));
    }
    try
    {
      m_context = (RMIContext) new RMIInitialContextFactory().getInitialContext(m_environment);
    }
    catch (NamingException e)
    {
      throw new LoginException(e.getMessage());
    }
    return true;
  }

  public RMIContext getRMIContext()
  {
    return m_context;
  }

  public boolean commit() { return m_context != null; }

  public boolean abort() { m_context = null; return true; }

  public boolean logout() { m_context = null; return true; }
}
