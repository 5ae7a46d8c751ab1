package oracle.security.wss.config;

import static org.junit.Assert.*;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.security.wss.TestKeys;
import oracle.security.wss.interceptors.SecurityConstants;
import oracle.security.wss.interceptors.SecurityGlobalSerializer;
import oracle.security.wss.interceptors.SecurityPortSerializer;
import oracle.webservices.management.ConfigException;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/** The serializers read and write the <security> XML; ConfigVisitor loads keys or refuses. */
public class ConfigTest
{
    static Document parse(String xml) throws Exception
    {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        f.setIgnoringElementContentWhitespace(true);
        return f.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    static String globalXml(String keyPass) throws Exception
    {
        return "<security>"
            + "<key-store path='" + TestKeys.keystore().getPath() + "' store-pass='welcome1' type='PKCS12'/>"
            + "<signature-key alias='server' key-pass='" + keyPass + "'/>"
            + "<encryption-key alias='server' key-pass='" + keyPass + "'/>"
            + "<nonce-config cache-ttl='60' clock-skew='30'/>"
            + "<inbound><verify-username-token password-type='DIGEST' require-nonce='true'/>"
            + "<verify-signature><signature-methods><signature-method>RSA-SHA1</signature-method></signature-methods></verify-signature>"
            + "<decrypt><tbe-elements><tbe-element name-space='urn:x' local-part='card' mode='ELEMENT'/></tbe-elements></decrypt></inbound>"
            + "<outbound><signature><signature-method>RSA-SHA1</signature-method>"
            + "<tbs-elements><tbs-element name-space='urn:x' local-part='total'/></tbs-elements></signature>"
            + "<encrypt><recipient-key alias='client'/></encrypt></outbound>"
            + "</security>";
    }

    private static void stripWhitespace(Node n)
    {
        for (Node c = n.getFirstChild(); c != null; ) {
            Node next = c.getNextSibling();
            if (c.getNodeType() == Node.TEXT_NODE && c.getNodeValue().trim().isEmpty()) n.removeChild(c);
            else stripWhitespace(c);
            c = next;
        }
    }

    @Test
    public void securityXmlRoundTripsAndLoadsKeys() throws Exception
    {
        Document in = parse(globalXml("welcome1"));
        SecurityGlobalSerializer ser = new SecurityGlobalSerializer();
        SecurityGlobal g = (SecurityGlobal) ser.convertDomToObjects(in.getDocumentElement(), false);

        assertEquals("server", g.getSignatureKey().getAlias());
        assertEquals(60, g.getNonceConfig().getCacheTtl().intValue());
        assertTrue(g.getInbound().getVerifyUsernameToken().isRequireNonce());
        assertEquals("RSA-SHA1", g.getInbound().getVerifySignature().getSignatureMethods().getSignatureMethod().get(0));
        EncryptElementsConfigType.TbeElementType tbe = (EncryptElementsConfigType.TbeElementType)
            g.getInbound().getDecrypt().getTbeElements().getTbeElement().get(0);
        assertEquals("card", tbe.getLocalPart());
        assertEquals("ELEMENT", tbe.getMode());
        assertEquals("client", g.getOutbound().getEncrypt().getRecipientKey().getAlias());

        // changed through the objects, written back, read again
        g.getOutbound().getSignature().setSignBody(true);
        Document out = parse("<x/>");
        Element written = ser.convertObjectsToDom(out, g);
        assertEquals("security", written.getLocalName());
        SecurityGlobal back = (SecurityGlobal) ser.convertDomToObjects(written, false);
        assertTrue(back.getOutbound().getSignature().isSignBody());
        SecurityPort noNs = (SecurityPort) new SecurityPortSerializer().convertDomToObjects(parse("<security>"
            + "<inbound><decrypt><tbe-elements><tbe-element local-part='card'/></tbe-elements></decrypt></inbound><outbound><signature>"
            + "<tbs-elements><tbs-element local-part='total'/></tbs-elements></signature>"
            + "<encrypt><tbe-elements><tbe-element local-part='total'/></tbe-elements></encrypt></outbound></security>").getDocumentElement(), false);
        assertFalse(noNs.getOutbound().getSignature().isSignBody());
        assertFalse(noNs.getOutbound().getEncrypt().isEncryptBody());
        assertFalse(noNs.getInbound().getDecrypt().isEncryptBody());
        assertEquals(1, back.getOutbound().getSignature().getTbsElements().getTbsElement().size());

        // what was not touched comes back as it was read
        Element again = ser.convertObjectsToDom(parse("<x/>"), back);
        Element orig = (Element) in.getDocumentElement().cloneNode(true);
        orig.removeChild(orig.getElementsByTagName("outbound").item(0));
        again.removeChild(again.getElementsByTagName("outbound").item(0));
        stripWhitespace(orig);
        stripWhitespace(again);
        assertTrue(orig.isEqualNode(again));

        ConfigVisitor v = new ConfigVisitor();
        assertTrue(v.visitGlobalConfig(new VisitableConfig(g, SecurityConstants.SERVICE_INTERCEPTOR)));
        assertNotNull(v.m_keyStore);
        assertNotNull(v.m_signKey);
        assertTrue(v.m_signCert.getSubject().toString().contains("server"));
    }

    @Test
    public void badConfigurationIsRefused() throws Exception
    {
        SecurityGlobalSerializer ser = new SecurityGlobalSerializer();
        SecurityGlobal g = (SecurityGlobal) ser.convertDomToObjects(
            parse(globalXml("welcome1").replace("alias='server' key-pass='welcome1'/><encryption", "alias='nobody' key-pass='welcome1'/><encryption"))
                .getDocumentElement(), false);
        try {
            new ConfigVisitor().visitGlobalConfig(new VisitableConfig(g, SecurityConstants.SERVICE_INTERCEPTOR));
            fail("unknown alias accepted");
        } catch (ConfigException expected) {
        }

        // an outbound policy that encrypts for a recipient and signs, but no signature key
        g = (SecurityGlobal) ser.convertDomToObjects(
            parse(globalXml("welcome1").replaceFirst("<signature-key [^>]*/>", "")).getDocumentElement(), false);
        try {
            new ConfigVisitor().visitGlobalConfig(new VisitableConfig(g, SecurityConstants.SERVICE_INTERCEPTOR));
            fail("signature without a signature key accepted");
        } catch (ConfigException expected) {
        }

        // a port whose outbound policy signs but has no key store
        SecurityPort p = (SecurityPort) new SecurityPortSerializer().convertDomToObjects(
            parse("<security><outbound><signature/></outbound></security>").getDocumentElement(), false);
        try {
            new ConfigVisitor().visitPortConfig(new VisitableConfig(p, SecurityConstants.CLIENT_INTERCEPTOR, null, null));
            fail("signature without keystore accepted");
        } catch (ConfigException expected) {
        }
    }
}
