/* Stand-in for the web-service runtime's DeploymentAdapter: the methods its implementations in this tree share. */
package oracle.webservices.portability;

import javax.servlet.ServletContext;
import oracle.webservices.WebServicesDescriptorInfo;

public interface DeploymentAdapter {
    String getApplicationName(ServletContext servletContext);
    String getContextRoot(ServletContext servletContext);
    WebServicesDescriptorInfo getDescriptor(ServletContext servletContext) throws Exception;
    String getModuleName(ServletContext context);
}
