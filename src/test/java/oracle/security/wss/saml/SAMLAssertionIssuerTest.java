package oracle.security.wss.saml;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;

import oracle.j2ee.ws.common.mgmt.InterceptorMessageContext;
import oracle.security.wss.config.AttributeConfigType;
import oracle.security.wss.config.ObjectFactory;
import oracle.security.wss.config.SamlTokenConfigType;
import oracle.security.xmlsec.saml.Assertion;
import oracle.security.xmlsec.saml.AttributeStatement;
import oracle.security.xmlsec.saml.AuthenticationStatement;
import oracle.security.xmlsec.util.XMLUtils;
import oracle.webservices.security.callback.SAMLTokenCallback;

import org.junit.Test;
import org.w3c.dom.Document;

/** A sender-vouches SAML 1.1 assertion with an authentication or attribute statement, or from a callback handler. */
public class SAMLAssertionIssuerTest
{
    /** A callback handler that answers with an assertion of its own. */
    public static class Handler implements CallbackHandler
    {
        public void handle(Callback[] cbs)
        {
            SAMLTokenCallback cb = (SAMLTokenCallback) cbs[0];
            Assertion a = new Assertion(XMLUtils.createDocument());
            a.setAssertionID("from-handler-" + cb.getSubjectName());
            cb.setXMLToken(a.getElement());
        }
    }

    @Test
    public void issuesAssertions() throws Exception
    {
        ObjectFactory of = new ObjectFactory();
        SamlTokenConfigType cfg = of.createSamlTokenConfigType();
        cfg.setName("realm/alice");
        cfg.setIssuerName("urn:test:issuer");
        cfg.setNameFormat("EMAIL");
        Document doc = XMLUtils.createDocument();

        Assertion a = new SAMLAssertionIssuer(null, doc, cfg, false).generate();
        assertNotNull(a.getAssertionID());
        assertEquals("urn:test:issuer", a.getIssuer());
        Date now = new Date();
        assertFalse(a.getConditions().getNotBefore().after(now));
        assertTrue(a.getConditions().getNotOnOrAfter().after(new Date(now.getTime() + 3600 * 1000L)));
        AuthenticationStatement st = (AuthenticationStatement) a.getAuthenticationStatements().get(0);
        assertEquals("alice", st.getSubject().getNameIdentifier().getValue());
        assertEquals("realm", st.getSubject().getNameIdentifier().getNameQualifier());
        assertEquals("urn:oasis:names:tc:SAML:1.1:nameid-format:emailAddress", st.getSubject().getNameIdentifier().getFormat());
        assertEquals("urn:oasis:names:tc:SAML:1.0:cm:sender-vouches", SAMLUtil.getConfirmationMethod(a));

        // the user name of the message context wins over the configured name; attributes from a file
        File props = File.createTempFile("attrs", ".properties");
        Files.write(props.toPath(), ("urn:dept" + File.separator + "dept=sales\nrole=buyer\n").getBytes());
        AttributeConfigType attr = of.createAttributeConfigType();
        attr.setPath(props.getPath());
        cfg.setAttribute(attr);
        InterceptorMessageContext ctx = new InterceptorMessageContext(null);
        ctx.setProperty("javax.xml.rpc.security.auth.username", "bob");
        a = new SAMLAssertionIssuer(ctx, doc, cfg, false).generate();
        assertTrue(a.getAuthenticationStatements().isEmpty());
        AttributeStatement as = (AttributeStatement) a.getAttributeStatements().get(0);
        assertEquals("bob", as.getSubject().getNameIdentifier().getValue());
        String xml = a.toStringXML();
        assertTrue(xml, xml.contains("AttributeNamespace=\"urn:dept\"") && xml.contains(">sales<") && xml.contains(">buyer<"));

        cfg.setCbhandlerName(Handler.class.getName());
        assertEquals("from-handler-bob", new SAMLAssertionIssuer(ctx, doc, cfg, false).generate().getAssertionID());
    }

    @Test
    public void blankLinesInTheAttributeFileAreSkipped() throws Exception
    {
        ObjectFactory of = new ObjectFactory();
        SamlTokenConfigType cfg = of.createSamlTokenConfigType();
        cfg.setName("alice");
        cfg.setIssuerName("urn:test:issuer");
        File props = File.createTempFile("attrs", ".properties");
        Files.write(props.toPath(), "role=buyer\n\ndept=sales\n".getBytes());
        AttributeConfigType attr = of.createAttributeConfigType();
        attr.setPath(props.getPath());
        cfg.setAttribute(attr);
        String xml = new SAMLAssertionIssuer(null, XMLUtils.createDocument(), cfg, false).generate().toStringXML();
        assertTrue(xml, xml.contains(">buyer<") && xml.contains(">sales<"));
    }
}
