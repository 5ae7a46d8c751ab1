package oracle.j2ee.ws.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import example.ws.Host;

import org.junit.Test;

/**
 * WSILServlet lists the ?WSDL address of the example's deployed service.
 */
public class WSILServletTest {

    @Test
    public void listsWsdlAddresses() throws Exception {
        Host host = Host.start(new File("src/main/webapp/example"), 0, "/example");
        try {
            String base = "http://localhost:" + host.getPort() + "/example";
            String[] r = JAXRPCServletTest.call("GET", base + "/inspection.wsil", null, null);
            assertEquals("200", r[0]);
            assertTrue(r[1], r[1].contains("<inspection") && r[1].contains("<name>GreeterService</name>"));
            assertTrue(r[1], r[1].contains("location=\"" + base + "/greeter?WSDL\""));
        } finally {
            host.stop();
        }
    }

    /** A failure while the listing is gathered is logged; the answer carries no stack trace. */
    @Test
    public void failureSendsNoStackTrace() throws Exception {
        Host host = Host.start(new File("src/main/webapp/example"), 0, "/example");
        try {
            java.lang.management.ManagementFactory.getPlatformMBeanServer().unregisterMBean(
                new javax.management.ObjectName("oc4j:j2eeType=J2EEServer,name=standalone"));
            String[] r = JAXRPCServletTest.call("GET", "http://localhost:" + host.getPort() + "/example/inspection.wsil", null, null);
            assertEquals("200", r[0]);
            assertTrue(r[1], r[1].contains("server log") && !r[1].contains("Exception") && !r[1].contains("\tat "));
        } finally {
            host.stop();
        }
    }

    /** A server that answers no attribute list for a port still yields each asked attribute, without a value. */
    @Test
    public void attributesWithoutAnswerAreListedEmpty() throws Exception {
        javax.management.MBeanServerConnection con = (javax.management.MBeanServerConnection) java.lang.reflect.Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class[] {javax.management.MBeanServerConnection.class}, (p, m, a) -> new java.util.HashMap());
        javax.management.AttributeList list = oracle.j2ee.ws.server.wsil.WSILUtil.getAttributes(con,
            new javax.management.ObjectName("oc4j:name=server"), new javax.management.ObjectName("oc4j:name=port"), new String[] {"state", "path"});
        assertEquals(2, list.size());
        assertEquals("path", ((javax.management.Attribute) list.get(1)).getName());
    }
}
