/* Stand-in for the XML security toolkit: finds the certificate and private key an X509 key identifier names. */
package oracle.security.xmlsec.wss.x509;

import com.ixvetro.cert.X509;
import com.ixvetro.crypto.PrivateKey;

public abstract class X509KeyIdentifierResolver {
    public abstract X509 resolve(X509KeyIdentifier ki, String valueType);

    public abstract PrivateKey getPrivateKey(X509KeyIdentifier ki, String valueType);
}
