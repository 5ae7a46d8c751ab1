/*
 * Keeps a process-wide map from endpoint URIs to processors and a map from each processor to its
 * context class loader. Both maps are guarded by the lock on uriRegistry.
 */
package oracle.j2ee.ws.server;

import java.util.HashMap;

import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;

public class ProcessorRegistry {
  private HashMap classLoaderRegistry;
  private HashMap uriRegistry;

  private static volatile ProcessorRegistry instance;

  private ProcessorRegistry() {
    this.uriRegistry = new HashMap();
    this.classLoaderRegistry = new HashMap();
  }

  /**
   * The first check skips locking once instance is set; the second, inside the lock, keeps two
   * racing threads from each creating a registry.
   */
  public static ProcessorRegistry getInstance() {
    if (instance != null)
      return instance;

    synchronized (ProcessorRegistry.class) {
      if (instance == null) {
        instance = new ProcessorRegistry();
      }

      return instance;
    }
  }

  public void register(WebServiceEndpoint webServiceEndpoint, WebServiceProcessor webServiceProcessor,
                       ClassLoader contextCL) {
    // Both the address URI and the sub-context URI map to the same processor, so a lookup by
    // either finds it; registering a URI again replaces its earlier processor.
    synchronized (uriRegistry) {
      uriRegistry.put(webServiceEndpoint.getEndpointAddressURI(), webServiceProcessor);
      uriRegistry.put(webServiceEndpoint.getEndpointAddressSubContextUri(), webServiceProcessor);
      this.classLoaderRegistry.put(webServiceProcessor, contextCL);
    }
  }

  public void deRegister(WebServiceEndpoint webServiceEndpoint, WebServiceProcessor webServiceProcessor) {
    synchronized (uriRegistry) {
      uriRegistry.remove(webServiceEndpoint.getEndpointAddressURI());
      uriRegistry.remove(webServiceEndpoint.getEndpointAddressSubContextUri());
      this.classLoaderRegistry.remove(webServiceProcessor);
    }
  }

  /**
   * Returns null for an unregistered URI.
   */
  public WebServiceProcessor getWebServiceProcessor(String uri) {
    synchronized (uriRegistry) {
      return (WebServiceProcessor) uriRegistry.get(uri);
    }
  }

  public ClassLoader getClassLoader(WebServiceProcessor webserviceProcessor) {
    synchronized (uriRegistry) {
      return (ClassLoader) classLoaderRegistry.get(webserviceProcessor);
    }
  }
}
