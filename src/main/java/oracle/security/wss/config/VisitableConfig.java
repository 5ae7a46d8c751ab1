/*
 * Bundles the global, port and operation security configuration objects with an application name,
 * two keystores and an interceptor type, so a visitor can be handed a single object. The full
 * constructor fills every field. Each of the three level-specific constructors fills only a subset
 * and leaves the rest null, or 0 for the interceptor type.
 */
package oracle.security.wss.config;

import java.security.KeyStore;

import oracle.security.wss.interceptors.SecurityConstants;

public class VisitableConfig
{
  private SecurityPort m_portConfig;
  private SecurityGlobal m_globalConfig;
  private SecurityOperation m_operationConfig;
  private String m_appName;
  private KeyStore m_globalKeystore;
  /**
   * Compared against SecurityConstants.SERVICE_INTERCEPTOR by isServiceInterceptor; the
   * operation-level constructor never sets it, so it stays 0 there.
   */
  private int m_interceptorType;
  private KeyStore m_portKeystore;

  public VisitableConfig(SecurityGlobal g, SecurityPort p,
                         SecurityOperation o, String appName,
                         KeyStore gKeystore, int interceptorType,
                         KeyStore pKeystore)
  {
    m_portConfig = p;
    m_globalConfig = g;
    m_operationConfig = o;

    m_appName = appName;
    m_globalKeystore = gKeystore;
    m_interceptorType = interceptorType;
    m_portKeystore = pKeystore;
  }

  /**
   * Use this constructor if visiting global-level config object
   **/
  public VisitableConfig(SecurityGlobal g, int interceptorType)
  {
    m_globalConfig = g;
    m_interceptorType = interceptorType;
  }

  /**
   * Use this constructor if visiting port-level config object
   **/
  public VisitableConfig(SecurityPort p, int interceptorType, 
                         String appName, KeyStore gKeystore)
  {
    m_portConfig = p;
    m_appName = appName;
    // The port-level constructor stores its keystore as the global one, so getPortKeyStore returns
    // null for such an object.
    m_globalKeystore = gKeystore;
    m_interceptorType = interceptorType;
  }

  /**
   * Use this constructor if visiting operation-level config object
   **/
  public VisitableConfig(SecurityOperation o, KeyStore keystore)
  {
    m_operationConfig = o;
    // The operation-level constructor stores its keystore as the port keystore, read back through
    // getPortKeyStore, while the global keystore stays null.
    m_portKeystore = keystore;
  }

  public SecurityGlobal getGlobalConfig()
  {
    return m_globalConfig;
  }

  public SecurityPort getPortConfig()
  {
    return m_portConfig;
  }

  public SecurityOperation getOperationConfig()
  {
    return m_operationConfig;
  }

  public String getAppName()
  {
    return m_appName;
  }

  public KeyStore getGlobalKeyStore()
  {
    return m_globalKeystore;
  }

  public KeyStore getPortKeyStore()
  {
    return m_portKeystore;
  }

  public boolean isServiceInterceptor()
  {
    // Any interceptor type other than SERVICE_INTERCEPTOR gives false.
    return m_interceptorType == SecurityConstants.SERVICE_INTERCEPTOR
           ? true : false;
  }
}
