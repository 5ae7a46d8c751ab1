/*
 * Encodes and decodes the identifier and length octets that begin every BER/DER element, and reads
 * or skips the body that follows them. The constructors or input fill tag, tagClass, method and
 * bodyLength, and output writes them back through outputTag and then outputLength. After input has
 * read a header, the caller must consume the body from the same stream with readBody, skipBody or
 * headerAndBody, because these methods start exactly where input stopped. Indefinite-length bodies
 * are walked recursively, one child header at a time, until an end-of-contents header appears.
 */
package com.ixvetro.ASN1;

import com.ixvetro.utils.FixedByteArrayOutputStream;
import com.ixvetro.utils.Streamable;
import com.ixvetro.utils.UnsyncByteArrayOutputStream;
import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** The ASN.1 header.
 */
public class ASN1Header implements Streamable, ASN1 {
    
    /** The ASN.1 tag number.  The length of this field is either
	one or, with the long form of tags, more than one byte.
	@invariant If tag &gt;= 31, long form is used. */
    private int tag;
    
    /** The tag class, represented as a masked byte.  The mask is
	binary 11000000, and the tag class is extracted from the
	first header byte by applying the mask. */
    private int tagClass;
    
    /** The encoding method: 0 for primitive, 1 for constructed with
	definite length, 2 for constructed with indefinite length. */
    private int method;
    
    /** The length of the body, or -1 when the length is indefinite. */
    private int bodyLength;
    
    /** The size of the pieces in which long bodies are read. */
    private static final int READ_CHUNK_SIZE = 65536;
    
    /** Creates an uninitialized header.
     */
    public ASN1Header() {
    }
    
    /** Creates a constructed header of indefinite length.
     * @param tag The tag value.
     * @param tagClass The tag class.
     */
    public ASN1Header(int tag, int tagClass) {
	// Method 2 with bodyLength -1 marks indefinite length. outputLength then writes the single
	// byte 0x80, and readBody and skipBody look for an end-of-contents header instead of counting
	// bytes.
	this(tag, tagClass, 2, -1);
    }
    
    /** Creates a header.
     * @param tag The tag value.
     * @param tagClass The tag class.
     * @param method The encoding method.
     * @param bodyLength The length of the body.
     */
    public ASN1Header(int tag, int tagClass, int method, int bodyLength) {
	// Nothing is validated. tagClass must already be in its masked form (0x00, 0x40, 0x80 or
	// 0xC0), because outputTag ORs it straight into the first byte and tagClassToString shifts it
	// right by 6.
	this.tag = tag;
	this.tagClass = tagClass;
	this.method = method;
	this.bodyLength = bodyLength;
    }
    
    /** Reads an ASN.1 header from an input stream.
     * @param in The input stream.
     * @throws IOException if reading fails.
     */
    public ASN1Header(InputStream in) throws IOException {
	input(in);
    }
    
    /** @return The tag value. */
    public int getTag() {
	return tag;
    }
    
    /** @return The tag class. */
    public int getTagClass() {
	return tagClass;
    }
    
    /** @return The encoding method. */
    public int getEncodingMethod() {
	return method;
    }
    
    /** @return The length of the body in bytes. */
    public int getBodyLength() {
	return bodyLength;
    }
    
    /** @return The length of the whole header. */
    public int length() {
	// Counts only the header bytes, not the body. For example, a tag below 31 with a body shorter
	// than 128 bytes gives 1 + 1 = 2.
	return tagLength()+bodyLengthLength();
    }
    
    /** @return The length of the first part. */
    int tagLength() {
	// Tags 0 to 30 fit in the low five bits of the first byte; larger tags add the base-128 bytes
	// that outputTag writes after it.
	return 1+(tag < 31 ? 0 : ASN1Utils.lengthBase128(tag));
    }
    
    /** @return The length of the second part. */
    int bodyLengthLength() {
	// Lengths below 128 use the one-byte short form. Otherwise there is one count byte plus the
	// base-256 bytes of the length. For indefinite length, bodyLength is -1, so the result is 1,
	// which matches the single 0x80 byte.
	return 1+(bodyLength < 128 ? 0 : ASN1Utils.lengthBase256(bodyLength));
    }
    
    /** @return The total length of the ASN.1 object. */
    public int totalLength() {
	return length()+bodyLength;
    }
    
    public String toString() {
	// Universal tags are shown by name and other classes by number. The length reads "unknown" for
	// method 2.
	return tagClassToString(tagClass)+" "+
	    (tagClass == 0 ? tagToString(tag) : Integer.toString(tag))+
	    " "+encodingMethodToString(method)+" length="+
	    (method == 2
	     ? "unknown" : Integer.toString(bodyLength));
    }
    
