/*
 * A secret key given by its bytes, for the block and stream ciphers.
 */
package com.ixvetro.crypto;

import com.ixvetro.utils.Utils;

/** A symmetric key.
 */
public class SymmetricKey implements Key {

    private byte[] bytes;

    public SymmetricKey(byte[] bytes) {
	this.bytes = bytes.clone();
    }

    /** @return The key bytes. */
    public byte[] getBytes() {
	return bytes;
    }

    public String getAlgorithm() {
	return "Symmetric";
    }

    public byte[] getEncoded() {
	return bytes.clone();
    }

    public int getBitLength() {
	return bytes.length * 8;
    }

    /** Clears the key bytes. */
    public void erase() {
	Utils.setArray(bytes, (byte) 0);
    }

    public Object clone() {
	return new SymmetricKey(bytes);
    }
}
