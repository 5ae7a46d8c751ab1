/*
 * Thrown when an encoding carries a version number other than the one supported.
 */
package com.ixvetro.utils;

import java.math.BigInteger;

/** An unsupported version.
 */
public class VersionException extends InvalidInputException {
    public VersionException(BigInteger found, int expected) {
	super("Got version " + found + " instead of " + expected + ".");
    }
    public VersionException(int found, int expected) {
	this(BigInteger.valueOf(found), expected);
    }
    public VersionException(String msg) {
	super(msg);
    }
}