    public String tagClassToString(int tagClass) {
	String[] array = { "universal", "application", "context-specific", "private" };
	// The class sits in bits 7 and 6, so shifting by 6 gives an index from 0 to 3; for example,
	// 0x80 >> 6 = 2, which is context-specific.
	return array[tagClass >> 6];
    }
    
    public String tagToString(int tag) {
	String[] array = { "END OF CONTENTS", "BOOLEAN", "INTEGER", "BIT STRING",
			   "OCTET STRING", "NULL", "OBJECT IDENTIFIER", "ObjectDescriptor",
                           "EXTERNAL", "REAL", "ENUMERATED", "11", "12", "13", "14", "15",
			   "SEQUENCE", "SET", "NumericString", "PrintableString",
			   "T61String", "VideotexString", "IA5String", "UTCTime",
			   "GeneralizedTime", "GraphicString", "VisibleString",
			   "GeneralString", "UniversalString", "29", "BMPString" };
        // Names cover universal tags 0 to 30; any higher tag is printed as a decimal number.
        return tag < array.length ? array[tag] : Integer.toString(tag); 
    }
    
    public String encodingMethodToString(int method) {
        String[] array = { "primitive", "constructed", "constructed" };
        // Methods 1 and 2 both print "constructed"; only toString's length field shows whether the
        // length is definite or indefinite.
        return array[method];
    }
    
    /** Checks whether the tag class is as expected.
     * @param tagClass The tag class expected.
     * @throws ASN1FormatException
     *         If the tag class does not match the tag class of this header.
     */
    public void checkTagClass(int tagClass) throws ASN1FormatException {
	// The expected value must be in the same masked form, for example 0x80 and not 2 for
	// context-specific.
	if (this.tagClass != tagClass) {
	    throw new ASN1FormatException("Got tag class "+
					  tagClassToString(this.tagClass)+
					  " instead of "+
					  tagClassToString(tagClass)+".");
	}
    }
    
    /** Checks whether the tag is as expected.
     * @param tag The tag expected.
     * @throws ASN1FormatException
     *         if the ASN.1 tag is not as expected.
     */
    public void checkTag(int tag) throws ASN1FormatException {
	if (this.tag != tag) {
	    throw new ASN1FormatException("Got tag "+this.tag+
					  " instead of "+tag+".");
	}
    }
    
    /** Checks whether the encoding method is as expected.
     * @param method The encoding method expected.
     * @throws ASN1FormatException
     *         If the encoding method is not as expected.
     */
    public void checkEncodingMethod(int method) throws ASN1FormatException {
	if (this.method != method) {
	    throw new ASN1FormatException("Got encoding method "+
					  encodingMethodToString(this.method)+" instead of "+
					  encodingMethodToString(method)+".");
	}
    }
    
    void outputTag(OutputStream out)
	 throws IOException
    {
	/* Tag class: 11000000. */
	int classTag = tagClass;
	
	/* If the tag number is larger than 30, it requires extra bytes. */
	int tagNumber = tag < 31 ? tag : 31;
	// Example: context-specific (0x80) tag 3 gives 0x83 when primitive and 0xA3 when the
	// constructed bit 0x20 is added. For tag 40, the low bits are 0x1F, followed by the base-128
	// bytes of 40.
	int firstByte = classTag | tagNumber;
	/* Constructed bit. */
	if (method != 0) {
	    firstByte |= 0x20;
	}
	out.write(firstByte);
	// All five low bits set means long form; inputTag reads it back with inputBase128.
	if (tag >= 31) {
	    ASN1Utils.outputBase128(tag, out);
	}
    }
    
    void outputLength(OutputStream out) throws IOException {
	// The lone 0x80 starts an indefinite-length body. This method does not write the
	// end-of-contents element that closes it.
	if (method == 2) {
	    out.write(0x80);
	} else {
	    ASN1Utils.outputLengthBytes(out, bodyLength);
	}
    }
    
    public void output(OutputStream out) throws IOException {
	outputTag(out);
	outputLength(out);
    }
    
    public void input(InputStream in) throws IOException {
	inputTag(in);
	inputLength(in);
    }
    
    void inputTag(InputStream in) throws IOException {
	// Masking yields a value from 0 to 255 before the bit tests, whatever sign inputByte returns.
	int firstByte = Utils.inputByte(in)&0xFF;
	tagClass = firstByte&0xC0;
	// Only 0 or 1 is set here. inputLength changes method to 2 when the length byte is 0x80, so
	// inputTag must run before inputLength.
	method = (firstByte&0x20) == 0
	    ? 0
	    : 1;
	tag = firstByte&0x1F;
	if (tag == 31) {
	    tag = ASN1Utils.inputBase128(in);
	}
    }
    
