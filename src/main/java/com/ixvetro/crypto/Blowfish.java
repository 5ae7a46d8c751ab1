/*
 * Blowfish (ECB or CBC, by algorithm identifier; keys of 4 to 56 bytes) over the JDK's Blowfish.
 */
package com.ixvetro.crypto;

import com.ixvetro.utils.CryptoUtils;

/** The Blowfish block cipher.
 */
public final class Blowfish extends JCABlockCipher {

    public Blowfish() {
	super("Blowfish", 8);
    }

    public void setAlgID(AlgorithmIdentifier algID) throws AlgorithmIdentifierException {
	setAlgID(algID, AlgID.blowfishECB.getOID(), AlgID.blowfishCBC.getOID(), CryptoUtils.getIV(algID));
    }

    public AlgorithmIdentifier getAlgID() {
	return mode == 0 ? AlgID.blowfishECB : new CBCAlgorithmIdentifier(AlgID.blowfishCBC.getOID(), getIV());
    }

    public String algName() {
	return "Blowfish";
    }
}
