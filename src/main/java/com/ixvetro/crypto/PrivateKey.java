/*
 * A private key; its encoding is a PKCS#8 PrivateKeyInfo.
 */
package com.ixvetro.crypto;

/** A private key.
 */
public interface PrivateKey extends AsymmetricKey {
}
