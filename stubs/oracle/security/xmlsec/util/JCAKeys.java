/* Stand-in helper of the XML security toolkit: the crypto toolkit's (com.ixvetro) keys as JDK keys and back. */
package oracle.security.xmlsec.util;

import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import com.ixvetro.crypto.PrivateKey;
import com.ixvetro.crypto.PublicKey;
import com.ixvetro.utils.CryptoUtils;
import com.ixvetro.utils.UnsyncByteArrayInputStream;
import com.ixvetro.utils.Utils;

public class JCAKeys {

    private static final String[] ALGS = { "RSA", "DSA", "EC" };

    public static java.security.PrivateKey toJCA(PrivateKey key) throws java.security.GeneralSecurityException {
        byte[] pkcs8 = Utils.toBytes(CryptoUtils.privateKeyInfo(key));
        java.security.GeneralSecurityException last = null;
        for (String a : ALGS) {
            try {
                return KeyFactory.getInstance(a).generatePrivate(new PKCS8EncodedKeySpec(pkcs8));
            } catch (java.security.GeneralSecurityException e) {
                last = e;
            }
        }
        throw last;
    }

    public static java.security.PublicKey toJCA(PublicKey key) throws java.security.GeneralSecurityException {
        byte[] spki = Utils.toBytes(CryptoUtils.subjectPublicKeyInfo(key));
        java.security.GeneralSecurityException last = null;
        for (String a : ALGS) {
            try {
                return KeyFactory.getInstance(a).generatePublic(new X509EncodedKeySpec(spki));
            } catch (java.security.GeneralSecurityException e) {
                last = e;
            }
        }
        throw last;
    }

    public static PublicKey fromJCA(java.security.PublicKey key) throws java.io.IOException {
        return CryptoUtils.inputSPKI(new UnsyncByteArrayInputStream(key.getEncoded()));
    }
}
