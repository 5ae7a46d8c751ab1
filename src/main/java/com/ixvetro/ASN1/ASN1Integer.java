/*
 * A universal INTEGER (tag 2, also read from ENUMERATED, tag 10) held as a BigInteger and written
 * as its two's-complement big-endian bytes.
 */
package com.ixvetro.ASN1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;

/** An ASN.1 integer.
 */
public class ASN1Integer implements ASN1TaggedObject {

    private BigInteger value;
    private byte[] body;
    private ASN1Header header;

    public ASN1Integer(BigInteger value) {
	initialize(value);
    }

    public ASN1Integer(long value) {
	initialize(BigInteger.valueOf(value));
    }

    public ASN1Integer(InputStream in) throws IOException {
	input(in);
    }

    private void initialize(BigInteger value) {
	this.value = value;
	this.body = value.toByteArray();
	this.header = new ASN1Header(2, 0, 0, body.length);
    }

    public ASN1Header getHeader() {
	return header;
    }

    /** @return The value. */
    public BigInteger getValue() {
	return value;
    }

    /** @return The value as an int. */
    public int intValue() {
	return value.intValue();
    }

    /** @return Whether the value equals the given number. */
    public boolean equals(long l) {
	return value.equals(BigInteger.valueOf(l));
    }

    public boolean equals(Object o) {
	return o instanceof ASN1Integer && ((ASN1Integer) o).value.equals(value);
    }

    public int hashCode() {
	return value.hashCode();
    }

    public String toString() {
	return "INTEGER " + value;
    }

    public void input(InputStream in) throws IOException {
	initialize(inputValue(in));
    }

    /** Reads an INTEGER and returns its value. */
    public static BigInteger inputValue(InputStream in) throws IOException {
	ASN1Header h = new ASN1Header(in);
	h.checkTagClass(0);
	if (h.getTag() != 2 && h.getTag() != 10) {
	    h.checkTag(2);
	}
	h.checkEncodingMethod(0);
	byte[] b = h.readBody(in);
	if (b.length == 0) {
	    throw new ASN1FormatException("Empty INTEGER.");
	}
	return new BigInteger(b);
    }

    public void output(OutputStream out) throws IOException {
	header.output(out);
	out.write(body);
    }

    public int length() {
	return header.totalLength();
    }
}
