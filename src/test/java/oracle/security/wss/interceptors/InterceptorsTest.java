package oracle.security.wss.interceptors;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.security.auth.Subject;
import javax.security.auth.login.Configuration;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.rpc.handler.HandlerInfo;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.mgmt.Interceptor;
import oracle.j2ee.ws.common.mgmt.InterceptorContext;
import oracle.j2ee.ws.common.mgmt.InterceptorMessageContext;
import oracle.j2ee.ws.common.mgmt.InterceptorPortInfo;
import oracle.j2ee.ws.common.soap.fault.SOAPFaultException;
import oracle.j2ee.ws.saaj.soap.MessageImpl;
import oracle.security.jazn.ApplicationServerProxy;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.oc4j.JAZNUserManager;
import oracle.security.jazn.util.Env;
import oracle.security.wss.TestKeys;
import oracle.security.wss.TestLogin;
import oracle.security.wss.config.SecurityGlobal;
import oracle.security.wss.config.SecurityPort;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * The client interceptor secures a SAAJ request (username digest token,
 * signature, encryption, timestamp); the service interceptor accepts it, finds the user and
 * answers signed and encrypted, which the client accepts; a replayed, tampered or expired
 * request is refused with a fault.
 */
public class InterceptorsTest
{
    private static final String BODY = "http://schemas.xmlsoap.org/soap/envelope/";
    private Configuration saved;
    private Interceptor client, service;
    private JAZNConfig jazn;

    static Element xml(String s) throws Exception
    {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(new InputSource(new StringReader(s))).getDocumentElement();
    }

    static String keyStore() throws Exception
    {
        return "<key-store path='" + TestKeys.keystore().getPath() + "' store-pass='welcome1' type='PKCS12'/>";
    }

    /** A port's interceptor, set up as the pipeline does. */
    static Interceptor interceptor(SecurityDescriptor gd, final Object global, String portXml) throws Exception
    {
        gd.init(null);
        gd.configure(global);
        final SecurityPort port = (SecurityPort) gd.getPortSerializer().convertDomToObjects(xml(portXml), false);
        SecurityPortDescriptor pd = (SecurityPortDescriptor) gd.createPortDescriptor();
        pd.init(new InterceptorPortInfo() { public String getAppName() { return "wssapp"; } });
        pd.configure(port);
        Interceptor i = pd.createInterceptor();
        Map cfg = new HashMap();
        cfg.put("oracle.j2ee.ws.common.mgmt.interceptor.context", new InterceptorContext() {
            public Object getGlobalConfig() { return global; }
            public Object getPortConfig() { return port; }
            public Object getOperationConfig() { return null; }
        });
        i.init(new HandlerInfo(i.getClass(), cfg, new QName[0]));
        return i;
    }

    @Before
    public void setUp() throws Exception
    {
        try {
            saved = Configuration.getConfiguration();
        } catch (SecurityException e) {
            saved = null;
        }
        Configuration.setConfiguration(TestLogin.configuration("wssapp"));
        File dir = Files.createTempDirectory("jazn").toFile();
        File data = new File(dir, "jazn-data.xml");
        Files.write(data.toPath(), ("<jazn-data><jazn-realm><realm><name>jazn.com</name><users>"
            + "<user><name>alice</name><credentials>!secret</credentials></user></users><roles><role><name>buyers</name>"
            + "<members><member><type>user</type><name>alice</name></member></members></role></roles></realm></jazn-realm>"
            + "<jazn-loginconfig><application><name>wssapp</name><login-modules><login-module>"
            + "<class>oracle.security.jazn.login.module.WSSLoginModule</class><control-flag>required</control-flag>"
            + "</login-module></login-modules></application></jazn-loginconfig></jazn-data>").getBytes("UTF-8"));
        Properties p = new Properties();
        p.setProperty(Env.PROVIDER_TYPE, "XML");
        p.setProperty(Env.PROP_LOCATION, data.getAbsolutePath());
        p.setProperty(Env.PROP_DEFAULT_REALM, "jazn.com");
        jazn = new JAZNConfig(p);
        ApplicationServerProxy.setContext("wssapp", null, new JAZNUserManager(jazn));

        SecurityGlobal global = (SecurityGlobal) new SecurityDescriptor(SecurityConstants.SERVICE_INTERCEPTOR).getGlobalSerializer().convertDomToObjects(xml(
            "<security>" + keyStore() + "<signature-key alias='server' key-pass='welcome1'/>"
            + "<encryption-key alias='server' key-pass='welcome1'/><nonce-config cache-ttl='300' clock-skew='300'/></security>"), false);
        service = interceptor(new ServiceSecurityDescriptor(), global, "<security>"
            + "<signature-key alias='server' key-pass='welcome1'/><encryption-key alias='server' key-pass='welcome1'/>"
            + "<inbound><verify-username-token password-type='DIGEST' require-nonce='true' require-created='true'/>"
            + "<verify-signature><signature-methods><signature-method>RSA-SHA1</signature-method></signature-methods>"
            + "<tbs-elements><tbs-element name-space='" + BODY + "' local-part='Body'/></tbs-elements>"
            + "<verify-timestamp created='true' expiry='60'/></verify-signature>"
            + "<decrypt><encryption-methods><encryption-method>AES-128</encryption-method></encryption-methods>"
            + "<keytransport-methods><keytransport-method>RSA-OAEP-MGF1P</keytransport-method></keytransport-methods>"
            + "<tbe-elements><tbe-element name-space='urn:shop' local-part='card' mode='ELEMENT'/></tbe-elements></decrypt></inbound>"
            + "<outbound><signature><signature-method>RSA-SHA1</signature-method>"
            + "<tbs-elements><tbs-element name-space='" + BODY + "' local-part='Body'/></tbs-elements></signature>"
            + "<encrypt><use-request-cert>true</use-request-cert><encryption-method>3DES</encryption-method>"
            + "<keytransport-method>RSA-1_5</keytransport-method>"
            + "<tbe-elements><tbe-element name-space='urn:shop' local-part='receipt' mode='CONTENT'/></tbe-elements></encrypt></outbound>"
            + "</security>");
        client = clientWithExpiry(60);
    }

