/*
 * Reads the body of a constructed BER element. The header is read (or handed in), and from then on
 * this stream gives only the bytes of the body: hasMoreData tells whether another child follows,
 * and terminate checks that the body was consumed exactly (definite length) or reads the
 * end-of-contents octets (indefinite length).
 */
package com.ixvetro.ASN1;

import java.io.IOException;
import java.io.InputStream;

/** An input stream limited to the body of a constructed ASN.1 element.
 */
public class ASN1ConstructedInputStream extends InputStream {

    /** The stream the body is read from. */
    protected InputStream in;

    /** The header of the element. */
    protected ASN1Header header;

    /** The bytes of the body read so far. */
    private int count = 0;

    /** Bytes read ahead while looking for end-of-contents. */
    private int[] ahead = new int[2];
    private int aheadLength = 0;

    private boolean terminated = false;

    /** Reads a constructed header of any tag from the stream.
     * @param in The input stream.
     */
    public ASN1ConstructedInputStream(InputStream in) throws IOException {
	this(in, new ASN1Header(in));
    }

    /** Reads a context-specific constructed header with the given tag.
     * @param in The input stream.
     * @param tag The tag expected.
     */
    public ASN1ConstructedInputStream(InputStream in, int tag) throws IOException {
	this(in, new ASN1Header(in));
	header.checkTagClass(0x80);
	header.checkTag(tag);
    }

    /** Reads the body following a header read already.
     * @param in The input stream.
     * @param header The header of the element.
     */
    public ASN1ConstructedInputStream(InputStream in, ASN1Header header) throws IOException {
	this.in = in;
	this.header = header;
	if (header.getEncodingMethod() == 0) {
	    throw new ASN1FormatException("Constructed encoding expected.");
	}
    }

    /** @return The header of the element. */
    public ASN1Header getHeader() {
	return header;
    }

    private int rawRead() throws IOException {
	if (aheadLength > 0) {
	    int b = ahead[0];
	    ahead[0] = ahead[1];
	    aheadLength--;
	    return b;
	}
	return in.read();
    }

    public int read() throws IOException {
	if (header.getEncodingMethod() != 2 && count >= header.getBodyLength()) {
	    return -1;
	}
	int b = rawRead();
	if (b >= 0) count++;
	return b;
    }

    public int read(byte[] b, int off, int len) throws IOException {
	if (len == 0) return 0;
	if (header.getEncodingMethod() != 2) {
	    int left = header.getBodyLength() - count;
	    if (left <= 0) return -1;
	    if (len > left) len = left;
	}
	if (aheadLength > 0) {
	    int c = read();
	    if (c < 0) return -1;
	    b[off] = (byte) c;
	    return 1;
	}
	int n = in.read(b, off, len);
	if (n > 0) count += n;
	return n;
    }

    public int available() throws IOException {
	if (header.getEncodingMethod() != 2) {
	    return Math.min(in.available() + aheadLength, header.getBodyLength() - count);
	}
	return in.available() + aheadLength;
    }

    /** @return Whether another element follows in the body. */
    public boolean hasMoreData() throws IOException {
	if (terminated) return false;
	if (header.getEncodingMethod() != 2) {
	    return count < header.getBodyLength();
	}
	while (aheadLength < 2) {
	    int b = in.read();
	    if (b < 0) {
		throw new ASN1FormatException("End of contents missing.");
	    }
	    ahead[aheadLength++] = b;
	}
	return !(ahead[0] == 0 && ahead[1] == 0);
    }

    /** @return The tag number of the next element, which is not consumed. */
    public int getCurrentTag() throws IOException {
	if (!hasMoreData()) return -1;
	if (aheadLength == 0) {
	    int b = in.read();
	    if (b < 0) throw new ASN1FormatException("No more data.");
	    ahead[aheadLength++] = b;
	}
	return ahead[0] & 0x1F;
    }

    /** Rewrites the identifier of the next element to the given universal tag, keeping its
     * constructed bit, so that an implicitly tagged element reads as its base type. */
    public void setCurrentTag(int tag) throws IOException {
	if (getCurrentTag() < 0) throw new ASN1FormatException("No more data.");
	ahead[0] = (ahead[0] & 0x20) | tag;
    }

    /** Ends the body: checks its length, or reads the end-of-contents octets. */
    public void terminate() throws IOException {
	if (terminated) return;
	if (header.getEncodingMethod() != 2) {
	    if (count != header.getBodyLength()) {
		throw new ASN1FormatException("Body has " + (header.getBodyLength() - count)
					      + " unread bytes.");
	    }
	} else {
	    if (hasMoreData()) {
		throw new ASN1FormatException("End of contents expected.");
	    }
	    aheadLength = 0;
	}
	terminated = true;
    }

    public void close() throws IOException {
	in.close();
    }
}
