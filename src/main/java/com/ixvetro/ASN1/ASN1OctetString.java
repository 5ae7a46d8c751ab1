/*
 * A universal OCTET STRING (tag 4). Reading accepts the primitive form and the constructed form
 * made of nested octet strings; writing uses the primitive form.
 */
package com.ixvetro.ASN1;

import com.ixvetro.utils.UnsyncByteArrayOutputStream;
import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** An ASN.1 octet string.
 */
public class ASN1OctetString implements ASN1TaggedObject {

    private byte[] value;
    private ASN1Header header;

    public ASN1OctetString(byte[] value) {
	initialize(value);
    }

    public ASN1OctetString(InputStream in) throws IOException {
	input(in);
    }

    private void initialize(byte[] value) {
	this.value = value;
	this.header = new ASN1Header(4, 0, 0, value.length);
    }

    public ASN1Header getHeader() {
	return header;
    }

    /** @return The octets. */
    public byte[] getValue() {
	return value;
    }

    public boolean equals(Object o) {
	return o instanceof ASN1OctetString && Utils.areEqual(((ASN1OctetString) o).value, value);
    }

    public int hashCode() {
	return java.util.Arrays.hashCode(value);
    }

    public String toString() {
	return "OCTET STRING " + Utils.toHexString(value);
    }

    public void input(InputStream in) throws IOException {
	initialize(inputValue(in));
    }

    /** Reads an OCTET STRING and returns its octets. */
    public static byte[] inputValue(InputStream in) throws IOException {
	ASN1Header h = new ASN1Header(in);
	h.checkTagClass(0);
	h.checkTag(4);
	return inputBody(in, h);
    }

    static byte[] inputBody(InputStream in, ASN1Header h) throws IOException {
	if (h.getEncodingMethod() == 0) {
	    return h.readBody(in);
	}
	UnsyncByteArrayOutputStream bytes = new UnsyncByteArrayOutputStream();
	ASN1ConstructedInputStream cin = new ASN1ConstructedInputStream(in, h);
	while (cin.hasMoreData()) {
	    bytes.write(inputValue(cin));
	}
	cin.terminate();
	return bytes.toByteArray();
    }

    public void output(OutputStream out) throws IOException {
	header.output(out);
	out.write(value);
    }

    public int length() {
	return header.totalLength();
    }
}
