package oracle.j2ee.ws.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.server.deployment.WebService;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.deployment.WebServicesDescriptor;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.j2ee.ws.server.portability.adapters.GenericDeploymentAdapter;
import oracle.j2ee.ws.server.portability.adapters.jboss.JBossManagementAdapter;
import oracle.j2ee.ws.server.provider.GenericProviderPlatform;

import org.junit.Test;

/**
 * The descriptors of the example read by WebServicesDescriptor(File, File),
 * and the platform adapters chosen through platform-adapters.properties.
 */
public class WebServicesDescriptorTest {

    @Test
    public void readsDescriptorsAndChoosesAdapters() throws Exception {
        File webInf = new File("src/main/webapp/example/WEB-INF");
        WebServicesDescriptor d = new WebServicesDescriptor(new File(webInf, "webservices.xml"),
                                                            new File(webInf, "oracle-webservices.xml"));
        assertEquals(1, d.getWebServices().size());
        WebService ws = (WebService) d.getWebServices().iterator().next();
        assertEquals("GreeterService", ws.getName());
        assertTrue(ws.isExposeWSDL());
        WebServiceEndpoint ep = (WebServiceEndpoint) ws.getEndpoints().iterator().next();
        assertEquals(new QName("urn:example:greeter", "GreeterPort"), ep.getPortName());
        assertEquals("example.ws.Greeter", ep.getServiceEndpointInterface());
        assertEquals("example.ws.GreeterImpl", ep.getServletImplClassName());
        assertEquals("example.ws.Greeter_Tie", ep.getTieClassName());
        assertEquals("GreeterPort", ep.getLinkName());
        assertEquals("1.1", ep.getSoapVersion());

        PlatformAdapterManager m = PlatformAdapterManager.getInstance();
        assertTrue(m.getDeploymentAdapter() instanceof GenericDeploymentAdapter);
        assertTrue(m.getManagementAdapter() instanceof JBossManagementAdapter);
        assertTrue(m.getProviderAdapter() instanceof GenericProviderPlatform);
    }
}
