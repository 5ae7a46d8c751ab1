package HTTPClient;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.security.Principal;
import java.security.PublicKey;
import java.util.Date;

import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;
import javax.security.cert.X509Certificate;

import org.junit.Test;

public class StandardHostnameVerifierTest {

  /** A certificate of which only the subject DN is read. */
  private static class Cert extends X509Certificate {
    private final Principal subject;
    Cert(String dn) { subject = new X500Principal(dn); }
    public Principal getSubjectDN() { return subject; }
    public byte[] getEncoded() { return new byte[0]; }
    public void verify(PublicKey key) { }
    public void verify(PublicKey key, String provider) { }
    public String toString() { return subject.toString(); }
    public PublicKey getPublicKey() { return null; }
    public void checkValidity() { }
    public void checkValidity(Date date) { }
    public int getVersion() { return 2; }
    public BigInteger getSerialNumber() { return BigInteger.ONE; }
    public Principal getIssuerDN() { return subject; }
    public Date getNotBefore() { return null; }
    public Date getNotAfter() { return null; }
    public String getSigAlgName() { return null; }
    public String getSigAlgOID() { return null; }
    public byte[] getSigAlgParams() { return null; }
  }

  /** A session whose peer chain is one certificate with this subject DN. */
  private static SSLSession session(String dn) {
    final X509Certificate[] chain = { new Cert(dn) };
    return (SSLSession) Proxy.newProxyInstance(SSLSession.class.getClassLoader(), new Class[] { SSLSession.class },
        new InvocationHandler() {
          public Object invoke(Object proxy, Method method, Object[] args) {
            if (method.getName().equals("getPeerCertificateChain")) {
              return chain;
            }
            throw new UnsupportedOperationException(method.getName());
          }
        });
  }

  /** Host names against the CN of the server certificate: wildcards (when on) and IPv6 notations. */
  @Test
  public void checksHostAgainstCertificateCN() throws Exception {
    StandardHostnameVerifier verifier = new StandardHostnameVerifier();
    SSLSession wildcard = session("CN=*.example.com, O=Test");
    assertTrue(verifier.verify("www.example.com", wildcard));
    assertTrue(verifier.verify(" WWW.Example.COM ", wildcard));
    assertFalse(verifier.verify("example.com", wildcard));
    assertFalse(verifier.verify("www.example.org", wildcard));
    assertFalse(verifier.verify("", wildcard));
    assertFalse(verifier.verify("www.example.com", null));
    assertFalse(verifier.verify("www.example.com", session("O=Test")));

    verifier.setRecognizeWildcardCNs(false);
    assertFalse(verifier.verify("www.example.com", wildcard));

    SSLSession ipv6 = session("CN=::1, O=Test");
    assertTrue(verifier.verify("0:0:0:0:0:0:0:1", ipv6));
    assertFalse(verifier.verify("::2", ipv6));
  }
}
