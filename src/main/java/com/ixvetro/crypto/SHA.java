/*
 * The SHA digests: SHA-1 (the default) and SHA-256, SHA-384 and SHA-512, chosen by the algorithm
 * identifier.
 */
package com.ixvetro.crypto;

/** The SHA message digests.
 */
public class SHA extends JCADigest {

    public SHA() {
	super("SHA-1", 64);
	algID = AlgID.sha_1;
    }

    public void setAlgID(AlgorithmIdentifier a) throws AlgorithmIdentifierException {
	if (a.getOID().equals(AlgID.sha_1.getOID())) {
	    select("SHA-1", 64);
	} else if (a.getOID().equals(AlgID.sha_256.getOID())) {
	    select("SHA-256", 64);
	} else if (a.getOID().equals(AlgID.sha_384.getOID())) {
	    select("SHA-384", 128);
	} else if (a.getOID().equals(AlgID.sha_512.getOID())) {
	    select("SHA-512", 128);
	} else {
	    throw new AlgorithmIdentifierException("Unsupported SHA variant " + a);
	}
	algID = a;
    }

    public AlgorithmIdentifier getAlgID() {
	return algID;
    }
}
