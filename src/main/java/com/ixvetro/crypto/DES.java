/*
 * DES, as a block cipher (ECB or CBC, by algorithm identifier) and as the block function that
 * DES_EDE chains three times. initKey prepares the key schedule array for one direction, and
 * processBlock runs one 8-byte block through it; the block function itself is the JDK's DES.
 */
package com.ixvetro.crypto;

import com.ixvetro.utils.CryptoUtils;
import com.ixvetro.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.spec.SecretKeySpec;

/** The DES block cipher.
 */
public final class DES extends BlockCipher {

    private static final int BLOCK_SIZE = 8;

    private int[] kEnc;
    private int[] kDec;
    private int[] halves = new int[2];

    public DES() {
	super(BLOCK_SIZE);
    }

    /** Prepares the key schedule of an 8-byte key for one direction.
     * @param key The key bytes.
     * @param schedule The array that receives the schedule (32 ints).
     * @param encrypt True for encryption, false for decryption.
     */
    public static void initKey(byte[] key, int[] schedule, boolean encrypt) {
	schedule[0] = ((key[0] & 0xFF) << 24) | ((key[1] & 0xFF) << 16) | ((key[2] & 0xFF) << 8) | (key[3] & 0xFF);
	schedule[1] = ((key[4] & 0xFF) << 24) | ((key[5] & 0xFF) << 16) | ((key[6] & 0xFF) << 8) | (key[7] & 0xFF);
	schedule[2] = encrypt ? 1 : 2;
    }

    private static final ThreadLocal CIPHERS = new ThreadLocal() {
	protected Object initialValue() {
	    return new HashMap();
	}
    };

    /** Runs one block through the key schedule.
     * @param in The input.
     * @param inOffset The offset of the block in the input.
     * @param out The output.
     * @param outOffset The offset of the block in the output.
     * @param schedule A schedule made by initKey.
     * @param halves Work space of two ints.
     */
    public static void processBlock(byte[] in, int inOffset, byte[] out, int outOffset,
				    int[] schedule, int[] halves) {
	long id = ((long) schedule[0] << 32) | (schedule[1] & 0xFFFFFFFFL);
	Map map = (Map) CIPHERS.get();
	Object k = java.util.Arrays.asList(Long.valueOf(id), Integer.valueOf(schedule[2]));
	javax.crypto.Cipher c = (javax.crypto.Cipher) map.get(k);
	try {
	    if (c == null) {
		byte[] key = new byte[8];
		Utils.wordsToBytes(new int[] { schedule[0], schedule[1] }, key);
		c = javax.crypto.Cipher.getInstance("DES/ECB/NoPadding");
		c.init(schedule[2] == 1 ? javax.crypto.Cipher.ENCRYPT_MODE : javax.crypto.Cipher.DECRYPT_MODE,
		       new SecretKeySpec(key, "DES"));
		if (map.size() > 64) map.clear();
		map.put(k, c);
	    }
	    c.doFinal(in, inOffset, BLOCK_SIZE, out, outOffset);
	} catch (java.security.GeneralSecurityException e) {
	    throw new IllegalStateException(e.toString());
	}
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

    public void setAlgID(AlgorithmIdentifier algID) throws AlgorithmIdentifierException {
	try {
	    if (algID.getOID().equals(AlgID.desECB.getOID())) {
		mode = 0;
		setIV(null);
		paddingID = Padding.NONE;
	    } else if (algID.getOID().equals(AlgID.desCBC.getOID())) {
		mode = 1;
		byte[] iv = CryptoUtils.getIV(algID);
		if (iv == null) iv = getIV();
		if (iv == null) iv = getRBS().randomBytes(new byte[BLOCK_SIZE]);
		setIV(iv);
		paddingID = Padding.PKCS5;
	    } else {
		throw new AlgorithmIdentifierException("Unknown AlgorithmIdentifier " + algID + " for DES");
	    }
	} catch (CipherException e) {
	    throw new AlgorithmIdentifierException(e.getMessage());
	}
	releaseOp();
    }

    public AlgorithmIdentifier getAlgID() {
	return mode == 0 ? AlgID.desECB : new CBCAlgorithmIdentifier(AlgID.desCBC.getOID(), getIV());
    }

    public void setKey(SymmetricKey key) throws InvalidKeyException {
	if (key == null || key.getBytes().length != BLOCK_SIZE) {
	    throw new InvalidKeyException("DES key must be " + BLOCK_SIZE + " bytes long.");
	}
	super.setKey(key);
	kEnc = new int[32];
	kDec = new int[32];
	initKey(key.getBytes(), kEnc, true);
	initKey(key.getBytes(), kDec, false);
	resetLastCipherBlock();
    }

    protected void encryptBlock(byte[] plaintext, int poffset, byte[] ciphertext, int coffset) {
	processBlock(plaintext, poffset, ciphertext, coffset, kEnc, halves);
    }

    protected void decryptBlock(byte[] ciphertext, int coffset, byte[] plaintext, int poffset) {
	processBlock(ciphertext, coffset, plaintext, poffset, kDec, halves);
    }

    public void encryptOp(byte[] in, int offset, byte[] out, int outOffset) throws CipherException {
	assertEncryption();
	encryptBlock(in, offset, out, outOffset);
    }

    public void decryptOp(byte[] in, int offset, byte[] out, int outOffset) throws CipherException {
	assertDecryption();
	decryptBlock(in, offset, out, outOffset);
    }

    public String algName() {
	return "DES";
    }

    public void erase() {
	super.erase();
	Utils.setArray(kEnc, 0);
	Utils.setArray(kDec, 0);
    }
}
