/*
 * Represents one PKCS#12 safe: a ContentInfo whose content is either a plain octet string or a
 * password-encrypted blob. In both cases the content holds the encoding of a sequence of bags.
 * input() chooses the path from the content type; when decryption is needed, it configures a PKCS5
 * object from the stored algorithm identifier, then parses the bags one by one through
 * PKCS12Bag.inputBag. outputASN1 reverses these steps and caches the result. Bags, the safe and
 * the enclosing PKCS12 form a chain of reset() calls, so a change at any level clears every cached
 * encoding above it.
 */
package com.ixvetro.cert;

import com.ixvetro.ASN1.ASN1FormatException;
import com.ixvetro.ASN1.ASN1GenericConstructed;
import com.ixvetro.ASN1.ASN1GenericPrimitive;
import com.ixvetro.ASN1.ASN1Integer;
import com.ixvetro.ASN1.ASN1Object;
import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.ASN1.ASN1OctetString;
import com.ixvetro.ASN1.ASN1Sequence;
import com.ixvetro.ASN1.ASN1SequenceInputStream;
import com.ixvetro.ASN1.ASN1Utils;
import com.ixvetro.crypto.CipherException;
import com.ixvetro.crypto.PKCS5;
import com.ixvetro.crypto.RandomBitsSource;
import com.ixvetro.utils.InvalidInputException;
import com.ixvetro.utils.StreamableOutputException;
import com.ixvetro.utils.UnsyncByteArrayInputStream;
import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Class to represent a PKCS#12 safe.
 */
public class PKCS12Safe implements ASN1Object {
    /**
     * Receives reset() calls so that a change here also clears the parent's cache. It also
     * supplies the password when none is set on this safe.
     */
    private PKCS12 parent;
    // PKCS5.NONE means the safe is not encrypted
    private int mode = PKCS5.NONE;
    /**
     * Null until the safe is decrypted in input() or encrypted in outputASN1. Replaced on every
     * encryption.
     */
    private PKCS5 pkcs5;
    /**
     * Holds PKCS12Bag objects in file order. The same Vector is shared with callers through
     * getBags and setBags.
     */
    private Vector bags;
    private String passwd;
    /**
     * Cached encoding. After input() it is the parsed sequence itself, so an unchanged safe is
     * written from what was read instead of being re-encrypted.
     */
    private ASN1Sequence contents;

    /**
     * Create an empty, unencrypted PKCS#12 safe.
     *
     * @param parent the PKCS12 module in which this safe is contained
     */
    public PKCS12Safe(PKCS12 parent) {
	this.parent = parent;
        // mode keeps its default, so a safe made this way is written unencrypted unless setMode is
        // called.
        bags = new Vector();
    }

    /**
     * Create an empty PKCS#12 safe with the specified encryption mode.
     *
     * @param parent the PKCS12 module in which this safe is contained
     * @param mode the encryption mode to set
     */
    public PKCS12Safe(PKCS12 parent, int mode) {
	this(parent);
	setMode(mode);
    }

    /**
     * Create a PKCS#12 safe by reading it from a stream.
     *
     * @param parent the PKCS12 module in which this safe is contained
     * @param in the stream to read the safe from
     */
    public PKCS12Safe(PKCS12 parent, InputStream in) throws IOException {
	this(parent);
	input(in);
    }
    /**
     * Create a PKCS#12 safe by creating it from a ASN1Sequence.
     *
     * @param parent the PKCS12 module in which this safe is contained
     * @param contents the ASN1Sequence to create from
     */
    public PKCS12Safe(PKCS12 parent, ASN1Sequence contents) throws IOException {
        this(parent);
        input(contents);
    }

    void reset() {
	contents = null;
	// Bags call this method when they change, so one edit invalidates the cache at every level.
	if(parent != null) parent.reset();
    }

    /**
     * input() a PKCS#12 safe from the stream
     *
     * @param in the stream to read from
     */
    public void input(InputStream in) throws IOException {
	input(new ASN1Sequence(in));
    }

