/*
 * Stand-in for the application server's privileged creation of a class loader for generated
 * classes below the given parent.
 */
package oracle.j2ee.util;

import com.dorbevel.net.DynamicClassLoader;

import java.security.PrivilegedAction;

public class DynamicClassLoaderAction implements PrivilegedAction
{
  private final ClassLoader m_parent;

  public DynamicClassLoaderAction(ClassLoader parent)
  {
    m_parent = parent;
  }

  public Object run()
  {
    return new DynamicClassLoader(m_parent);
  }
}
