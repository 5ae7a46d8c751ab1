/*
 * Keeps ASN.1 objects and encodes them as a universal SET (tag 17, constructed, definite length),
 * choosing the output order by encodingType. BER writes insertion order. DER_SET sorts by tag
 * number. DER_SET_OF sorts by the unsigned byte-wise comparison of each element's encoding, using
 * CachedASN1Object wrappers to get those bytes. The header and the sorted array are both cached
 * and cleared whenever the elements or the encoding type change. elements() and elementAt always
 * report insertion order, whatever the output order.
 */
package com.ixvetro.ASN1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

/** A generic ASN.1 set.
 */
public class ASN1Set implements ASN1TaggedObject, ASN1Constructed {
    
    /** The elements of the set. */
    private Vector elements = new Vector();
    
    /** The length of all the elements. */
    private int bodyLength = 0;
    
    /** The header of this set. */
    private ASN1Header header = null;
    
    /** The sorted elements. */
    private ASN1Object[] sortedElements = null;
    
    /** Constant for a BER SET.
     * @see #getEncodingType
     */
    public final static int BER = 0;
    
    /** Constant for a DER SET.
     * @see #getEncodingType
     */
    public final static int DER_SET = 1;
    
    /** Constant for a DER SET OF.
     * @see #getEncodingType
     */
    public final static int DER_SET_OF = 2;
    
    /** The encoding type. */
    private int encodingType = DER_SET_OF;
    
    /** Constructs an empty set.
     */
    public ASN1Set() {
    }
    
    /** Constructs a set with one element.
     * @param element The element to be added.
     */
    public ASN1Set(ASN1Object element) {
	addElement(element);
    }
    
    /** Constructs a set from a <code>Vector</code>.  No type checking
        is done but <code>elements</code> must be a vector
        of {@link com.ixvetro.ASN1.ASN1Object}.
        @param elements The elements vector.
    */
    public ASN1Set(Vector elements) {
	// The vector is stored as given, so the caller's later edits bypass bodyLength and both
	// caches.
	this.elements = elements;
	bodyLength = 0;
	int size = this.elements.size();
	for (int i = 0; i < size; i++) {
	    bodyLength += ((ASN1Object)
			   this.elements.elementAt(i)).length();
	}
    }
    
    /** Constructs a set from an enumeration of
        {@link com.ixvetro.ASN1.ASN1Object}
        @param elements The elements enumeration.
    */
    public ASN1Set(Enumeration elements) {
	while (elements.hasMoreElements()) {
	    ASN1Object element = (ASN1Object) elements.nextElement();
	    // Goes through addElement so that bodyLength and both caches stay consistent.
	    addElement(element);
	}
    }
    
    /** Constructs a set from an input stream.
     * @param in The input stream.
     * @throws IOException If reading from the stream fails.
     */
    public ASN1Set(InputStream in) throws IOException {
	input(in);
    }
    
    /** @return The ASN.1 header. */
    public ASN1Header getHeader() {
	if (header == null) {
	    // Tag 17 with method 1, so the set is always written with definite length.
	    header = new ASN1Header(17, 0,
					  1,
					  bodyLength);
	}
        return header;
    }
    
    /** @return An array with the sorted elements.  */
    private ASN1Object[] getSortedElements() {
	if (sortedElements == null) {
	    // Uses the encodingType in force at this moment; setEncodingType clears the cache so that
	    // a change takes effect.
	    sortedElements = sortElements(elements, encodingType);
	}
	return sortedElements;
    }
    
    /** @return A <code>Vector</code> with all elements.  */
    public Vector elements() {
	return elements;
    }
    
    /** @return The number of elements in this set. */
    public int size() {
	return elements.size();
    }
    
    /** @return The element at the given index.
     * @param index The index.
     */
    public ASN1Object elementAt(int index) {
	return (ASN1Object) elements.elementAt(index);
    }
    
    /** Gets the first element of the set.
        @return            The first element.
    */
    public ASN1Object firstElement() {
	return (ASN1Object) elements.firstElement();
    }
    
    /** @return the last element. */
    public ASN1Object lastElement() {
	return (ASN1Object) elements.lastElement();
    }
    
    /** Adds an element to the set.
     * @param new_element The new element to be added.
     */
    public void addElement(ASN1Object new_element) {
	elements.addElement(new_element);
	bodyLength += new_element.length();
	header = null;
	// Both the header and the sort order depend on the element list.
	sortedElements = null;
    }
    
    /** Sets the encoding type for which elements will be sorted.
     * @param type One of {@link #BER}, {@link #DER_SET},
     *             {@link #DER_SET_OF}.
     * @see #getEncodingType
     */
    public void setEncodingType(int type) {
	this.encodingType = type;
	// The header does not depend on the encoding type, so only the sort cache is cleared.
	sortedElements = null;
    }
    
    /** @return The encoding type. */
    public int getEncodingType() {
	return encodingType;
    }
    
    public String toString() {
	StringBuffer result = new StringBuffer();
	result.append("SET {");
	int size = elements.size();
	for (int i = 0; i < size; i++) {
	    result.append(elements.elementAt(i).toString());
	    if (i != elements.size()-1) {
		result.append(", ");
	    }
	}
	result.append("}");
	return result.toString();
    }
    
