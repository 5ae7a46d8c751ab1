/*
 * Thrown when a signature cannot be made.
 */
package com.ixvetro.crypto;

/** Thrown when a signature cannot be made.
 */
public class SignatureException extends Exception {
    public SignatureException() {
    }
    public SignatureException(String msg) {
	super(msg);
    }
}
