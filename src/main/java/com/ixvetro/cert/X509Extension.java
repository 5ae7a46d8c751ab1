/*
 * Extension ::= SEQUENCE { extnID OBJECT IDENTIFIER, critical BOOLEAN DEFAULT FALSE, extnValue
 * OCTET STRING }. The value is kept as the encoded bytes; the subclasses of the extension package
 * decode it on first use (isDecoded) and set it from their fields with setValue.
 */
package com.ixvetro.cert;

import com.ixvetro.ASN1.ASN1Boolean;
import com.ixvetro.ASN1.ASN1Object;
import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.ASN1.ASN1OctetString;
import com.ixvetro.ASN1.ASN1Sequence;
import com.ixvetro.ASN1.ASN1SequenceInputStream;
import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** An X.509 extension.
 */
public class X509Extension implements ASN1Object {

    /** Netscape certificate type. */
    public static final ASN1ObjectID id_netscape_ce_type = PKIX.id_netscape_ce_type;

    /** SET certificate type (2.23.42.7.1). */
    public static final ASN1ObjectID id_set_ce_type = new ASN1ObjectID(new int[] { 2, 23, 42, 7, 1 });

    private ASN1ObjectID type;
    private boolean critical;
    private byte[] value;

    /** Whether the fields of a subclass hold the decoded value. */
    protected boolean isDecoded = false;

    public X509Extension() {
    }

    public X509Extension(ASN1ObjectID type) {
	this(type, false);
    }

    public X509Extension(ASN1ObjectID type, boolean critical) {
	this.type = type;
	this.critical = critical;
    }

    public X509Extension(ASN1ObjectID type, boolean critical, byte[] value) {
	this(type, critical);
	this.value = value;
    }

    public X509Extension(ASN1ObjectID type, boolean critical, ASN1Object value) {
	this(type, critical, Utils.toBytes(value));
    }

    public X509Extension(InputStream in) throws IOException {
	input(in);
    }

    public ASN1ObjectID getType() {
	return type;
    }

    public boolean getCritical() {
	return critical;
    }

    public void setCritical(boolean critical) {
	this.critical = critical;
    }

    /** @return The encoded value (the content of extnValue). */
    public byte[] getValue() {
	return value;
    }

    /** Sets the encoded value. */
    public void setValue(byte[] value) {
	this.value = value;
    }

    public boolean equals(Object o) {
	return o instanceof X509Extension && ((X509Extension) o).type.equals(type)
	    && ((X509Extension) o).critical == critical
	    && Utils.areEqual(((X509Extension) o).value, value);
    }

    public int hashCode() {
	return type.hashCode();
    }

    public String toString() {
	return "X509Extension {oid = " + type.toStringCompact() + ", critical = " + critical
	    + ", value = " + Utils.toHexString(value) + "}";
    }

    public void input(InputStream in) throws IOException {
	ASN1SequenceInputStream s = new ASN1SequenceInputStream(in);
	type = new ASN1ObjectID(s);
	critical = false;
	if (s.getCurrentTag() == 1) {
	    critical = ASN1Boolean.inputValue(s);
	}
	value = ASN1OctetString.inputValue(s);
	s.terminate();
	isDecoded = false;
    }

    private ASN1Sequence toASN1Sequence() {
	ASN1Sequence s = new ASN1Sequence();
	s.addElement(type);
	if (critical) s.addElement(new ASN1Boolean(true));
	s.addElement(new ASN1OctetString(value == null ? new byte[0] : value));
	return s;
    }

    public void output(OutputStream out) throws IOException {
	toASN1Sequence().output(out);
    }

    public int length() {
	return toASN1Sequence().length();
    }
}