    private Interceptor clientWithExpiry(int seconds) throws Exception
    {
        return interceptor(new SecurityDescriptor(SecurityConstants.CLIENT_INTERCEPTOR), null, "<security>" + keyStore()
            + "<signature-key alias='client' key-pass='welcome1'/><encryption-key alias='client' key-pass='welcome1'/>"
            + "<inbound><verify-signature/><decrypt/></inbound>"
            + "<outbound><username-token name='alice' password='secret' password-type='DIGEST'/>"
            + "<signature><signature-method>RSA-SHA1</signature-method>"
            + "<tbs-elements><tbs-element name-space='" + BODY + "' local-part='Body'/></tbs-elements>"
            + "<add-timestamp created='true' expiry='" + seconds + "'/></signature>"
            + "<encrypt><recipient-key alias='server'/><encryption-method>AES-128</encryption-method>"
            + "<keytransport-method>RSA-OAEP-MGF1P</keytransport-method>"
            + "<tbe-elements><tbe-element name-space='urn:shop' local-part='card' mode='ELEMENT'/></tbe-elements></encrypt>"
            + "</outbound></security>");
    }

    @After
    public void tearDown()
    {
        Configuration.setConfiguration(saved);
        ApplicationServerProxy.setContext(null, null, null);
    }

    static InterceptorMessageContext message(String item, String childName, String text) throws Exception
    {
        SOAPMessage m = MessageFactory.newInstance().createMessage();
        SOAPElement order = m.getSOAPBody().addChildElement(item, "m", "urn:shop");
        order.addChildElement("item", "m").addTextNode("book");
        order.addChildElement(childName, "m").addTextNode(text);
        return new InterceptorMessageContext(new MessageImpl(m, "1.1"));
    }

