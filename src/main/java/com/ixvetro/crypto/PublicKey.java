/*
 * A public key; its encoding is a SubjectPublicKeyInfo.
 */
package com.ixvetro.crypto;

/** A public key.
 */
public interface PublicKey extends AsymmetricKey {
}
