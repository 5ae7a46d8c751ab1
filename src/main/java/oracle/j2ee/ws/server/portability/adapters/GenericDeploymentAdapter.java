package oracle.j2ee.ws.server.portability.adapters;

import java.io.File;

import javax.servlet.ServletContext;

import oracle.j2ee.ws.server.deployment.WebServicesDescriptor;
import oracle.webservices.WebServicesDescriptorInfo;
import oracle.webservices.portability.DeploymentAdapter;

public class GenericDeploymentAdapter implements DeploymentAdapter {	
    /** Creates a new instance of GenericDeploymentAdapter */
    public GenericDeploymentAdapter() {
    }
    public String getApplicationName(ServletContext servletContext) {
        return null;
    }
    
	
    public String getContextRoot(ServletContext servletContext) {
        return null;
    }

    public String getModuleName(ServletContext context) {
        return null;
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
        return desc;
    }
}
