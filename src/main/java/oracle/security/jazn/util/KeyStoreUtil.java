package oracle.security.jazn.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Enumeration;
import java.util.Vector;

import com.ixvetro.cert.TrustedCAPolicy;
import com.ixvetro.cert.X509;
import com.ixvetro.crypto.PrivateKey;
import com.ixvetro.utils.CryptoUtils;
import com.ixvetro.utils.UnsyncByteArrayInputStream;

/**
 * Keystore helpers of the security code: loads a JDK keystore, reads its keys and
 * certificates and hands them on in the toolkit's (com.ixvetro) form.
 */
public class KeyStoreUtil
{
    /** Directory of the server's configuration ("oracle.j2ee.home", else the working directory), with a trailing separator. */
    public static String getJ2EEHOMEPath()
    {
        String home = System.getProperty(Env.J2EE_HOME, System.getProperty("user.dir"));
        return home.endsWith(File.separator) ? home : home + File.separator;
    }

    /** A keystore path of an application: absolute paths stay, others are read under the server's directory. */
    public static String getKeyStorePath(String storePath, String appName)
    {
        if (new File(storePath).isAbsolute())
            return storePath;
        return getJ2EEHOMEPath() + storePath;
    }

    /**
     * Loads a keystore (type JKS unless given) from the resolved path, else from the path as given.
     * @param checkConfigFlag when true a missing file is an error, else null is returned
     */
    public static KeyStore loadKeystore(String type, String path, String resolvedPath,
                                        String storePass, boolean checkConfigFlag)
        throws KeyStoreUtilException
    {
        File f = resolvedPath != null ? new File(resolvedPath) : null;
        if (f == null || !f.exists())
            f = new File(path);
        if (!f.exists()) {
            if (checkConfigFlag)
                throw new KeyStoreUtilException("Keystore not found: " + path);
            return null;
        }
        try {
            KeyStore ks = KeyStore.getInstance(type == null || type.length() == 0 ? "JKS" : type);
            InputStream in = new FileInputStream(f);
            try {
                ks.load(in, storePass == null ? null : storePass.toCharArray());
            } finally {
                in.close();
            }
            return ks;
        } catch (Exception e) {
            throw new KeyStoreUtilException("Cannot load keystore " + f + ": " + e.getMessage(), e);
        }
    }

    public static Key getKey(KeyStore ks, String alias, String keyPass) throws KeyStoreUtilException
    {
        try {
            return ks.getKey(alias, keyPass == null ? null : keyPass.toCharArray());
        } catch (Exception e) {
            throw new KeyStoreUtilException("Cannot read key " + alias + ": " + e.getMessage(), e);
        }
    }

    public static Certificate getCertificate(KeyStore ks, String alias) throws KeyStoreUtilException
    {
        try {
            return ks.getCertificate(alias);
        } catch (Exception e) {
            throw new KeyStoreUtilException("Cannot read certificate " + alias + ": " + e.getMessage(), e);
        }
    }

    public static PrivateKey toIxvetroPrivateKey(Key jdkKey, String alias) throws KeyStoreUtilException
    {
        try {
            return CryptoUtils.inputPrivateKey(new UnsyncByteArrayInputStream(jdkKey.getEncoded()));
        } catch (Exception e) {
            throw new KeyStoreUtilException("Cannot convert key " + alias + ": " + e.getMessage(), e);
        }
    }

    public static X509 toIxvetroCert(Certificate jdkCert, String alias) throws KeyStoreUtilException
    {
        try {
            return new X509(jdkCert.getEncoded());
        } catch (Exception e) {
            throw new KeyStoreUtilException("Cannot convert certificate " + alias + ": " + e.getMessage(), e);
        }
    }

    /**
     * The trusted-CA policy of a keystore: its trusted certificate entries and the
     * certificate of the own key.
     */
    public static TrustedCAPolicy getTrustedCAPolicy(KeyStore ks, String alias, X509 ownCert)
        throws KeyStoreUtilException
    {
        Vector cas = new Vector();
        try {
            for (Enumeration e = ks.aliases(); e.hasMoreElements(); ) {
                String a = (String) e.nextElement();
                if (ks.isCertificateEntry(a))
                    cas.add(toIxvetroCert(ks.getCertificate(a), a));
            }
        } catch (java.security.KeyStoreException e) {
            throw new KeyStoreUtilException(e.getMessage(), e);
        }
        if (ownCert != null)
            cas.add(ownCert);
        return new TrustedCAPolicy(cas, false, true);
    }
}
