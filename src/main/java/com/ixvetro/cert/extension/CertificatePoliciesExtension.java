/*
 * certificatePolicies ::= SEQUENCE OF PolicyInformation, PolicyInformation ::= SEQUENCE {
 * policyIdentifier OBJECT IDENTIFIER, policyQualifiers OPTIONAL }. The policies are kept as their
 * identifiers; qualifiers read in stay in the encoded value but are not decoded.
 */
package com.ixvetro.cert.extension;

import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.ASN1.ASN1Sequence;
import com.ixvetro.ASN1.ASN1SequenceInputStream;
import com.ixvetro.ASN1.ASN1Utils;
import com.ixvetro.cert.PKIX;
import com.ixvetro.cert.X509Extension;
import com.ixvetro.utils.UnsyncByteArrayInputStream;
import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/** The certificate policies extension.
 */
public class CertificatePoliciesExtension extends X509Extension {

    private static final ASN1ObjectID TYPE = PKIX.id_ce_certificatePolicies;

    private Vector policies;

    public CertificatePoliciesExtension() {
	super(TYPE);
    }

    /** @param policies The policy identifiers (ASN1ObjectID). */
    public CertificatePoliciesExtension(Vector policies, boolean critical) {
	super(TYPE, critical);
	this.policies = policies;
	setValue(toByteArray());
    }

    public CertificatePoliciesExtension(InputStream in) throws IOException {
	super(in);
    }

    /** @return The policy identifiers (ASN1ObjectID). */
    public Vector getCertificatePolicies() {
	if (!isDecoded) decodeValue();
	return policies;
    }

    private byte[] toByteArray() {
	ASN1Sequence s = new ASN1Sequence();
	for (int i = 0; policies != null && i < policies.size(); i++) {
	    s.addElement(new ASN1Sequence((ASN1ObjectID) policies.elementAt(i)));
	}
	isDecoded = true;
	return Utils.toBytes(s);
    }

    private void decodeValue() {
	try {
	    policies = new Vector();
	    ASN1SequenceInputStream s = new ASN1SequenceInputStream(new UnsyncByteArrayInputStream(getValue()));
	    while (s.hasMoreData()) {
		ASN1SequenceInputStream p = new ASN1SequenceInputStream(s);
		policies.addElement(new ASN1ObjectID(p));
		while (p.hasMoreData()) ASN1Utils.inputASN1Object(p);
		p.terminate();
	    }
	    s.terminate();
	} catch (IOException e) {
	    throw new IllegalStateException(e.toString());
	}
	isDecoded = true;
    }

    public String toString() {
	return "certificatePoliciesExtension {oid = " + TYPE.toStringCompact() + ", critical = "
	    + getCritical() + ", value = " + getCertificatePolicies() + "}";
    }
}
