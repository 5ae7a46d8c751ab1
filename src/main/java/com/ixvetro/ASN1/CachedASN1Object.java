/*
 * Wraps an ASN.1 object together with its encoding, computed once, so that a DER SET OF can sort
 * its elements by their encodings.
 */
package com.ixvetro.ASN1;

import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** An ASN.1 object with its encoding cached.
 */
public class CachedASN1Object implements ASN1Object {

    private ASN1Object object;
    private byte[] encoded;

    public CachedASN1Object(ASN1Object object) {
	this.object = object;
	this.encoded = Utils.toBytes(object);
    }

    /** @return The encoding. */
    public byte[] getEncoded() {
	return encoded;
    }

    /** @return The object wrapped. */
    public ASN1Object getObject() {
	return object;
    }

    public void input(InputStream in) throws IOException {
	object = ASN1Utils.inputASN1Object(in);
	encoded = Utils.toBytes(object);
    }

    public void output(OutputStream out) throws IOException {
	out.write(encoded);
    }

    public int length() {
	return encoded.length;
    }

    public String toString() {
	return object.toString();
    }
}
