/*
 * Reads the body of a universal SET (tag 17): the header is read and checked, and the elements are
 * then read from this stream.
 */
package com.ixvetro.ASN1;

import java.io.IOException;
import java.io.InputStream;

/** An input stream over the body of an ASN.1 SET.
 */
public class ASN1SetInputStream extends ASN1ConstructedInputStream {

    /** Reads a SET header from the stream.
     * @param in The input stream.
     */
    public ASN1SetInputStream(InputStream in) throws IOException {
	super(in, ASN1SequenceInputStream.checked(new ASN1Header(in), 17));
    }
}
