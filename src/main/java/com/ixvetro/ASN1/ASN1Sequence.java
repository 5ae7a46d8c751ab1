/*
 * Keeps an ordered list of ASN.1 objects and encodes it as a universal SEQUENCE (tag 16,
 * constructed, definite length). bodyLength is the running sum of the elements' encoded lengths,
 * and the header is built lazily from it. Every change to the list clears the cached header, so
 * length and output rebuild it. input replaces the contents with elements read through
 * ASN1SequenceInputStream until it reports no more data. elements() returns the live vector, so
 * editing that vector directly does not update bodyLength.
 */
package com.ixvetro.ASN1;

import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/** A generic ASN.1 sequence.
 */
public class ASN1Sequence implements ASN1TaggedObject, ASN1Constructed {
    
    /** The elements of the sequence. */
    private Vector elements = new Vector();
    
    /** The ASN.1 header. */
    private ASN1Header header = null;
    
    /** The length of the body.
        @invariant bodyLength is the sum of the total lengths of
                   the elements, including their tags and lengths. */
    private int bodyLength;
    
    /** Create an empty sequence.
     */
    public ASN1Sequence() {
    }
    
    /** Creates a sequence with one element.
     * @param element The first element.
     */
    public ASN1Sequence(ASN1Object element) {
	addElement(element);
    }
    
    /** Creates a sequence from a <code>Vector</code>.  No type checking
        is done but <code>elements</code> must be a vector
        of {@link com.ixvetro.ASN1.ASN1Object}.
        @param elements The elements vector.
     */
    public ASN1Sequence(Vector elements) {
	// The given vector is stored, not copied; later edits to it by the caller reach output but not
	// bodyLength.
	this.elements = elements;
	bodyLength = 0;
	int size = this.elements.size();
	for (int i = 0; i < size; i++) {
	    // Each element's length() includes its own header, so the sum is the full byte count of
	    // the content.
	    bodyLength += ((ASN1Object)
			   this.elements.elementAt(i)).length();
	}
    }
    
    /** Creates a sequence from an input stream.
     * @param in The input stream.
     * @throws IOException If reading from the stream fails.
     */
    public ASN1Sequence(InputStream in) throws IOException {
	input(in);
    }
    
    /** @return The header of the sequence. */
    public ASN1Header getHeader() {
	if (header == null) {
	    // Built on first request and reused until addElement or input clears it.
	    header = makeHeader(bodyLength);
	}
	return header;
    }
    
    /** @return The contained elements. */
    public Vector elements() {
	return elements;
    }
    
    /** @return The number of elements contained. */
    public int size() {
	return elements.size();
    }
    
    /** @return The element at the given index.
     * @param index The index of the element to be returned.
     */
    public ASN1Object elementAt(int index) {
	return (ASN1Object) elements.elementAt(index);
    }
    
    /** Gets the first element of the sequence.
        @return            The first element.
    */
    public ASN1Object firstElement() {
	return (ASN1Object) elements.firstElement();
    }
    
    /** @return The last element of the sequence. */
    public ASN1Object lastElement() {
	return (ASN1Object) elements.lastElement();
    }
     
    /** Adds an element to the sequence.
        @param new_element          The new element to be added.
    */
    public void addElement(ASN1Object new_element) {
	elements.addElement(new_element);
	// The element's length is taken as it is now; later changes inside the element are not
	// tracked.
	bodyLength += new_element.length();
	// Clearing the cache makes getHeader rebuild the header with the new bodyLength.
	header = null;
    }
    
    /** Makes the corresponding header for a sequence of given body length.
        @param bodyLength           The length of the body.
        @return                     The header.
    */
    public static ASN1Header makeHeader(int bodyLength) {
	// Universal class 0, tag 16, method 1: the result always has definite length, even when the
	// data read in used indefinite length.
	return new ASN1Header(16, 0,
				    1,
				    bodyLength);
    }
    
    public String toString() {
	StringBuffer result = new StringBuffer();
	result.append("SEQUENCE {");
	int size = elements.size();
	for (int i = 0; i < size; i++) {
	    result.append(elements.elementAt(i).toString());
	    // A separator follows every element except the last.
	    if (i != elements.size()-1) {
		result.append(", ");
	    }
	}
	result.append("}");
	return result.toString();
    }
    
    public void input(InputStream in) throws IOException {
	// The whole stream is handed to the wrapper; its hasMoreData decides where the content ends,
	// and terminate deals with the end.
	ASN1SequenceInputStream seqIn = new ASN1SequenceInputStream(in);
	elements = new Vector();
	bodyLength = 0;
	while (seqIn.hasMoreData()) {
	    ASN1Object element = ASN1Utils.inputASN1Object(seqIn);
	    elements.addElement(element);
	    bodyLength += element.length();
	}
	/* See if termination is OK. */
	seqIn.terminate();
	// The header is rebuilt from the summed lengths, so output re-encodes with definite length
	// whatever form was read.
	header = null;
    }
    
    public int length() {
	return getHeader().totalLength();
    }
    
    public void output(OutputStream out) throws IOException {
	// Elements are written in insertion order straight after the header, with no sorting.
	getHeader().output(out);
	int size = elements.size();
	for (int i = 0; i < size; i++) {
	    ((ASN1Object) elements.elementAt(i)).output(out);
	}
    }

    public byte[] getEncoded() {
        return Utils.toBytes(this);
    }

}
