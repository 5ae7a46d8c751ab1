package com.dorbevel.server.rmi;

import java.lang.reflect.Constructor;

/**
 * The interfaces of a remote object type with the constructor of its proxy class.
 */
public class RMIInterfaceType
{
  private final Class[] m_interfaces;
  private final Constructor m_constructor;

  public RMIInterfaceType(Class[] interfaces, Constructor constructor)
  {
    m_interfaces = interfaces;
    m_constructor = constructor;
  }

  Constructor getConstructor()
  {
    return m_constructor;
  }

  Class[] getInterfaces()
  {
    return m_interfaces;
  }
}
