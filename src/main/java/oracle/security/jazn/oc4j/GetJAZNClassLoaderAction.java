package oracle.security.jazn.oc4j;

import java.security.PrivilegedAction;

import oracle.security.jazn.JAZNConfig;

/**
 * The class loader that loaded JAZN (and so its login modules) for a
 * configuration.
 */
class GetJAZNClassLoaderAction implements PrivilegedAction {
  JAZNConfig _config;

  public GetJAZNClassLoaderAction(JAZNConfig config) {
    _config = config;
  }

  public Object run() {
    return JAZNConfig.class.getClassLoader();
  }
}
