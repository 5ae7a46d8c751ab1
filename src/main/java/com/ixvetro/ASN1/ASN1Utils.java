/*
 * Helpers of the ASN.1 package: the length and base-128 encodings of the header, the reading of
 * an element of any type from a stream, implicit tagging, and the object identifier arcs the
 * toolkit builds its algorithm identifiers on.
 */
package com.ixvetro.ASN1;

import com.ixvetro.utils.UnsyncByteArrayInputStream;
import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/** ASN.1 utilities.
 */
public final class ASN1Utils {

    private ASN1Utils() {
    }

    /** PKCS: 1.2.840.113549.1 */
    public static final ASN1ObjectID pkcsID = new ASN1ObjectID(new int[] { 1, 2, 840, 113549, 1 });

    /** OIW secsig algorithms: 1.3.14.3.2 */
    public static final ASN1ObjectID oiwAlgID = new ASN1ObjectID(new int[] { 1, 3, 14, 3, 2 });

    /** The toolkit's own arc, under the private-enterprise arc 1.3.6.1.4.1. */
    public static final ASN1ObjectID ixvetroID = new ASN1ObjectID(new int[] { 1, 3, 6, 1, 4, 1, 99999 });

    /** @return The number of base-128 digits of a value. */
    public static int lengthBase128(int value) {
	int n = 1;
	while ((value >>>= 7) != 0) n++;
	return n;
    }

    /** @return The number of base-256 digits of a value. */
    public static int lengthBase256(int value) {
	int n = 1;
	while ((value >>>= 8) != 0) n++;
	return n;
    }

    /** Writes a value in base 128, the high bit marking every digit but the last. */
    public static void outputBase128(int value, OutputStream out) throws IOException {
	int n = lengthBase128(value);
	for (int i = n - 1; i > 0; i--) {
	    out.write(((value >>> (7 * i)) & 0x7F) | 0x80);
	}
	out.write(value & 0x7F);
    }

    /** Reads a base-128 value. */
    public static int inputBase128(InputStream in) throws IOException {
	int value = 0;
	int b;
	do {
	    b = Utils.inputByte(in) & 0xFF;
	    if ((value & 0xFE000000) != 0) {
		throw new ASN1FormatException("Base-128 value too big.");
	    }
	    value = (value << 7) | (b & 0x7F);
	} while ((b & 0x80) != 0);
	return value;
    }

    /** Writes the length octets of a definite-length body. */
    public static void outputLengthBytes(OutputStream out, int length) throws IOException {
	if (length < 128) {
	    out.write(length);
	} else {
	    int n = lengthBase256(length);
	    out.write(0x80 | n);
	    for (int i = n - 1; i >= 0; i--) {
		out.write((length >>> (8 * i)) & 0xFF);
	    }
	}
    }

    /** @return The tag number held in a first identifier octet (low form only). */
    public static int getTag(int firstByte) {
	return firstByte & 0x1F;
    }

    /** Reads an ASN.1 element of any type.
     * @param in The input stream.
     * @return The element, as the class that stands for its type.
     */
    public static ASN1Object inputASN1Object(InputStream in) throws IOException {
	ASN1Header header = new ASN1Header(in);
	byte[] bytes = header.headerAndBody(in);
	if (header.getEncodingMethod() == 2) {
	    // readBody leaves out the end-of-contents octets; they close the copy read again below
	    byte[] b = new byte[bytes.length + 2];
	    System.arraycopy(bytes, 0, b, 0, bytes.length);
	    bytes = b;
	}
	return toASN1Object(header, bytes);
    }

    /** Reads an ASN.1 element from its encoding.
     * @param bytes The encoding.
     */
    public static ASN1Object inputASN1Object(byte[] bytes) throws IOException {
	return inputASN1Object(new UnsyncByteArrayInputStream(bytes));
    }

    private static ASN1Object toASN1Object(ASN1Header header, byte[] bytes) throws IOException {
	InputStream in = new UnsyncByteArrayInputStream(bytes);
	if (header.getTagClass() != 0) {
	    if (header.getEncodingMethod() == 0) {
		return new ASN1GenericPrimitive(in);
	    }
	    return new ASN1GenericConstructed(in);
	}
	switch (header.getTag()) {
	case 1:
	    return new ASN1Boolean(in);
	case 2:
	case 10:
	    return new ASN1Integer(in);
	case 3:
	    return new ASN1BitString(in);
	case 4:
	    return new ASN1OctetString(in);
	case 5:
	    return new ASN1Null(in);
	case 6:
	    return new ASN1ObjectID(in);
	case 16:
	    return new ASN1Sequence(in);
	case 17:
	    return new ASN1Set(in);
	case 12: case 19: case 20: case 22: case 25: case 26: case 27: case 28: case 30:
	    return new ASN1String(in);
	case 23:
	case 24:
	    return new ASN1Date(in);
	default:
	    if (header.getEncodingMethod() == 0) {
		return new ASN1GenericPrimitive(in);
	    }
	    return new ASN1GenericConstructed(in);
	}
    }

    /** Gives an object a context-specific implicit tag: the body stays, the tag changes.
     * @param obj The object.
     * @param tag The context-specific tag number.
     */
    public static ASN1Object addImplicitTag(ASN1Object obj, int tag) {
	byte[] bytes = Utils.toBytes(obj);
	try {
	    InputStream in = new UnsyncByteArrayInputStream(bytes);
	    ASN1Header header = new ASN1Header(in);
	    if (header.getEncodingMethod() == 0) {
		return new ASN1GenericPrimitive(header.readBody(in), tag);
	    }
	    ASN1ConstructedInputStream cin = new ASN1ConstructedInputStream(in, header);
	    Vector elements = new Vector();
	    while (cin.hasMoreData()) {
		elements.addElement(inputASN1Object(cin));
	    }
	    cin.terminate();
	    return new ASN1GenericConstructed(elements, tag);
	} catch (IOException e) {
	    throw new IllegalArgumentException(e.toString());
	}
    }
}
