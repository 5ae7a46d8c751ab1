/*
 * Thrown when an encoding cannot be produced, for instance because signing it fails.
 */
package com.ixvetro.utils;

/** An unchecked failure to generate output.
 */
public class OutputGenerationException extends RuntimeException {
    public OutputGenerationException() {
    }
    public OutputGenerationException(String msg) {
	super(msg);
    }
}
