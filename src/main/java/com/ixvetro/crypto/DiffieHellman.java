/*
 * The Diffie-Hellman primitive of PKCS #3 (dhKeyAgreement) as a cipher: the key is the own
 * private value x, and a value y (big-endian, unsigned, 1 < y < p-1) becomes y^x mod p, written
 * in as many bytes as p has. Given g it yields the own public value; given the other party's
 * public value, the agreed secret. Decryption is the same operation.
 */
package com.ixvetro.crypto;

import com.ixvetro.utils.Utils;

import java.math.BigInteger;

/** Diffie-Hellman as a cipher.
 */
public class DiffieHellman extends Cipher {

    public DiffieHellman() {
    }

    public void initialize(AlgorithmIdentifier algID, Key key)
	throws AlgorithmIdentifierException, InvalidKeyException {
	if (!(key instanceof DHPrivateKey)) {
	    throw new InvalidKeyException("The key is not a DHPrivateKey.");
	}
	setAlgID(algID);
	setEncryptionKey(key);
	setDecryptionKey(key);
    }

    public void setAlgID(AlgorithmIdentifier algID) throws AlgorithmIdentifierException {
	if (!algID.getOID().equals(AlgID.dhKeyAgreement.getOID())) {
	    throw new AlgorithmIdentifierException("Not a Diffie-Hellman algorithm identifier.");
	}
    }

    public AlgorithmIdentifier getAlgID() {
	return AlgID.dhKeyAgreement;
    }

    public String algName() {
	return "Diffie-Hellman";
    }

    /** @return The length of p in bytes, 0 while no key is set. */
    public int blockSize() {
	return key instanceof DHPrivateKey ? Utils.length(((DHPrivateKey) key).getParams().getP()) : 0;
    }

    private static byte[] power(Key key, byte[] in, int offset, int length) throws CipherException {
	if (!(key instanceof DHPrivateKey)) throw new CipherException("The key is not a DHPrivateKey.");
	BigInteger p = ((DHPrivateKey) key).getParams().getP();
	byte[] b = new byte[length];
	System.arraycopy(in, offset, b, 0, length);
	BigInteger y = new BigInteger(1, b);
	if (y.compareTo(BigInteger.ONE) <= 0 || y.compareTo(p.subtract(BigInteger.ONE)) >= 0) {
	    throw new CipherException("The value is out of range for Diffie-Hellman.");
	}
	byte[] out = new byte[Utils.length(p)];
	Utils.toByteArray(y.modPow(((DHPrivateKey) key).getX(), p), out, 0, out.length);
	return out;
    }

    public byte[] encrypt(byte[] in, int offset, int length, boolean pad) throws CipherException {
	assertEncryption();
	return power(encryptionKey, in, offset, length);
    }

    public void encrypt(byte[] in, int offset, int length, byte[] out, int outOffset) throws CipherException {
	byte[] r = encrypt(in, offset, length, false);
	System.arraycopy(r, 0, out, outOffset, r.length);
    }

    public byte[] decrypt(byte[] in, int offset, int length, boolean unpad) throws CipherException {
	assertDecryption();
	return power(decryptionKey, in, offset, length);
    }

    public void decrypt(byte[] in, int offset, int length, byte[] out, int outOffset) throws CipherException {
	byte[] r = decrypt(in, offset, length, false);
	System.arraycopy(r, 0, out, outOffset, r.length);
    }

    public void encryptOp(byte[] in, int offset, byte[] out, int outOffset) throws CipherException {
	encrypt(in, offset, blockSize(), out, outOffset);
    }

    public void decryptOp(byte[] in, int offset, byte[] out, int outOffset) throws CipherException {
	decrypt(in, offset, blockSize(), out, outOffset);
    }
}
