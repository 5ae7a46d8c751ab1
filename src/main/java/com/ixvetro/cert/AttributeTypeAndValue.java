/*
 * AttributeTypeAndValue ::= SEQUENCE { type OBJECT IDENTIFIER, value ANY }, the part of a
 * relative distinguished name.
 */
package com.ixvetro.cert;

import com.ixvetro.ASN1.ASN1Object;
import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.ASN1.ASN1Sequence;
import com.ixvetro.ASN1.ASN1SequenceInputStream;
import com.ixvetro.ASN1.ASN1Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** An attribute type and value.
 */
public class AttributeTypeAndValue implements ASN1Object {

    private ASN1ObjectID type;
    private ASN1Object value;

    public AttributeTypeAndValue(ASN1ObjectID type, ASN1Object value) {
	this.type = type;
	this.value = value;
    }

    public AttributeTypeAndValue(InputStream in) throws IOException {
	input(in);
    }

    public ASN1ObjectID getType() {
	return type;
    }

    public ASN1Object getValue() {
	return value;
    }

    public String toString() {
	return type.toStringCompact() + "=" + value;
    }

    public void input(InputStream in) throws IOException {
	ASN1SequenceInputStream s = new ASN1SequenceInputStream(in);
	type = new ASN1ObjectID(s);
	value = ASN1Utils.inputASN1Object(s);
	s.terminate();
    }

    private ASN1Sequence toASN1Sequence() {
	ASN1Sequence s = new ASN1Sequence();
	s.addElement(type);
	s.addElement(value);
	return s;
    }

    public void output(OutputStream out) throws IOException {
	toASN1Sequence().output(out);
    }

    public int length() {
	return toASN1Sequence().length();
    }
}
