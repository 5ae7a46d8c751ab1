package oracle.security.jazn.oc4j;

import java.security.PrivilegedAction;

class GetThreadContextClassLoaderAction implements PrivilegedAction {
  public Object run() {
    return Thread.currentThread().getContextClassLoader();
  }
}
