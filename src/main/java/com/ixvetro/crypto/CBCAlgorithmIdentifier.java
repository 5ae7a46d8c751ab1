/*
 * The identifier of a block cipher in CBC mode, whose parameters are the IV as an OCTET STRING.
 */
package com.ixvetro.crypto;

import com.ixvetro.ASN1.ASN1OctetString;
import com.ixvetro.ASN1.ASN1ObjectID;

/** A CBC algorithm identifier.
 */
public class CBCAlgorithmIdentifier extends AlgorithmIdentifier {

    public CBCAlgorithmIdentifier(ASN1ObjectID oid, byte[] iv) {
	super(oid, iv == null ? null : new ASN1OctetString(iv));
    }

    public CBCAlgorithmIdentifier(ASN1ObjectID oid, ASN1OctetString iv) {
	super(oid, iv);
    }

    /** @return The IV, or null. */
    public byte[] getIV() {
	return getParameters() instanceof ASN1OctetString
	    ? ((ASN1OctetString) getParameters()).getValue() : null;
    }
}
