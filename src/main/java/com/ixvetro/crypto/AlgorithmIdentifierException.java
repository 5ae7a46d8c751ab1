/*
 * Thrown when an algorithm identifier is unknown or malformed.
 */
package com.ixvetro.crypto;

/** Thrown when an algorithm identifier is unknown or malformed.
 */
public class AlgorithmIdentifierException extends Exception {
    public AlgorithmIdentifierException() {
    }
    public AlgorithmIdentifierException(String msg) {
	super(msg);
    }
}
