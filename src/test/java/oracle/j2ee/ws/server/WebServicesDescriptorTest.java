package oracle.j2ee.ws.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.processor.config.HandlerChainInfo;
import oracle.j2ee.ws.common.processor.config.HandlerInfo;
import oracle.j2ee.ws.server.deployment.Handler;
import oracle.j2ee.ws.server.deployment.OracleWebServicesXML;
import oracle.j2ee.ws.server.deployment.WebService;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.deployment.WebServicesDescriptor;
import oracle.j2ee.ws.server.deployment.WebServicesXML;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.j2ee.ws.server.portability.adapters.GenericDeploymentAdapter;
import oracle.j2ee.ws.server.portability.adapters.jboss.JBossManagementAdapter;
import oracle.j2ee.ws.server.provider.oc4j.OC4JProviderPlatform;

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
        assertEquals(2, d.getWebServices().size());
        WebService ws = null;
        for (java.util.Iterator i = d.getWebServices().iterator(); i.hasNext();) {
            WebService w = (WebService) i.next();
            if ("GreeterService".equals(w.getName())) {
                ws = w;
            }
        }
        assertTrue(ws.isExposeWSDL());
        assertEquals(4, ws.getEndpoints().size());
        WebServiceEndpoint ep = null;
        WebServiceEndpoint ep12 = null;
        for (java.util.Iterator i = ws.getEndpoints().iterator(); i.hasNext();) {
            WebServiceEndpoint e = (WebServiceEndpoint) i.next();
            if ("GreeterPort".equals(e.getEndpointName())) {
                ep = e;
            } else if ("GreeterPort12".equals(e.getEndpointName())) {
                ep12 = e;
            }
        }
        assertEquals("1.2", ep12.getSoapVersion());
        assertEquals(new QName("urn:example:greeter", "GreeterPort"), ep.getPortName());
        assertEquals("example.ws.Greeter", ep.getServiceEndpointInterface());
        // a JSR-109 servlet endpoint: its implementation class is its servlet's (web.xml), not in these files
        assertTrue(ep.isJsr109Compliant());
        assertEquals("example.ws.Greeter_Tie", ep.getTieClassName());
        assertEquals("GreeterPort", ep.getLinkName());
        assertEquals("1.1", ep.getSoapVersion());

        PlatformAdapterManager m = PlatformAdapterManager.getInstance();
        assertTrue(m.getDeploymentAdapter() instanceof GenericDeploymentAdapter);
        assertTrue(m.getManagementAdapter() instanceof JBossManagementAdapter);
        assertTrue(m.getProviderAdapter() instanceof OC4JProviderPlatform);

        // the JBoss deployment adapter reads the same two files from the application's WEB-INF
        javax.servlet.ServletContext context = (javax.servlet.ServletContext) java.lang.reflect.Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class[] {javax.servlet.ServletContext.class},
            (proxy, method, args) -> "getRealPath".equals(method.getName())
                ? new File("src/main/webapp/example", (String) args[0]).getPath() : null);
        WebServicesDescriptor jboss = (WebServicesDescriptor)
            new oracle.j2ee.ws.server.portability.adapters.jboss.JBossDeploymentAdapter().getDescriptor(context);
        assertEquals(4, jboss.getWebService("GreeterService").getEndpoints().size());
    }

    /** A port component removed by name is gone: lookups miss it and it can be added again. */
    @Test
    public void removedPortComponentCanBeAddedAgain() throws Exception {
        File webInf = new File("src/main/webapp/example/WEB-INF");
        WebServicesDescriptor d = new WebServicesDescriptor(new File(webInf, "webservices.xml"),
                                                            new File(webInf, "oracle-webservices.xml"));
        WebService ws = d.getWebService("GreeterService");
        assertTrue(ws.removePortComponent("GreeterPort"));
        assertNull(ws.getPortComponent("GreeterPort"));
        ws.addPortComponent("GreeterPort", new QName("urn:example:greeter", "GreeterPort"),
                            "example.ws.Greeter", null, false, "GreeterPort");
        assertEquals("GreeterPort", ws.getPortComponent("GreeterPort").getName());
    }

    /** Operations without an input type are all kept, beside those keyed by their input. */
    @Test
    public void operationsWithoutInputTypeAreAllKept() throws Exception {
        File webInf = new File("src/main/webapp/example/WEB-INF");
        WebServicesDescriptor d = new WebServicesDescriptor(new File(webInf, "webservices.xml"),
                                                            new File(webInf, "oracle-webservices.xml"));
        WebServiceEndpoint ep = d.getWebService("GreeterService").getEndpoint("GreeterPort");
        ep.addOperation(new QName("", "ping"));
        ep.addOperation(new QName("", "reset"));
        assertEquals(4, ep.getOperations().size());
        assertEquals("ping", ep.getOperation(new QName("", "ping"), null, null).getOperationName().getLocalPart());
        assertTrue(ep.getOperationsXML("").contains("\"reset\""));
    }

    /** Operations keyed by a plain input name, without namespace, are each found by it. */
    @Test
    public void operationsKeyedByPlainInputName() throws Exception {
        File webInf = new File("src/main/webapp/example/WEB-INF");
        WebServicesDescriptor d = new WebServicesDescriptor(new File(webInf, "webservices.xml"),
                                                            new File(webInf, "oracle-webservices.xml"));
        WebServiceEndpoint ep = d.getWebService("GreeterService").getEndpoint("GreeterPort");
        ep.processOperationsElement(javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new org.xml.sax.InputSource(new java.io.StringReader("<operations>"
                + "<operation name=\"ping\" input=\"pingRequest\"/><operation name=\"reset\" input=\"resetRequest\"/>"
                + "</operations>"))).getDocumentElement());
        assertEquals("ping", ep.getOperationByInputType(new QName("", "pingRequest")).getOperationName().getLocalPart());
        assertEquals("reset", ep.getOperationByInputType(new QName("", "resetRequest")).getOperationName().getLocalPart());
    }

    /** A port component's handler chain is written to the file and read back from it. */
    @Test
    public void handlersAreWrittenAndReadBack() throws Exception {
        WebServicesXML xml = new WebServicesXML(new File("src/main/webapp/example/WEB-INF/webservices.xml"));
        HandlerChainInfo chain = new HandlerChainInfo();
        HandlerInfo info = new HandlerInfo();
        info.setHandlerClassName("example.ws.LogHandler");
        chain.add(info);
        Handler handler = (Handler) xml.addPortComponent("LogPort", "GreeterService", new QName("urn:example:greeter", "LogPort"),
                                                         "example.ws.Greeter", chain, false, "LogPort").getHandlers().get(0);
        handler.addInitParam("level", "FINE");
        handler.addSOAPHeader(new QName("urn:example:log", "Trace"));
        File file = File.createTempFile("webservices", ".xml");
        try {
            xml.writeToFile(file);
            Handler read = (Handler) new WebServicesXML(file).getPortComponent("LogPort").getHandlers().get(0);
            assertEquals("example.ws.LogHandler", read.getClassName());
            assertEquals("FINE", read.getInitParams().get("level"));
            assertEquals(new QName("urn:example:log", "Trace"), read.getSoapHeaders().get(0));
        } finally {
            file.delete();
        }
    }

    /** oracle-webservices.xml read on its own: its web service descriptions and the EJB transport login. */
    @Test
    public void readsProprietaryDescriptorFile() throws Exception {
        File file = File.createTempFile("oracle-webservices", ".xml");
        java.nio.file.Files.write(file.toPath(), ("<oracle-webservices>\n"
            + "  <webservice-description name=\"GreeterService\"/>\n"
            + "  <ejb-transport-login-config>\n"
            + "    <auth-method>BASIC</auth-method>\n"
            + "    <realm-name>greeters</realm-name>\n"
            + "  </ejb-transport-login-config>\n"
            + "</oracle-webservices>\n").getBytes("UTF-8"));
        try {
            OracleWebServicesXML xml = new OracleWebServicesXML(file);
            assertEquals("greeters", xml.getRealmName());
            assertEquals("BASIC", xml.getAuthenticationMethod());
            assertTrue(xml.toXML(), xml.toXML().contains("<realm-name>greeters</realm-name>"));
        } finally {
            file.delete();
        }
    }
}
