/*
 * A public key and the private key that belongs to it.
 */
package com.ixvetro.crypto;

/** A key pair.
 */
public class KeyPair {

    private PublicKey publicKey;
    private PrivateKey privateKey;

    public KeyPair(PublicKey publicKey, PrivateKey privateKey) {
	this.publicKey = publicKey;
	this.privateKey = privateKey;
    }

    public PublicKey getPublic() {
	return publicKey;
    }

    public PrivateKey getPrivate() {
	return privateKey;
    }
}
