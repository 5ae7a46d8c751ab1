package oracle.j2ee.ws.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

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
}
