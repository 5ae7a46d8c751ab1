/*
 * Generates DSA key pairs: the domain parameters come from the JDK's DSA generator, x is drawn
 * from the toolkit's random bits and y = g^x mod p.
 */
package com.ixvetro.crypto;

import java.math.BigInteger;

/** A DSA key pair generator.
 */
public class DSAKeyPairGenerator extends KeyPairGenerator {

    private int bits = 2048;
    private DSAParams params;

    public void initialize(int bits, RandomBitsSource rbs) {
	this.bits = bits;
	this.params = null;
	setRandomBitsSource(rbs);
    }

    /** Uses the given domain parameters. */
    public void initialize(DSAParams params, RandomBitsSource rbs) {
	this.params = params;
	setRandomBitsSource(rbs);
    }

    public void setAlgID(AlgorithmIdentifier algID) throws AlgorithmIdentifierException {
	if (!algID.getOID().equals(AlgID.dsa.getOID()) && !algID.getOID().equals(AlgID.dsaOld.getOID())) {
	    throw new AlgorithmIdentifierException("Unknown DSA key algorithm identifier");
	}
    }

    public String getAlgorithm() {
	return "DSA";
    }

    public KeyPair generateKeyPair() {
	if (rbs == null) rbs = RandomBitsSource.getDefault();
	if (params == null) {
	    try {
		java.security.KeyPairGenerator g = java.security.KeyPairGenerator.getInstance("DSA");
		g.initialize(bits, rbs.getSecureRandom());
		java.security.interfaces.DSAParams p =
		    ((java.security.interfaces.DSAKey) g.generateKeyPair().getPublic()).getParams();
		params = new DSAParams(p.getP(), p.getQ(), p.getG());
	    } catch (java.security.GeneralSecurityException e) {
		throw new IllegalStateException(e.toString());
	    }
	}
	BigInteger q = params.getQ();
	BigInteger x;
	do {
	    x = rbs.randomBigInteger(q.bitLength());
	} while (x.signum() <= 0 || x.compareTo(q) >= 0);
	BigInteger y = params.getG().modPow(x, params.getP());
	return new KeyPair(new DSAPublicKey(y, params), new DSAPrivateKey(x, params));
    }
}
