/*
 * The base of the toolkit's ciphers. getInstance finds the class of an algorithm through the
 * OIDManager. A cipher holds the keys for encryption and decryption, a mode (0 for ECB, 1 for CBC
 * with block ciphers) and a source of random bits. The first encryption or decryption starts an
 * operation; switching between the two, or releaseOp, starts the next one afresh (for CBC, from the
 * IV again).
 */
package com.ixvetro.crypto;

import com.ixvetro.utils.OIDManager;

/** A cipher.
 */
public abstract class Cipher {

    /** The block mode: 0 for ECB, 1 for CBC. */
    protected int mode;

    /** The key last set. */
    protected Key key;

    /** The key used to encrypt. */
    protected Key encryptionKey;

    /** The key used to decrypt. */
    protected Key decryptionKey;

    /** The source of random bits, or null for the default one. */
    protected RandomBitsSource rbs;

    private static final int OP_NONE = 0, OP_ENCRYPT = 1, OP_DECRYPT = 2;

    private int op = OP_NONE;

    protected Cipher() {
    }

    private static Cipher newInstance(Class c) throws AlgorithmIdentifierException {
	try {
	    return (Cipher) c.getDeclaredConstructor().newInstance();
	} catch (ClassCastException e) {
	    throw new AlgorithmIdentifierException("Class does not implement Cipher.");
	} catch (Exception e) {
	    throw new AlgorithmIdentifierException("Unable to instantiate " + c + ":" + e.toString());
	}
    }

    /** @return A cipher for the algorithm, without a key yet. */
    public static Cipher getInstance(AlgorithmIdentifier algID) throws AlgorithmIdentifierException {
	Class c = OIDManager.getOIDManager().getMapping(algID.getOID(), "cipher");
	if (c == null) {
	    throw new AlgorithmIdentifierException("No class found for " + algID.getOID());
	}
	Cipher cipher = newInstance(c);
	cipher.setAlgID(algID);
	return cipher;
    }

    /** @return A cipher for the algorithm, initialized with the key. */
    public static Cipher getInstance(AlgorithmIdentifier algID, Key key)
	throws AlgorithmIdentifierException, InvalidKeyException {
	Class c = OIDManager.getOIDManager().getMapping(algID.getOID(), "cipher");
	if (c == null) {
	    throw new AlgorithmIdentifierException("No class found for " + algID.getOID());
	}
	Cipher cipher = newInstance(c);
	cipher.initialize(algID, key);
	return cipher;
    }

    /** Sets the algorithm and the key. */
    public abstract void initialize(AlgorithmIdentifier algID, Key key)
	throws AlgorithmIdentifierException, InvalidKeyException;

    public abstract void setAlgID(AlgorithmIdentifier algID) throws AlgorithmIdentifierException;

    public abstract AlgorithmIdentifier getAlgID();

    public abstract String algName();

    public abstract int blockSize();

    public abstract byte[] encrypt(byte[] in, int offset, int length, boolean pad)
	throws CipherException;

    public abstract void encrypt(byte[] in, int offset, int length, byte[] out, int outOffset)
	throws CipherException;

    public abstract byte[] decrypt(byte[] in, int offset, int length, boolean unpad)
	throws CipherException;

    public abstract void decrypt(byte[] in, int offset, int length, byte[] out, int outOffset)
	throws CipherException;

    public abstract void encryptOp(byte[] in, int offset, byte[] out, int outOffset)
	throws CipherException;

    public abstract void decryptOp(byte[] in, int offset, byte[] out, int outOffset)
	throws CipherException;

    /** Encrypts (with padding). */
    public byte[] encrypt(byte[] in) throws CipherException {
	return encrypt(in, 0, in.length, true);
    }

    public byte[] encrypt(byte[] in, boolean pad) throws CipherException {
	return encrypt(in, 0, in.length, pad);
    }

    public byte[] encrypt(byte[] in, int offset, int length) throws CipherException {
	return encrypt(in, offset, length, true);
    }

    /** Decrypts (removing the padding). */
    public byte[] decrypt(byte[] in) throws CipherException {
	return decrypt(in, 0, in.length, true);
    }

    public byte[] decrypt(byte[] in, boolean unpad) throws CipherException {
	return decrypt(in, 0, in.length, unpad);
    }

    public byte[] decrypt(byte[] in, int offset, int length) throws CipherException {
	return decrypt(in, offset, length, true);
    }

    /** Sets one secret key for both directions. */
    public void setKey(SymmetricKey k) throws InvalidKeyException {
	if (k == null) throw new InvalidKeyException("Key cannot be null");
	key = (Key) k.clone();
	encryptionKey = key;
	decryptionKey = key;
	releaseOp();
    }

    /** @return The secret key, or null when the key is not a secret key. */
    public SymmetricKey getKey() {
	return key instanceof SymmetricKey ? (SymmetricKey) key : null;
    }

    public void setEncryptionKey(Key k) throws InvalidKeyException {
	if (k == null) throw new InvalidKeyException("Key cannot be null");
	key = k;
	encryptionKey = k;
	releaseOp();
    }

    public void setDecryptionKey(Key k) throws InvalidKeyException {
	if (k == null) throw new InvalidKeyException("Key cannot be null");
	key = k;
	decryptionKey = k;
	releaseOp();
    }

    public Key getEncryptionKey() {
	return encryptionKey;
    }

    public Key getDecryptionKey() {
	return decryptionKey;
    }

    public void setRandomBitsSource(RandomBitsSource rbs) {
	this.rbs = rbs;
    }

    /** @return The source of random bits, the default one when none is set. */
    protected RandomBitsSource getRBS() {
	return rbs != null ? rbs : RandomBitsSource.getDefault();
    }

    /** Ends the current operation; the next one starts afresh. */
    protected void releaseOp() {
	op = OP_NONE;
    }

    /** Checks that the cipher can encrypt, and starts an encryption. */
    protected void assertEncryption() throws CipherException {
	if (encryptionKey == null) throw new CipherException("No encryption key set");
	startOp(OP_ENCRYPT);
    }

    /** Checks that the cipher can decrypt, and starts a decryption. */
    protected void assertDecryption() throws CipherException {
	if (decryptionKey == null) throw new CipherException("No decryption key set");
	startOp(OP_DECRYPT);
    }

    private void startOp(int newOp) {
	if (op != newOp) {
	    op = newOp;
	    if (this instanceof BlockCipher) ((BlockCipher) this).resetLastCipherBlock();
	}
    }

    /** Forgets the keys. */
    public void erase() {
	key = null;
	encryptionKey = null;
	decryptionKey = null;
	op = OP_NONE;
    }
}
