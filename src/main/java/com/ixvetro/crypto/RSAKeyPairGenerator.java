/*
 * Generates RSA key pairs; the primes come from the JDK's RSA key pair generator.
 */
package com.ixvetro.crypto;

import java.math.BigInteger;
import java.security.interfaces.RSAPrivateCrtKey;

/** An RSA key pair generator.
 */
public class RSAKeyPairGenerator extends KeyPairGenerator {

    private int bits = 2048;

    public void initialize(int bits, RandomBitsSource rbs) {
	this.bits = bits;
	setRandomBitsSource(rbs);
    }

    public void setAlgID(AlgorithmIdentifier algID) throws AlgorithmIdentifierException {
	if (!algID.getOID().equals(AlgID.rsaEncryption.getOID())) {
	    throw new AlgorithmIdentifierException("Unknown RSA key algorithm identifier");
	}
    }

    public String getAlgorithm() {
	return "RSA";
    }

    public KeyPair generateKeyPair() {
	if (rbs == null) rbs = RandomBitsSource.getDefault();
	try {
	    java.security.KeyPairGenerator g = java.security.KeyPairGenerator.getInstance("RSA");
	    g.initialize(bits, rbs.getSecureRandom());
	    RSAPrivateCrtKey k = (RSAPrivateCrtKey) g.generateKeyPair().getPrivate();
	    BigInteger n = k.getModulus();
	    return new KeyPair(new RSAPublicKey(n, k.getPublicExponent()),
			       new RSAPrivateKey(n, k.getPublicExponent(), k.getPrivateExponent(),
						 k.getPrimeP(), k.getPrimeQ(), k.getPrimeExponentP(),
						 k.getPrimeExponentQ(), k.getCrtCoefficient()));
	} catch (java.security.GeneralSecurityException e) {
	    throw new IllegalStateException(e.toString());
	}
    }
}
