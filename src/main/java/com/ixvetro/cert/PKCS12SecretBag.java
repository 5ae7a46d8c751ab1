/*
 * Stores one secret as a type identifier plus an ASN.1 value and encodes it as a PKCS #12
 * SecretBag. The encoding is the bag-type identifier, then a [0] wrapper around a sequence of the
 * secret's type and a second [0] wrapper holding the value, then the inherited attributes if
 * present. outputASN1 builds that structure once and caches it in contents. The setters and input
 * call reset, which clears the cache and tells the parent Safe to clear its own; parsing undoes
 * the same nesting in reverse.
 */
package com.ixvetro.cert;

import com.ixvetro.ASN1.ASN1FormatException;
import com.ixvetro.ASN1.ASN1GenericConstructed;
import com.ixvetro.ASN1.ASN1Object;
import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.ASN1.ASN1Sequence;
import com.ixvetro.ASN1.ASN1Set;
import com.ixvetro.ASN1.ASN1Utils;
import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *  A PKCS #12 SecretBag.  Note that the secret is unencrypted inside
 *  this bag, though the bag may be encrypted in a PFX PDU.
 */
public class PKCS12SecretBag extends PKCS12Bag {
    /**
     * Safe whose cached encoding must be dropped when this bag changes; when it is null, reset
     * only clears this object's cache.
     */
    private PKCS12Safe parent;
    private ASN1ObjectID type;
    private ASN1Object value;
    /**
     * Encoding cached by outputASN1; null forces a rebuild from type, value and the attributes.
     */
    private ASN1Sequence contents;
       
    /**
     *  Creates a new, empty SecretBag.
     *
     *  @param parent The parent Safe.
     */
    public PKCS12SecretBag(PKCS12Safe parent) {
	this.parent = parent;
    }
    
    /**
     *  Creates a new SecretBag.
     *
     *  @param parent The parent Safe.
     *  @param type The type of the secret.
     *  @param value The value of the secret.
     */
    public PKCS12SecretBag(PKCS12Safe parent, ASN1ObjectID type, ASN1Object value) {
	this(parent);
	this.type = type;
	this.value = value;
    }

    /**
     *  Creates a SecretBag by reading from another source.
     *
     *  @param parent The parent Safe.
     *  @param source An InputStream to read from.
     *  @exception IOException A problem parsing the secret.
     */
    public PKCS12SecretBag(PKCS12Safe parent, InputStream source) throws IOException {
	this(parent);	    
	input(source);
    }
    
    /**
     *  Creates a SecretBag by reading from another source.
     *
     *  @param parent The parent Safe.
     *  @param source An ASN1Sequence to input.
     *  @exception IOException A problem parsing the secret.
     */
    public PKCS12SecretBag(PKCS12Safe parent, ASN1Sequence source) throws IOException {
	this(parent);	    
	input(source);
    }
    
    void reset() {
	contents = null;
	if (parent != null) parent.reset();
    }

    /**
     *  Reads this SecretBag from source.
     *
     *  @param source An InputStream to read from.
     *  @exception IOException A problem with the stream.
     */
    public void input(InputStream source) throws IOException {
	input(new ASN1Sequence(source));
    }

    /**
     *  Reads this SecretBag from an ASN.1 object.
     *
     *  @param source An ASN1Sequence to input.
     *  @exception IOException A problem with the object.
     */
    public void input (ASN1Sequence source) throws IOException {
	// Caches are cleared before parsing, so even a failed parse leaves no stale encoding here or
	// in the parent.
	reset();
	try {
	    // Element 1 of the bag must be a [0] wrapper around a sequence whose element 0 is the type
	    // identifier and whose element 1 is another [0] wrapper; the value is the first element
	    // inside that inner wrapper.
	    ASN1Sequence source2 = (ASN1Sequence)((ASN1GenericConstructed)
						  source.elementAt(1)).elementAt(0);
	    type = (ASN1ObjectID)source2.elementAt(0);
	    value = ((ASN1GenericConstructed)source2.elementAt(1)).elementAt(0);
	}
	catch(ClassCastException cce) {
	    // Wrong element types or too few elements are reported as an ASN1FormatException carrying
	    // the original exception's text.
	    throw new ASN1FormatException(cce.toString());
	}
	catch(IndexOutOfBoundsException ioobe) {
	    throw new ASN1FormatException(ioobe.toString());
	}
    }

    /**
     *  Writes this SecretBag to source.
     *
     *  @param source An OutputStream to write to.
     *  @exception IOException A problem with the stream.
     */
    public void output(OutputStream source) throws IOException {
	outputASN1().output(source);
    }

    private ASN1Sequence outputASN1() {
	// The cached result is returned as is; changes to type and value reach the encoding only
	// because their setters call reset.
	if (contents != null) return contents;
	ASN1Sequence retval = new ASN1Sequence();
	retval.addElement(new ASN1ObjectID(ASN1Utils.pkcsID, 12, 10, 1, 5)); // type	
	ASN1Sequence secObj = new ASN1Sequence();
	secObj.addElement(type);
	// The value gets its own [0] wrapper inside secObj, which matches the extra unwrapping step in
	// input.
	secObj.addElement(new ASN1GenericConstructed(value, 0));
	retval.addElement(new ASN1GenericConstructed(secObj, 0));
	ASN1Set attrs = super.outputAttrsASN1();
	if (attrs != null) retval.addElement(attrs);
	contents = retval;
	return retval;
    }

    /**
     *  Returns the total length of the encoded SecretBag.
     *
     *  @return The length of this bag.
     */
    public int length() {
	// Length of the full encoding, attributes included; building it here also fills the cache for
	// output.
	return outputASN1().length();
    }

    /**
     *  Sets the type of the secret being stored.
     *
     *  @param type The type of the secret.
     */
    public void setSecretType(ASN1ObjectID type) {
	this.type = type;
	reset();
    }

    /**
     *  Returns the type of the secret being stored.
     *
     *  @return The type of the secret.
     */
    public ASN1ObjectID getSecretType() {return type;}

    /**
     *  Sets the secret value.
     *
     *  @param value The secret.
     */
    public void setSecretValue(ASN1Object value) {
	this.value = value;
	reset();
    }

    /**
     *  Returns the secret value.
     *
     *  @return The secret.
     */
    public ASN1Object getSecretValue() {return value;}
    
    /**
     *  Converts a SecretBag to a String.
     *
     *  @return A String representation of this bag.
     */
    public String toString() {
	StringBuffer retval = new StringBuffer();
	if (friendlyName != null) retval.append("friendlyName = \""+friendlyName+"\", ");
	if (localKeyID != null) retval.append("localKeyID = "+Utils.toHexString(localKeyID)+", ");
	retval.append("type = "+type+", ");
	retval.append("value = "+value);
	return retval.toString();
    }
}
