/*
 * The raw RSA operation: the input raised to the key's exponent modulo its modulus (with the
 * Chinese remainder theorem when the private key holds its primes).
 */
package com.ixvetro.crypto;

import java.math.BigInteger;

/** The RSA primitive.
 */
public class RSA {

    private RSAKey key;

    public void setKey(RSAKey key) {
	this.key = key;
    }

    /** @return input ^ exponent mod modulus. */
    public BigInteger performOp(BigInteger input) {
	if (key instanceof RSAPrivateKey && ((RSAPrivateKey) key).getPrimeP() != null) {
	    RSAPrivateKey k = (RSAPrivateKey) key;
	    BigInteger m1 = input.modPow(k.getPrimeExponentP(), k.getPrimeP());
	    BigInteger m2 = input.modPow(k.getPrimeExponentQ(), k.getPrimeQ());
	    BigInteger h = k.getCrtCoefficient().multiply(m1.subtract(m2)).mod(k.getPrimeP());
	    return m2.add(h.multiply(k.getPrimeQ()));
	}
	return input.modPow(key.getExponent(), key.getModulus());
    }
}
