package oracle.j2ee.ws.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.net.URL;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.xml.namespace.QName;

import example.ws.Host;

import org.junit.Test;

/**
 * ProviderServlet hands the SOAP message to the Provider class named in
 * oracle-webservices.xml and returns its answer.
 */
public class ProviderServletTest {

    @Test
    public void providerAnswers() throws Exception {
        Host host = Host.start(new File("src/main/webapp/example"), 0, "/example");
        try {
            String url = "http://localhost:" + host.getPort() + "/example/echo";
            String[] r = JAXRPCServletTest.call("POST", url, "text/xml",
                "<env:Envelope xmlns:env='http://schemas.xmlsoap.org/soap/envelope/'><env:Body>"
                + "<x:echo xmlns:x='urn:example:echo'>ping</x:echo></env:Body></env:Envelope>");
            assertEquals("200", r[0]);
            assertTrue(r[1], r[1].contains("echoResponse") && r[1].contains(">ping<"));
        } finally {
            host.stop();
        }
    }

    /** A service added through the provider's manager bean at a path given without its slash, its operations in the
     *  style and use of its WSDL binding. */
    @Test
    public void managerAddsServiceAtPathWithoutSlash() throws Exception {
        MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
        Host host = Host.start(new File("src/main/webapp/example"), 0, "/example");
        ObjectName manager = new ObjectName(
            "oc4j:j2eeType=ProviderEndpointManager,name=EchoProvider,WebModule=EchoProvider,J2EEApplication=example,J2EEServer=standalone");
        String[] signature = {String.class.getName(), URL.class.getName(), QName.class.getName(), QName.class.getName(), Object.class.getName()};
        try {
            // the provider (and its manager bean) starts with its first request
            JAXRPCServletTest.call("POST", "http://localhost:" + host.getPort() + "/example/echo", "text/xml",
                "<env:Envelope xmlns:env='http://schemas.xmlsoap.org/soap/envelope/'><env:Body>"
                + "<x:echo xmlns:x='urn:example:echo'>ping</x:echo></env:Body></env:Envelope>");
            mbs.invoke(manager, "addService", new Object[] {"dyn", new File("src/main/webapp/example/WEB-INF/wsdl/Greeter.wsdl").toURI().toURL(),
                new QName("urn:example:greeter", "GreeterPort"), new QName("urn:example:greeter", "GreeterService"), null}, signature);
            ObjectName dynamicOps = new ObjectName("oc4j:j2eeType=WebServiceOperation,WebModule=EchoProvider,WebServicePort=GreeterPort,*");
            assertEquals(2, mbs.queryNames(dynamicOps, null).size());
            ObjectName add = mbs.queryNames(new ObjectName(
                "oc4j:j2eeType=WebServiceOperation,name=add,WebModule=EchoProvider,WebServicePort=GreeterPort,*"), null).iterator().next();
            assertEquals("rpc/literal", mbs.getAttribute(add, "inputEncoding"));
            mbs.invoke(manager, "removeService", new Object[] {"dyn"}, new String[] {String.class.getName()});
            assertEquals(0, mbs.queryNames(dynamicOps, null).size());
        } finally {
            host.stop();
        }
    }
}