    static byte[] wire(InterceptorMessageContext c) throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        c.getMessage().saveChanges();
        c.getMessage().writeTo(out);
        return out.toByteArray();
    }

    static InterceptorMessageContext received(byte[] bytes) throws Exception
    {
        MimeHeaders h = new MimeHeaders();
        h.addHeader("Content-Type", "text/xml; charset=utf-8");
        SOAPMessage m = MessageFactory.newInstance().createMessage(h, new ByteArrayInputStream(bytes));
        return new InterceptorMessageContext(new MessageImpl(m, "1.1"));
    }

    /** The fault the service answers a request with, as the pipeline sees it: fault code and string. */
    private String refusal(byte[] request) throws Exception
    {
        InterceptorMessageContext c = received(request);
        javax.xml.rpc.handler.Handler h = (javax.xml.rpc.handler.Handler) service;
        try {
            h.handleRequest(c);
            fail("request accepted");
        } catch (SOAPFaultException expected) {
        }
        assertTrue(h.handleFault(c));
        javax.xml.soap.SOAPFault f = c.getMessage().getSOAPBody().getFault();
        return f.getFaultCodeAsQName().getLocalPart() + ": " + f.getFaultString();
    }

    @Test
    public void samlAndCertificateTokensAuthenticate() throws Exception
    {
        SecurityGlobal global = (SecurityGlobal) new SecurityDescriptor(SecurityConstants.SERVICE_INTERCEPTOR).getGlobalSerializer().convertDomToObjects(xml(
            "<security>" + keyStore() + "<signature-key alias='server' key-pass='welcome1'/></security>"), false);
        Interceptor samlService = interceptor(new ServiceSecurityDescriptor(), global,
            "<security><inbound><verify-saml-token/></inbound></security>");
        Interceptor certService = interceptor(new ServiceSecurityDescriptor(), global,
            "<security><inbound><verify-x509-token/></inbound></security>");
        String signer = "<security>" + keyStore() + "<signature-key alias='client' key-pass='welcome1'/><outbound>";

        // the assertion's subject is the realm user, with its roles, through the application's WSSLoginModule
        Configuration.setConfiguration(jazn.getLoginModuleManager());
        InterceptorMessageContext out = message("order", "card", "4111");
        interceptor(new SecurityDescriptor(SecurityConstants.CLIENT_INTERCEPTOR), null, signer + "<saml-token name='alice'/></outbound></security>").handleRequest(out);
        InterceptorMessageContext in = received(wire(out));
        assertTrue(samlService.handleRequest(in));
        assertEquals("[alice, buyers]", ((Subject) in.getProperty("oracle.security.wss.subject")).getPrincipals().stream()
            .map(java.security.Principal::getName).sorted().collect(java.util.stream.Collectors.toList()).toString());
        assertEquals("alice", ((java.security.Principal) in.getProperty("oracle.security.wss.authuser")).getName());
        out = message("order", "card", "4111");
        interceptor(new SecurityDescriptor(SecurityConstants.CLIENT_INTERCEPTOR), null, signer + "<saml-token name='mallory'/></outbound></security>").handleRequest(out);
        try {
            samlService.handleRequest(received(wire(out)));
            fail("unknown subject accepted");
        } catch (SOAPFaultException f) {
            assertEquals("FailedAuthentication", f.getFaultCode().getLocalPart());
        }
        Configuration.setConfiguration(TestLogin.configuration("wssapp"));

        out = message("order", "card", "4111");
        interceptor(new SecurityDescriptor(SecurityConstants.CLIENT_INTERCEPTOR), null, signer + "<x509-token/></outbound></security>").handleRequest(out);
        in = received(wire(out));
        assertTrue(certService.handleRequest(in));
        assertTrue(((Subject) in.getProperty("oracle.security.wss.subject")).getPrincipals().contains(new TestLogin.User("CN=client,O=Test@wssapp")));

        // a token signed by a key the service does not trust
        out = message("order", "card", "4111");
        interceptor(new SecurityDescriptor(SecurityConstants.CLIENT_INTERCEPTOR), null, "<security>" + keyStore()
            + "<signature-key alias='other' key-pass='welcome1'/><outbound><x509-token/></outbound></security>").handleRequest(out);
        try {
            certService.handleRequest(received(wire(out)));
            fail("untrusted signer accepted");
        } catch (SOAPFaultException f) {
            assertEquals("FailedCheck", f.getFaultCode().getLocalPart());
        }
    }

    @Test
    public void signatureAlgorithms() throws Exception
    {
        SecurityGlobal global = (SecurityGlobal) new SecurityDescriptor(SecurityConstants.SERVICE_INTERCEPTOR).getGlobalSerializer().convertDomToObjects(xml(
            "<security>" + keyStore() + "<signature-key alias='server' key-pass='welcome1'/></security>"), false);
        String[][] cases = { { "RSA-MD5", "client" }, { "DSA-SHA1", "dsa" } };
        for (String[] c : cases) {
            Interceptor svc = interceptor(new ServiceSecurityDescriptor(), global, "<security><inbound><verify-x509-token/>"
                + "<verify-signature><signature-methods><signature-method>" + c[0] + "</signature-method></signature-methods>"
                + "</verify-signature></inbound></security>");
            InterceptorMessageContext out = message("order", "card", "4111");
            interceptor(new SecurityDescriptor(SecurityConstants.CLIENT_INTERCEPTOR), null, "<security>" + keyStore() + "<signature-key alias='" + c[1]
                + "' key-pass='welcome1'/><outbound><x509-token/><signature><signature-method>" + c[0]
                + "</signature-method><tbs-elements><tbs-element name-space='" + BODY + "' local-part='Body'/>"
                + "</tbs-elements></signature></outbound></security>").handleRequest(out);
            assertTrue(c[0], svc.handleRequest(received(wire(out))));
        }
    }

    @Test
    public void soap12() throws Exception
    {
        SecurityGlobal global = (SecurityGlobal) new SecurityDescriptor(SecurityConstants.SERVICE_INTERCEPTOR).getGlobalSerializer().convertDomToObjects(xml(
            "<security>" + keyStore() + "<signature-key alias='server' key-pass='welcome1'/></security>"), false);
        Interceptor svc = interceptor(new ServiceSecurityDescriptor(), global, "<security><inbound><verify-x509-token/></inbound></security>");
        Interceptor cl = interceptor(new SecurityDescriptor(SecurityConstants.CLIENT_INTERCEPTOR), null, "<security>" + keyStore()
            + "<signature-key alias='client' key-pass='welcome1'/><outbound><x509-token/></outbound></security>");
        InterceptorMessageContext[] c = new InterceptorMessageContext[2];
        for (int i = 0; i < 2; i++) {
            SOAPMessage m = MessageFactory.newInstance(javax.xml.soap.SOAPConstants.SOAP_1_2_PROTOCOL).createMessage();
            m.getSOAPBody().addChildElement("order", "m", "urn:shop").addTextNode("x");
            c[i] = new InterceptorMessageContext(new MessageImpl(m, "1.2"));
        }
        cl.handleRequest(c[0]);
        assertTrue(svc.handleRequest(c[0]));

        // an unsigned request: a SOAP 1.2 fault, the WS-Security code under Sender
        javax.xml.rpc.handler.Handler h = (javax.xml.rpc.handler.Handler) svc;
        try {
            h.handleRequest(c[1]);
            fail("request without security header accepted");
        } catch (SOAPFaultException expected) {
        }
        h.handleFault(c[1]);
        javax.xml.soap.SOAPFault f = c[1].getMessage().getSOAPBody().getFault();
        assertEquals("Sender", f.getFaultCodeAsQName().getLocalPart());
        assertEquals("InvalidSecurity", ((QName) f.getFaultSubcodes().next()).getLocalPart());
    }

    @Test
    public void securedRequestAndAnswer() throws Exception
    {
        InterceptorMessageContext out = message("order", "card", "4111");
        assertTrue(client.handleRequest(out));
        byte[] request = wire(out);
        String sent = new String(request, "UTF-8");
        assertTrue(sent, sent.contains("PasswordDigest") && sent.contains("wsu:Timestamp") && sent.contains("EncryptedData"));
        assertFalse("card travels encrypted", sent.contains("4111"));

        InterceptorMessageContext in = received(request);
        assertTrue(service.handleRequest(in));
        Subject s = (Subject) in.getProperty("oracle.security.wss.subject");
        assertTrue(s.getPrincipals().contains(new TestLogin.User("alice@wssapp")));
        assertEquals("alice", ((java.security.Principal) in.getProperty("oracle.security.wss.authuser")).getName());
        assertEquals("4111", in.getMessage().getSOAPBody().getElementsByTagNameNS("urn:shop", "card").item(0).getTextContent());

        // the answer goes back signed and encrypted for the requester's certificate
        InterceptorMessageContext answer = message("receipt", "total", "12.50");
        in.setMessage(answer.getMessage());
        assertTrue(service.handleResponse(in));
        byte[] reply = wire(in);
        assertFalse(new String(reply, "UTF-8").contains("12.50"));
        InterceptorMessageContext back = received(reply);
        assertTrue(client.handleResponse(back));
        assertEquals("12.50", back.getMessage().getSOAPBody().getElementsByTagNameNS("urn:shop", "total").item(0).getTextContent());

        // the same request again: its nonce was seen
        assertTrue(refusal(request), refusal(request).contains("Replay"));

        // a fresh request changed on the way: the signed body no longer verifies
        out = message("order", "card", "4111");
        client.handleRequest(out);
        byte[] tampered = new String(wire(out), "UTF-8").replace(">book<", ">gold<").getBytes("UTF-8");
        assertTrue(refusal(tampered), refusal(tampered).startsWith("FailedCheck"));

        // a request past its time
        out = message("order", "card", "4111");
        clientWithExpiry(1).handleRequest(out);
        byte[] late = wire(out);
        Thread.sleep(1500);
        assertTrue(refusal(late), refusal(late).startsWith("MessageExpired"));
    }

    @Test
    public void clientPortForgetsKeysNoLongerConfigured() throws Exception
    {
        SecurityDescriptor gd = new SecurityDescriptor(SecurityConstants.CLIENT_INTERCEPTOR);
        gd.init(null);
        SecurityPortDescriptor pd = (SecurityPortDescriptor) gd.createPortDescriptor();
        pd.init(new InterceptorPortInfo() { public String getAppName() { return "wssapp"; } });
        pd.configure(gd.getPortSerializer().convertDomToObjects(xml("<security>" + keyStore()
            + "<signature-key alias='client' key-pass='welcome1'/><encryption-key alias='client' key-pass='welcome1'/></security>"), false));
        assertNotNull(pd.getSignatureKey());
        assertNotNull(pd.getEncryptionKey());
        pd.configure(gd.getPortSerializer().convertDomToObjects(xml("<security>" + keyStore() + "</security>"), false));
        assertNull(pd.getSignatureKey());
        assertNull(pd.getSignatureCert());
        assertNull(pd.getEncryptionKey());
        assertNull(pd.getEncryptionCert());
    }
}
