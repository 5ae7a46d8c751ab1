/*
 * Base type for PKCS#12 safe bags. It parses a bag sequence by handing it to the subclass that
 * matches the bag's type identifier, then applies the optional PKCS#9 friendly-name and
 * local-key-ID attributes from the bag's third element. Subclasses cache their encoding and
 * implement reset() to drop that cache and pass the change up to their safe. Because of this, the
 * attribute setters here invalidate every cached encoding above the bag. outputAttrsASN1() is the
 * writing side: subclasses append its result as the bag's optional last element.
 */
package com.ixvetro.cert;

import com.ixvetro.ASN1.ASN1FormatException;
import com.ixvetro.ASN1.ASN1Object;
import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.ASN1.ASN1OctetString;
import com.ixvetro.ASN1.ASN1Sequence;
import com.ixvetro.ASN1.ASN1Set;
import com.ixvetro.ASN1.ASN1String;
import com.ixvetro.ASN1.ASN1Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Abstract class representing a PKCS#12 safe bag.
 */
public abstract class PKCS12Bag implements ASN1Object
{
    /**
     * Subclasses in this package read both fields directly when printing. A null value means the
     * attribute is absent, and it is then left out of the encoding.
     */
    String friendlyName;
    byte[] localKeyID;

    protected PKCS12Bag()
    {
    }

    /**
     * input() a bag from the stream
     *
     * @param safe the PKCS12Safe this bag belongs to
     * @param in the stream to read from
     * @returns a new bag of the subclass matching the bag type
     */
    public static PKCS12Bag inputBag(PKCS12Safe safe, InputStream in)
	throws IOException {
	// Parses the whole bag as one sequence, then dispatches it in the same way as the sequence
	// overload.
	return inputBag(safe, new ASN1Sequence(in));
    }

    /**
     * input() a bag from an ASN1Sequence
     *
     * @param safe the PKCS12Safe this bag belongs to
     * @param in the ASN1Sequence to read from
     * @returns a new bag of the subclass matching the bag type
     */
    static PKCS12Bag inputBag(PKCS12Safe safe, ASN1Sequence in)
	throws IOException {
	try {
	    // Parse beginning of bag
	    PKCS12Bag bag;
	    // Element 0 is the bag type. Element 1, the [0] content, is read by the subclass
	    // constructor. Element 2, when present, is the attribute set handled below.
	    ASN1ObjectID type = (ASN1ObjectID)in.elementAt(0);

            // Each identifier matches the one the chosen subclass writes first in its own
            // outputASN1, as PKCS12KeyBag, PKCS12CertBag and PKCS12CRLBag do. A bag type added
            // here needs the same identifier on the output side.
            if(type.equals(new ASN1ObjectID(ASN1Utils.pkcsID, 12, 10, 1, 1))) {
		bag = new PKCS12KeyBag(safe, in);
	    } else if(type.equals(new ASN1ObjectID(ASN1Utils.pkcsID, 12, 10, 1, 2))) {
		bag = new PKCS12ShroudedKeyBag(safe, in);
	    } else if(type.equals(new ASN1ObjectID(ASN1Utils.pkcsID, 12, 10, 1, 3))) {
		bag = new PKCS12CertBag(safe, in);
	    } else if(type.equals(new ASN1ObjectID(ASN1Utils.pkcsID, 12, 10, 1, 4))) {
		bag = new PKCS12CRLBag(safe, in);
	    } else if(type.equals(new ASN1ObjectID(ASN1Utils.pkcsID, 12, 10, 1, 5))) {
		bag = new PKCS12SecretBag(safe, in);
	    } else if(type.equals(new ASN1ObjectID(ASN1Utils.pkcsID, 12, 10, 1, 6))) {
		bag = new PKCS12SafeContentsBag(safe, in);
	    } else {
		// PKCS12Safe.input does not catch IOException, so an unknown bag type stops parsing of the
		// whole safe.
		throw new IOException("Unknown PKCS#12 bag type: " + type);
	    }

            // Possibly set attributes
	    if(in.size() > 2) {
		// Each attribute is a SEQUENCE of an identifier and a SET of values. Only the first value
		// is used, and attributes with other identifiers are skipped silently.
		Vector attrs = ((ASN1Set)in.elementAt(2)).elements();
		int i, ii = attrs.size();
		ASN1Sequence seq;
		ASN1ObjectID id;
		for(i = 0; i < ii; i++) {
		    seq = (ASN1Sequence)attrs.elementAt(i);
		    id = (ASN1ObjectID)seq.elementAt(0);
		    if(id.equals(ASN1Utils.pkcsID, 9, 20)) {
			// The setters call reset(), which clears any cache the subclass built during
			// construction. If an attribute appears twice, the later one wins.
			bag.setFriendlyName(((ASN1String) ((ASN1Set) seq.elementAt(1)).elementAt(0)).getValue());
		    } else if(id.equals(ASN1Utils.pkcsID, 9, 21)) {
			bag.setLocalKeyID(((ASN1OctetString) ((ASN1Set) seq.elementAt(1)).elementAt(0)).getValue());
		    }
		}
	    }

	    return bag;
	} catch(ClassCastException e) {
	    // Malformed structure shows up as a wrong cast or a missing element. Both are reported as
	    // ASN1FormatException carrying the original message.
	    throw new ASN1FormatException(e.toString());
	} catch(IndexOutOfBoundsException e) {
	    throw new ASN1FormatException(e.toString());
	}
    }

