package oracle.security.wss.samlp.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.security.jazn.util.SecurityLogger;
import oracle.security.xmlsec.samlp.Request;
import oracle.security.xmlsec.samlp.Response;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Sends a SAML request to a SAML authority: the request goes in the body of a SOAP 1.1
 * envelope, posted with HTTP basic authentication, and the samlp:Response in the body of the
 * answer is read back.
 */
public class Sender
{
    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String SAMLP_NS = "urn:oasis:names:tc:SAML:1.0:protocol";

    private final static Logger LOGGER = SecurityLogger.getLogger();

    private String m_endpoint;
    private String m_user;
    private String m_password;
    private HttpURLConnection m_connection;

    public Sender(String endpointAddress, String authUserName, String authPwd)
    {
        m_endpoint = endpointAddress;
        m_user = authUserName;
        m_password = authPwd;
    }

    /**
     * Posts the request; the answer's samlp:Response, or null when the answer holds none.
     */
    public Response send(Request request) throws SAMLPRequestException
    {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Document env = f.newDocumentBuilder().newDocument();
            Element envelope = env.createElementNS(SOAP_NS, "soap:Envelope");
            Element body = env.createElementNS(SOAP_NS, "soap:Body");
            envelope.appendChild(body);
            env.appendChild(envelope);
            body.appendChild(env.importNode(request.getElement(), true));

            m_connection = (HttpURLConnection) new URL(m_endpoint).openConnection();
            m_connection.setRequestMethod("POST");
            m_connection.setDoOutput(true);
            m_connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            m_connection.setRequestProperty("SOAPAction", "http://www.oasis-open.org/committees/security");
            if (m_user != null) {
                String cred = m_user + ":" + (m_password == null ? "" : m_password);
                m_connection.setRequestProperty("Authorization",
                    "Basic " + Base64.getEncoder().encodeToString(cred.getBytes("UTF-8")));
            }
            OutputStream out = m_connection.getOutputStream();
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(env), new StreamResult(out));
            out.close();

            int code = m_connection.getResponseCode();
            InputStream in = code < 400 ? m_connection.getInputStream() : m_connection.getErrorStream();
            if (code >= 400 && (in == null || code == 401 || code == 403)) {
                throw new SAMLPRequestException("SAML authority answered HTTP " + code, null);
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; )
                buf.write(b, 0, n);
            in.close();
            Document answer = f.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(buf.toByteArray()));
            NodeList nl = answer.getElementsByTagNameNS(SAMLP_NS, "Response");
            if (nl.getLength() == 0) {
                LOGGER.log(Level.SEVERE, "No samlp:Response in the answer of " + m_endpoint);
                return null;
            }
            return new Response((Element) nl.item(0));
        }
        catch (SAMLPRequestException e) {
            throw e;
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Cannot send SAML request to " + m_endpoint, e);
            throw new SAMLPRequestException("Cannot send SAML request: " + e, e);
        }
    }

    public void destroyConnection()
    {
        if (m_connection != null) {
            m_connection.disconnect();
            m_connection = null;
        }
    }
}
