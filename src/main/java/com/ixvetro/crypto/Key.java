/*
 * A key of the toolkit: symmetric, public or private.
 */
package com.ixvetro.crypto;

/** A cryptographic key.
 */
public interface Key extends Cloneable {
    /** @return The name of the algorithm of the key. */
    String getAlgorithm();
    /** @return The encoding of the key. */
    byte[] getEncoded();
    /** @return The size of the key in bits. */
    int getBitLength();
    /** @return A copy of the key. */
    Object clone();
}
