/*
 * Holds a list of PKCS #12 bags and encodes them as a SafeContents bag: a sequence of the bag-type
 * identifier, then the inner bags under a [0] constructed wrapper, then the inherited attribute
 * set when there is one. outputASN1 builds this encoding once and caches it in contents. Every
 * mutator calls reset, which drops that cache and asks the parent Safe to drop its own, so an edit
 * here invalidates the encodings above it. Parsing goes the other way and turns each inner
 * sequence into a bag through PKCS12Bag.inputBag.
 */
package com.ixvetro.cert;

import com.ixvetro.ASN1.ASN1FormatException;
import com.ixvetro.ASN1.ASN1GenericConstructed;
import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.ASN1.ASN1Sequence;
import com.ixvetro.ASN1.ASN1Set;
import com.ixvetro.ASN1.ASN1Utils;
import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 *  An unencrypted container of PKCS #12 object bags.
 */
public class PKCS12SafeContentsBag extends PKCS12Bag {
    /**
     * Safe that reset notifies when this bag changes; when it is null, reset only clears the local
     * cache.
     */
    private PKCS12Safe parent;
    private Vector bags;
    /**
     * Encoding cached by outputASN1; null means it must be rebuilt from bags and the attributes.
     */
    private ASN1Sequence contents;
    
    /**
     *  Creates an empty SafeContents bag.
     *
     *  @param parent The parent Safe.
     */
    public PKCS12SafeContentsBag(PKCS12Safe parent) {
	this.parent = parent;
    }
    
    /**
     *  Creates a SafeContents bag with the given contents.
     *
     *  @param parent The parent Safe.
     *  @param bags A Vector of the contained bags.
     */
    public PKCS12SafeContentsBag(PKCS12Safe parent, Vector bags) {
	this(parent);
	this.bags = bags;
    }

    /**
     *  Creates a SafeContents bag by reading from another source.
     *
     *  @param parent The parent Safe.
     *  @param source An InputStream to read from.
     *  @exception IOException A problem with the source.
     */
    public PKCS12SafeContentsBag(PKCS12Safe parent, InputStream source) throws IOException {
	this(parent);
	input(source);
    }

    /**
     *  Creates a SafeContents bag by reading from another source.
     *
     *  @param parent The parent Safe.
     *  @param source An ASN1Sequence to input.
     *  @exception IOException A problem with the source.
     */
    public PKCS12SafeContentsBag(PKCS12Safe parent, ASN1Sequence source) throws IOException {
	this(parent);
	input(source);
    }
    
    void reset() {
	contents = null;
	if (parent != null) parent.reset();
    }

    /**
     *  Reads this bag from source.
     *
     *  @param source An InputStream to read from.
     *  @exception IOException A problem with the stream.
     */
    public void input(InputStream source) throws IOException {
	input(new ASN1Sequence(source));
    }

    /**
     *  Reads this bag from an ASN.1 object.
     *
     *  @param source An ASN1Sequence to input.
     *  @exception IOException A problem with the object.
     */
    public void input (ASN1Sequence source) throws IOException {
	try {
	    // Element 0, the bag-type identifier, is skipped; element 1 must be a [0] constructed
	    // wrapper whose first element is the sequence of inner bags. Any other shape shows up as a
	    // cast or index exception, and both are converted below.
	    ASN1Sequence source2 = (ASN1Sequence)((ASN1GenericConstructed)
						  source.elementAt(1)).elementAt(0);
	    // A fresh Vector replaces the old list; if an inner bag fails to parse, the elements
	    // already read stay in it and reset is not reached.
	    bags = new Vector();
	    int size = source2.size();
	    for(int i=0; i<size; i++) {
		bags.addElement(PKCS12Bag.inputBag(null, (ASN1Sequence)source2.elementAt(i)));
	    }
	}
	catch (ClassCastException cce) {
	    throw new ASN1FormatException(cce.toString());
	}
	catch (IndexOutOfBoundsException ioobe) {
	    throw new ASN1FormatException(ioobe.toString());
	}
	// If this was successful, then we might have influenced our parent.
	reset();
    }

    /**
     *  Writes this bag to source.
     *
     *  @param source An OutputStream to write to.
     *  @exception IOException A problem with the stream.
     */
    public void output(OutputStream source) throws IOException {
	outputASN1().output(source);
    }

    private ASN1Sequence outputASN1() {
	// The cached sequence is returned unchanged, so edits made directly to the Vector from getBags
	// are not encoded until setBags, addBag or another reset clears the cache.
	if (contents != null) return contents;
	ASN1Sequence retval = new ASN1Sequence();
	retval.addElement(new ASN1ObjectID(ASN1Utils.pkcsID, 12, 10, 1, 6)); // type	
	ASN1Sequence innerSeq = new ASN1Sequence(bags);
	retval.addElement(new ASN1GenericConstructed(innerSeq, 0));
	ASN1Set attrs = super.outputAttrsASN1();
	if (attrs != null) retval.addElement(attrs);
	contents = retval;
	return retval;
    }

    /**
     *  Returns the total length of the encoded SafeContents bag.
     *
     *  @return The length of this bag.
     */
    public int length() {
	// Builds and caches the encoding if needed, so a following output reuses the same sequence.
	return outputASN1().length();
    }

    /**
     *  Returns the contained bags.
     *
     *  @return A Vector of the bags.
     */
    public Vector getBags() {return bags;}

    /**
     *  Sets the contained bags.
     *
     *  @param bags A Vector of the bags.
     */
    public void setBags(Vector bags) {
	this.bags = bags;
	reset();
    }

    /**
     *  Adds a bag to the SafeContents.
     *
     *  @param bag The new bag.
     */
    public void addBag(PKCS12Bag bag) {
	// Creates the list on first use, so a bag made with the one-argument constructor can be filled
	// one bag at a time.
	if (bags == null) bags = new Vector();
	bags.addElement(bag);
	reset();
    }
    
    /**
     *  Converts a SafeContents bag to a String.
     *
     *  @return A String representation of this bag.
     */
    public String toString() {
	StringBuffer retval = new StringBuffer();
	if (friendlyName != null) retval.append("friendlyName = \""+friendlyName+"\", ");
	if (localKeyID != null) retval.append("localKeyID = "+Utils.toHexString(localKeyID)+", ");
	retval.append("bags = {");
	// Requires bags to be set; commas go between entries but not after the last, so two bags A and
	// B print as bags = {A, B}.
	int size = bags.size();
	for(int i=0; i<size; i++) {
	    retval.append(bags.elementAt(i).toString());
	    if (i != size-1) retval.append(", ");
	}
	retval.append('}');
	return retval.toString();
    }
}
