/*
 * Reads the body of a universal SEQUENCE (tag 16): the header is read and checked, and the
 * elements are then read from this stream.
 */
package com.ixvetro.ASN1;

import java.io.IOException;
import java.io.InputStream;

/** An input stream over the body of an ASN.1 SEQUENCE.
 */
public class ASN1SequenceInputStream extends ASN1ConstructedInputStream {

    /** Reads a SEQUENCE header from the stream.
     * @param in The input stream.
     */
    public ASN1SequenceInputStream(InputStream in) throws IOException {
	super(in, checked(new ASN1Header(in), 16));
    }

    static ASN1Header checked(ASN1Header h, int tag) throws ASN1FormatException {
	h.checkTagClass(0);
	h.checkTag(tag);
	return h;
    }
}
