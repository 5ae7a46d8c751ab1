/*
 * Holds one CRL as a PKCS#12 CRL bag. The encoding is the bag type, then an explicit [0] wrapper
 * around a SEQUENCE of CRL type and an explicit [0] octet string holding the CRL's own encoding,
 * then optional attributes. outputASN1 builds this lazily and caches it in contents, which
 * output() and length() share. Every mutator calls reset() to drop that cache and pass the change
 * to the parent safe. Parsing accepts only the CRL type this class writes, and leaves attributes
 * to PKCS12Bag.inputBag.
 */
package com.ixvetro.cert;

import com.ixvetro.ASN1.ASN1FormatException;
import com.ixvetro.ASN1.ASN1GenericConstructed;
import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.ASN1.ASN1OctetString;
import com.ixvetro.ASN1.ASN1Sequence;
import com.ixvetro.ASN1.ASN1Set;
import com.ixvetro.ASN1.ASN1Utils;
import com.ixvetro.utils.UnsyncByteArrayInputStream;
import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Class to represent a PKCS#12 CRL bag.
 */
public class PKCS12CRLBag extends PKCS12Bag {
    // The accessor functions treat this as a simple container for values.
    private PKCS12Safe parent;
    /**
     * Null until set or parsed. Output, length and toString all dereference it.
     */
    private CRL crl;
    /**
     * Cached encoding of the whole bag. Null means it is rebuilt on the next output or length
     * call.
     */
    private ASN1Sequence contents;

    /**
     * Create an empty PKCS12CRLBag.
     *
     * @param parent the PKCS12Safe that this bag is part of
     */
    public PKCS12CRLBag(PKCS12Safe parent) {
	// A null parent is allowed; reset() then only clears the local cache.
	this.parent = parent;
    }

    /**
     * Create a PKCS12CRLBag with the specified CRL.
     *
     * @param parent the PKCS12Safe that this bag is part of
     * @param crl the CRL to store in this bag
     */
    public PKCS12CRLBag(PKCS12Safe parent, CRL crl) {
	this(parent);
	// Assigned without reset(), because a new bag has nothing cached yet.
	this.crl = crl;
    }

    /**
     * Create a PKCS12CRLBag from the specified input stream.
     *
     * @param parent the PKCS12Safe that this bag is part of
     * @param in the stream to read the bag from
     */
    public PKCS12CRLBag(PKCS12Safe parent, InputStream in)
	throws IOException {
	this(parent);
	input(in);
    }

    /**
     * Create a PKCS12CRLBag from the specified ASN1Sequence.
     *
     * @param parent the PKCS12Safe that this bag is part of
     * @param in the ASN1Sequence to read the bag from
     */
    public PKCS12CRLBag(PKCS12Safe parent, ASN1Sequence in)
	throws IOException {
	this(parent);
	input(in);
    }

    void reset() {
	contents = null;
	// Propagating upward makes the safe, and through it the enclosing PKCS12, rebuild their
	// encodings after this bag changes.
	if(parent != null) parent.reset();
    }

    /**
     * input() a PKCS#12 CRL bag from the stream
     *
     * @param in the stream to read from
     */
    public void input(InputStream in) throws IOException {
	input(new ASN1Sequence(in));
    }

    /**
     * input() a PKCS#12 CRL bag from an ASN1Sequence.  Does not read PKCS#9 attributes.
     *
     * @param in the ASN1Sequence to read from
     */
    public void input(ASN1Sequence in) throws IOException {
	// Cleared before parsing, so a reused bag does not keep the previous encoding. If parsing then
	// fails, the cache stays empty and crl keeps its old value.
	reset();
	try {
	    // Element 1 is the explicit [0] wrapper. Its single element is the SEQUENCE of CRL type
	    // and value.
	    ASN1Sequence teq = (ASN1Sequence)
		((ASN1GenericConstructed)in.elementAt(1)).elementAt(0);
            ASN1ObjectID type = (ASN1ObjectID)teq.elementAt(0);
	    // Only the CRL type that outputASN1 writes is accepted. Any other raises IOException,
	    // which the catches below do not convert.
	    if(!type.equals(ASN1Utils.pkcsID, 9, 23, 1)) {
		throw new IOException("Unsupported CRL type " + type);
	    }
	    /* else */
            ASN1GenericConstructed data =
		(ASN1GenericConstructed)teq.elementAt(1);

	    // The octet string holds the complete CRL encoding, which the CRL constructor parses a
	    // second time.
	    crl = new CRL(new UnsyncByteArrayInputStream(((ASN1OctetString) data.elementAt(0)).getValue()));
	} catch(ClassCastException e) {
	    throw new ASN1FormatException(e.toString());
	} catch(IndexOutOfBoundsException e) {
	    throw new ASN1FormatException(e.toString());
	}
    }

    /**
     * output() a PKCS#12 CRL bag to the stream
     *
     * @param out the stream to write to
     */
    public void output(OutputStream out) throws IOException {
	outputASN1().output(out);
    }

    // PRECONDITION: crl != null
    private ASN1Sequence outputASN1() {
	// Returning the cache means length() and output() work on the same object, and repeated output
	// does not re-encode the CRL.
	if(contents != null) return contents;
	/* else */
	ASN1Sequence ret = new ASN1Sequence();
	ret.addElement(new ASN1ObjectID(ASN1Utils.pkcsID, 12, 10, 1, 4));

	ASN1Sequence teq = new ASN1Sequence();
	teq.addElement(new ASN1ObjectID(ASN1Utils.pkcsID, 9, 23, 1));
	// The CRL's bytes are wrapped as an octet string rather than embedded as a structure, which is
	// exactly what input() unwraps.
	teq.addElement(new ASN1GenericConstructed(
					 new ASN1OctetString(Utils.toBytes(crl)), 0));

	ret.addElement(new ASN1GenericConstructed(teq, 0));
	// Attributes are appended only when present. The bag then has two elements without them and
	// three with them, matching what inputBag checks.
	ASN1Set attrs = outputAttrsASN1();
	if(attrs != null) ret.addElement(attrs);

	contents = ret;
	return ret;
    }

    /**
     * Return the length in bytes that the DER encoding of this CRL bag will
     * take when output().
     *
     * @returns the length of the DER encoding
     */
    public int length() {
	return outputASN1().length();
    }

    /**
     * Return the CRL in this bag.
     *
     * @returns the CRL
     */
    public CRL getCRL() {
	return crl;
    }

    /**
     * Set the CRL in the bag.
     *
     * @param crl the CRL to set
     */
    public void setCRL(CRL crl) {
	this.crl = crl;
	// The cached encoding embeds the old CRL's bytes, so it is dropped here.
	reset();
    }

    /**
     * Return a String with a printable version of the bag.
     *
     * @returns a Java String with the bag in a printable format.
     */
    public String toString() {
	String ret = "";
	if(friendlyName != null) {
	    ret += "friendlyName = \"" + friendlyName + "\", ";
	}
	if(localKeyID != null) {
	    ret += "localKeyID = " + Utils.toHexString(localKeyID) + ", ";
	}
	// Attributes come first, each followed by a comma and a space. For example, a friendly name a
	// alone gives friendlyName = "a", followed by the CRL's own text.
	return ret + crl.toString();
    }

}
