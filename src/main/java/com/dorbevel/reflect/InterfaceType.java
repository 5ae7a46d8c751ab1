package com.dorbevel.reflect;

import java.lang.reflect.Constructor;
import java.util.Arrays;

/**
 * A set of interfaces under a class loader, with the constructor of the proxy class that
 * implements them. Equal sets share one proxy class.
 */
public class InterfaceType
{
  Class[] interfaces;
  private final ClassLoader m_classLoader;
  private Constructor m_proxyConstructor;

  public InterfaceType(Class[] interfaces, ClassLoader classLoader, Constructor proxyConstructor)
  {
    this.interfaces = interfaces;
    m_classLoader = classLoader;
    m_proxyConstructor = proxyConstructor;
  }

  public ClassLoader getClassLoader()
  {
    return m_classLoader;
  }

  public Constructor getProxyConstructor()
  {
    return m_proxyConstructor;
  }

  public void setProxyConstructor(Constructor proxyConstructor)
  {
    m_proxyConstructor = proxyConstructor;
  }

  public boolean equals(Object other)
  {
    if (!(other instanceof InterfaceType))
      return false;
    InterfaceType type = (InterfaceType) other;
    return m_classLoader == type.m_classLoader && Arrays.equals(interfaces, type.interfaces);
  }

  public int hashCode()
  {
    return Arrays.hashCode(interfaces) + (m_classLoader == null ? 0 : m_classLoader.hashCode());
  }
}
