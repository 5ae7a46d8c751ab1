package oracle.j2ee.ws.server;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;

import javax.naming.spi.NamingManager;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.rpc.Service;

import com.oracle.server.ServiceReference;

import example.ws.Greeter;
import example.ws.Host;

import oracle.j2ee.ws.server.deployment.ServiceReferenceDescriptor;

import org.junit.Test;
import org.w3c.dom.Element;

/**
 * A service-ref to the example's Greeter, looked up through its JNDI reference: ServiceObjectFactory
 * gives a client Service whose port calls the endpoint in Jetty.
 */
public class ServiceObjectFactoryTest {

    @Test
    public void serviceFromReferenceCallsTheEndpoint() throws Exception {
        Host host = Host.start(new File("src/main/webapp/example"), 0, "/example");
        try {
            String xml = "<service-ref>"
                + "<service-ref-name>service/Greeter</service-ref-name>"
                + "<service-interface>javax.xml.rpc.Service</service-interface>"
                + "<wsdl-file>http://localhost:" + host.getPort() + "/example/greeter?WSDL</wsdl-file>"
                + "<service-qname xmlns:g='urn:example:greeter'>g:GreeterService</service-qname>"
                + "<port-component-ref><service-endpoint-interface>example.ws.Greeter</service-endpoint-interface></port-component-ref>"
                + "</service-ref>";
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Element el = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
            ServiceReferenceDescriptor desc = new ServiceReferenceDescriptor(el);

            Service service = (Service) NamingManager.getObjectInstance(new ServiceReference(desc), null, null, null);
            assertEquals(new QName("urn:example:greeter", "GreeterService"), service.getServiceName());

            Greeter greeter = (Greeter) service.getPort(Greeter.class);
            assertEquals("Hello, Reference!", greeter.greet("Reference"));
            assertEquals(42, greeter.add(40, 2));
        } finally {
            host.stop();
        }
    }
}
