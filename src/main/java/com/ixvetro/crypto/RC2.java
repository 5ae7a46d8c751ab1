/*
 * RC2 in CBC mode (RFC 2268) over the JDK's RC2. The identifier's parameters SEQUENCE { version,
 * iv } give the effective key bits and the IV (decoded by the JDK's RC2 parameters); without them
 * the effective bits are the key's length and the IV the current or a random one.
 */
package com.ixvetro.crypto;

import com.ixvetro.ASN1.ASN1Object;
import com.ixvetro.ASN1.ASN1Null;
import com.ixvetro.utils.Utils;

import java.security.AlgorithmParameters;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.RC2ParameterSpec;

/** The RC2 block cipher.
 */
public final class RC2 extends JCABlockCipher {

    private int effectiveBits;

    public RC2() {
	super("RC2", 8);
    }

    AlgorithmParameterSpec jcaParams(SymmetricKey key) {
	return new RC2ParameterSpec(effectiveBits != 0 ? effectiveBits : key.getBytes().length * 8);
    }

    public void setAlgID(AlgorithmIdentifier algID) throws AlgorithmIdentifierException {
	byte[] iv = null;
	effectiveBits = 0;
	ASN1Object p = algID.getParameters();
	if (p != null && !(p instanceof ASN1Null) && algID.getOID().equals(AlgID.RC2_CBC.getOID())) {
	    try {
		AlgorithmParameters ap = AlgorithmParameters.getInstance("RC2");
		ap.init(Utils.toBytes(p));
		RC2ParameterSpec spec = ap.getParameterSpec(RC2ParameterSpec.class);
		iv = spec.getIV();
		effectiveBits = spec.getEffectiveKeyBits();
	    } catch (Exception e) {
		throw new AlgorithmIdentifierException("Bad RC2 parameters: " + e);
	    }
	}
	setAlgID(algID, null, AlgID.RC2_CBC.getOID(), iv);
    }

    public AlgorithmIdentifier getAlgID() {
	return new RC2AlgorithmIdentifier(getIV(), effectiveBits != 0 ? effectiveBits
					  : getKey() != null ? getKey().getBytes().length * 8 : 128);
    }

    public String algName() {
	return "RC2";
    }
}
