/* Stand-in for the XML security toolkit: what a WS-Security signature is made with. */
package oracle.security.xmlsec.wss.util;

import com.ixvetro.cert.X509;
import com.ixvetro.crypto.PrivateKey;

public class WSSignatureParams {
    private final String signatureMethod;
    private final boolean signTimestamp;
    private PrivateKey key;
    private X509 cert;

    /** @param signTimestamp whether the security header's timestamp is signed too */
    public WSSignatureParams(String signatureMethod, boolean signTimestamp) {
        this.signatureMethod = signatureMethod;
        this.signTimestamp = signTimestamp;
    }

    public String getSignatureMethod() { return signatureMethod; }
    public boolean isSignTimestamp() { return signTimestamp; }
    public PrivateKey getPrivateKey() { return key; }
    public void setPrivateKey(PrivateKey k) { key = k; }
    public X509 getX509Certificate() { return cert; }
    public void setX509Certificate(X509 c) { cert = c; }
}
