/*
 * Privileged action that sets the current thread's context class loader to the one given at
 * construction, returning null.
 */
package oracle.security.jazn.oc4j;

import java.security.PrivilegedAction;

class SetThreadContextClassLoaderAction implements PrivilegedAction {
  ClassLoader _clsLdr;

  public SetThreadContextClassLoaderAction(ClassLoader clsLdr) {
    _clsLdr = clsLdr;
  }

  public Object run() {
    Thread.currentThread().setContextClassLoader(_clsLdr);
    return null;
  }
}
