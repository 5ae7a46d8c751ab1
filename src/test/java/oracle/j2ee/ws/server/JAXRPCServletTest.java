package oracle.j2ee.ws.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import example.ws.Host;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * JAXRPCServlet serving the example web application in Jetty: the WSDL with
 * the request's address, the test page, SOAP 1.1 calls of both methods, a
 * SOAP 1.2 call (on the example's SOAP 1.2 port), a call with an attachment and faults for an unknown operation and a malformed envelope.
 */
public class JAXRPCServletTest {

    static Host host;
    static String url;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void start() throws Exception {
        host = Host.start(new File("src/main/webapp/example"), 0, "/example");
        url = "http://localhost:" + host.getPort() + "/example/greeter";
    }

    @AfterClass
    public static void stop() throws Exception {
        host.stop();
    }

    public static String[] call(String method, String target, String contentType, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(target).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
            c.setRequestProperty("SOAPAction", "\"\"");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
        int code = c.getResponseCode();
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if (in != null) {
            in.transferTo(b);
        }
        return new String[] {String.valueOf(code), b.toString("UTF-8")};
    }

    static String envelope(String body) {
        return "<env:Envelope xmlns:env='http://schemas.xmlsoap.org/soap/envelope/' xmlns:g='urn:example:greeter'>"
            + "<env:Body>" + body + "</env:Body></env:Envelope>";
    }

    @Test
    public void servesWsdlTestPageCallsAndFaults() throws Exception {
        String[] wsdl = call("GET", url + "?WSDL", null, null);
        assertEquals("200", wsdl[0]);
        assertTrue(wsdl[1], wsdl[1].contains("location=\"" + url + "\""));
        // the service's other port (SOAP 1.2) keeps its own address from the final WSDL
        assertTrue(wsdl[1], wsdl[1].contains("location=\"" + url + "12\""));

        String[] page = call("GET", url, null, null);
        assertEquals("200", page[0]);
        assertTrue(page[1], page[1].contains("greet") && page[1].contains("add"));

        String[] greet = call("POST", url, "text/xml", envelope("<g:greet><name>World</name></g:greet>"));
        assertEquals("200", greet[0]);
        assertTrue(greet[1], greet[1].contains("greetResponse") && greet[1].contains(">Hello, World!<"));

        String[] add = call("POST", url, "text/xml", envelope("<g:add><a>2</a><b>40</b></g:add>"));
        assertTrue(add[1], add[1].contains(">42<"));

        String[] unknown = call("POST", url, "text/xml", envelope("<g:nope/>"));
        assertEquals("500", unknown[0]);
        assertTrue(unknown[1], unknown[1].contains("Fault") && unknown[1].contains("Client"));

        String[] thrown = call("POST", url, "text/xml", envelope("<g:greet><name></name></g:greet>"));
        assertTrue(thrown[1], thrown[1].contains("Fault") && thrown[1].contains("a name is required"));

        String[] soap12 = call("POST", url + "12", "application/soap+xml",
            "<env:Envelope xmlns:env='http://www.w3.org/2003/05/soap-envelope' xmlns:g='urn:example:greeter'>"
            + "<env:Body><g:add><a>1</a><b>2</b></g:add></env:Body></env:Envelope>");
        assertEquals("200", soap12[0]);
        assertTrue(soap12[1], soap12[1].contains("http://www.w3.org/2003/05/soap-envelope") && soap12[1].contains(">3<"));

        // a message with an attachment (multipart/related): the SOAP part is read and answered
        String mime = "--MIMEB\r\nContent-Type: text/xml; charset=utf-8\r\nContent-ID: <soap>\r\n\r\n"
            + envelope("<g:greet><name>Mime</name></g:greet>")
            + "\r\n--MIMEB\r\nContent-Type: text/plain\r\nContent-ID: <att1>\r\n\r\nan attachment\r\n--MIMEB--\r\n";
        String[] attached = call("POST", url, "multipart/related; type=\"text/xml\"; start=\"<soap>\"; boundary=MIMEB", mime);
        assertEquals("200", attached[0]);
        assertTrue(attached[1], attached[1].contains(">Hello, Mime!<"));

        String[] malformed = call("POST", url, "text/xml", "<env:Envelope xmlns:env='http://schemas.xmlsoap.org/soap/envelope/'><env:Body>");
        assertEquals("500", malformed[0]);
        assertTrue(malformed[1], malformed[1].contains("Fault") && malformed[1].contains("Client"));
    }

    @Test
    public void unknownQueryGetsOnlyTheInvalidRequestPage() throws Exception {
        String[] page = call("GET", url + "?nosuchpage", null, null);
        assertTrue(page[1], page[1].contains("Invalid query string") && !page[1].contains("greet"));
    }

    @Test
    public void unreadableMultipartGetsTheBadRequestPage() throws Exception {
        String[] bad = call("POST", url, "multipart/related; boundary=XX", "no parts here");
        assertEquals("400", bad[0]);
        assertTrue(bad[1], bad[1].contains("Bad Request"));
    }

    @Test
    public void processorFaultOnTheSoap12PortIsASoap12Fault() throws Exception {
        javax.management.MBeanServer mbs = java.lang.management.ManagementFactory.getPlatformMBeanServer();
        javax.management.ObjectName port = mbs.queryNames(
            new javax.management.ObjectName("oc4j:j2eeType=WebServicePort,name=GreeterPort12,*"), null).iterator().next();
        mbs.invoke(port, "stop", null, null);
        try {
            String[] fault = call("POST", url + "12", "application/soap+xml",
                "<env:Envelope xmlns:env='http://www.w3.org/2003/05/soap-envelope' xmlns:g='urn:example:greeter'>"
                + "<env:Body><g:add><a>1</a><b>2</b></g:add></env:Body></env:Envelope>");
            assertTrue(fault[1], fault[1].contains(":Receiver</") && fault[1].contains("currently disabled"));
        } finally {
            mbs.invoke(port, "start", null, null);
        }
    }

    static String withHeader(String header, String body) {
        return "<env:Envelope xmlns:env='http://schemas.xmlsoap.org/soap/envelope/' xmlns:g='urn:example:greeter'>"
            + "<env:Header>" + header + "</env:Header><env:Body>" + body + "</env:Body></env:Envelope>";
    }

    /** The secured port: a valid username token is answered, a wrong password or a missing header gets a WS-Security fault. */
    @Test
    public void securedPortChecksUsernameToken() throws Exception {
        String greet = "<g:greet><name>World</name></g:greet>";
        String[] ok = call("POST", url + "-secure", "text/xml", withHeader(token("secret"), greet));
        assertTrue(ok[1], ok[1].contains(">Hello, World!<"));
        String[] wrong = call("POST", url + "-secure", "text/xml", withHeader(token("wrong"), greet));
        assertEquals("500", wrong[0]);
        assertTrue(wrong[1], wrong[1].contains("FailedAuthentication"));
        String[] none = call("POST", url + "-secure", "text/xml", envelope(greet));
        assertTrue(none[1], none[1].contains("InvalidSecurity"));
    }

    static String token(String password) {
        return "<wsse:Security env:mustUnderstand='1' xmlns:wsse='http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd'>"
            + "<wsse:UsernameToken><wsse:Username>alice</wsse:Username><wsse:Password>" + password + "</wsse:Password>"
            + "</wsse:UsernameToken></wsse:Security>";
    }

    /** The reliable port acknowledges a message in its answer and drops the message's duplicate (acknowledged again, not delivered). */
    @Test
    public void reliablePortAcknowledgesAndDropsDuplicate() throws Exception {
        String m = withHeader("<r:Request env:mustUnderstand='1' xmlns:r='http://www.oasis-open.org/committees/wsrm/schema/1.1/SOAP1.1'>"
            + "<r:MessageId groupId='urn:uuid:test-group'><r:SequenceNum number='0'/></r:MessageId>"
            + "<r:ReplyPattern><r:Value>Response</r:Value></r:ReplyPattern><r:AckRequested/><r:DuplicateElimination/></r:Request>",
            "<g:greet><name>Once</name></g:greet>");
        String[] first = call("POST", url + "-reliable", "text/xml", m);
        assertTrue(first[1], first[1].contains("ReplyRange from=\"0\" to=\"0\"") && first[1].contains(">Hello, Once!<"));
        String[] again = call("POST", url + "-reliable", "text/xml", m);
        assertTrue(again[1], again[1].contains("ReplyRange from=\"0\" to=\"0\"") && !again[1].contains("Hello"));
    }

    /** A copy of the example served on a free port, its GreeterPort with {@code <request-envelope-limits limits/>}. */
    Host limitedHost(String limits) throws Exception {
        Path from = Paths.get("src/main/webapp/example"), to = folder.getRoot().toPath().resolve("example");
        for (Path p : (Iterable<Path>) Files.walk(from)::iterator) {
            Files.copy(p, to.resolve(from.relativize(p).toString()));
        }
        Path xml = to.resolve("WEB-INF/oracle-webservices.xml");
        Files.write(xml, new String(Files.readAllBytes(xml), "UTF-8").replace("<port-component name=\"GreeterPort\" style=\"rpc\">",
            "<port-component name=\"GreeterPort\" style=\"rpc\"><request-envelope-limits " + limits + "/>").getBytes("UTF-8"));
        return Host.start(to.toFile(), 0, "/example");
    }

    /** A request over the port's size limit is refused with the SAAJ bundle's message; the next small one is answered. */
    @Test
    public void oversizeRequestIsRefusedAndTheNextAnswered() throws Exception {
        Host limited = limitedHost("kilobytes=\"1\" nest-level=\"50\"");
        try {
            String target = "http://localhost:" + limited.getPort() + "/example/greeter";
            String[] big = call("POST", target, "text/xml", envelope("<g:greet><name>" + "x".repeat(3000) + "</name></g:greet>"));
            assertTrue(big[1], big[1].contains("The request envelope is larger than the size limit of the port"));
            assertTrue(call("POST", target, "text/xml", envelope("<g:add><a>2</a><b>40</b></g:add>"))[1].contains(">42<"));
        } finally {
            limited.stop();
        }
    }

    /** A port with the size limit alone (no nest-level) answers calls. */
    @Test
    public void portWithOnlyASizeLimitAnswers() throws Exception {
        Host limited = limitedHost("kilobytes=\"1\"");
        try {
            String[] add = call("POST", "http://localhost:" + limited.getPort() + "/example/greeter", "text/xml",
                envelope("<g:add><a>2</a><b>40</b></g:add>"));
            assertTrue(add[1], add[1].contains(">42<"));
        } finally {
            limited.stop();
        }
    }

    /** An envelope nested deeper than the port's nest-level is refused; a flat one is answered. */
    @Test
    public void envelopeDeeperThanTheNestLevelIsRefused() throws Exception {
        Host limited = limitedHost("nest-level=\"6\"");
        try {
            String target = "http://localhost:" + limited.getPort() + "/example/greeter";
            String[] deep = call("POST", target, "text/xml", envelope("<g:greet><name><a><b><c><d>W</d></c></b></a></name></g:greet>"));
            assertEquals("400", deep[0]);
            assertTrue(deep[1], deep[1].contains("nested deeper"));
            assertTrue(call("POST", target, "text/xml", envelope("<g:greet><name>W</name></g:greet>"))[1].contains(">Hello, W!<"));
        } finally {
            limited.stop();
        }
    }
}
