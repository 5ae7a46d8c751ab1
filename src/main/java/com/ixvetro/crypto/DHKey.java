package com.ixvetro.crypto;

import com.ixvetro.ASN1.ASN1Object;
import com.ixvetro.utils.InvalidInputException;
import com.ixvetro.utils.UnsyncByteArrayInputStream;
import com.ixvetro.utils.Utils;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
Superclass of Diffie-Hellman public/private keys.
*/
public abstract class DHKey implements Key, ASN1Object, Externalizable {
    protected DHParams params;

    protected DHKey() {}

    protected DHKey(DHParams params) {
	this.params = params;
    }

    protected DHKey(InputStream in) throws IOException {
	input(in);
    }

    /**
       Returns "Diffie-Hellman".
    */
    public String getAlgorithm() {
	return "Diffie-Hellman";
    }

    /**
       @return DER encoding of this object
     */
    public byte[] getEncoded() {
	return Utils.toBytes(this);
    }


    /**
       @return bit length of the base prime of the key, or 0 if not known.
     */
    public int getBitLength() {
	if (params != null && params.getP() != null) {
	    return params.getP().bitLength();
	} else {
	    return 0;
	}
    }

    /**
       @return a copy of this object
     */
    public abstract Object clone();

    /**
       @return parameters of this key
     */
    public DHParams getParams() {
	return params;
    }

    /**
       Sets the parameters to the key.
     */
    public abstract void setParams(DHParams params);


    // Externalizable implementation.
    public void writeExternal(ObjectOutput os) throws IOException {
	os.writeObject(getEncoded());
    }

    public void readExternal(ObjectInput is)
    throws IOException, ClassNotFoundException {
	byte[] bytes;
	try {
	    bytes = (byte[]) is.readObject();
	} catch (ClassCastException ex) {
	    throw new InvalidInputException(ex);
	}
	input(new UnsyncByteArrayInputStream(bytes));
    }

}