    /**
     * input() a PKCS#12 safe from an ASN1Sequence
     *
     * @param in the ASN1Sequence to read from
     */
    public void input(ASN1Sequence in) throws IOException {
	try {
	    byte[] vals;
	    // Decrypt if needed.
	    // We examine ContentInfo.ContentType to find out how to do this.
	    ASN1ObjectID type = (ASN1ObjectID)in.elementAt(0);

	    // For both content types, the payload sits inside the ContentInfo's explicit [0] tag.
	    ASN1GenericConstructed content = 
		(ASN1GenericConstructed)in.elementAt(1); // [0] EXPLICIT

	    if(type.equals(ASN1Utils.pkcsID, 7, 1)) { // data (unencrypted)
		mode = PKCS5.NONE;
		// Plain data: the octet string directly holds the encoded bag sequence.
		vals = ((ASN1OctetString) content.elementAt(0)).getValue();
	    } else if(type.equals(ASN1Utils.pkcsID, 7, 6)) { // encryptedData
		// Element 0 of the EncryptedData sequence is a version integer, and element 1 is the
		// encrypted content info, matching the layout outputASN1 writes.
		ASN1Sequence seq = (ASN1Sequence)
		    ((ASN1Sequence)content.elementAt(0)).elementAt(1); 
		// The algorithm identifier configures PKCS5. The mode it reports replaces this safe's
		// mode, so later re-encryption uses the same scheme.
		ASN1Sequence algseq = (ASN1Sequence)seq.elementAt(1);
		pkcs5 = new PKCS5();
		pkcs5.inputAlgID(algseq);
		mode = pkcs5.getMode();
		
		ASN1Object toDecrypt = seq.elementAt(2);
		byte[] decrypted;
                // The ciphertext is an implicit [0] field. A primitive encoding is retagged as an
                // octet string; a constructed one is a series of octet-string segments.
                if(toDecrypt instanceof ASN1GenericPrimitive) { // Implicit octet string
		    // tag 4 is OCTET STRING
		    decrypted = ((ASN1OctetString)
				 ((ASN1GenericPrimitive) toDecrypt).withTag(4)
				 ).getValue();
		} else if(toDecrypt instanceof ASN1GenericConstructed) { // Implicit constructed octet string
                    Vector v = ((ASN1GenericConstructed)toDecrypt).elements();
		    int i, ii = v.size();
		    // Segments are joined in order. For example, segments of 3 and 5 bytes give totLen 8,
		    // with the second segment copied at pos 3. An empty constructed value gives an empty
		    // array.
		    byte[][] parts = new byte[ii][0];
		    int totLen = 0;
		    for(i = 0; i < parts.length; i++) {
			parts[i] = ((ASN1OctetString)v.elementAt(i)).getValue();
			totLen += parts[i].length;
		    }
		    decrypted = new byte[totLen];
		    int pos = 0;
		    for(i = 0; i < parts.length; i++) {
			System.arraycopy(parts[i], 0, decrypted, pos, parts[i].length);
			pos += parts[i].length;
		    }
		} else {
		    throw new InvalidInputException("Cound not read encrypted content.");
		}

		// The constructors that read a stream or sequence decrypt immediately, before setPassword
		// can be called on this safe, so for them the password can only come from the parent.
		pkcs5.setPassword(getPassword());
		// Any CipherException raised here is reported as ASN1FormatException by the catch below.
		vals = pkcs5.decrypt(decrypted);
	    } else {
		throw new IOException("Unrecognized ContentType " + type);
	    }

	    // Decode bags
	    ASN1SequenceInputStream tin = new ASN1SequenceInputStream(
                new UnsyncByteArrayInputStream(vals));
            // Each bag is parsed with this safe as its parent and appended in order. Bags already
            // in the vector are not removed.
            while(tin.hasMoreData()) {
		addBag(PKCS12Bag.inputBag(this, new ASN1Sequence(tin)));
            }
	    tin.terminate();
	} catch(ClassCastException e) {
	    throw new ASN1FormatException(e.toString());
	} catch(IndexOutOfBoundsException e) {
	    throw new ASN1FormatException(e.toString());
	} catch(CipherException e) {
	    throw new ASN1FormatException(e.toString());
	}
        // Assigned last because each addBag above calls reset() and clears contents; an earlier
        // assignment would be undone. On any exception the cache stays empty.
        this.contents = in;
    }

    /**
     * output() a PKCS#12 safe to the stream
     *
     * @param out the stream to write to
     */
    public void output(OutputStream out) throws IOException {
	outputASN1().output(out);
    }


