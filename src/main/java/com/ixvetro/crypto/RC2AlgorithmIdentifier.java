/*
 * The identifier of RC2 in CBC mode: parameters SEQUENCE { rc2ParameterVersion INTEGER, iv OCTET
 * STRING }, the version encoding the effective key bits (RFC 2268).
 */
package com.ixvetro.crypto;

import com.ixvetro.ASN1.ASN1Sequence;
import com.ixvetro.utils.Utils;

import java.security.AlgorithmParameters;

import javax.crypto.spec.RC2ParameterSpec;

/** An RC2-CBC algorithm identifier.
 */
public class RC2AlgorithmIdentifier extends AlgorithmIdentifier {

    public RC2AlgorithmIdentifier(byte[] iv, int effectiveBits) {
	super(AlgID.RC2_CBC.getOID(), params(iv, effectiveBits));
    }

    private static ASN1Sequence params(byte[] iv, int bits) {
	try {
	    AlgorithmParameters ap = AlgorithmParameters.getInstance("RC2");
	    ap.init(new RC2ParameterSpec(bits, iv));
	    return new ASN1Sequence(Utils.toStream(ap.getEncoded()));
	} catch (Exception e) {
	    throw new IllegalArgumentException("Bad RC2 parameters: " + e);
	}
    }
}
