/*
 * Helpers of the toolkit for keys and signatures: the SubjectPublicKeyInfo and PKCS #8
 * PrivateKeyInfo forms of keys (the key class found through the OIDManager by the algorithm OID),
 * the IV of a CBC identifier, and the checking of signed structures.
 */
package com.ixvetro.utils;

import com.ixvetro.ASN1.ASN1BitString;
import com.ixvetro.ASN1.ASN1Integer;
import com.ixvetro.ASN1.ASN1Object;
import com.ixvetro.ASN1.ASN1OctetString;
import com.ixvetro.ASN1.ASN1Sequence;
import com.ixvetro.ASN1.ASN1SequenceInputStream;
import com.ixvetro.ASN1.ASN1Utils;
import com.ixvetro.crypto.AlgorithmIdentifier;
import com.ixvetro.crypto.AlgorithmIdentifierException;
import com.ixvetro.crypto.AuthenticationException;
import com.ixvetro.crypto.InvalidKeyException;
import com.ixvetro.crypto.PrivateKey;
import com.ixvetro.crypto.PublicKey;
import com.ixvetro.crypto.Signature;

import java.io.IOException;
import java.io.InputStream;

/** Key and signature utilities.
 */
public final class CryptoUtils {

    private CryptoUtils() {
    }

    /** @return SubjectPublicKeyInfo ::= SEQUENCE { algorithm, subjectPublicKey BIT STRING }. */
    public static ASN1Sequence subjectPublicKeyInfo(PublicKey key) {
	ASN1Sequence s = new ASN1Sequence();
	s.addElement(key.getAlgID());
	s.addElement(new ASN1BitString(Utils.toBytes(key.getContents())));
	return s;
    }

    /** @return PrivateKeyInfo ::= SEQUENCE { version 0, algorithm, privateKey OCTET STRING }. */
    public static ASN1Sequence privateKeyInfo(PrivateKey key) {
	ASN1Sequence s = new ASN1Sequence();
	s.addElement(new ASN1Integer(0));
	s.addElement(key.getAlgID());
	s.addElement(new ASN1OctetString(Utils.toBytes(key.getContents())));
	return s;
    }

    private static Object newKey(AlgorithmIdentifier algID, String property) throws IOException {
	Class c = OIDManager.getOIDManager().getMapping(algID.getOID(), property);
	if (c == null) {
	    throw new InvalidInputException("No key class for " + algID.getOID().toStringCompact());
	}
	try {
	    return c.getDeclaredConstructor().newInstance();
	} catch (Exception e) {
	    throw new InvalidInputException(e);
	}
    }

    /** Reads a SubjectPublicKeyInfo. */
    public static PublicKey inputSPKI(InputStream in) throws IOException {
	ASN1SequenceInputStream s = new ASN1SequenceInputStream(in);
	AlgorithmIdentifier algID = new AlgorithmIdentifier(s);
	byte[] bits = ASN1BitString.inputValue(s);
	s.terminate();
	PublicKey key = (PublicKey) newKey(algID, "publicKey");
	try {
	    key.initialize(algID, ASN1Utils.inputASN1Object(bits));
	} catch (AlgorithmIdentifierException e) {
	    throw new InvalidInputException(e);
	}
	return key;
    }

    /** Reads a PKCS #8 PrivateKeyInfo. */
    public static PrivateKey inputPrivateKey(InputStream in) throws IOException {
	ASN1SequenceInputStream s = new ASN1SequenceInputStream(in);
	if (ASN1Integer.inputValue(s).signum() != 0) {
	    throw new VersionException("Unsupported PrivateKeyInfo version.");
	}
	AlgorithmIdentifier algID = new AlgorithmIdentifier(s);
	byte[] octets = ASN1OctetString.inputValue(s);
	while (s.hasMoreData()) {
	    ASN1Utils.inputASN1Object(s);
	}
	s.terminate();
	PrivateKey key = (PrivateKey) newKey(algID, "privateKey");
	try {
	    key.initialize(algID, ASN1Utils.inputASN1Object(octets));
	} catch (AlgorithmIdentifierException e) {
	    throw new InvalidInputException(e);
	}
	return key;
    }

    /** @return The IV in the parameters of a CBC identifier, or null. */
    public static byte[] getIV(AlgorithmIdentifier algID) {
	ASN1Object p = algID.getParameters();
	return p instanceof ASN1OctetString ? ((ASN1OctetString) p).getValue() : null;
    }

    /** Verifies a signature on a document with the public key, by the key's signature. */
    public static boolean verifySignature(PublicKey key, byte[] document, byte[] sigBytes)
	throws AuthenticationException {
	try {
	    Signature sig = Signature.getInstance(key);
	    sig.setDocument(document);
	    sig.setSigBytes(sigBytes);
	    return sig.verify();
	} catch (AlgorithmIdentifierException e) {
	    throw new AuthenticationException(e.toString());
	}
    }

    /** Verifies SEQUENCE { tbs, signatureAlgorithm, signature BIT STRING }. */
    public static boolean verifySignedASN1(ASN1Sequence signed, PublicKey key)
	throws AuthenticationException {
	try {
	    AlgorithmIdentifier algID = new AlgorithmIdentifier(Utils.toStream(signed.elementAt(1)));
	    Signature sig = Signature.getInstance(algID);
	    sig.setPublicKey(key);
	    sig.setDocument(Utils.toBytes(signed.elementAt(0)));
	    sig.setSigBytes(((ASN1BitString) signed.elementAt(2)).getValue());
	    return sig.verify();
	} catch (IOException e) {
	    throw new AuthenticationException(e.toString());
	} catch (AlgorithmIdentifierException e) {
	    throw new AuthenticationException(e.toString());
	} catch (InvalidKeyException e) {
	    throw new AuthenticationException(e.toString());
	} catch (RuntimeException e) {
	    throw new AuthenticationException(e.toString());
	}
    }
}
