/*
 * Performs Diffie-Hellman key agreement: it generates a local key pair from the parameter spec,
 * decodes the peer's X.509-encoded public key, and derives a secret key for the named encryption
 * algorithm. Each piece is built on first use and cached, so setRemotePublicKey must be called
 * before getSecretKey. Once made, the agreement and secret are not recomputed, even if the remote
 * key changes. A null parameter spec falls back to the shared DH1024 default, and provider
 * failures surface as KeyExchangeException.
 */
package oracle.oc4j.security;

import java.io.Serializable;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.KeyAgreement;
import javax.crypto.SecretKey;

/**
 * Handles cryptography for Diffie-Hellman key exchange.
 * The secret key is computed here.
 * @see KeyExchangeParameterSpec
 */
class KeyExchange implements Serializable {
    /**
     * Used whenever no spec is supplied; static, so every such instance shares this one spec
     * object.
     */
    private static KeyExchangeParameterSpec s_defaultParameterSpec = KeyExchangeParameterSpec.DH1024.getInstance();

    private KeyExchangeParameterSpec m_parameterSpec;
    private String m_encryptionAlg;

    /**
     * Generated once on first request, so every public and private key handed out comes from the
     * same pair.
     */
    private KeyPair m_localKeyPair;
    private PublicKey m_remotePublicKey;

    /**
     * The cached agreement and secret both reflect the remote key present when they were first
     * built.
     */
    private KeyAgreement m_keyAgreement;
    private SecretKey m_secretKey;

    /**
     * The one-argument form always uses the default spec.
     */
    private KeyExchange(final String encryptionAlgorithm) {
        m_encryptionAlg = encryptionAlgorithm;
        m_parameterSpec = getDefaultParameterSpec();
    }

    private KeyExchange(final String encryptionAlgorithm, final KeyExchangeParameterSpec parameterSpec) {
        m_encryptionAlg = encryptionAlgorithm;
        m_parameterSpec = null == parameterSpec? getDefaultParameterSpec(): parameterSpec;
    }

    private KeyExchangeParameterSpec getDefaultParameterSpec() {
        return s_defaultParameterSpec;
    }

    private KeyExchangeParameterSpec getParameterSpec() {
        return m_parameterSpec;
    }

    public static KeyExchange create(final String encryptionAlgorithm) {
        return new KeyExchange(encryptionAlgorithm);
    }

    public static KeyExchange create(final String encryptionAlgorithm,
                                     final KeyExchangeParameterSpec parameterSpec) {
        return new KeyExchange(encryptionAlgorithm, parameterSpec);
    }


    public String getEncryptionAlgorithm() {
        return m_encryptionAlg;
    }

    public String getKeyExchangeAlgorithm() {
        return getParameterSpec().getExchangeAlgorithm();
    }

    public int getKeyExchangeBitLength() {
        return getParameterSpec().getL();
    }

    /**
     * Get the local public key
     */
    public PublicKey getLocalPublicKey() throws CryptoException {
        return getLocalKeyPair().getPublic();
    }

    /**
     * Sets the encoded remote public key.
     *
     * @param encodedKey this is encoded as X509EncodedKeySpec.
     */
    public void setRemotePublicKey(final byte[] encodedKey) throws CryptoException {
        m_remotePublicKey = toPublicKey(encodedKey);
    }

    public SecretKey getSecretKey() throws CryptoException {
        // A missing peer key fails here with a plain message rather than inside the key agreement.
        if (null == getRemotePublicKey())
            throw new KeyExchangeException("not ready to negiotiate the secret key");
        try {
            // Computed once; generateSecret with an algorithm name yields a SecretKey for that
            // cipher, such as DES, and later calls return the cached key.
            if (null == m_secretKey)
                m_secretKey = getKeyAgreement().generateSecret(getEncryptionAlgorithm());
        } catch (Exception e) {
            // Any provider failure, including an unknown algorithm name, is wrapped as
            // KeyExchangeException.
            throw new KeyExchangeException(e);
        }
        return m_secretKey;
    }

    /**
     * Get the remote public key
     */
    PublicKey getRemotePublicKey() throws CryptoException {
        return m_remotePublicKey;
    }

    PrivateKey getLocalPrivateKey() throws CryptoException {
        return getLocalKeyPair().getPrivate();
    }

    private KeyPair getLocalKeyPair() throws CryptoException {
        if (null == m_localKeyPair)
            m_localKeyPair = createKeyPairGenerator().generateKeyPair();
        return m_localKeyPair;
    }

    private KeyPairGenerator createKeyPairGenerator() throws CryptoException {
        KeyPairGenerator keyGen;
        try {
            KeyExchangeParameterSpec ps = getParameterSpec();
            // The generator's algorithm and its initialization both come from the parameter spec,
            // so the key size follows the spec.
            keyGen = KeyPairGenerator.getInstance(getKeyExchangeAlgorithm());
            keyGen.initialize(ps.value());
        } catch (Exception e) {
            throw new KeyExchangeException(e);
        }
        return keyGen;
    }

    private PublicKey toPublicKey(final byte[] encoded) throws CryptoException {
        try {
            // The bytes must be an X.509 SubjectPublicKeyInfo for the spec's exchange algorithm;
            // anything else fails in generatePublic.
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(encoded);
            KeyFactory keyFact = KeyFactory.getInstance(getKeyExchangeAlgorithm());
            return keyFact.generatePublic(x509KeySpec);
        }
        catch (Exception e) {
            throw new KeyExchangeException(e);
        }
    }

    private KeyAgreement getKeyAgreement() throws CryptoException {
        if (null == m_keyAgreement)
            m_keyAgreement = createKeyAgreement();
        return m_keyAgreement;
    }

    private KeyAgreement createKeyAgreement() throws CryptoException {
        KeyAgreement keyAgreement;
        try {
            // Two-party Diffie-Hellman: init with the local private key, then one doPhase with the
            // peer key, marked as the last phase so generateSecret can follow.
            keyAgreement = KeyAgreement.getInstance(getKeyExchangeAlgorithm());
            keyAgreement.init(getLocalPrivateKey());
            keyAgreement.doPhase(getRemotePublicKey(), true);
        }
        catch (Exception e) {
            throw new KeyExchangeException(e);
        }
        return keyAgreement;
    }


    /**
     * Callers can report either a plain message or a wrapped cause.
     */
    public static class KeyExchangeException extends CryptoException {
        public KeyExchangeException(final String e) {
            super(e);
        }

        public KeyExchangeException(final Exception e) {
            super(e);
        }
    }


}
