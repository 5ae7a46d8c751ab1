package oracle.j2ee.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import example.ws.Host;

import oracle.j2ee.ws.server.JAXRPCServletTest;

import org.junit.Test;

/**
 * The older SOAP-RPC servlet (StatelessJavaRpcWebService) over the example's
 * Java class: home page, WSDL, test page, a SOAP-RPC call and the client
 * proxy of ?proxy_jar.
 */
public class RpcWebServiceTest {

    @Test
    public void servesHomePageWsdlTestPageAndCalls() throws Exception {
        Host host = Host.start(new File("src/main/webapp/example"), 0, "/example");
        try {
            String url = "http://localhost:" + host.getPort() + "/example/rpc/greeter";
            String[] home = JAXRPCServletTest.call("GET", url, null, null);
            assertEquals("200", home[0]);
            assertTrue(home[1], home[1].contains("?operation=greet") && home[1].contains("?operation=add"));

            String[] wsdl = JAXRPCServletTest.call("GET", url + "?wsdl", null, null);
            assertTrue(wsdl[1], wsdl[1].contains("<soap:address location=\"" + url + "\""));

            String[] page = JAXRPCServletTest.call("GET", url + "?operation=add", null, null);
            assertEquals("200", page[0]);
            assertTrue(page[1], page[1].contains("<h2>add</h2>"));

            String[] call = JAXRPCServletTest.call("POST", url, "text/xml",
                "<SOAP-ENV:Envelope xmlns:SOAP-ENV='http://schemas.xmlsoap.org/soap/envelope/'"
                + " xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema'>"
                + "<SOAP-ENV:Body><ns1:add xmlns:ns1='urn:example-ws-Greeter'"
                + " SOAP-ENV:encodingStyle='http://schemas.xmlsoap.org/soap/encoding/'>"
                + "<param0 xsi:type='xsd:int'>2</param0><param1 xsi:type='xsd:int'>40</param1></ns1:add>"
                + "</SOAP-ENV:Body></SOAP-ENV:Envelope>");
            assertEquals("200", call[0]);
            assertTrue(call[1], call[1].contains("addResponse") && call[1].contains(">42</return>"));

            // ?proxy_jar: the client proxy, generated and compiled by the servlet, calls the service
            File jar = File.createTempFile("proxy", ".jar");
            try (java.io.InputStream in = new java.net.URL(url + "?proxy_jar").openStream()) {
                java.nio.file.Files.copy(in, jar.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
            try (java.net.URLClassLoader l = new java.net.URLClassLoader(new java.net.URL[] {jar.toURI().toURL()},
                                                                         getClass().getClassLoader())) {
                Object proxy = l.loadClass("example.ws.proxy.GreeterProxy").getDeclaredConstructor().newInstance();
                assertEquals("Hello, Proxy!", proxy.getClass().getMethod("greet", String.class).invoke(proxy, "Proxy"));
            }
        } finally {
            host.stop();
        }
    }

    /** The test page of an operation the service does not have says so. */
    @Test
    public void testPageOfUnknownOperationSaysNotFound() throws Exception {
        Host host = Host.start(new File("src/main/webapp/example"), 0, "/example");
        try {
            String url = "http://localhost:" + host.getPort() + "/example/rpc/greeter";
            String[] page = JAXRPCServletTest.call("GET", url + "?operation=subtract", null, null);
            assertEquals("200", page[0]);
            assertTrue(page[1], page[1].contains("<b>'subtract'</b> not found"));
        } finally {
            host.stop();
        }
    }
}
