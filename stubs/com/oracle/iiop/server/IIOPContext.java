/*
 * Stand-in for the application server's IIOP naming context: the CORBA name service's
 * context with the environment it was made with.
 */
package com.oracle.iiop.server;

import com.dorbevel.naming.SubContext;

import java.util.Hashtable;

import javax.naming.Context;

public class IIOPContext extends SubContext
{
  private final Hashtable m_environment;

  public IIOPContext(Context context, Hashtable environment)
  {
    super(context, "");
    m_environment = environment == null ? new Hashtable() : (Hashtable) environment.clone();
  }

  public Hashtable getEnvironment()
  {
    return m_environment;
  }
}
