/*
 * AES (ECB or CBC, by algorithm identifier) over the JDK's AES. The identifiers of the three key
 * sizes are all taken; getAlgID names the one of the key set.
 */
package com.ixvetro.crypto;

import com.ixvetro.utils.CryptoUtils;

/** The AES block cipher.
 */
public final class AES extends JCABlockCipher {

    private static final AlgorithmIdentifier[][] IDS = {
	{ AlgID.aes128_ECB, AlgID.aes128_CBC }, { AlgID.aes192_ECB, AlgID.aes192_CBC },
	{ AlgID.aes256_ECB, AlgID.aes256_CBC } };

    private int size;

    public AES() {
	super("AES", 16);
    }

    public void setAlgID(AlgorithmIdentifier algID) throws AlgorithmIdentifierException {
	for (int i = 0; i < IDS.length; i++) {
	    if (algID.getOID().equals(IDS[i][0].getOID()) || algID.getOID().equals(IDS[i][1].getOID())) {
		size = i;
		setAlgID(algID, IDS[i][0].getOID(), IDS[i][1].getOID(), CryptoUtils.getIV(algID));
		return;
	    }
	}
	throw new AlgorithmIdentifierException("Unknown AlgorithmIdentifier " + algID + " for AES");
    }

    public AlgorithmIdentifier getAlgID() {
	int i = getKey() == null ? size : (getKey().getBytes().length - 16) / 8;
	return mode == 0 ? IDS[i][0] : new CBCAlgorithmIdentifier(IDS[i][1].getOID(), getIV());
    }

    public String algName() {
	return "AES";
    }
}
