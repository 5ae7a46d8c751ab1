/*
 * Thrown when encryption or decryption fails.
 */
package com.ixvetro.crypto;

/** Thrown when encryption or decryption fails.
 */
public class CipherException extends Exception {
    public CipherException() {
    }
    public CipherException(String msg) {
	super(msg);
    }
}
