package oracle.j2ee.ws.server.portability.adapters;

import java.io.File;

import java.util.Iterator;

import javax.servlet.ServletContext;
import javax.servlet.ServletRegistration;

import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.deployment.WebServicesDescriptor;
import oracle.webservices.WebServicesDescriptorInfo;
import oracle.webservices.portability.DeploymentAdapter;

public class GenericDeploymentAdapter implements DeploymentAdapter {	
    /** Creates a new instance of GenericDeploymentAdapter */
    public GenericDeploymentAdapter() {
    }
    public String getApplicationName(ServletContext servletContext) {
        return servletContext.getServletContextName();
    }
    
	
    public String getContextRoot(ServletContext servletContext) {
        return servletContext.getContextPath();
    }

    public String getModuleName(ServletContext context) {
        return context.getServletContextName();
    }
	
    /**
     * Builds the descriptor from the webservices.xml and
     * oracle-webservices.xml files under WEB-INF.
     */
    public WebServicesDescriptorInfo getDescriptor(
        ServletContext servletContext
    ) throws Exception
    {
		WebServicesDescriptor desc = null;
        File realPath = new File(servletContext.getRealPath("WEB-INF/"));
        File webservicesXML = new File(realPath, "webservices.xml");
        File oracleWebservicesXML = new File(realPath, "oracle-webservices.xml");
        desc = new WebServicesDescriptor(webservicesXML, oracleWebservicesXML);
        // Each servlet endpoint is served under its servlet's URL pattern.
        for (Iterator i = desc.getEndpoints().iterator(); i.hasNext();) {
            WebServiceEndpoint wep = (WebServiceEndpoint) i.next();
            ServletRegistration reg = wep.implementedByEjbComponent() ? null
                : servletContext.getServletRegistration(wep.getLinkName());
            if (reg != null && !reg.getMappings().isEmpty()) {
                wep.setEndpointAddressSubContextURI((String) reg.getMappings().iterator().next());
            }
        }
        return desc;
    }
}
