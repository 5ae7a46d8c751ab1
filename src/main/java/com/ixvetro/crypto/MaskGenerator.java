/*
 * MGF1 of PKCS #1: the mask is the digests of the seed followed by a 4-byte counter, concatenated
 * and cut to the length asked for.
 */
package com.ixvetro.crypto;

import com.ixvetro.ASN1.ASN1Object;
import com.ixvetro.utils.Utils;

import java.io.IOException;

/** A mask generation function (MGF1).
 */
public class MaskGenerator {

    private AlgorithmIdentifier algID;
    private MessageDigest digest;

    private MaskGenerator(AlgorithmIdentifier algID, MessageDigest digest) {
	this.algID = algID;
	this.digest = digest;
    }

    /** @param algID An id-mgf1 identifier whose parameters name the digest. */
    public static MaskGenerator getInstance(AlgorithmIdentifier algID)
	throws AlgorithmIdentifierException {
	if (!algID.getOID().equals(OAEPAlgorithmIdentifier.MGF1_OID)) {
	    throw new AlgorithmIdentifierException("Unsupported mask generation function " + algID);
	}
	ASN1Object p = algID.getParameters();
	AlgorithmIdentifier digestID;
	try {
	    digestID = p instanceof AlgorithmIdentifier ? (AlgorithmIdentifier) p
		: new AlgorithmIdentifier(Utils.toStream(p));
	} catch (IOException e) {
	    throw new AlgorithmIdentifierException(e.toString());
	} catch (RuntimeException e) {
	    throw new AlgorithmIdentifierException("MGF1 digest missing");
	}
	return new MaskGenerator(algID, MessageDigest.getInstance(digestID));
    }

    /** @return The mask of the given length for the seed. */
    public byte[] generateMask(byte[] seed, int length) throws MaskException {
	if (digest == null) throw new MaskException("Mask generator erased");
	byte[] mask = new byte[length];
	int done = 0;
	for (int counter = 0; done < length; counter++) {
	    digest.init();
	    digest.update(seed);
	    digest.update(Utils.wordToBytes(counter));
	    digest.computeCurrent();
	    byte[] d = digest.digestBits;
	    int n = Math.min(d.length, length - done);
	    System.arraycopy(d, 0, mask, done, n);
	    done += n;
	}
	return mask;
    }

    public AlgorithmIdentifier getAlgID() {
	return algID;
    }

    public void erase() {
	if (digest != null) digest.init();
	digest = null;
    }
}
