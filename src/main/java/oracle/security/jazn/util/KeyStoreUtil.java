package oracle.security.jazn.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Enumeration;

import com.ixvetro.cert.TrustedCAPolicy;
import com.ixvetro.cert.X509;
import com.ixvetro.crypto.PrivateKey;
import com.ixvetro.utils.CryptoUtils;

/**
 * Keystore helpers of the security code: finding and loading a keystore,
 * reading its keys and certificates and handing them on as the toolkit's
 * (com.ixvetro) types.
 */
public final class KeyStoreUtil
{
    private KeyStoreUtil() {}

    /** ${oracle.j2ee.home} (the current directory where it is not set), with a trailing separator. */
    public static String getJ2EEHOMEPath()
    {
        String home = System.getProperty(Env.J2EE_HOME, ".");
        return home.endsWith(File.separator) ? home : home + File.separator;
    }

    /**
     * The path of an application's keystore: an absolute path stays, a
     * relative one is taken from the application's directory,
     * ${oracle.j2ee.home}/applications/&lt;app&gt;/.
     */
    public static String getKeyStorePath(String storePath, String appName)
    {
        if (new File(storePath).isAbsolute())
            return storePath;
        return getJ2EEHOMEPath() + "applications" + File.separator + appName + File.separator + storePath;
    }

    /**
     * Loads a keystore (of the type given, or the JDK's default type) from
     * the resolved path, or else from the path as configured.
     *
     * @param checkConfig whether the keystore is read to check a configuration
     *        (named in the message only)
     */
    public static KeyStore loadKeystore(String type, String storePath, String resolvedPath,
                                        String storePass, boolean checkConfig)
        throws KeyStoreUtilException
    {
        File f = (resolvedPath == null) ? null : new File(resolvedPath);
        if (f == null || !f.isFile())
            f = new File(storePath);
        if (!f.isFile())
            throw new KeyStoreUtilException((checkConfig ? "Configured keystore " : "Keystore ") + storePath +
                                            " not found" + (resolvedPath == null ? "" : " (nor " + resolvedPath + ")"));
        try (InputStream in = new FileInputStream(f)) {
            KeyStore ks = KeyStore.getInstance((type == null || type.length() == 0) ? KeyStore.getDefaultType() : type);
            ks.load(in, (storePass == null) ? null : storePass.toCharArray());
            return ks;
        } catch (Exception e) {
            throw new KeyStoreUtilException("Cannot load keystore " + f + ": " + e.getMessage(), e);
        }
    }

    /** The key under an alias, or null where there is none. */
    public static Key getKey(KeyStore ks, String alias, String keyPass) throws KeyStoreUtilException
    {
        try {
            return ks.getKey(alias, (keyPass == null) ? null : keyPass.toCharArray());
        } catch (Exception e) {
            throw new KeyStoreUtilException("Cannot read the key " + alias + ": " + e.getMessage(), e);
        }
    }

    /** The certificate under an alias, or null where there is none. */
    public static Certificate getCertificate(KeyStore ks, String alias) throws KeyStoreUtilException
    {
        try {
            return ks.getCertificate(alias);
        } catch (Exception e) {
            throw new KeyStoreUtilException("Cannot read the certificate " + alias + ": " + e.getMessage(), e);
        }
    }

    /** The toolkit's form of a private key (from its PKCS #8 encoding). */
    public static PrivateKey toIxvetroPrivateKey(Key key, String alias) throws KeyStoreUtilException
    {
        try {
            return CryptoUtils.inputPrivateKey(new ByteArrayInputStream(key.getEncoded()));
        } catch (Exception e) {
            throw new KeyStoreUtilException("Cannot convert the key " + alias + ": " + e.getMessage(), e);
        }
    }

    /** The toolkit's form of a certificate (from its DER encoding). */
    public static X509 toIxvetroCert(Certificate cert, String alias) throws KeyStoreUtilException
    {
        try {
            return new X509(cert.getEncoded());
        } catch (Exception e) {
            throw new KeyStoreUtilException("Cannot convert the certificate " + alias + ": " + e.getMessage(), e);
        }
    }

    /**
     * The CAs a keystore trusts: its trusted-certificate entries and the
     * issuers in the chain of the alias given (the signing certificate
     * itself is not one of them).
     */
    public static TrustedCAPolicy getTrustedCAPolicy(KeyStore ks, String alias, X509 signCert)
        throws KeyStoreUtilException
    {
        TrustedCAPolicy policy = new TrustedCAPolicy();
        try {
            for (Enumeration e = ks.aliases(); e.hasMoreElements();) {
                String a = (String)e.nextElement();
                if (ks.isCertificateEntry(a))
                    policy.addTrustedCA(toIxvetroCert(ks.getCertificate(a), a));
            }
            Certificate[] chain = (alias == null) ? null : ks.getCertificateChain(alias);
            for (int i = 1; chain != null && i < chain.length; i++)
                policy.addTrustedCA(toIxvetroCert(chain[i], alias));
        } catch (KeyStoreUtilException e) {
            throw e;
        } catch (Exception e) {
            throw new KeyStoreUtilException("Cannot read the trusted certificates: " + e.getMessage(), e);
        }
        return policy;
    }
}
