/*
 * AuthorityInfoAccessSyntax ::= SEQUENCE OF AccessDescription, AccessDescription ::= SEQUENCE {
 * accessMethod OBJECT IDENTIFIER, accessLocation GeneralName } (RFC 5280).
 */
package com.ixvetro.cert;

import com.ixvetro.ASN1.ASN1Object;
import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.ASN1.ASN1Sequence;
import com.ixvetro.ASN1.ASN1SequenceInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/** Authority information access descriptions.
 */
public class AuthorityInfoAccess implements ASN1Object {

    /** id-ad-ocsp */
    public static final ASN1ObjectID id_ad_ocsp = new ASN1ObjectID(new int[] { 1, 3, 6, 1, 5, 5, 7, 48, 1 });
    /** id-ad-caIssuers */
    public static final ASN1ObjectID id_ad_caIssuers = new ASN1ObjectID(new int[] { 1, 3, 6, 1, 5, 5, 7, 48, 2 });

    private Vector methods = new Vector();
    private Vector locations = new Vector();

    public AuthorityInfoAccess() {
    }

    public AuthorityInfoAccess(InputStream in) throws IOException {
	input(in);
    }

    public void addAccessDescription(ASN1ObjectID method, GeneralName location) {
	methods.addElement(method);
	locations.addElement(location);
    }

    public int methodCount() {
	return methods.size();
    }

    public ASN1ObjectID getAccessMethod(int i) {
	return (ASN1ObjectID) methods.elementAt(i);
    }

    public GeneralName getAccessLocation(int i) {
	return (GeneralName) locations.elementAt(i);
    }

    public String toString() {
	StringBuffer b = new StringBuffer("{");
	for (int i = 0; i < methods.size(); i++) {
	    if (i > 0) b.append(", ");
	    b.append(getAccessMethod(i).toStringCompact()).append(": ").append(getAccessLocation(i));
	}
	return b.append('}').toString();
    }

    public void input(InputStream in) throws IOException {
	methods = new Vector();
	locations = new Vector();
	ASN1SequenceInputStream s = new ASN1SequenceInputStream(in);
	while (s.hasMoreData()) {
	    ASN1SequenceInputStream d = new ASN1SequenceInputStream(s);
	    methods.addElement(new ASN1ObjectID(d));
	    locations.addElement(new GeneralName(d));
	    d.terminate();
	}
	s.terminate();
    }

    private ASN1Sequence toASN1Sequence() {
	ASN1Sequence s = new ASN1Sequence();
	for (int i = 0; i < methods.size(); i++) {
	    ASN1Sequence d = new ASN1Sequence();
	    d.addElement(getAccessMethod(i));
	    d.addElement(getAccessLocation(i));
	    s.addElement(d);
	}
	return s;
    }

    public void output(OutputStream out) throws IOException {
	toASN1Sequence().output(out);
    }

    public int length() {
	return toASN1Sequence().length();
    }
}
