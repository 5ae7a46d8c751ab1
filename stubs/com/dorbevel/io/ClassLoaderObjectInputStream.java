/*
 * Stand-in for the application server's object input stream that resolves classes through a
 * class loader that can be changed between reads.
 */
package com.dorbevel.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

public class ClassLoaderObjectInputStream extends ObjectInputStream
{
  private ClassLoader m_classLoader;

  public ClassLoaderObjectInputStream(InputStream in, ClassLoader classLoader) throws IOException
  {
    super(in);
    m_classLoader = classLoader;
  }

  public ClassLoader getClassLoader()
  {
    return m_classLoader;
  }

  public void setClassLoader(ClassLoader classLoader)
  {
    m_classLoader = classLoader;
  }

  protected Class resolveClass(ObjectStreamClass description) throws IOException, ClassNotFoundException
  {
    ClassLoader loader = m_classLoader != null ? m_classLoader : Thread.currentThread().getContextClassLoader();
    if (loader == null)
      return super.resolveClass(description);
    try
    {
      return Class.forName(description.getName(), false, loader);
    }
    catch (ClassNotFoundException e)
    {
      return super.resolveClass(description);
    }
  }
}
