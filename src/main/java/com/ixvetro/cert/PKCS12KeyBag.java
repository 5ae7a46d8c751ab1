/*
 * Stores a private key as a PKCS#12 key bag, whose [0] content is the key structure itself rather
 * than an octet string. Parsing re-serializes that inner sequence and hands it to
 * CryptoUtils.inputPrivateKey. Writing embeds the key object directly, and the result is cached in
 * contents until reset(). As in the other bags, every change calls reset(), which clears the cache
 * and propagates to the parent safe. Attributes are applied separately by PKCS12Bag.inputBag.
 */
package com.ixvetro.cert;

import com.ixvetro.ASN1.ASN1FormatException;
import com.ixvetro.ASN1.ASN1GenericConstructed;
import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.ASN1.ASN1Sequence;
import com.ixvetro.ASN1.ASN1Set;
import com.ixvetro.ASN1.ASN1Utils;
import com.ixvetro.crypto.PrivateKey;
import com.ixvetro.utils.CryptoUtils;
import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Class to represent a PKCS#12 key bag.
 */
public class PKCS12KeyBag extends PKCS12Bag {
    // The accessor functions treat this as a simple container for values.
    private PKCS12Safe parent;
    /**
     * Null until set or parsed. outputASN1 dereferences it.
     */
    private PrivateKey key;
    private ASN1Sequence contents;

    /**
     * Create an empty PKCS12KeyBag.
     *
     * @param parent the PKCS12Safe that this bag is part of
     */
    public PKCS12KeyBag(PKCS12Safe parent) {
	// A null parent is allowed; reset() then only clears the local cache.
	this.parent = parent;
    }

    /**
     * Create a PKCS12KeyBag with the specified Privatekey.
     *
     * @param parent the PKCS12Safe that this bag is part of
     * @param key the Privatekey to store in this bag
     */
    public PKCS12KeyBag(PKCS12Safe parent, PrivateKey key) {
	this(parent);
	this.key = key;
    }

    /**
     * Create a PKCS12KeyBag from the specified input stream.
     *
     * @param parent the PKCS12Safe that this bag is part of
     * @param in the stream to read the bag from
     */
    public PKCS12KeyBag(PKCS12Safe parent, InputStream in) throws IOException {
	this(parent);
	input(in);
    }

    /**
     * Create a PKCS12KeyBag from the specified ASN1Sequence.
     *
     * @param parent the PKCS12Safe that this bag is part of
     * @param in the ASN1Sequence to read the bag from
     */
    public PKCS12KeyBag(PKCS12Safe parent, ASN1Sequence in)
	throws IOException {
	this(parent);
	input(in);
    }

    void reset() {
	contents = null;
	// Chains upward so the safe and the PKCS12 container rebuild their encodings after the key
	// changes.
	if(parent != null) parent.reset();
    }

    /**
     * input() a PKCS#12 key bag from the stream
     *
     * @param in the stream to read from
     */
    public void input(InputStream in) throws IOException {
	input(new ASN1Sequence(in));
    }

    /**
     * input() a PKCS#12 key bag from an ASN1Sequence.  Does not read PKCS#9 attributes.
     *
     * @param in the ASN1Sequence to read from
     */
    public void input(ASN1Sequence in) throws IOException {
	// As in the certificate and CRL bags, a wrong cast or missing element is reported as an
	// ASN1FormatException.
	reset();
	// Element 1 is the explicit [0] wrapper; its first element is the encoded key structure.
	ASN1Sequence key2;
	try {
	    key2 = (ASN1Sequence)
		((ASN1GenericConstructed)in.elementAt(1)).elementAt(0);
	} catch(ClassCastException e) {
	    throw new ASN1FormatException(e.toString());
	} catch(IndexOutOfBoundsException e) {
	    throw new ASN1FormatException(e.toString());
	}
	// The inner sequence is turned back into a byte stream so the generic key reader can decide
	// the key type from the encoding.
	key = CryptoUtils.inputPrivateKey(Utils.toStream(key2));
    }

    /**
     * output() a PKCS#12 key bag to the stream
     *
     * @param out the stream to write to
     */
    public void output(OutputStream out) throws IOException {
	outputASN1().output(out);
    }

    // PRECONDITION: key != null
    private ASN1Sequence outputASN1() {
	// Built only once per reset, so length() and output() agree on the same encoding.
	if(contents == null) {
	    ASN1Sequence ret = new ASN1Sequence();

	    ret.addElement(new ASN1ObjectID(ASN1Utils.pkcsID, 12, 10, 1, 1));
	    // The key object is placed inside the explicit [0] tag as a nested ASN.1 value, which is
	    // the structure input() later unwraps.
	    ret.addElement(new ASN1GenericConstructed(key, 0));
	    ASN1Set attrs = outputAttrsASN1();
	    // Attributes, when present, become the third element read back by inputBag.
	    if(attrs != null) ret.addElement(attrs);
	    
	    contents = ret;
	}
	return contents;
    }

    /**
     * Return the length in bytes that the DER encoding of this key bag will
     * take when output().
     *
     * @returns the length of the DER encoding
     */
    public int length() {
	return outputASN1().length();
    }

    /**
     * Return the PrivateKey stored in this bag.
     *
     * @returns a com.ixvetro.crypto.PrivateKey
     */
    public PrivateKey getPrivateKey() {
	return key;
    }

    /**
     * Return the PrivateKeyInfo object representing the privatekey
     * associated with this key bag.
     *
     * @returns an ASN1Sequence holding the PrivateKeyInfo
     */
    public ASN1Sequence getPrivateKeyInfo() {
	// Computed from the current key on each call rather than taken from the cached bag encoding.
	return CryptoUtils.privateKeyInfo(key);
    }

    /**
     * Set the PrivateKey in the bag.
     *
     * @param key the PrivateKey to set
     */
    public void setPrivateKey(PrivateKey key) {
	this.key = key;
	// The cached encoding embeds the old key, so it is dropped.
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
	// Attribute text comes first, then the key's own toString, or "null" when no key is set.
	return ret + key;
    }

}
