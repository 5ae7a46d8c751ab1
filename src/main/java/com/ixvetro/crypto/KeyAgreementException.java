/*
 * Thrown when a key agreement cannot be completed.
 */
package com.ixvetro.crypto;

/** Thrown when a key agreement cannot be completed.
 */
public class KeyAgreementException extends Exception {
    public KeyAgreementException() {
    }
    public KeyAgreementException(String msg) {
	super(msg);
    }
}
