/*
 * The source of random bits for keys, paddings, salts and IVs: the JDK's SecureRandom.
 */
package com.ixvetro.crypto;

import java.math.BigInteger;
import java.security.SecureRandom;

/** A source of random bits.
 */
public class RandomBitsSource {

    private static RandomBitsSource defaultSource;

    private final SecureRandom random;

    public RandomBitsSource() {
	this(new SecureRandom());
    }

    public RandomBitsSource(SecureRandom random) {
	this.random = random;
    }

    /** @return The shared default source. */
    public static synchronized RandomBitsSource getDefault() {
	if (defaultSource == null) {
	    defaultSource = new RandomBitsSource();
	}
	return defaultSource;
    }

    /** Fills the array with random bytes. @return The array. */
    public byte[] randomBytes(byte[] bytes) {
	random.nextBytes(bytes);
	return bytes;
    }

    /** @return A random byte. */
    public byte randomByte() {
	byte[] b = new byte[1];
	random.nextBytes(b);
	return b[0];
    }

    /** @return A random int. */
    public int randomInt() {
	return random.nextInt();
    }

    /** @return A random non-negative number of at most the given bit length. */
    public BigInteger randomBigInteger(int bits) {
	return new BigInteger(bits, random);
    }

    /** @return The SecureRandom behind this source. */
    public SecureRandom getSecureRandom() {
	return random;
    }
}
