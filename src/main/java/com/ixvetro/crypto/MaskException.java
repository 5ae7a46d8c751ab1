/*
 * Thrown when a mask cannot be generated.
 */
package com.ixvetro.crypto;

/** Thrown when a mask cannot be generated.
 */
public class MaskException extends Exception {
    public MaskException() {
    }
    public MaskException(String msg) {
	super(msg);
    }
}