    public void input(InputStream in) throws IOException {
	ASN1SetInputStream setIn = new ASN1SetInputStream(in);
	elements = new Vector();
	bodyLength = 0;
	while (setIn.hasMoreData()) {
	    ASN1Object element = ASN1Utils.inputASN1Object(setIn);
	    elements.addElement(element);
	    bodyLength += element.length();
	}
	/* See if termination is OK. */
	setIn.terminate();
	header = null;
	// The new elements need a fresh sort and a fresh header built from the summed lengths.
	sortedElements = null;
    }
    
    public int length() {
	return getHeader().totalLength();
    }
    
    public void output(OutputStream out) throws IOException {
	getHeader().output(out);
	// With BER, elements are written in insertion order and no sorting is done.
	if (encodingType == BER) {
	    int size = elements.size();
	    for (int i = 0; i < size; i++) {
		((ASN1Object) elements.elementAt(i)).output(out);
	    }
	} else {
	    // This local shadows the field and is filled from the cache.
	    ASN1Object[] sortedElements = getSortedElements();
	    for (int i = 0; i < sortedElements.length; i++) {
		sortedElements[i].output(out);
	    }
	}
    }
    
    /** Returns a sorted array of ASN.1 objects for DER output. */
    static ASN1Object[] sortElements(Vector elements, int encodingType) {
	ASN1Object[] array = new ASN1Object[elements.size()];
	int size = elements.size();
	for (int i = 0; i < size; i++) {
	    if (encodingType == DER_SET_OF) {
		// Each element is wrapped so that compareElements can cast to CachedASN1Object and read
		// its encoding. DER_SET keeps the originals, which must be ASN1TaggedObject because they
		// are compared by header tag.
		array[i] = new CachedASN1Object((ASN1Object) elements.elementAt(i));
	    } else {
		array[i] = (ASN1Object) elements.elementAt(i);
	    }
	}
	// The upper bound is length-1, so an empty array gives -1 and a single element gives 0; both
	// return at once in qsortElements.
	if (encodingType != BER) qsortElements(array, 0, array.length-1, encodingType);
	return array;
    }
    
    /** Sorts ASN.1 objects according to DER. */
    private static void qsortElements(ASN1Object[] a, int left, int right, int encodingType) {
	// A range of zero or one element is already sorted.
	if (right - left < 1 || encodingType == BER) return;
	
	/* Choose a pivot element randomly and move it to the left end. */
	int randomIndex = left+(new Random().nextInt()&Integer.MAX_VALUE)%(right-left+1);
	ASN1Object pivot = a[randomIndex];
	a[randomIndex] = a[left]; a[left] = pivot;

	/* Hoare partitioning. */
	int li = left-1;
	int ri = right+1;
	
	for (;;) {
	    do {
		li++;
	    } while (compareElements(a[li], pivot, encodingType) < 0);
	    do {
		ri--;
	    } while (compareElements(a[ri], pivot, encodingType) > 0);
	    if (li < ri) {
		ASN1Object temp = a[li]; a[li] = a[ri]; a[ri] = temp;
	    } else break;
	}
	// The split is at ri. With the pivot moved to a[left], ri ends below right, so both halves
	// shrink and the recursion terminates.
	qsortElements(a, left, ri, encodingType);
	qsortElements(a, ri+1, right, encodingType);
    }
    
    /** Compares two ASN.1 elements.
     * @param a   First element.
     * @param b   Second element.
     * @return    0 if the elements are equal; an integer less than 0 if
     *            <CODE>a</CODE> is less than <CODE>b</CODE>, and greater
     *            than 0 for the opposite case.
     */
    private static int compareElements(ASN1Object a, ASN1Object b,
				       int encodingType)
    {
	if (encodingType == DER_SET) {
	    ASN1TaggedObject aa = (ASN1TaggedObject) a;
	    ASN1TaggedObject bb = (ASN1TaggedObject) b;
	    // Ordering uses the tag number only; class and constructed bit are not compared. For
	    // example, INTEGER (2) sorts before SEQUENCE (16), and equal tags compare as equal.
	    return aa.getHeader().getTag()-bb.getHeader().getTag();
	} else {
	    // The cast holds only for elements wrapped in sortElements, so the DER_SET_OF path
	    // requires wrapped input.
	    byte[] aa = ((CachedASN1Object) a).getEncoded();
	    byte[] bb = ((CachedASN1Object) b).getEncoded();
	    /* Compare the encodings as unsigned bytes; a prefix sorts first. */
	    int m = Math.min(aa.length, bb.length);
	    int i;
	    for (i = 0; i < m && aa[i] == bb[i]; i++) {
	    }
	    // When one encoding is a prefix of the other, the shorter sorts first. Otherwise the first
	    // differing byte decides, compared as unsigned: 0x7F sorts before 0x80, which signed byte
	    // comparison would reverse.
	    if (i == m) {
		return aa.length-bb.length;
	    } else {
		return (aa[i]&0xff)-(bb[i]&0xff);
	    }
	}
    }
}
