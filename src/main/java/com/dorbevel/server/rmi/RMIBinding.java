package com.dorbevel.server.rmi;

import javax.naming.NamingException;

import oracle.oc4j.naming.ContextBinding;

/**
 * A value bound in an RMI context, with where the binding goes: the local context (1), the
 * server's contexts (2), or both (3).
 */
public class RMIBinding extends ContextBinding
{
  static final int DISTRIBUTE_LOCAL = 1;
  static final int DISTRIBUTE_REMOTE = 2;

  private final int m_distribution;

  public RMIBinding(Object value, int distribution)
  {
    super(value);
    m_distribution = distribution;
  }

  public static boolean isDistributeToRemoteContexts(int distribution)
  {
    return (distribution & DISTRIBUTE_REMOTE) != 0;
  }

  public boolean isDistributeToRemoteContexts()
  {
    return isDistributeToRemoteContexts(m_distribution);
  }

  /** The value as it can be sent to the server: itself, its serializable form or its reference. */
  public Object getRemoteableValue() throws NamingException
  {
    Object value = getValue();
    if (value instanceof DorbevelRemote)
      return value;
    Object serializable = getSerializable();
    if (serializable == null)
      throw new NamingException("May not send " + value + " to the server: neither serializable nor referenceable");
    return serializable;
  }
}
