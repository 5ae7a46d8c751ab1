/*
 * An RSA public key: RSAPublicKey ::= SEQUENCE { modulus, publicExponent }, encoded as a
 * SubjectPublicKeyInfo with rsaEncryption.
 */
package com.ixvetro.crypto;

import com.ixvetro.ASN1.ASN1Integer;
import com.ixvetro.ASN1.ASN1Object;
import com.ixvetro.ASN1.ASN1Sequence;
import com.ixvetro.utils.CryptoUtils;
import com.ixvetro.utils.InvalidInputException;
import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;

/** An RSA public key.
 */
public class RSAPublicKey implements PublicKey, RSAKey {

    private BigInteger modulus;
    private BigInteger exponent;

    public RSAPublicKey() {
    }

    public RSAPublicKey(BigInteger modulus, BigInteger exponent) {
	this.modulus = modulus;
	this.exponent = exponent;
    }

    /** Reads a SubjectPublicKeyInfo. */
    public RSAPublicKey(InputStream in) throws IOException {
	input(in);
    }

    public void initialize(AlgorithmIdentifier algID, ASN1Object contents)
	throws AlgorithmIdentifierException, InvalidInputException {
	if (!algID.getOID().equals(AlgID.rsaEncryption.getOID())) {
	    throw new AlgorithmIdentifierException("Not an RSA key: " + algID);
	}
	try {
	    ASN1Sequence s = (ASN1Sequence) contents;
	    modulus = ((ASN1Integer) s.elementAt(0)).getValue();
	    exponent = ((ASN1Integer) s.elementAt(1)).getValue();
	} catch (RuntimeException e) {
	    throw new InvalidInputException("Invalid RSA public key contents.");
	}
    }

    public AlgorithmIdentifier getAlgID() {
	return AlgID.rsaEncryption;
    }

    public ASN1Object getContents() {
	ASN1Sequence s = new ASN1Sequence();
	s.addElement(new ASN1Integer(modulus));
	s.addElement(new ASN1Integer(exponent));
	return s;
    }

    public BigInteger getModulus() {
	return modulus;
    }

    public BigInteger getExponent() {
	return exponent;
    }

    public boolean isPublic() {
	return true;
    }

    public String getFormat() {
	return "X.509";
    }

    public String getAlgorithm() {
	return "RSA";
    }

    public byte[] getEncoded() {
	return Utils.toBytes(this);
    }

    public int getBitLength() {
	return modulus == null ? 0 : modulus.bitLength();
    }

    public void erase() {
	modulus = null;
	exponent = null;
    }

    public Object clone() {
	return new RSAPublicKey(modulus, exponent);
    }

    public boolean equals(Object o) {
	return o instanceof RSAPublicKey && ((RSAPublicKey) o).modulus.equals(modulus)
	    && ((RSAPublicKey) o).exponent.equals(exponent);
    }

    public int hashCode() {
	return modulus.hashCode();
    }

    public String toString() {
	return "RSAPublicKey {modulus = " + modulus + ", exponent = " + exponent + "}";
    }

    public void input(InputStream in) throws IOException {
	PublicKey k = CryptoUtils.inputSPKI(in);
	if (!(k instanceof RSAPublicKey)) throw new InvalidInputException("Not an RSA public key.");
	modulus = ((RSAPublicKey) k).modulus;
	exponent = ((RSAPublicKey) k).exponent;
    }

    public void output(OutputStream out) throws IOException {
	CryptoUtils.subjectPublicKeyInfo(this).output(out);
    }

    public int length() {
	return CryptoUtils.subjectPublicKeyInfo(this).length();
    }
}
