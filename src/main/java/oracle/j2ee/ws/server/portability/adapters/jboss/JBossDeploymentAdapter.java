package oracle.j2ee.ws.server.portability.adapters.jboss;

import java.io.File;

import javax.servlet.ServletContext;

import oracle.j2ee.ws.server.deployment.WebServicesDescriptor;
import oracle.webservices.WebServicesDescriptorInfo;
import oracle.webservices.portability.DeploymentAdapter;

public class JBossDeploymentAdapter implements DeploymentAdapter {
    /** Creates a new instance of JBossDeploymentAdapter.
     * @see oracle.webservices.portability.DeploymentAdapter
     * */
    public JBossDeploymentAdapter() {
    }

    public String getApplicationName(ServletContext servletContext) {
        return null; //TODO - not sure how to get this from jboss
    }                                                                                                                    
    public String getContextRoot(ServletContext servletContext) {
        return null; //TODO - Not sure how to get this from jboss
    }

    public String getModuleName(ServletContext context) {
        return null; //TODO - Not sure how to get this from jboss
    }

    /**
     * Get the deployment descriptor associated with the application. It is
     * built from the webservices.xml and oracle-webservices.xml files under WEB-INF.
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
