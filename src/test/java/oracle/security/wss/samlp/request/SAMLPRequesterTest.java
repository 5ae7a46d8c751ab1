package oracle.security.wss.samlp.request;

import static org.junit.Assert.*;

import java.security.KeyStore;

import com.ixvetro.cert.X509;
import com.ixvetro.crypto.PrivateKey;

import oracle.security.jazn.util.KeyStoreUtil;
import oracle.security.wss.TestKeys;
import oracle.security.xmlsec.saml.Assertion;
import oracle.security.xmlsec.saml.AuthenticationStatement;

import org.junit.Test;

import samlauthority.SAMLAuthority;

/** A signed SAML request to an authority on this machine gives back its first assertion. */
public class SAMLPRequesterTest
{
    private static final String SV = "urn:oasis:names:tc:SAML:1.0:cm:sender-vouches";

    @Test
    public void fetchesAssertionFromAuthority() throws Exception
    {
        KeyStore ks = TestKeys.load();
        PrivateKey key = KeyStoreUtil.toIxvetroPrivateKey(ks.getKey("client", TestKeys.PASS.toCharArray()), "client");
        X509 cert = KeyStoreUtil.toIxvetroCert(ks.getCertificate("client"), "client");
        SAMLAuthority authority = new SAMLAuthority(0, "requester", "secret", true);
        String endpoint = authority.start();
        try {
            SAMLPRequester r = new SAMLPRequester(endpoint, "requester", "secret", key, cert);
            Assertion a = r.getAssertion(SV, "alice", true, false, null, null, null);
            r.destroy();
            assertEquals(endpoint, a.getIssuer());
            AuthenticationStatement st = (AuthenticationStatement) a.getAuthenticationStatements().get(0);
            assertEquals("alice", st.getSubject().getNameIdentifier().getValue());

            // the authority wants signed requests
            try {
                new SAMLPRequester(endpoint, "requester", "secret", key, cert).getAssertion(SV, "alice", false, false, null, null, null);
                fail("unsigned request answered with an assertion");
            } catch (SAMLPRequestException e) {
                assertEquals("samlp:Requester", e.getStatus().getStatusCode());
            }
            // wrong basic authentication
            try {
                new SAMLPRequester(endpoint, "requester", "wrong", key, cert).getAssertion(SV, "alice", true, false, null, null, null);
                fail("wrong password accepted");
            } catch (SAMLPRequestException expected) {
            }
        } finally {
            authority.stop();
        }
    }
}
