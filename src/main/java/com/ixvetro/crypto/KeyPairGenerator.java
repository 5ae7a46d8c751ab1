/*
 * The base of the key pair generators; getInstance finds the class through the OIDManager.
 */
package com.ixvetro.crypto;

import com.ixvetro.utils.OIDManager;

/** A key pair generator.
 */
public abstract class KeyPairGenerator {

    /** The source of random bits. */
    protected RandomBitsSource rbs;

    protected KeyPairGenerator() {
    }

    /** @return A generator for the key algorithm. */
    public static KeyPairGenerator getInstance(AlgorithmIdentifier algID)
	throws AlgorithmIdentifierException {
	Class c = OIDManager.getOIDManager().getMapping(algID.getOID(), "keyPairGenerator");
	if (c == null) {
	    throw new AlgorithmIdentifierException("No class found for " + algID.getOID());
	}
	KeyPairGenerator g;
	try {
	    g = (KeyPairGenerator) c.getDeclaredConstructor().newInstance();
	} catch (Exception e) {
	    throw new AlgorithmIdentifierException("Unable to instantiate " + c + ":" + e.toString());
	}
	g.setAlgID(algID);
	return g;
    }

    public void setRandomBitsSource(RandomBitsSource rbs) {
	this.rbs = rbs != null ? rbs : RandomBitsSource.getDefault();
    }

    /** Prepares keys of the given size. */
    public abstract void initialize(int bits, RandomBitsSource rbs);

    public abstract void setAlgID(AlgorithmIdentifier algID) throws AlgorithmIdentifierException;

    public abstract String getAlgorithm();

    public abstract KeyPair generateKeyPair();
}
