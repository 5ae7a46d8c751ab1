/*
 * What the RSA operation needs of a key: the modulus and the exponent to raise to, and whether
 * the key is the public one.
 */
package com.ixvetro.crypto;

import java.math.BigInteger;

/** An RSA key.
 */
public interface RSAKey extends Key {
    BigInteger getModulus();
    BigInteger getExponent();
    boolean isPublic();
}
