/*
 * The identifier of RC2 in CBC mode: parameters SEQUENCE { rc2ParameterVersion INTEGER, iv OCTET
 * STRING }, the version encoding the effective key bits (RFC 2268).
 */
package com.ixvetro.crypto;

import com.ixvetro.ASN1.ASN1Integer;
import com.ixvetro.ASN1.ASN1OctetString;
import com.ixvetro.ASN1.ASN1Sequence;

/** An RC2-CBC algorithm identifier.
 */
public class RC2AlgorithmIdentifier extends AlgorithmIdentifier {

    public RC2AlgorithmIdentifier(byte[] iv, int effectiveBits) {
	super(AlgID.RC2_CBC.getOID(), params(iv, effectiveBits));
    }

    private static ASN1Sequence params(byte[] iv, int bits) {
	ASN1Sequence s = new ASN1Sequence();
	int version = bits == 40 ? 160 : bits == 64 ? 120 : bits == 128 ? 58 : bits;
	s.addElement(new ASN1Integer(version));
	s.addElement(new ASN1OctetString(iv));
	return s;
    }
}
