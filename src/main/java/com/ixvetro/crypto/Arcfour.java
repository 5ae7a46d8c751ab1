/*
 * The RC4 stream cipher (keys of 5 to 128 bytes) over the JDK's ARCFOUR. Each operation starts the
 * key stream afresh from its key; successive calls of the same operation go on along the stream.
 * Nothing is padded.
 */
package com.ixvetro.crypto;

import java.security.GeneralSecurityException;

import javax.crypto.spec.SecretKeySpec;

/** The Arcfour (RC4) stream cipher.
 */
public final class Arcfour extends Cipher {

    private javax.crypto.Cipher rc4;
    /** The operation the key stream belongs to: 0 none, 1 encryption, 2 decryption. */
    private int streamOp;

    public Arcfour() {
    }

    public void initialize(AlgorithmIdentifier algID, Key key)
	throws AlgorithmIdentifierException, InvalidKeyException {
	if (!(key instanceof SymmetricKey)) {
	    throw new InvalidKeyException("The key is not an instance of SymmetricKey");
	}
	setAlgID(algID);
	setKey((SymmetricKey) key);
    }

    public void setAlgID(AlgorithmIdentifier algID) throws AlgorithmIdentifierException {
	if (!algID.getOID().equals(AlgID.RC4.getOID())) {
	    throw new AlgorithmIdentifierException("Unknown AlgorithmIdentifier " + algID + " for Arcfour");
	}
    }

    public AlgorithmIdentifier getAlgID() {
	return AlgID.RC4;
    }

    public String algName() {
	return "Arcfour";
    }

    public int blockSize() {
	return 1;
    }

    protected void releaseOp() {
	super.releaseOp();
	streamOp = 0;
    }

    private void process(int op, byte[] in, int offset, int length, byte[] out, int outOffset)
	throws CipherException {
	try {
	    if (streamOp != op) {
		Key k = op == 1 ? encryptionKey : decryptionKey;
		if (!(k instanceof SymmetricKey)) throw new CipherException("The key is not an instance of SymmetricKey");
		rc4 = javax.crypto.Cipher.getInstance("ARCFOUR");
		rc4.init(javax.crypto.Cipher.ENCRYPT_MODE, new SecretKeySpec(((SymmetricKey) k).getBytes(), "ARCFOUR"));
		streamOp = op;
	    }
	    rc4.update(in, offset, length, out, outOffset);
	} catch (GeneralSecurityException e) {
	    throw new CipherException(e.toString());
	}
    }

    public byte[] encrypt(byte[] in, int offset, int length, boolean pad) throws CipherException {
	byte[] out = new byte[length];
	encrypt(in, offset, length, out, 0);
	return out;
    }

    public void encrypt(byte[] in, int offset, int length, byte[] out, int outOffset) throws CipherException {
	assertEncryption();
	process(1, in, offset, length, out, outOffset);
    }

    public byte[] decrypt(byte[] in, int offset, int length, boolean unpad) throws CipherException {
	byte[] out = new byte[length];
	decrypt(in, offset, length, out, 0);
	return out;
    }

    public void decrypt(byte[] in, int offset, int length, byte[] out, int outOffset) throws CipherException {
	assertDecryption();
	process(2, in, offset, length, out, outOffset);
    }

    public void encryptOp(byte[] in, int offset, byte[] out, int outOffset) throws CipherException {
	encrypt(in, offset, 1, out, outOffset);
    }

    public void decryptOp(byte[] in, int offset, byte[] out, int outOffset) throws CipherException {
	decrypt(in, offset, 1, out, outOffset);
    }

    public void erase() {
	super.erase();
	rc4 = null;
	streamOp = 0;
    }
}
