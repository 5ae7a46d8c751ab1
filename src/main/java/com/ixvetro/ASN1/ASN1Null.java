/*
 * The universal NULL (tag 5), an empty primitive value.
 */
package com.ixvetro.ASN1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** The ASN.1 NULL.
 */
public class ASN1Null implements ASN1TaggedObject {

    private static final ASN1Header HEADER = new ASN1Header(5, 0, 0, 0);

    public ASN1Null() {
    }

    public ASN1Null(InputStream in) throws IOException {
	input(in);
    }

    public ASN1Header getHeader() {
	return HEADER;
    }

    public boolean equals(Object o) {
	return o instanceof ASN1Null;
    }

    public int hashCode() {
	return 5;
    }

    public String toString() {
	return "NULL";
    }

    public void input(InputStream in) throws IOException {
	ASN1Header h = new ASN1Header(in);
	h.checkTagClass(0);
	h.checkTag(5);
	if (h.getBodyLength() != 0) {
	    throw new ASN1FormatException("NULL with a body.");
	}
    }

    public void output(OutputStream out) throws IOException {
	HEADER.output(out);
    }

    public int length() {
	return 2;
    }
}
