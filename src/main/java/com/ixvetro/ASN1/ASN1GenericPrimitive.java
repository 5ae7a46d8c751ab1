/*
 * A primitive element with any tag and class, kept as its raw body. Used for implicitly tagged
 * primitive values ([n] IMPLICIT OCTET STRING and the like): built from the body bytes or from a
 * primitive object whose body it takes, and turned back into a typed object with withTag.
 */
package com.ixvetro.ASN1;

import com.ixvetro.utils.UnsyncByteArrayInputStream;
import com.ixvetro.utils.UnsyncByteArrayOutputStream;
import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** A primitive ASN.1 element with an arbitrary tag.
 */
public class ASN1GenericPrimitive implements ASN1TaggedObject {

    private byte[] value;
    private ASN1Header header;

    /** A context-specific element with the given body. */
    public ASN1GenericPrimitive(byte[] value, int tag) {
	this(value, tag, 0x80);
    }

    public ASN1GenericPrimitive(byte[] value, int tag, int tagClass) {
	this.value = value;
	this.header = new ASN1Header(tag, tagClass, 0, value.length);
    }

    /** A context-specific element with the body of a primitive object (an implicit tag). */
    public ASN1GenericPrimitive(ASN1Object object, int tag) {
	this(bodyOf(object), tag);
    }

    public ASN1GenericPrimitive(InputStream in) throws IOException {
	input(in);
    }

    private static byte[] bodyOf(ASN1Object object) {
	try {
	    InputStream in = Utils.toStream(object);
	    ASN1Header h = new ASN1Header(in);
	    return h.readBody(in);
	} catch (IOException e) {
	    throw new IllegalArgumentException(e.toString());
	}
    }

    public ASN1Header getHeader() {
	return header;
    }

    /** @return The body. */
    public byte[] getValue() {
	return value;
    }

    /** @return The tag number. */
    public int getTag() {
	return header.getTag();
    }

    /** @return The tag class. */
    public int getTagClass() {
	return header.getTagClass();
    }

    /** Reads the body again as a universal element of the given tag.
     * @param tag The universal tag, 4 for OCTET STRING for instance.
     */
    public ASN1Object withTag(int tag) throws IOException {
	UnsyncByteArrayOutputStream out = new UnsyncByteArrayOutputStream();
	new ASN1Header(tag, 0, 0, value.length).output(out);
	out.write(value);
	return ASN1Utils.inputASN1Object(new UnsyncByteArrayInputStream(out.toByteArray()));
    }

    public String toString() {
	return "[" + header.getTag() + "] " + Utils.toHexString(value);
    }

    public void input(InputStream in) throws IOException {
	ASN1Header h = new ASN1Header(in);
	h.checkEncodingMethod(0);
	value = h.readBody(in);
	header = new ASN1Header(h.getTag(), h.getTagClass(), 0, value.length);
    }

    public void output(OutputStream out) throws IOException {
	header.output(out);
	out.write(value);
    }

    public int length() {
	return header.totalLength();
    }
}
