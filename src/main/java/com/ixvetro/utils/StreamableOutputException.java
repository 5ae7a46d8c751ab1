/*
 * Thrown where writing an object to its stream form fails in a place that cannot throw
 * IOException.
 */
package com.ixvetro.utils;

/** An unchecked failure to output a streamable object.
 */
public class StreamableOutputException extends RuntimeException {
    public StreamableOutputException() {
    }
    public StreamableOutputException(String msg) {
	super(msg);
    }
}
