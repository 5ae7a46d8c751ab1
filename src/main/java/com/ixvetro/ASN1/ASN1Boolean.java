/*
 * The universal BOOLEAN (tag 1); DER writes true as 0xFF.
 */
package com.ixvetro.ASN1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** An ASN.1 boolean.
 */
public class ASN1Boolean implements ASN1TaggedObject {

    private static final ASN1Header HEADER = new ASN1Header(1, 0, 0, 1);

    private boolean value;

    public ASN1Boolean(boolean value) {
	this.value = value;
    }

    public ASN1Boolean(InputStream in) throws IOException {
	input(in);
    }

    public ASN1Header getHeader() {
	return HEADER;
    }

    /** @return The value. */
    public boolean getValue() {
	return value;
    }

    public boolean equals(Object o) {
	return o instanceof ASN1Boolean && ((ASN1Boolean) o).value == value;
    }

    public int hashCode() {
	return value ? 1 : 0;
    }

    public String toString() {
	return "BOOLEAN " + value;
    }

    public void input(InputStream in) throws IOException {
	value = inputValue(in);
    }

    /** Reads a BOOLEAN and returns its value. */
    public static boolean inputValue(InputStream in) throws IOException {
	ASN1Header h = new ASN1Header(in);
	h.checkTagClass(0);
	h.checkTag(1);
	byte[] b = h.readBody(in);
	if (b.length != 1) {
	    throw new ASN1FormatException("BOOLEAN must have one octet.");
	}
	return b[0] != 0;
    }

    public void output(OutputStream out) throws IOException {
	HEADER.output(out);
	out.write(value ? 0xFF : 0);
    }

    public int length() {
	return 3;
    }
}