    void inputLength(InputStream in) throws IOException {
	int firstByte = Utils.inputByte(in)&0xFF;
	// In short form, a byte from 0 to 127 is the length itself. In long form, the low seven bits
	// count the big-endian length bytes that follow; for example, 0x82 0x01 0x2C means two bytes,
	// giving length 0x012C = 300.
	if (firstByte < 0x80) {
	    bodyLength = firstByte;
	} else if (firstByte == 0x80) {
	    method = 2;
	    bodyLength = -1;
	} else {
	    int bytes = firstByte&0x7F;
	    // More than four bytes cannot fit in an int. Four bytes with the top bit set give a
	    // negative int, which is rejected below and printed as unsigned through 0xFFFFFFFFL.
	    if (bytes > 4) {
		throw new ASN1FormatException("Length is too big: takes "+
					      bytes+" bytes");
	    }
	    bodyLength = 0;
	    for (int i = 0; i < bytes; i++) {
		bodyLength <<= 8;
		bodyLength |= Utils.inputByte(in)&0xFF;
	    }
	    if (bodyLength < 0) {
		throw new ASN1FormatException("Length is too big: "+
					      (bodyLength&0xFFFFFFFFL));
	    }
	}
    }
    
    public void skipBody(InputStream in) throws IOException {
	// For indefinite length, each child header is read and its body skipped recursively until the
	// end-of-contents header (universal class, tag 0, length 0). Reading that header already
	// consumes its two bytes.
	if (method == 2) {
	    for (;;) {
		ASN1Header child = new ASN1Header();
		child.input(in);
		/* End-of-contents marker. */
		if (child.tagClass == 0
		    && child.tag == 0
		    && child.bodyLength == 0) break;
		child.skipBody(in);
	    }
	} else {
	    // For definite length, exactly bodyLength bytes are consumed, leaving the stream at the
	    // next element.
	    for (int i = 0; i < bodyLength; i++) {
		Utils.inputByte(in);
	    }
	}
    }

    public byte[] readBody(InputStream in) throws IOException {
	if (method != 2) {
	    // A body of up to 64 KiB is read into a single array of exactly its size.
	    if (bodyLength <= READ_CHUNK_SIZE) {
		byte[] b = new byte[bodyLength];
		Utils.inputByteArray(b, in);
		return b;
	    }
	    /* Read large bodies in chunks so memory grows with the data actually read. */
	    UnsyncByteArrayOutputStream tmp = new UnsyncByteArrayOutputStream();
	    byte[] chunk = new byte[READ_CHUNK_SIZE];
	    int remaining = bodyLength;
	    while (remaining > 0) {
		// The buffer shrinks to the remainder for the last piece, so exactly bodyLength bytes are
		// consumed; for example, 150000 bytes are read as 65536, 65536 and 18928.
		if (remaining < chunk.length) {
		    chunk = new byte[remaining];
		}
		Utils.inputByteArray(chunk, in);
		tmp.write(chunk);
		remaining -= chunk.length;
	    }
	    return tmp.toByteArray();
	} else {
	    // For indefinite length, the result is each child's header followed by its body,
	    // concatenated. It excludes the outer header and the end-of-contents marker.
	    UnsyncByteArrayOutputStream tmp = new UnsyncByteArrayOutputStream();
	    for (;;) {
		ASN1Header child = new ASN1Header();
		child.input(in);
		/* End-of-contents marker. */
		if (child.tagClass == 0
		    && child.tag == 0
		    && child.bodyLength == 0) break;
		child.output(tmp);
		tmp.write(child.readBody(in));
	    }
            return tmp.toByteArray();
        }
    }
    
    /** @return a byte array containing the header and the body. */
    public byte[] headerAndBody(InputStream in) throws IOException {
	// The capacity equals the header length plus the body length, plus two bytes for the
	// end-of-contents marker when the length is indefinite, so the fixed buffer holds exactly the
	// bytes that output writes, followed by the body and any marker.
	byte[] body = readBody(in);
	int endLength = method == 2 ? 2 : 0;
	/* Optimize output array usage. */
	FixedByteArrayOutputStream tmp = new FixedByteArrayOutputStream(length()+
									body.length+endLength);
	output(tmp);
	tmp.write(body);
	if (method == 2) {
	    tmp.write(0);
	    tmp.write(0);
	}
        return tmp.toByteArray();
    }

}
