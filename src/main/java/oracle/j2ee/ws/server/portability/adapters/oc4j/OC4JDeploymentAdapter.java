package oracle.j2ee.ws.server.portability.adapters.oc4j;

import com.dorbevel.server.http.HttpApplication;
import com.dorbevel.server.http.deployment.HttpApplicationDescriptor;

import java.util.logging.Level;

import javax.servlet.ServletContext;

import oracle.j2ee.ws.server.ServerMessages;
import oracle.j2ee.ws.server.deployment.WebServicesDescriptor;
import oracle.webservices.WebServicesDescriptorInfo;
import oracle.webservices.portability.DeploymentAdapter;

public class OC4JDeploymentAdapter implements DeploymentAdapter {
    /** Creates a new instance of OC4JDeploymentAdapter */
    public OC4JDeploymentAdapter() {
    }
	
    /**
     * Retrieves the applicationName from OC4J.
     * the context is an implementation of com.dorbevel.server.http.HttpApplication
     */
    public String getApplicationName(ServletContext context) {
        return ((HttpApplication) context).getApplication().getName();
    }

    /**
     * Retrieves the context root from the web module descriptor.
     */
     public String getContextRoot(ServletContext context) {
        return getAppConfig(context).getContextRoot();
    }

    /**
     * The name of the module, taken from the web module descriptor.
     * @return String - the module name when available.
     */
    public String getModuleName(ServletContext context) {
        return getAppConfig(context).getName();
    }

	/**
	 * Get the config associated with the servlet context.
	 * @param context ServletContext - The servlet context.
	 * @return HttpApplicationDescriptor - The web module descriptor.
	 */
    private HttpApplicationDescriptor getAppConfig(ServletContext context) {
        return (HttpApplicationDescriptor) ((HttpApplication) context).getConfig();
    } // end getAppConfig

	/**
	 * Retrieve the Web Service deployment descriptor as a WebServicesDescriptorInfo
	 * object.
	 * @return WebServicesDescriptorInfo - the descriptor for Web Services related
	 * deployment data or <code>null</code>.
	 * @see oracle.webservices.WebServicesDescriptorInfo
	 */
    public WebServicesDescriptorInfo getDescriptor(ServletContext context) throws Exception {
        WebServicesDescriptor wsDesc = null;
        if (context instanceof HttpApplication) {
            // First need to get the appropriate deployment descriptor.
            HttpApplicationDescriptor appDesc = getAppConfig(context);
            // Get associated config for the web services feature.
            try {
                WebServicesDescriptorAdapter descAdapter =
                    (WebServicesDescriptorAdapter)appDesc.getWebServicesDescriptor();
                wsDesc = descAdapter.getInternal();
            } catch(Exception e) {
                if (ServerMessages.isLoggable(Level.FINE)) {
                    ServerMessages.getLogger().log(Level.FINE, e.getMessage(), e);
                }
            }
        } else {
            throw new IllegalArgumentException(
                "Invalid descriptor info object. Expected " + 
                HttpApplication.class.getName() +
                ", but actual type is " + context.getClass().getName());
        }
        return wsDesc;
    } // end getDescriptor
}
