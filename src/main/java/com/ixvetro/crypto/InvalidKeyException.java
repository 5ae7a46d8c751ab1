/*
 * Thrown when a key does not suit the algorithm.
 */
package com.ixvetro.crypto;

/** Thrown when a key does not suit the algorithm.
 */
public class InvalidKeyException extends Exception {
    public InvalidKeyException() {
    }
    public InvalidKeyException(String msg) {
	super(msg);
    }
}
