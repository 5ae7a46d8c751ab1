package com.dorbevel.server.rmi;

import java.util.Hashtable;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingException;

/**
 * Builds the client context an environment asks for and connects it to the servers of its
 * provider URL. Unless the environment sets "oracle.j2ee.rmi.immediateAuth" to false, the
 * login is made at once, so wrong credentials are refused here rather than at the first
 * lookup. "dedicated.rmicontext" set to true gives a context of its own instead of the one
 * shared by equal environments; "oracle.j2ee.rmi.loadBalance" set to "lookup" spreads each
 * lookup over the servers.
 */
public class RMIInitialContext
{
  private final Hashtable m_environment;

  public RMIInitialContext(Hashtable environment)
  {
    m_environment = environment == null ? new Hashtable() : environment;
  }

  public Context get() throws NamingException
  {
    RMIClientContext.getProviderUrl(m_environment);
    RMIClient client = RMIClient.getInstance();
    RMIClientContext context;
    if ("true".equalsIgnoreCase(String.valueOf(m_environment.get("dedicated.rmicontext"))))
      context = client.createDedicatedContext(m_environment);
    else if ("lookup".equalsIgnoreCase(String.valueOf(m_environment.get("oracle.j2ee.rmi.loadBalance"))))
      context = client.createRandomizeOnLookupContext(m_environment);
    else
      context = client.getContext(m_environment);
    context.establishRemoteConnections();
    return context;
  }

  static boolean isImmediateAuth(Map environment)
  {
    return !"false".equalsIgnoreCase(String.valueOf(environment.get("oracle.j2ee.rmi.immediateAuth")));
  }
}
