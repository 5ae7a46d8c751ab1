/*
 * Stand-in helper of the XML security toolkit's XML encryption: the block ciphers (triple DES,
 * AES-128, AES-256 in CBC mode, IV before the cipher text) and the RSA key transports
 * (RSA-1_5, RSA-OAEP-MGF1P) of XML Encryption, through the JDK's ciphers.
 */
package oracle.security.xmlsec.enc;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class XECipher {

    private static final SecureRandom RANDOM = new SecureRandom();

    private static String cipher(String alg) throws GeneralSecurityException {
        if (alg.endsWith("#tripledes-cbc")) return "DESede";
        if (alg.endsWith("#aes128-cbc") || alg.endsWith("#aes256-cbc") || alg.endsWith("#aes192-cbc")) return "AES";
        throw new GeneralSecurityException("Unsupported encryption algorithm " + alg);
    }

    public static int keySize(String alg) throws GeneralSecurityException {
        if (alg.endsWith("#tripledes-cbc")) return 24;
        if (alg.endsWith("#aes128-cbc")) return 16;
        if (alg.endsWith("#aes192-cbc")) return 24;
        if (alg.endsWith("#aes256-cbc")) return 32;
        throw new GeneralSecurityException("Unsupported encryption algorithm " + alg);
    }

    public static byte[] newKey(String alg) throws GeneralSecurityException {
        byte[] k = new byte[keySize(alg)];
        RANDOM.nextBytes(k);
        return k;
    }

    public static byte[] encrypt(String alg, byte[] key, byte[] plain) throws GeneralSecurityException {
        String c = cipher(alg);
        byte[] iv = new byte["AES".equals(c) ? 16 : 8];
        RANDOM.nextBytes(iv);
        Cipher ci = Cipher.getInstance(c + "/CBC/ISO10126Padding");
        ci.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, c), new IvParameterSpec(iv));
        byte[] ct = ci.doFinal(plain);
        byte[] out = new byte[iv.length + ct.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(ct, 0, out, iv.length, ct.length);
        return out;
    }

    public static byte[] decrypt(String alg, byte[] key, byte[] data) throws GeneralSecurityException {
        String c = cipher(alg);
        int ivl = "AES".equals(c) ? 16 : 8;
        Cipher ci = Cipher.getInstance(c + "/CBC/ISO10126Padding");
        ci.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, c), new IvParameterSpec(data, 0, ivl));
        return ci.doFinal(data, ivl, data.length - ivl);
    }

    private static String transport(String keyAlg) throws GeneralSecurityException {
        if (keyAlg.endsWith("#rsa-1_5")) return "RSA/ECB/PKCS1Padding";
        if (keyAlg.endsWith("#rsa-oaep-mgf1p")) return "RSA/ECB/OAEPWithSHA-1AndMGF1Padding";
        throw new GeneralSecurityException("Unsupported key transport " + keyAlg);
    }

    public static byte[] wrap(String keyAlg, java.security.PublicKey pub, byte[] key) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance(transport(keyAlg));
        c.init(Cipher.ENCRYPT_MODE, pub);
        return c.doFinal(key);
    }

    public static byte[] unwrap(String keyAlg, java.security.PrivateKey priv, byte[] wrapped) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance(transport(keyAlg));
        c.init(Cipher.DECRYPT_MODE, priv);
        return c.doFinal(wrapped);
    }
}