    // PRECONDITION: mode == PKCS5.NONE || password != null
    private ASN1Sequence outputASN1() {
	// The cache keeps length() and output() on one encoding instead of encrypting twice. Any
	// reset() forces a rebuild, including a new encryption.
	if(contents != null) return contents;

	ASN1Sequence ret = new ASN1Sequence();
	byte[] vals;

	// The bag vector is encoded as one SEQUENCE, and those bytes become either the octet string or
	// the plaintext.
	vals = Utils.toBytes(new ASN1Sequence(bags));

	if(mode == PKCS5.NONE) {
	    ret.addElement(new ASN1ObjectID(ASN1Utils.pkcsID, 7, 1));
	    ret.addElement(new ASN1GenericConstructed(
                new ASN1OctetString(vals), 0));
	} else {
	    // The password may be the parent's through getPassword(). The scheme follows the current
	    // mode, which after input() is the one read from the data.
	    pkcs5 = new PKCS5(getPassword(), mode, RandomBitsSource.getDefault());

	    byte[] encrypted;
	    try {
		encrypted = pkcs5.encrypt(vals);
	    } catch(CipherException e) {
		// Rethrown wrapped in StreamableOutputException, because output() and length() do not
		// declare CipherException.
		throw new StreamableOutputException(e.toString());
	    }

	    ret.addElement(new ASN1ObjectID(ASN1Utils.pkcsID, 7, 6));

	    ASN1Sequence seq = new ASN1Sequence();
	    // Next comes the encrypted content info: the inner content type, the algorithm identifier
	    // from PKCS5, and the ciphertext as an implicit primitive [0] octet string, which is the
	    // form input() accepts.
	    seq.addElement(new ASN1Integer(0L));

	    ASN1Sequence edci = new ASN1Sequence();
	    edci.addElement(new ASN1ObjectID(ASN1Utils.pkcsID, 7, 1));
	    edci.addElement(pkcs5.outputAlgIDASN1());
	    edci.addElement(new ASN1GenericPrimitive(
		new ASN1OctetString(encrypted), 0));

	    seq.addElement(edci);
	    ret.addElement(new ASN1GenericConstructed(seq, 0));
	}
	contents = ret;
	return ret;
    }

    /**
     * Return the length in bytes that the DER encoding of the PKCS12Safe will
     * take when output().
     *
     * @returns the length of the DER encoding
     */
    public int length() {
	return outputASN1().length();
    }

    /**
     * Set the password used to encrypt and decrypt this safe.
     *
     * @param password the password to use
     */
    public void setPassword(String password) {
	this.passwd = password;
	reset();
    }

    /**
     * Return the password used to encrypt and decrypt this safe.  If the
     * password hasn't been explicitly set with setPassword(), then this
     * will return the password used for the entire construct.
     *
     * @returns the Java String with the returned password
     */
    public String getPassword() {
	// Whenever no password is set here, including after setPassword(null), the parent's password
	// is used.
	return passwd != null ? passwd : parent.getPassword();
    }

    /**
     * Return a Vector of PKCS12Bags contained in the safe.  This is a
     * reference to the class's internal Vector: modifying the Vector
     * modifies what is in the class.
     *
     * @returns the Vector of bags
     */
    public Vector getBags() {
	// Edits made through this reference do not call reset(). An encoding already cached stays in
	// use until a setter or addBag clears it.
	return bags;
    }

    /**
     * Set the Vector of PKCS12Bags to put into this safe.  The Vector
     * itself is kept, so later changes to it modify what is in the class.
     *
     * @param bags the Vector of PKCS12Bags to put in this safe.
     */
    public void setBags(Vector bags) {
	// Every element must be a PKCS12Bag, because toString casts each one and encoding treats them
	// as ASN.1 objects.
	this.bags = bags;
	reset();
    }

    /**
     * Add a PKCS12Bag to this safe.
     */
    public void addBag(PKCS12Bag bag) {
	bags.addElement(bag);
	reset();
    }

    /**
     * Return the mode set for this safe.
     *
     * @returns the mode, PKCS5.NONE if the safe is not encrypted
     */
    public int getMode() {
	return mode;
    }

    /**
     * Set the mode for this safe.
     *
     * @param mode the mode to set, PKCS5.NONE for no encryption
     */
    public void setMode(int mode) {
	// The new mode applies at the next outputASN1. Until then, pkcs5 still describes the previous
	// encryption.
	this.mode = mode;
	reset();
    }

    /**
     * Return the internal PKCS5 object for this safe.  This is mainly
     * useful for getting the algorithm information.
     *
     * @returns the PKCS5 backing this safe.  If the safe has been
     *	neither decrypted nor encrypted, then this will be null
     */
    public PKCS5 getPKCS5() {
	return pkcs5;
    }

    /**
     * Return a String with a printable version of the safe.
     *
     * @returns a Java String with the safe in a printable format.
     */
    public String toString() {
	// Once a PKCS5 object exists, its description replaces the mode text. Each bag then follows in
	// braces, separated by commas.
	String ret = (pkcs5 != null ? "pkcs5 = {" + pkcs5 + "}" :
		      "mode = " + PKCS5.modeString(mode));

	Enumeration en = bags.elements();
	while(en.hasMoreElements()) {
	    ret += ", {" + (PKCS12Bag)en.nextElement() + "}";
	}

	return ret;
    }
}
