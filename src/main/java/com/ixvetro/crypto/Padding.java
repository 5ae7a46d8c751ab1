/*
 * The paddings of the block ciphers: none, or PKCS#5 (each pad byte holds the pad length).
 */
package com.ixvetro.crypto;

/** Padding schemes.
 */
public final class Padding {

    private Padding() {
    }

    /** A padding scheme. */
    public static final class ID {
	private final int value;
	private final String name;
	private ID(int value, String name) {
	    this.value = value;
	    this.name = name;
	}
	/** @return The number of the scheme. */
	public int getValue() {
	    return value;
	}
	public String toString() {
	    return name;
	}
    }

    /** No padding: the data must fill whole blocks. */
    public static final ID NONE = new ID(0, "NONE");

    /** PKCS#5 padding. */
    public static final ID PKCS5 = new ID(1, "PKCS5");
}
