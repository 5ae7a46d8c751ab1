/*
 * Thrown when a text form (an object identifier, a distinguished name) is malformed.
 */
package com.ixvetro.utils;

/** A malformed text form.
 */
public class InvalidFormatException extends IllegalArgumentException {
    public InvalidFormatException() {
    }
    public InvalidFormatException(String msg) {
	super(msg);
    }
}
