/*
 * Attribute ::= SEQUENCE { type OBJECT IDENTIFIER, values SET OF ANY } (PKCS #9, X.501).
 */
package com.ixvetro.cert;

import com.ixvetro.ASN1.ASN1Object;
import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.ASN1.ASN1Sequence;
import com.ixvetro.ASN1.ASN1SequenceInputStream;
import com.ixvetro.ASN1.ASN1Set;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/** An attribute with its values.
 */
public class Attribute implements ASN1Object {

    private ASN1ObjectID type;
    private Vector values = new Vector();

    public Attribute(ASN1ObjectID type, ASN1Object value) {
	this.type = type;
	values.addElement(value);
    }

    public Attribute(ASN1ObjectID type, Vector values) {
	this.type = type;
	this.values = values;
    }

    public Attribute(InputStream in) throws IOException {
	input(in);
    }

    public ASN1ObjectID getType() {
	return type;
    }

    /** @return The values (ASN1Object). */
    public Vector getValues() {
	return values;
    }

    public String toString() {
	return type.toStringCompact() + " = " + values;
    }

    public void input(InputStream in) throws IOException {
	ASN1SequenceInputStream s = new ASN1SequenceInputStream(in);
	type = new ASN1ObjectID(s);
	values = new ASN1Set(s).elements();
	s.terminate();
    }

    private ASN1Sequence toASN1Sequence() {
	ASN1Sequence s = new ASN1Sequence();
	s.addElement(type);
	s.addElement(new ASN1Set(values));
	return s;
    }

    public void output(OutputStream out) throws IOException {
	toASN1Sequence().output(out);
    }

    public int length() {
	return toASN1Sequence().length();
    }
}