    abstract void reset();

    /**
     * Return the friendly name for this bag.
     *
     * @returns a Java String containing the friendly name
     */
    public String getFriendlyName() {
	return friendlyName;
    }
    /**
     * Set the friendly name associated with this bag.
     *
     * @param name a Java String containing the friendly name
     */
    public void setFriendlyName(String name) {
	friendlyName = name;
	// A new name changes the encoded bag, so the cached encoding here and in the enclosing safe
	// must be dropped.
	reset();
    }

    /**
     * Return the local key ID associated with this bag.
     *
     * @returns a byte[] containing the local key ID
     */
    public byte[] getLocalKeyID() {
	return localKeyID;
    }
    /**
     * Set the local key ID to associated with this bag.
     *
     * @param id a byte[] containing the local key ID
     */
    public void setLocalKeyID(byte[] id) {
	localKeyID = id;
	// The array is stored as passed, so changing its bytes afterwards does not go through reset().
	reset();
    }

    /**
     * Return ASN1Set with PKCS#9 attributes, if any;
     * null if there are none.
     */
    public ASN1Set outputAttrsASN1() {
	// Builds one SEQUENCE {identifier, SET {value}} for each present attribute, with the friendly
	// name first.
	ASN1Set ret = new ASN1Set();
	ASN1Sequence seq;
	ASN1Set s;

	if(friendlyName != null) {
	    seq = new ASN1Sequence();
	    seq.addElement(new ASN1ObjectID(ASN1Utils.pkcsID, 9, 20));
	    s = new ASN1Set();
	    s.addElement(new ASN1String(friendlyName, 30));
	    seq.addElement(s);
	    ret.addElement(seq);
	}

	if(localKeyID != null) {
	    seq = new ASN1Sequence();
	    seq.addElement(new ASN1ObjectID(ASN1Utils.pkcsID, 9, 21));
	    s = new ASN1Set();
	    s.addElement(new ASN1OctetString(localKeyID));
	    seq.addElement(s);
	    ret.addElement(seq);
	}

	// With both fields null, the set stays empty and null is returned, which callers use to omit
	// the optional element. With only localKeyID set, the set holds one entry.
	if(ret.elements().size() > 0) {
	    return ret;
	} else {
	    return null;
	}
    }
}
