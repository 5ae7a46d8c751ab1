/*
 * Holds a private key in a PKCS #8 envelope and encodes it as a PKCS #12 key bag: the bag-type
 * identifier, the PKCS #8 contents under a [0] wrapper, and the inherited attributes when present.
 * toASN1 builds and caches that sequence. When the envelope cannot yet produce its contents,
 * toASN1 gives it a password and asks again. The password comes from this bag, or from the parent
 * Safe when none is set here, and is also handed to the envelope before the key is read back.
 * Mutators call reset, which drops this bag's cache and the parent's.
 */
package com.ixvetro.cert;

import com.ixvetro.ASN1.ASN1GenericConstructed;
import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.ASN1.ASN1Sequence;
import com.ixvetro.ASN1.ASN1Set;
import com.ixvetro.ASN1.ASN1Utils;
import com.ixvetro.crypto.PrivateKey;
import com.ixvetro.crypto.PrivateKeyPKCS8;
import com.ixvetro.utils.StreamableOutputException;
import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *  A bag to hold an encrypted private key.
 */
public class PKCS12ShroudedKeyBag extends PKCS12Bag {
    private PKCS12Safe parent;
    /**
     * Password for this bag only; when it is null, getPassword falls back to the parent's
     * password.
     */
    private String passwd;
    private PrivateKeyPKCS8 pkcs8;
    /**
     * Encoding cached by toASN1; it is null until the encoding is built and again after each
     * reset.
     */
    private ASN1Sequence contents;
   
    /**
     *  Creates a new, empty ShroudedKeyBag.
     *
     *  @param parent The parent Safe.
     */
    public PKCS12ShroudedKeyBag(PKCS12Safe parent) {
	this.parent = parent;
    }
    
    /**
     *  Creates a new ShroudedKeyBag containing the given private key
     *  in a PKCS #8 envelope.
     *
     *  @param parent The parent Safe.
     *  @param key The private key.
     */
    public PKCS12ShroudedKeyBag(PKCS12Safe parent, PrivateKeyPKCS8 key) {
	this(parent);	    
	this.pkcs8 = key;
    }

    /**
     *  Creates a ShroudedKeyBag by reading from another source.
     *
     *  @param parent The parent Safe.
     *  @param source An InputStream to read from.
     *  @exception IOException A problem with the stream.
     */
    public PKCS12ShroudedKeyBag(PKCS12Safe parent, InputStream source) throws IOException {
	this(parent);	    
	input(source);
    }
    
    /**
     *  Creates a ShroudedKeyBag by reading from another source.
     *
     *  @param parent The parent Safe.
     *  @param source An ASN1Sequence to input.
     *  @exception IOException A problem with the stream.
     */
    public PKCS12ShroudedKeyBag(PKCS12Safe parent, ASN1Sequence source) throws IOException {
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
     *  @exception IOException A problem with the stream.
     */
    public void input (ASN1Sequence source) throws IOException {
	// Element 1 must be a [0] wrapper whose first element is the PKCS #8 sequence; a different
	// shape is reported as an IOException.
	ASN1Sequence source1;
	try {
	    source1 = (ASN1Sequence)((ASN1GenericConstructed)
				     source.elementAt(1)).elementAt(0);
	} catch (ClassCastException cce) {
	    throw new IOException("Malformed key bag: " + cce);
	} catch (IndexOutOfBoundsException ioobe) {
	    throw new IOException("Malformed key bag: " + ioobe);
	}
	pkcs8 = new PrivateKeyPKCS8(source1);
	// Make sure we reset our parent, since we may have changed it.
	reset();
    }

    /**
     *  Writes this bag to source.  If the private key is not yet
     *  encrypted, then this will encrypt it with this bag's password,
     *  or the parent's password if none is set.
     *
     *  @param source An OutputStream to write to.
     *  @exception IOException Either something's wrong with the stream
     *  or the PKCS8 bag could not be written.
     */
    public void output(OutputStream source) throws IOException {
	// A StreamableOutputException from the retry in toASN1 is turned into an IOException here;
	// length() does no such conversion.
	try { toASN1().output(source); }
	catch (StreamableOutputException soe) {
	    throw new IOException(soe.toString());
	}
    }
    
    private ASN1Sequence toASN1() {
	if (contents != null) return contents;
	ASN1Sequence pkcs8Seq = null;
	// The first attempt runs without setting a password. If the envelope throws, the password from
	// getPassword is applied and any exception from the second call propagates.
	// StreamableOutputException must be unchecked, since toASN1 declares no exceptions.
	try { pkcs8Seq = (ASN1Sequence)(pkcs8.getContents()); }
	catch (StreamableOutputException soe) {		
	    // Usual cause of this is that we need to encrypt.
	    pkcs8.setPassword(getPassword());
	    pkcs8Seq = (ASN1Sequence)(pkcs8.getContents());
	}
	ASN1Sequence retval = new ASN1Sequence();
	retval.addElement(new ASN1ObjectID(ASN1Utils.pkcsID, 12, 10, 1, 2)); // KEY
	retval.addElement(new ASN1GenericConstructed(pkcs8Seq, 0));
	ASN1Set attrs = super.outputAttrsASN1();
	if (attrs != null) retval.addElement(attrs);
	contents = retval;
	return retval;
    }

    /**
     *  Returns the total length of the encoded ShroudedKeyBag.
     *
     *  @return The length of this bag.
     */
    public int length() {
	return toASN1().length();
    }

    /**
     *  Sets the password we should use to encrypt the private key.
     *
     *  @param passwd The password.
     */
    public void setPassword(String passwd) {
	this.passwd = passwd;
	reset();
    }

    /**
     *  Returns the password we should use to encrypt the private key.
     *
     *  @return The password.
     */
    public String getPassword() {
	// When passwd is null, a parent must be set, because the fallback reads the password from the
	// parent.
	return (passwd != null ? passwd : parent.getPassword());
    }

    /**
     *  Returns the private key inside the PKCS8 bag.
     *
     *  @return The private key.
     */
    public PrivateKey getPrivateKey() {
	if (pkcs8 == null) return null;
	// The password is pushed into the envelope on every call, so a changed bag or parent password
	// is used for this read.
	pkcs8.setPassword(getPassword());
	return pkcs8.getKey();
    }
    
    /**
     *  Returns the PKCS #8 contained in this bag.
     *
     *  @return The PKCS #8.
     */
    public PrivateKeyPKCS8 getPKCS8() {return pkcs8;}

    /**
     *  Sets the PKCS #8 contained in this bag.
     *
     *  @param pkcs8 The PKCS #8.
     */
    public void setPKCS8(PrivateKeyPKCS8 pkcs8) {
	this.pkcs8 = pkcs8;
	reset();
    }
    
    /**
     *  Converts a PKCS #12 private key bag to a String.
     *
     *  @return A String representation of this SafeBag.
     */
    public String toString() {
	String retval = "";
	if (friendlyName != null) retval += "friendlyName = \""+friendlyName+"\", ";
	if (localKeyID != null) retval += "localKeyID = "+Utils.toHexString(localKeyID)+", ";
	// The PKCS #8 text, or "null" when none is set, follows the optional friendlyName and
	// localKeyID parts.
	retval += pkcs8;
	return retval;
    }
}
