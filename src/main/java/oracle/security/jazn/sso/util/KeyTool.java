package oracle.security.jazn.sso.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyStore;

import com.ixvetro.crypto.AlgID;
import com.ixvetro.crypto.Cipher;
import com.ixvetro.crypto.DES_EDE;
import com.ixvetro.crypto.Padding;
import com.ixvetro.crypto.SymmetricKey;

/**
 * Makes the cipher of the key that the SSO server and its partner
 * applications share: a triple-DES secret key kept under its alias in the
 * keystore the system property <code>oracle.security.jazn.sso.keystore</code>
 * names (its password in <code>oracle.security.jazn.sso.keystore.password</code>).
 */
public class KeyTool
{
    public static final String KEYSTORE = "oracle.security.jazn.sso.keystore";
    public static final String KEYSTORE_PASSWORD = "oracle.security.jazn.sso.keystore.password";

    private static final String KEY_ALGORITHM = "DESede";

    private KeyTool() {}

    public static Cipher createCipher(String alias) throws InvalidKeyTypeException
    {
        Key key;
        try {
            String path = System.getProperty(KEYSTORE);
            String pw = System.getProperty(KEYSTORE_PASSWORD, "");
            if (path == null || alias == null || alias.length() == 0)
                throw new InvalidKeyTypeException(InvalidKeyTypeException.ERROR_KEYTYPE_NOTFOUND);
            KeyStore ks = KeyStore.getInstance(path.endsWith(".jceks") ? "JCEKS" : "PKCS12");
            InputStream in = new FileInputStream(path);
            try {
                ks.load(in, pw.toCharArray());
            } finally {
                in.close();
            }
            key = ks.getKey(alias, pw.toCharArray());
        } catch (InvalidKeyTypeException e) {
            throw e;
        } catch (Exception e) {
            throw new InvalidKeyTypeException(e, InvalidKeyTypeException.ERROR_UNKNOWN_ERROR);
        }
        if (key == null)
            throw new InvalidKeyTypeException(InvalidKeyTypeException.ERROR_KEYTYPE_NOTFOUND);
        if (!KEY_ALGORITHM.equalsIgnoreCase(key.getAlgorithm()) || key.getEncoded() == null)
            throw new InvalidKeyTypeException(InvalidKeyTypeException.ERROR_KEYTYPE_MISMATCH);
        try {
            DES_EDE cipher = new DES_EDE();
            cipher.initialize(AlgID.DES_EDE3_ECB, new SymmetricKey(key.getEncoded()), Padding.PKCS5);
            return cipher;
        } catch (Exception e) {
            throw new InvalidKeyTypeException(e, InvalidKeyTypeException.ERROR_KEYTYPE_MISMATCH);
        }
    }
}
