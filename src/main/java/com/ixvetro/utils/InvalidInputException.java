/*
 * Thrown when the input read does not hold what was expected.
 */
package com.ixvetro.utils;

import java.io.IOException;

/** Invalid input.
 */
public class InvalidInputException extends IOException {
    public InvalidInputException() {
    }
    public InvalidInputException(String msg) {
	super(msg);
    }
    public InvalidInputException(Throwable cause) {
	super(cause.toString(), cause);
    }
}
