/*
 * The base of the toolkit's signatures: the document (or a hash of it), the signature bytes, and
 * sign and verify. getInstance finds the class through the OIDManager, by signature algorithm
 * ("signature") or by the algorithm of a key ("useSignature").
 */
package com.ixvetro.crypto;

import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.utils.OIDManager;

/** A digital signature.
 */
public abstract class Signature {

    /** The document signed or to verify. */
    protected byte[] document;

    /** The signature. */
    protected byte[] sigBytes;

    protected Signature() {
    }

    private static Signature newInstance(Class c) throws AlgorithmIdentifierException {
	try {
	    return (Signature) c.getDeclaredConstructor().newInstance();
	} catch (ClassCastException e) {
	    throw new AlgorithmIdentifierException("Class does not implement Signature.");
	} catch (Exception e) {
	    throw new AlgorithmIdentifierException("Unable to instantiate " + c + ":" + e.toString());
	}
    }

    /** @return A signature for the signature algorithm. */
    public static Signature getInstance(AlgorithmIdentifier algID) throws AlgorithmIdentifierException {
	Class c = OIDManager.getOIDManager().getMapping(algID.getOID(), "signature");
	if (c == null) {
	    throw new AlgorithmIdentifierException("No class found for " + algID.getOID());
	}
	Signature s = newInstance(c);
	s.setAlgID(algID);
	return s;
    }

    /** @return A signature that signs with the key. */
    public static Signature getInstance(PrivateKey key) throws SignatureException {
	try {
	    Signature s = forKey(key.getAlgID().getOID());
	    s.setPrivateKey(key);
	    return s;
	} catch (AlgorithmIdentifierException e) {
	    throw new SignatureException(e.toString());
	} catch (InvalidKeyException e) {
	    throw new SignatureException(e.toString());
	}
    }

    /** @return A signature that verifies with the key. */
    public static Signature getInstance(PublicKey key) throws AlgorithmIdentifierException {
	Signature s = forKey(key.getAlgID().getOID());
	try {
	    s.setPublicKey(key);
	} catch (InvalidKeyException e) {
	    throw new AlgorithmIdentifierException(e.toString());
	}
	return s;
    }

    private static Signature forKey(ASN1ObjectID oid) throws AlgorithmIdentifierException {
	Class c = OIDManager.getOIDManager().getMapping(oid, "useSignature");
	if (c == null) {
	    throw new AlgorithmIdentifierException("No signature found for " + oid);
	}
	return newInstance(c);
    }

    public abstract void setAlgID(AlgorithmIdentifier algID) throws AlgorithmIdentifierException;

    public abstract AlgorithmIdentifier getAlgID();

    /** @return The identifier of the encryption of the digest (rsaEncryption, dsa...). */
    public abstract AlgorithmIdentifier getDigestEncryptionAlgID();

    public abstract String algName();

    public abstract void setPublicKey(PublicKey key) throws InvalidKeyException;

    public abstract void setPrivateKey(PrivateKey key) throws InvalidKeyException;

    public abstract void setRandomBitsSource(RandomBitsSource rbs);

    /** Sets a precomputed hash to sign or verify instead of the document. */
    public abstract void setHash(byte[] hash);

    public abstract byte[] sign() throws SignatureException;

    public abstract boolean verify() throws AuthenticationException;

    public void setDocument(byte[] document) {
	this.document = document;
    }

    public byte[] getDocument() {
	return document;
    }

    public void setSigBytes(byte[] sigBytes) {
	this.sigBytes = sigBytes;
    }

    public byte[] getSigBytes() {
	return sigBytes;
    }
}
