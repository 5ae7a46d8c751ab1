/*
 * Thrown when a signature or MAC cannot be checked.
 */
package com.ixvetro.crypto;

/** Thrown when a signature or MAC cannot be checked.
 */
public class AuthenticationException extends Exception {
    public AuthenticationException() {
    }
    public AuthenticationException(String msg) {
	super(msg);
    }
}
