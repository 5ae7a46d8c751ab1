package oracle.security.wss.interceptors;

import static org.junit.Assert.*;

import java.util.List;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.processor.model.Model;
import oracle.j2ee.ws.common.processor.model.Operation;
import oracle.j2ee.ws.common.processor.model.Port;
import oracle.j2ee.ws.common.processor.model.cas.security.RequestAuthenticationAssertion;
import oracle.j2ee.ws.common.processor.model.cas.security.RequestConfidentialityAssertion;
import oracle.j2ee.ws.common.processor.model.cas.security.RequestIntegrityAssertion;
import oracle.j2ee.ws.common.processor.model.cas.security.ResponseConfidentialityAssertion;
import oracle.j2ee.ws.common.processor.model.cas.security.ResponseIntegrityAssertion;
import oracle.j2ee.ws.common.processor.model.mgmt.PortHandlerManagementData;
import oracle.security.wss.config.InboundConfigType;
import oracle.security.wss.config.OutboundConfigType;
import oracle.security.wss.config.SecurityGlobal;
import oracle.security.wss.config.SecurityOperation;
import oracle.security.wss.config.SecurityPort;

import org.junit.Test;

/**
 * The operation's policy over the port's over the global one; each
 * operation's policy turned into its capability assertions.
 */
public class SecurityAssertionsGeneratorTest
{
    static final String PORT = "<security><inbound>"
        + "<verify-username-token password-type='DIGEST' require-nonce='true'/>"
        + "<verify-signature><signature-methods><signature-method>RSA-SHA1</signature-method></signature-methods>"
        + "<tbs-elements><tbs-element name-space='http://schemas.xmlsoap.org/soap/envelope/' local-part='Body'/></tbs-elements></verify-signature>"
        + "<decrypt><encryption-methods><encryption-method>AES-128</encryption-method></encryption-methods>"
        + "<tbe-elements><tbe-element name-space='urn:shop' local-part='card' mode='ELEMENT'/></tbe-elements></decrypt></inbound>"
        + "<outbound><signature><signature-method>RSA-SHA1</signature-method><add-timestamp created='true'/></signature>"
        + "<encrypt><encryption-method>3DES</encryption-method>"
        + "<tbe-elements><tbe-element name-space='http://schemas.xmlsoap.org/soap/envelope/' local-part='Body'/></tbe-elements></encrypt>"
        + "</outbound></security>";
    static final String PING = "<security><inbound><verify-x509-token/></inbound></security>";

    static Object read(SecurityBaseSerializer s, String xml) throws Exception
    {
        return s.convertDomToObjects(InterceptorsTest.xml(xml), false);
    }

    @Test
    public void policyOfOperationOverPortOverGlobal() throws Exception
    {
        SecurityPort port = (SecurityPort) read(new SecurityPortSerializer(), PORT);
        SecurityOperation ping = (SecurityOperation) read(new SecurityOperationSerializer(), PING);
        SecurityGlobal global = (SecurityGlobal) read(new SecurityGlobalSerializer(),
            "<security><inbound><verify-x509-token/></inbound><outbound><x509-token/></outbound></security>");

        assertSame(ping.getInbound(), AbstractSecurityInterceptor.getInboundPolicy(ping, port.getInbound(), global.getInbound()));
        assertSame(port.getOutbound(), AbstractSecurityInterceptor.getOutboundPolicy(ping, port.getOutbound(), global.getOutbound()));
        assertSame(port.getInbound(), AbstractSecurityInterceptor.getInboundPolicy(null, port.getInbound(), global.getInbound()));
        assertSame(global.getOutbound(), AbstractSecurityInterceptor.getOutboundPolicy(ping, null, global.getOutbound()));
        assertNull(AbstractSecurityInterceptor.getOutboundPolicy(null, null, null));
    }

    @Test
    public void assertionsForEachOperation() throws Exception
    {
        PortHandlerManagementData data = new PortHandlerManagementData(read(new SecurityPortSerializer(), PORT));
        data.setOperationData("ping", read(new SecurityOperationSerializer(), PING));
        Port port = new Port(new QName("urn:shop", "ShopPort"));
        Operation buy = new Operation(new QName("urn:shop", "buy"));
        Operation ping = new Operation(new QName("urn:shop", "ping"));
        port.addOperation(buy);
        port.addOperation(ping);

        new SecurityAssertionsGenerator().generateAssertions(new Model(), port, data);

        List<Object> a = buy.getCapabilityAssertions();
        assertEquals(5, a.size());
        RequestAuthenticationAssertion auth = (RequestAuthenticationAssertion) a.get(0);
        assertTrue(auth.isUserName() && auth.isNonceRequired() && !auth.isX509());
        assertEquals("DIGEST", auth.getPasswordType());
        RequestIntegrityAssertion in = (RequestIntegrityAssertion) a.get(1);
        assertTrue(in.isBody());
        assertEquals("RSA-SHA1", in.getMethods().get(0));
        RequestConfidentialityAssertion conf = (RequestConfidentialityAssertion) a.get(2);
        assertEquals("AES-128", conf.getMethods().get(0));
        assertEquals("card", conf.getElements().get(0).getLocalName());
        assertEquals("ELEMENT", conf.getElements().get(0).getMode());
        assertTrue(((ResponseIntegrityAssertion) a.get(3)).isIncludesTimestamp());
        ResponseConfidentialityAssertion rc = (ResponseConfidentialityAssertion) a.get(4);
        assertTrue(rc.isBody());
        assertEquals("3DES", rc.getMethod());

        // ping's own inbound policy asks for an X.509 token only; its answer follows the port's
        a = ping.getCapabilityAssertions();
        assertEquals(3, a.size());
        RequestAuthenticationAssertion x = (RequestAuthenticationAssertion) a.get(0);
        assertTrue(x.isX509() && !x.isUserName());
        assertTrue(a.get(1) instanceof ResponseIntegrityAssertion);
    }
}
