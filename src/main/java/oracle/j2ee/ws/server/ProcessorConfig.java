/*
 * Holds the settings a processor is built from: servlet context, deployment descriptor, port name,
 * interceptor configuration URL and application name. Every field is set once in the private
 * constructor and has no setter. Both public constructors pass a null application name, so the
 * name always comes from the platform's deployment adapter.
 */
package oracle.j2ee.ws.server;

import java.net.URL;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import oracle.j2ee.ws.server.deployment.WebServicesDescriptor;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;

public class ProcessorConfig {
  private WebServicesDescriptor descriptor = null;
  private ServletContext servletContext = null;
  private String applicationName = null;
  private String portName = null;
  private URL interceptorConfig = null;

  /**
   * A non-null applicationName is kept as given; null asks the deployment adapter to derive the
   * name from servletContext.
   */
  private ProcessorConfig(ServletContext servletContext,
                          WebServicesDescriptor descriptor,
                          String applicationName,
                          String portName,
                          URL interceptorConfig) {
    this.servletContext = servletContext;
    this.descriptor = descriptor;
    this.portName = portName;
    this.interceptorConfig = interceptorConfig;
    if (applicationName != null)
      this.applicationName = applicationName;
    else // Determine the application name for the servlet context
      this.applicationName = PlatformAdapterManager.getInstance().getDeploymentAdapter().getApplicationName(servletContext);
  }

  public ProcessorConfig(ServletContext servletContext,
                         WebServicesDescriptor descriptor,
                         String portName,
                         URL interceptorConfig) {
    this(servletContext, descriptor, null, portName, interceptorConfig);
  }

  /**
   * The servlet's name is used as the port name, so a servlet named "Echo" yields the port name
   * "Echo".
   */
  public ProcessorConfig(ServletConfig servletConfig,
                         WebServicesDescriptor descriptor,
                         URL interceptorConfig) {
    this(servletConfig.getServletContext(), descriptor, null,
         servletConfig.getServletName(), interceptorConfig);
  }

  public WebServicesDescriptor getDescriptor() {
    return this.descriptor;
  }

  public ServletContext getServletContext() {
    return this.servletContext;
  }

  public String getApplicationName() {
    return this.applicationName;
  }

  public String getPortName() {
    return this.portName;
  }

  public URL getInterceptorConfig() {
    return this.interceptorConfig;
  }
}
