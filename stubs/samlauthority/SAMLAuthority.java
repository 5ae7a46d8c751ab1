/*
 * Stand-in for a SAML authority (a server that cannot be had): answers SAML 1.1 requests
 * (samlp:Request with an AuthenticationQuery, in a SOAP 1.1 body, posted with HTTP basic
 * authentication) with a samlp:Response holding an assertion about the query's subject, issued
 * through the project's SAMLAssertionIssuer. A signed request is verified with the certificate
 * in its key info; unsigned requests are refused when signatures are required.
 * Runs on this machine: java samlauthority.SAMLAuthority port user password [require-signature]
 */
package samlauthority;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import com.ixvetro.cert.X509;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import oracle.security.wss.config.ObjectFactory;
import oracle.security.wss.config.SamlTokenConfigType;
import oracle.security.wss.saml.SAMLAssertionIssuer;
import oracle.security.xmlsec.dsig.XSKeyInfo;
import oracle.security.xmlsec.dsig.XSSignature;
import oracle.security.xmlsec.keys.X509Data;
import oracle.security.xmlsec.saml.Assertion;
import oracle.security.xmlsec.saml.NameIdentifier;
import oracle.security.xmlsec.samlp.AuthenticationQuery;
import oracle.security.xmlsec.samlp.Request;
import oracle.security.xmlsec.samlp.Response;
import oracle.security.xmlsec.samlp.Status;
import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SAMLAuthority {
    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";

    private final String user;
    private final String password;
    private final boolean requireSignature;
    private final HttpServer server;

    /** An authority on this machine (port 0: a free port), answering on /saml. */
    public SAMLAuthority(int port, String user, String password, boolean requireSignature) throws java.io.IOException {
        this.user = user;
        this.password = password;
        this.requireSignature = requireSignature;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/saml", this::handle);
    }

    public String start() {
        server.start();
        return getEndpoint();
    }

    public String getEndpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/saml";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws java.io.IOException {
        try {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String expected = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes("UTF-8"));
            if (!expected.equals(auth)) {
                ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"saml\"");
                ex.sendResponseHeaders(401, -1);
                return;
            }
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Document req = f.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(buf.toByteArray()));
            NodeList nl = req.getElementsByTagNameNS(XMLUtils.SAMLP_NS, "Request");
            Document out = XMLUtils.createDocument();
            Element env = out.createElementNS(SOAP_NS, "soap:Envelope");
            Element body = out.createElementNS(SOAP_NS, "soap:Body");
            env.appendChild(body);
            out.appendChild(env);
            body.appendChild(nl.getLength() == 0
                ? new Response(out, null).getElement()
                : answer(out, new Request((Element) nl.item(0))).getElement());
            byte[] answer = serialize(out);
            ex.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
            ex.sendResponseHeaders(200, answer.length);
            OutputStream os = ex.getResponseBody();
            os.write(answer);
            os.close();
        } catch (Exception e) {
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private Response answer(Document out, Request request) throws Exception {
        Response res = new Response(out, request.getRequestID());
        XSSignature sig = request.getSignature();
        if (sig == null && requireSignature) {
            res.setStatus(new Status(out, "samlp:Requester", "signed request required"));
            return res;
        }
        if (sig != null && !verify(sig)) {
            res.setStatus(new Status(out, "samlp:Requester", "request signature does not verify"));
            return res;
        }
        AuthenticationQuery q = request.getAuthenticationQuery();
        NameIdentifier id = q == null || q.getSubject() == null ? null : q.getSubject().getNameIdentifier();
        if (id == null) {
            res.setStatus(new Status(out, "samlp:Requester", "no subject asked for"));
            return res;
        }
        ObjectFactory of = new ObjectFactory();
        SamlTokenConfigType cfg = of.createSamlTokenConfigType();
        String qualifier = id.getNameQualifier();
        cfg.setName(qualifier.length() > 0 ? qualifier + "/" + id.getValue() : id.getValue());
        cfg.setIssuerName(getEndpoint());
        Assertion a = new SAMLAssertionIssuer(null, out, cfg, false).generate();
        res.setStatus(new Status(out, Status.SUCCESS, null));
        res.addAssertion(a);
        return res;
    }

    private static boolean verify(XSSignature sig) throws Exception {
        XSKeyInfo ki = sig.getKeyInfo();
        if (ki == null) return false;
        Vector xd = ki.getX509Data();
        if (xd.isEmpty()) return false;
        Vector certs = ((X509Data) xd.get(0)).getCertificates();
        return !certs.isEmpty() && sig.verify(((X509) certs.get(0)).getPublicKey());
    }

    private static byte[] serialize(Document d) throws Exception {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(d), new StreamResult(o));
        return o.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        SAMLAuthority a = new SAMLAuthority(Integer.parseInt(args[0]), args[1], args[2],
                                            args.length > 3 && Boolean.parseBoolean(args[3]));
        System.out.println("SAML authority at " + a.start());
    }
}
