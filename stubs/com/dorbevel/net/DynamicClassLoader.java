/*
 * Stand-in for the application server's class loader of generated classes: defines each
 * added class from its bytes when it is first loaded.
 */
package com.dorbevel.net;

import com.dorbevel.util.ByteString;

import java.util.HashMap;
import java.util.Map;

public class DynamicClassLoader extends ClassLoader
{
  private final Map m_classes = new HashMap();

  public DynamicClassLoader(ClassLoader parent)
  {
    super(parent);
  }

  public synchronized void addClass(String name, ByteString data)
  {
    m_classes.put(name, data);
  }

  protected synchronized Class findClass(String name) throws ClassNotFoundException
  {
    ByteString data = (ByteString) m_classes.remove(name);
    if (data == null)
      throw new ClassNotFoundException(name);
    return defineClass(name, data.data, data.offset, data.length);
  }
}
