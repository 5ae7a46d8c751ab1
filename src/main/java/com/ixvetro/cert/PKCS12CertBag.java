/*
 * Holds one X509 certificate as a PKCS#12 certificate bag. The encoding is the bag type, then an
 * explicit [0] wrapper around a SEQUENCE of certificate type and an explicit [0] octet string with
 * the certificate's encoding, then optional attributes. outputASN1 builds this once and caches it
 * in contents for output() and length(). Setters and input() call reset(), which clears the cache
 * and notifies the parent safe so its cached encoding is rebuilt too. Attributes are parsed by
 * PKCS12Bag.inputBag, not here.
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
 * Class to represent a PKCS#12 certificate bag.
 */
public class PKCS12CertBag extends PKCS12Bag {
    // The accessor functions treat this as a simple container for values.
    private PKCS12Safe parent;
    /**
     * Null until set or parsed. outputASN1 and toString both use it without a check.
     */
    private X509 cert;
    /**
     * Cached result of outputASN1. Reset to null whenever the certificate or an attribute changes.
     */
    private ASN1Sequence contents;

    /**
     * Create an empty PKCS12CertBag.
     *
     * @param parent the PKCS12Safe that this bag is part of
     */
    public PKCS12CertBag(PKCS12Safe parent) {
	// The parent may be null, in which case changes are not propagated beyond this bag.
	this.parent = parent;
    }

    /**
     * Create a PKCS12CertBag with the specified X509 certificate.
     *
     * @param parent the PKCS12Safe that this bag is part of
     * @param cert the certificate to store in this bag
     */
    public PKCS12CertBag(PKCS12Safe parent, X509 cert) {
	this(parent);
	this.cert = cert;
    }

    /**
     * Create a PKCS12CertBag from the specified input stream.
     *
     * @param parent the PKCS12Safe that this bag is part of
     * @param in the stream to read the bag from
     */
    public PKCS12CertBag(PKCS12Safe parent, InputStream in)
	throws IOException {
	this(parent);
	input(in);
    }

    /**
     * Create a PKCS12CertBag from the specified ASN1Sequence.
     *
     * @param parent the PKCS12Safe that this bag is part of
     * @param in the ASN1Sequence to read the bag from
     */
    public PKCS12CertBag(PKCS12Safe parent, ASN1Sequence in)
	throws IOException {
	this(parent);
	input(in);
    }

    /**
     * Besides dropping the local cache, this chains into PKCS12Safe.reset, which in turn clears
     * the container above it.
     */
    void reset() {
	contents = null;
        if(parent != null) parent.reset();
    }

    /**
     * input() a PKCS#12 certificate bag from the stream
     *
     * @param in the stream to read from
     */
    public void input(InputStream in) throws IOException {
	input(new ASN1Sequence(in));
    }

    /**
     * input() a PKCS#12 certificate bag from an ASN1Sequence.  Does not read PKCS#9 attributes.
     *
     * @param in the ASN1Sequence to read from
     */
    public void input(ASN1Sequence in) throws IOException {
	// Runs before parsing, so a failure leaves no stale encoding. The previous cert stays in place
	// until parsing succeeds.
	reset();
	try {
	    // Unwraps the explicit [0] content of the bag to reach the SEQUENCE holding certificate
	    // type and value.
	    ASN1Sequence teq = (ASN1Sequence)
		((ASN1GenericConstructed)in.elementAt(1)).elementAt(0);
            ASN1ObjectID type = (ASN1ObjectID)teq.elementAt(0);
	    // Only the certificate type written by outputASN1 is accepted. Other types fail with a
	    // plain IOException rather than ASN1FormatException.
	    if(!type.equals(ASN1Utils.pkcsID, 9, 22, 1)) {
		throw new IOException("Unsupported certificate type " + type);
	    }
	    /* else */
            ASN1GenericConstructed data =
		(ASN1GenericConstructed)teq.elementAt(1);
	    // The certificate travels as its complete encoding inside an octet string, so X509 parses
	    // it from a byte stream.
	    cert = new X509(new UnsyncByteArrayInputStream(((ASN1OctetString) data.elementAt(0)).getValue()));
	} catch(ClassCastException e) {
	    throw new ASN1FormatException(e.toString());
	} catch(IndexOutOfBoundsException e) {
	    throw new ASN1FormatException(e.toString());
	}
    }

    /**
     * output() a PKCS#12 certificate bag to the stream
     *
     * @param out the stream to write to
     */
    public void output(OutputStream out) throws IOException {
	outputASN1().output(out);
    }

    private ASN1Sequence outputASN1() {
	// Returning the cached sequence keeps length() consistent with a following output() and avoids
	// re-encoding the certificate.
	if(contents != null) return contents;
	/* else */
	ASN1Sequence ret = new ASN1Sequence();
	ret.addElement(new ASN1ObjectID(ASN1Utils.pkcsID, 12, 10, 1, 3));

	ASN1Sequence teq = new ASN1Sequence();
	teq.addElement(new ASN1ObjectID(ASN1Utils.pkcsID, 9, 22, 1));
	// Utils.toBytes produces the certificate's encoding, which is then wrapped as an octet string
	// inside an explicit [0] tag, mirroring input().
	teq.addElement(new ASN1GenericConstructed(
					 new ASN1OctetString(Utils.toBytes(cert)), 0));

	ret.addElement(new ASN1GenericConstructed(teq, 0));
	ASN1Set attrs = outputAttrsASN1();
	// Present attributes become the optional third element that inputBag reads back.
	if(attrs != null) ret.addElement(attrs);

	contents = ret;
	return ret;
    }

    /**
     * Return the length in bytes that the DER encoding of this certificate
     * bag will take when output().
     *
     * @returns the length of the DER encoding
     */
    public int length() {
	return outputASN1().length();
    }

    /**
     * Return the certificate in this bag.
     *
     * @returns the X509 certificate
     */
    public X509 getCert() {
	return cert;
    }

    /**
     * Set the certificate in the bag.
     *
     * @param cert the X509 certificate to set
     */
    public void setCert(X509 cert) {
	this.cert = cert;
	// The cached encoding contains the old certificate, so it must be discarded.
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
	// The result is attribute text, each entry ending in a comma and a space, followed by the
	// certificate's toString.
	return ret + cert.toString();
    }
}
