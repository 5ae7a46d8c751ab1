/*
 * Makes secret keys for the symmetric ciphers that the OIDManager maps to it (DES, 3DES, RC2, RC4,
 * Blowfish, AES) with the JDK's KeyGenerator, which also sets the DES parity bits. The key length
 * is the algorithm's usual one (that of the AES identifier) unless initialize gives another.
 */
package com.ixvetro.crypto;

import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.utils.OIDManager;

import java.security.GeneralSecurityException;

import javax.crypto.KeyGenerator;

/** A generator of symmetric keys.
 */
public class SymmetricKeyGenerator {

    private String jcaName;
    private int bits;
    private RandomBitsSource rbs;

    public SymmetricKeyGenerator() {
    }

    /** @return A generator for the cipher's keys. */
    public static SymmetricKeyGenerator getInstance(AlgorithmIdentifier algID)
	throws AlgorithmIdentifierException {
	Class c = OIDManager.getOIDManager().getMapping(algID.getOID(), "symmetricKeyGenerator");
	if (c == null) {
	    throw new AlgorithmIdentifierException("No class found for " + algID.getOID());
	}
	SymmetricKeyGenerator g;
	try {
	    g = (SymmetricKeyGenerator) c.getDeclaredConstructor().newInstance();
	} catch (Exception e) {
	    throw new AlgorithmIdentifierException("Unable to instantiate " + c + ":" + e.toString());
	}
	g.setAlgID(algID);
	return g;
    }

    private static boolean is(ASN1ObjectID oid, AlgorithmIdentifier... ids) {
	for (AlgorithmIdentifier id : ids) {
	    if (oid.equals(id.getOID())) return true;
	}
	return false;
    }

    public void setAlgID(AlgorithmIdentifier algID) throws AlgorithmIdentifierException {
	ASN1ObjectID oid = algID.getOID();
	bits = 128;
	if (is(oid, AlgID.desECB, AlgID.desCBC)) {
	    jcaName = "DES";
	} else if (is(oid, AlgID.DES_EDE3_ECB, AlgID.DES_EDE3_CBC)) {
	    jcaName = "DESede";
	} else if (is(oid, AlgID.RC2_CBC)) {
	    jcaName = "RC2";
	} else if (is(oid, AlgID.RC4)) {
	    jcaName = "ARCFOUR";
	} else if (is(oid, AlgID.blowfishECB, AlgID.blowfishCBC)) {
	    jcaName = "Blowfish";
	} else if (is(oid, AlgID.aes128_ECB, AlgID.aes128_CBC, AlgID.aes192_ECB, AlgID.aes192_CBC,
		      AlgID.aes256_ECB, AlgID.aes256_CBC)) {
	    jcaName = "AES";
	    bits = is(oid, AlgID.aes128_ECB, AlgID.aes128_CBC) ? 128
		: is(oid, AlgID.aes192_ECB, AlgID.aes192_CBC) ? 192 : 256;
	} else {
	    throw new AlgorithmIdentifierException("No symmetric key generator for " + algID);
	}
    }

    /** Sets the key length (not for DES and 3DES, whose keys are 8 and 24 bytes) and the source
     * of random bits. */
    public void initialize(int bits, RandomBitsSource rbs) {
	this.bits = bits;
	this.rbs = rbs;
    }

    /** @return A new key. */
    public SymmetricKey generateKey() {
	try {
	    KeyGenerator g = KeyGenerator.getInstance(jcaName);
	    RandomBitsSource r = rbs != null ? rbs : RandomBitsSource.getDefault();
	    if (jcaName.startsWith("DES")) {
		g.init(r.getSecureRandom());
	    } else {
		g.init(bits, r.getSecureRandom());
	    }
	    return new SymmetricKey(g.generateKey().getEncoded());
	} catch (GeneralSecurityException e) {
	    throw new IllegalArgumentException(e.toString());
	}
    }
}
