package oracle.oc4j.security;

import com.dorbevel.util.SecurityProperties;

import java.io.Serializable;
import java.security.PublicKey;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;

import oracle.j2ee.util.TraceLogger;

/**
 * Use to manage symmetric keys in a Diffie-Hellman key exchange.
 * The public keys are exchages on the wire.
 * Both sides compute the symmetric key, and use it to encrypt/decrypt
 * messages.
 *
 * @see KeyExchange
 */

public class ExchangingEncryptor implements Serializable {
    public static final long serialVersionUID = 6317597310313702019L;
    public static final String DEFAULT_ENCRYPTION_ALG = "DES";

    public static final String CHARSET_NAME = "UTF8";
    static Logger s_logger = TraceLogger.getLogger(ExchangingEncryptor.class);

    private String m_encryptionAlg;
    private KeyExchange m_keyExchange;
    private KeyExchangeParameterSpec m_parameterSpec;

    public ExchangingEncryptor() {
        m_encryptionAlg = DEFAULT_ENCRYPTION_ALG;
        init();
    }

    /**
     * @param encryptionAlg the encryption algorithm
     * @param parameterSpec the Diffie-Hellman parameters
     */
    protected ExchangingEncryptor(final String encryptionAlg, final KeyExchangeParameterSpec parameterSpec) {
        m_encryptionAlg = null == encryptionAlg? DEFAULT_ENCRYPTION_ALG: encryptionAlg;
        m_parameterSpec = parameterSpec;
        init();
    }


    public static ExchangingEncryptor create() {
        if (isEncryptorOverriddenInEnvironment())
            return createFromEnvironment();
        else
                return new ExchangingEncryptor();
    }

    public static ExchangingEncryptor create(final String encryptionAlg, final KeyExchangeParameterSpec keyExchangeParamSpec) {
        return new ExchangingEncryptor(encryptionAlg, keyExchangeParamSpec);
    }

    private static ExchangingEncryptor createFromEnvironment() {
        KeyExchangeParameterSpec keyExchangeParameterSpec = null;
        int bitLen = SecurityProperties.getKeyExchangeBitLen();
        if (bitLen >= 0)
            keyExchangeParameterSpec = createKeyExchangeParameterSpec(bitLen);
        return new ExchangingEncryptor(SecurityProperties.getEncryptionAlgorithm(), keyExchangeParameterSpec);
    }

    /**
     * Maps a bit length to a parameter spec; unsupported lengths are reported and yield null.
     *
     * @param bitLen
     * @return a parameter spec
     */
    private static KeyExchangeParameterSpec createKeyExchangeParameterSpec(final int bitLen) {
        switch (bitLen) {
            case 511:
            case 512:
                return KeyExchangeParameterSpec.DH512.getInstance();
            case 1023:
            case 1024:
                return KeyExchangeParameterSpec.DH1024.getInstance();
            default:
                KeyExchangeMessages.bitLengthUsage(bitLen);
        }
        return null;
    }

    private static boolean isEncryptorOverriddenInEnvironment() {
        return SecurityProperties.getKeyExchangeBitLen() > 0 ||
               null != SecurityProperties.getEncryptionAlgorithm();
    }


    /**
     * Called from constructors.
     * Initializes the KeyExchange object and the local key pair.
     */
    protected void init() {
        try {
            getLocalPublicKey();
        } catch (Exception e) {
            s_logger.throwing(getClass().getName(), "init()", e);
        }
    }

    public String getEncryptionAlgorithm() {
        return m_encryptionAlg;
    }

    public KeyExchange getKeyExchange() throws CryptoException {
        if (null == m_keyExchange)
            m_keyExchange = KeyExchange.create(getEncryptionAlgorithm(), getKeyExchangeParameterSpec());
        return m_keyExchange;
    }

    /**
     * @return KeyExchangeParameterSpec this might be null.
     * @see KeyExchangeParameterSpec
     */
    public KeyExchangeParameterSpec getKeyExchangeParameterSpec() {
        return m_parameterSpec;
    }

    /**
     * Set the remote public key
     *
     * @param remotePublicKeyInfo DER encoded X509EncodedKeySpec
     * @throws CryptoException if the key cannot be decoded
     */
    public void setRemotePublicKey(final byte[] remotePublicKeyInfo) throws CryptoException {
        getKeyExchange().setRemotePublicKey(remotePublicKeyInfo);
    }

    /**
     * Get the remote public key
     *
     * @return DER encoded X509EncodedKeySpec, or null if none has been set
     * @throws CryptoException if the key exchange fails
     */
    byte[] getRemotePublicKey() throws CryptoException {
        PublicKey pubKey = getKeyExchange().getRemotePublicKey();
        return null == pubKey? null: pubKey.getEncoded();
    }

    /**
     * Get the local public key
     *
     * @return DER encoded X509EncodedKeySpec
     * @throws CryptoException if the key pair cannot be generated
     */
    public byte[] getLocalPublicKey() throws CryptoException {
        return getKeyExchange().getLocalPublicKey().getEncoded();
    }

    byte[] getLocalPrivateKey() throws CryptoException {
        return getKeyExchange().getLocalPrivateKey().getEncoded();
    }

    /**
     * Encrypts string using the secret key.
     *
     * @param contents
     * @return encrypted value
     */
    public byte[] getEncryptedValue(String contents) throws CryptoException {
        try {
            if (null == contents)
                contents = "";

            Cipher ecipher = Cipher.getInstance(getKeyExchange().getEncryptionAlgorithm());
            ecipher.init(Cipher.ENCRYPT_MODE, getKeyExchange().getSecretKey());

            if (s_logger.isLoggable(Level.FINEST))
                s_logger.log(Level.FINEST, "enccryption cipher used: {0}/{1}",
                             new String[]{ecipher.getAlgorithm(), String.valueOf(ecipher.getBlockSize())});

            return ecipher.doFinal(contents.getBytes(CHARSET_NAME));
        }
        catch (Exception e) {
            s_logger.throwing(getClass().getName(), "getEncryptedValue()", e);
            throw new EncryptionException(e);
        }
    }

    /**
     * Decrypts using the secret key.
     *
     * @param contents
     * @return the decrypted string
     * @see #getEncryptedValue(String)
     */
    public String getDecryptedValue(final byte[] contents) throws CryptoException {
        try {
            Cipher cipher = Cipher.getInstance(getKeyExchange().getEncryptionAlgorithm());
            cipher.init(Cipher.DECRYPT_MODE, getKeyExchange().getSecretKey());

            if (s_logger.isLoggable(Level.FINEST))
                s_logger.log(Level.FINEST, "decryption cipher used: {0}/{1}",
                             new String[]{cipher.getAlgorithm(), String.valueOf(cipher.getBlockSize())});

            return new String(cipher.doFinal(contents), CHARSET_NAME);
        }
        catch (Exception e) {
            s_logger.throwing(getClass().getName(), "getDecryptedValue()", e);
            throw new EncryptionException(e);
        }
    }


    public static class EncryptionException extends CryptoException {
        public EncryptionException(Throwable e) {
            super(e);
        }
    }

}
