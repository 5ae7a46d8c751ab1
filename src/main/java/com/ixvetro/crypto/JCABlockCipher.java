/*
 * The common part of RC2, Blowfish and AES: each block goes through the JDK's cipher of that name
 * in ECB mode, keyed from the encryption or decryption key on first use; BlockCipher does the CBC
 * chaining and the padding. The mode (ECB or CBC) and the IV come from the algorithm identifier.
 */
package com.ixvetro.crypto;

import com.ixvetro.ASN1.ASN1ObjectID;

import java.security.GeneralSecurityException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.SecretKeySpec;

/** A block cipher over the JDK's primitive of the same name.
 */
abstract class JCABlockCipher extends BlockCipher {

    private final String jcaName;
    private final javax.crypto.Cipher[] jca = new javax.crypto.Cipher[2];
    private final Key[] jcaKey = new Key[2];

    JCABlockCipher(String jcaName, int blockSize) {
	super(blockSize);
	this.jcaName = jcaName;
    }

    /** @return The parameters of the JDK's cipher for the key, or null. */
    AlgorithmParameterSpec jcaParams(SymmetricKey key) {
	return null;
    }

    /** Makes the next block key the JDK's ciphers afresh. */
    void rekey() {
	jcaKey[0] = jcaKey[1] = null;
    }

    private javax.crypto.Cipher jca(int i) throws CipherException {
	Key k = i == 0 ? encryptionKey : decryptionKey;
	if (jcaKey[i] != k || jca[i] == null) {
	    if (!(k instanceof SymmetricKey)) throw new CipherException("The key is not an instance of SymmetricKey");
	    try {
		jca[i] = javax.crypto.Cipher.getInstance(jcaName + "/ECB/NoPadding");
		jca[i].init(i == 0 ? javax.crypto.Cipher.ENCRYPT_MODE : javax.crypto.Cipher.DECRYPT_MODE,
			    new SecretKeySpec(((SymmetricKey) k).getBytes(), jcaName), jcaParams((SymmetricKey) k));
	    } catch (GeneralSecurityException e) {
		throw new CipherException(e.toString());
	    }
	    jcaKey[i] = k;
	}
	return jca[i];
    }

    /** Sets ECB or CBC by the OID; for CBC the IV given, else the current one, else a random one. */
    void setAlgID(AlgorithmIdentifier algID, ASN1ObjectID ecb, ASN1ObjectID cbc, byte[] iv)
	throws AlgorithmIdentifierException {
	try {
	    if (algID.getOID().equals(ecb)) {
		mode = 0;
		setIV(null);
		paddingID = Padding.NONE;
	    } else if (algID.getOID().equals(cbc)) {
		mode = 1;
		if (iv == null) iv = getIV();
		if (iv == null) iv = getRBS().randomBytes(new byte[blockSize]);
		setIV(iv);
		paddingID = Padding.PKCS5;
	    } else {
		throw new AlgorithmIdentifierException("Unknown AlgorithmIdentifier " + algID + " for " + algName());
	    }
	} catch (CipherException e) {
	    throw new AlgorithmIdentifierException(e.getMessage());
	}
	releaseOp();
	rekey();
    }

    public void initialize(AlgorithmIdentifier algID, Key key)
	throws AlgorithmIdentifierException, InvalidKeyException {
	if (!(key instanceof SymmetricKey)) {
	    throw new InvalidKeyException("The key is not an instance of SymmetricKey");
	}
	setKey((SymmetricKey) key);
	setAlgID(algID);
    }

    public void initialize(AlgorithmIdentifier algID, SymmetricKey key, Padding.ID paddingID)
	throws AlgorithmIdentifierException, InvalidKeyException, CipherException {
	if (paddingID == null) throw new CipherException("The paddingID parameter cannot be null");
	initialize(algID, key);
	this.paddingID = paddingID;
    }

    public void setKey(SymmetricKey key) throws InvalidKeyException {
	super.setKey(key);
	rekey();
	try {
	    jca(0);
	} catch (CipherException e) {
	    throw new InvalidKeyException(algName() + ": " + e.getMessage());
	}
	resetLastCipherBlock();
    }

    protected void encryptBlock(byte[] plaintext, int poffset, byte[] ciphertext, int coffset)
	throws CipherException {
	process(0, plaintext, poffset, ciphertext, coffset);
    }

    protected void decryptBlock(byte[] ciphertext, int coffset, byte[] plaintext, int poffset)
	throws CipherException {
	process(1, ciphertext, coffset, plaintext, poffset);
    }

    private void process(int i, byte[] in, int inOffset, byte[] out, int outOffset) throws CipherException {
	try {
	    jca(i).doFinal(in, inOffset, blockSize, out, outOffset);
	} catch (GeneralSecurityException e) {
	    throw new CipherException(e.toString());
	}
    }

    public void encryptOp(byte[] in, int offset, byte[] out, int outOffset) throws CipherException {
	assertEncryption();
	encryptBlock(in, offset, out, outOffset);
    }

    public void decryptOp(byte[] in, int offset, byte[] out, int outOffset) throws CipherException {
	assertDecryption();
	decryptBlock(in, offset, out, outOffset);
    }

    public void erase() {
	super.erase();
	jca[0] = jca[1] = null;
	rekey();
    }
}
