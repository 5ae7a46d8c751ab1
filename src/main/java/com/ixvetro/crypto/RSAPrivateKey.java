/*
 * An RSA private key: RSAPrivateKey ::= SEQUENCE { version, modulus, publicExponent,
 * privateExponent, prime1, prime2, exponent1, exponent2, coefficient } (PKCS #1), encoded as a
 * PKCS #8 PrivateKeyInfo with rsaEncryption. A key built from modulus and private exponent alone
 * encodes zeros for the parts it lacks.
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

/** An RSA private key.
 */
public class RSAPrivateKey implements PrivateKey, RSAKey {

    private BigInteger modulus, publicExponent, exponent, p, q, dp, dq, qInv;

    public RSAPrivateKey() {
    }

    public RSAPrivateKey(BigInteger modulus, BigInteger exponent) {
	this.modulus = modulus;
	this.exponent = exponent;
    }

    public RSAPrivateKey(BigInteger modulus, BigInteger publicExponent, BigInteger exponent,
			 BigInteger p, BigInteger q, BigInteger dp, BigInteger dq, BigInteger qInv) {
	this.modulus = modulus;
	this.publicExponent = publicExponent;
	this.exponent = exponent;
	this.p = p;
	this.q = q;
	this.dp = dp;
	this.dq = dq;
	this.qInv = qInv;
    }

    /** Reads a PKCS #8 PrivateKeyInfo. */
    public RSAPrivateKey(InputStream in) throws IOException {
	input(in);
    }

    public void initialize(AlgorithmIdentifier algID, ASN1Object contents)
	throws AlgorithmIdentifierException, InvalidInputException {
	if (!algID.getOID().equals(AlgID.rsaEncryption.getOID())) {
	    throw new AlgorithmIdentifierException("Not an RSA key: " + algID);
	}
	try {
	    ASN1Sequence s = (ASN1Sequence) contents;
	    BigInteger[] v = new BigInteger[9];
	    for (int i = 0; i < 9; i++) v[i] = ((ASN1Integer) s.elementAt(i)).getValue();
	    modulus = v[1];
	    publicExponent = v[2];
	    exponent = v[3];
	    p = v[4].signum() == 0 ? null : v[4];
	    q = v[5];
	    dp = v[6];
	    dq = v[7];
	    qInv = v[8];
	} catch (RuntimeException e) {
	    throw new InvalidInputException("Invalid RSA private key contents.");
	}
    }

    public AlgorithmIdentifier getAlgID() {
	return AlgID.rsaEncryption;
    }

    public ASN1Object getContents() {
	BigInteger z = BigInteger.ZERO;
	BigInteger[] v = { z, modulus, nz(publicExponent), exponent, nz(p), nz(q), nz(dp), nz(dq), nz(qInv) };
	ASN1Sequence s = new ASN1Sequence();
	for (int i = 0; i < v.length; i++) s.addElement(new ASN1Integer(v[i]));
	return s;
    }

    private static BigInteger nz(BigInteger b) {
	return b == null ? BigInteger.ZERO : b;
    }

    public BigInteger getModulus() {
	return modulus;
    }

    public BigInteger getExponent() {
	return exponent;
    }

    public BigInteger getPublicExponent() {
	return publicExponent;
    }

    public BigInteger getPrimeP() {
	return p;
    }

    public BigInteger getPrimeQ() {
	return q;
    }

    public BigInteger getPrimeExponentP() {
	return dp;
    }

    public BigInteger getPrimeExponentQ() {
	return dq;
    }

    public BigInteger getCrtCoefficient() {
	return qInv;
    }

    public boolean isPublic() {
	return false;
    }

    public String getFormat() {
	return "PKCS#8";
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
	exponent = p = q = dp = dq = qInv = null;
    }

    public Object clone() {
	return new RSAPrivateKey(modulus, publicExponent, exponent, p, q, dp, dq, qInv);
    }

    public String toString() {
	return "RSAPrivateKey {modulus = " + modulus + "}";
    }

    public void input(InputStream in) throws IOException {
	PrivateKey k = CryptoUtils.inputPrivateKey(in);
	if (!(k instanceof RSAPrivateKey)) throw new InvalidInputException("Not an RSA private key.");
	RSAPrivateKey r = (RSAPrivateKey) k;
	modulus = r.modulus; publicExponent = r.publicExponent; exponent = r.exponent;
	p = r.p; q = r.q; dp = r.dp; dq = r.dq; qInv = r.qInv;
    }

    public void output(OutputStream out) throws IOException {
	CryptoUtils.privateKeyInfo(this).output(out);
    }

    public int length() {
	return CryptoUtils.privateKeyInfo(this).length();
    }
}
