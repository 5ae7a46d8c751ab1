/*
 * An AlgorithmIdentifier: SEQUENCE { algorithm OBJECT IDENTIFIER, parameters ANY OPTIONAL }.
 * Two identifiers are equal when their OIDs are, and their parameters are equal or both absent
 * or NULL.
 */
package com.ixvetro.crypto;

import com.ixvetro.ASN1.ASN1Null;
import com.ixvetro.ASN1.ASN1Object;
import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.ASN1.ASN1Sequence;
import com.ixvetro.ASN1.ASN1SequenceInputStream;
import com.ixvetro.ASN1.ASN1Utils;
import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** An algorithm identifier.
 */
public class AlgorithmIdentifier implements ASN1Object {

    private ASN1ObjectID oid;
    private ASN1Object parameters;
    private ASN1Sequence contents;

    /** An identifier with NULL parameters. */
    public AlgorithmIdentifier(ASN1ObjectID oid) {
	this(oid, true);
    }

    /** @param withNull Whether the parameters are NULL (true) or absent (false). */
    public AlgorithmIdentifier(ASN1ObjectID oid, boolean withNull) {
	this(oid, withNull ? new ASN1Null() : null);
    }

    /** @param parameters The parameters, or null when absent. */
    public AlgorithmIdentifier(ASN1ObjectID oid, ASN1Object parameters) {
	this.oid = oid;
	this.parameters = parameters;
    }

    public AlgorithmIdentifier(InputStream in) throws IOException {
	input(in);
    }

    public AlgorithmIdentifier(ASN1Sequence seq) throws IOException {
	input(Utils.toStream(seq));
    }

    /** @return The algorithm OID. */
    public ASN1ObjectID getOID() {
	return oid;
    }

    /** @return The parameters, or null when absent. */
    public ASN1Object getParameters() {
	return parameters;
    }

    public boolean equals(Object o) {
	if (!(o instanceof AlgorithmIdentifier)) return false;
	AlgorithmIdentifier a = (AlgorithmIdentifier) o;
	if (!oid.equals(a.oid)) return false;
	boolean none = parameters == null || parameters instanceof ASN1Null;
	boolean otherNone = a.parameters == null || a.parameters instanceof ASN1Null;
	if (none || otherNone) return none == otherNone;
	return Utils.areEqual(Utils.toBytes(parameters), Utils.toBytes(a.parameters));
    }

    public int hashCode() {
	return oid.hashCode();
    }

    public String toString() {
	return "AlgorithmIdentifier {" + oid.toStringCompact()
	    + (parameters == null ? "" : ", " + parameters) + "}";
    }

    public void input(InputStream in) throws IOException {
	ASN1SequenceInputStream seqIn = new ASN1SequenceInputStream(in);
	oid = new ASN1ObjectID(seqIn);
	parameters = seqIn.hasMoreData() ? ASN1Utils.inputASN1Object(seqIn) : null;
	seqIn.terminate();
	contents = null;
    }

    private ASN1Sequence toASN1Sequence() {
	if (contents == null) {
	    ASN1Sequence s = new ASN1Sequence();
	    s.addElement(oid);
	    if (parameters != null) s.addElement(parameters);
	    contents = s;
	}
	return contents;
    }

    public void output(OutputStream out) throws IOException {
	toASN1Sequence().output(out);
    }

    public int length() {
	return toASN1Sequence().length();
    }
}
