package oracle.j2ee.ws.server.mgmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.management.Attribute;
import javax.management.MBeanServer;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.j2ee.statistics.Stats;
import javax.management.j2ee.statistics.TimeStatistic;

import example.ws.Host;

import oracle.j2ee.ws.common.mgmt.runtime.InterceptorContainerImpl;
import oracle.j2ee.ws.common.mgmt.util.FileManagerImpl;
import oracle.j2ee.ws.common.mgmt.util.WorkSchedulerImpl;
import oracle.j2ee.ws.server.mgmt.runtime.InterceptorConfigImpl;
import oracle.j2ee.ws.server.mgmt.runtime.ServerInterceptorRegistry;
import oracle.j2ee.ws.server.mgmt.runtime.mbean.ServerInterceptorRuntime;
import oracle.webservices.management.PortId;

import org.junit.Test;
import org.w3c.dom.Element;

public class ManagementTest {

    /** The example's port and its two operations stand in the platform MBean server; a call moves the port's and the operation's counters. */
    @Test
    public void mbeansShowOperationsAndCounters() throws Exception {
        MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
        // beans of an earlier host of this JVM
        for (ObjectName n : mbs.queryNames(new ObjectName("oc4j:*,WebService=GreeterService"), null)) {
            if (mbs.isRegistered(n)) { // a port bean takes its interceptor beans along
                mbs.unregisterMBean(n);
            }
        }
        Host host = Host.start(new File("src/main/webapp/example"), 0, "/example");
        try {
            ObjectName port = mbs.queryNames(new ObjectName("oc4j:j2eeType=WebServicePort,name=GreeterPort,*"), null).iterator().next();
            Set<String> ops = new HashSet<String>();
            for (ObjectName op : (ObjectName[]) mbs.getAttribute(port, "operations")) {
                assertTrue(mbs.isRegistered(op));
                ops.add(op.getKeyProperty("name"));
            }
            assertEquals(new HashSet<String>(Arrays.asList("greet", "add")), ops);

            long before = ((TimeStatistic) ((Stats) mbs.getAttribute(port, "stats")).getStatistic("post")).getCount();
            HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + host.getPort() + "/example/greeter").openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "text/xml");
            c.setRequestProperty("SOAPAction", "\"\"");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("<env:Envelope xmlns:env='http://schemas.xmlsoap.org/soap/envelope/' xmlns:g='urn:example:greeter'>"
                    + "<env:Body><g:add><a>1</a><b>2</b></g:add></env:Body></env:Envelope>").getBytes("UTF-8"));
            }
            assertEquals(200, c.getResponseCode());
            c.getInputStream().readAllBytes();
            long after = ((TimeStatistic) ((Stats) mbs.getAttribute(port, "stats")).getStatistic("post")).getCount();
            assertEquals(before + 1, after);
            // the tie records the port's deserialize/serialize and the operation's invoke phases;
            // the statistics travel to a JMX client outside the JVM (serialized)
            Stats stats = (Stats) mbs.getAttribute(port, "stats");
            new java.io.ObjectOutputStream(new java.io.ByteArrayOutputStream()).writeObject(stats);
            assertTrue(((TimeStatistic) stats.getStatistic("deserialize")).getCount() > 0
                && ((TimeStatistic) stats.getStatistic("serialize")).getCount() > 0);
            ObjectName add = mbs.queryNames(new ObjectName("oc4j:j2eeType=WebServiceOperation,name=add,WebServicePort=GreeterPort,*"), null).iterator().next();
            assertEquals(1, ((TimeStatistic) ((Stats) mbs.getAttribute(add, "stats")).getStatistic("invoke")).getCount());
            // the sample messages are read with the schema of XML Schema's namespace (a resource)
            String sample = (String) mbs.getAttribute(add, "sampleRequest");
            assertTrue(sample, sample.contains("<env:Body>\n<ns0:add xmlns:ns0=\"urn:example:greeter\">"));
        } finally {
            host.stop();
        }
    }

    /** A JMX client of the host lists each port's interceptor beans; a port's own descriptor enables its interceptor. */
    @Test
    public void jmxClientListsInterceptorBeans() throws Exception {
        MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
        Host host = Host.start(new File("src/main/webapp/example"), 0, "/example");
        JMXConnectorServer server = JMXConnectorServerFactory.newJMXConnectorServer(new JMXServiceURL("service:jmx:rmi://localhost"), null, mbs);
        server.start();
        try (JMXConnector client = JMXConnectorFactory.connect(server.getAddress())) {
            MBeanServerConnection c = client.getMBeanServerConnection();
            assertEquals(1, c.queryNames(new ObjectName("oc4j:j2eeType=WSMServiceConfig,WebServicePort=GreeterSecurePort,*"), null).size());
            ObjectName security = new ObjectName("oc4j:j2eeType=WSMHandlerServiceConfig,handler=security,*");
            for (ObjectName n : c.queryNames(security, null)) {
                assertEquals(n.toString(), "GreeterSecurePort".equals(n.getKeyProperty("WebServicePort")), c.getAttribute(n, "enabled"));
            }
            assertEquals(Boolean.TRUE, c.getAttribute(c.queryNames(new ObjectName(
                "oc4j:j2eeType=WSMHandlerServiceConfig,handler=reliability,WebServicePort=GreeterReliablePort,*"), null).iterator().next(), "enabled"));
        } finally {
            server.stop();
            host.stop();
        }
    }

    /**
     * An endpoint's reliability settings changed and the interceptor enabled through its bean in the
     * platform MBean server: the port bean's deploy puts them in InterceptorConfigImpl, whose file
     * reads them back.
     */
    @Test
    public void interceptorSettingsChangeThroughTheirBeans() throws Exception {
        MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
        File file = new File(Files.createTempDirectory("wsmgmt").toFile(), "wsmgmt.xml");
        PortId port = new PortId("example", "example", "GreeterService", "GreeterPort", false);
        InterceptorConfigImpl config = new InterceptorConfigImpl(new FileManagerImpl(file, null));
        InterceptorContainerImpl container = new InterceptorContainerImpl(ServerInterceptorRegistry.getRegistry(),
            new ServerInterceptorRuntime(), config, mbs, WorkSchedulerImpl.getInstance());
        container.initializeContainer();
        try {
            container.setupPort(port);
            ObjectName reliability = mbs.queryNames(
                new ObjectName("oc4j:j2eeType=WSMHandlerServiceConfig,handler=reliability,WebServicePort=GreeterPort,*"), null).iterator().next();
            ObjectName portBean = mbs.queryNames(
                new ObjectName("oc4j:j2eeType=WSMServiceConfig,WebServicePort=GreeterPort,*"), null).iterator().next();
            assertTrue(((String) mbs.getAttribute(reliability, "deployedConfig")).contains("<ack-interval value=\"5\"/>"));

            mbs.setAttribute(reliability, new Attribute("stagedConfig",
                "<reliability><ack-interval value=\"7\"/><repository name=\"r\" type=\"memory\"/></reliability>"));
            mbs.setAttribute(reliability, new Attribute("stagedEnabled", Boolean.TRUE));
            mbs.invoke(portBean, "deploy", null, null);
            assertTrue(((String) mbs.getAttribute(reliability, "deployedConfig")).contains("<ack-interval value=\"7\"/>"));
            config.store();

            InterceptorConfigImpl read = new InterceptorConfigImpl(new FileManagerImpl(file, null));
            read.load();
            assertTrue(Arrays.asList(read.getPipeline(port)).contains("reliability"));
            Element ack = (Element) read.getPortConfig("reliability", port).getElementsByTagName("ack-interval").item(0);
            assertEquals("7", ack.getAttribute("value"));
        } finally {
            container.destroyContainer();
        }
    }

    /** Settings read back through the bean before the interceptor is enabled stay deployed. */
    @Test
    public void enablingAfterReadingStagedConfigKeepsPortSettings() throws Exception {
        MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
        File file = new File(Files.createTempDirectory("wsmgmt").toFile(), "wsmgmt.xml");
        PortId port = new PortId("example", "example", "GreeterService", "GreeterPort", false);
        InterceptorContainerImpl container = new InterceptorContainerImpl(ServerInterceptorRegistry.getRegistry(),
            new ServerInterceptorRuntime(), new InterceptorConfigImpl(new FileManagerImpl(file, null)), mbs, WorkSchedulerImpl.getInstance());
        container.initializeContainer();
        try {
            container.setupPort(port);
            ObjectName reliability = mbs.queryNames(
                new ObjectName("oc4j:j2eeType=WSMHandlerServiceConfig,handler=reliability,WebServicePort=GreeterPort,*"), null).iterator().next();
            mbs.setAttribute(reliability, new Attribute("stagedConfig",
                "<reliability><ack-interval value=\"7\"/><repository name=\"r\" type=\"memory\"/></reliability>"));
            assertTrue(((String) mbs.getAttribute(reliability, "stagedConfig")).contains("<ack-interval value=\"7\"/>"));
            mbs.setAttribute(reliability, new Attribute("stagedEnabled", Boolean.TRUE));
            assertTrue(((String) mbs.getAttribute(reliability, "deployedConfig")).contains("<ack-interval value=\"7\"/>"));
        } finally {
            container.destroyContainer();
        }
    }
}
