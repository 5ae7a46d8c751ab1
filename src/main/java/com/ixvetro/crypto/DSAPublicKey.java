/*
 * A DSA public key: the INTEGER y, with the domain parameters in the algorithm identifier,
 * encoded as a SubjectPublicKeyInfo.
 */
package com.ixvetro.crypto;

import com.ixvetro.ASN1.ASN1Integer;
import com.ixvetro.ASN1.ASN1Object;
import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.ASN1.ASN1Sequence;
import com.ixvetro.utils.CryptoUtils;
import com.ixvetro.utils.InvalidInputException;
import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;

/** A DSA public key.
 */
public class DSAPublicKey implements PublicKey {

    private ASN1ObjectID algOID = DSA.dsaKeyOID;
    private BigInteger y;
    private DSAParams params;

    public DSAPublicKey() {
    }

    public DSAPublicKey(BigInteger y, DSAParams params) {
	this.y = y;
	this.params = params;
    }

    /** Reads a SubjectPublicKeyInfo. */
    public DSAPublicKey(InputStream in) throws IOException {
	input(in);
    }

    public void initialize(AlgorithmIdentifier algID, ASN1Object contents)
	throws AlgorithmIdentifierException, InvalidInputException {
	algOID = algID.getOID();
	ASN1Object p = algID.getParameters();
	try {
	    if (p instanceof DSAParams) {
		params = (DSAParams) p;
	    } else if (p instanceof ASN1Sequence) {
		params = new DSAParams((ASN1Sequence) p);
	    }
	    y = ((ASN1Integer) contents).getValue();
	} catch (IOException e) {
	    throw new AlgorithmIdentifierException("Invalid DSA parameters.");
	} catch (ClassCastException e) {
	    throw new InvalidInputException("Contents invalid.");
	}
	if (params == null) throw new AlgorithmIdentifierException("DSA parameters missing.");
    }

    public AlgorithmIdentifier getAlgID() {
	return new AlgorithmIdentifier(algOID, params);
    }

    public ASN1Object getContents() {
	return new ASN1Integer(y);
    }

    public BigInteger getY() {
	return y;
    }

    public DSAParams getParams() {
	return params;
    }

    public String getFormat() {
	return "X.509";
    }

    public String getAlgorithm() {
	return "DSA";
    }

    public byte[] getEncoded() {
	return Utils.toBytes(this);
    }

    public int getBitLength() {
	return params == null ? 0 : params.getP().bitLength();
    }

    public void erase() {
	y = null;
	params = null;
    }

    public Object clone() {
	DSAPublicKey k = new DSAPublicKey(y, params);
	k.algOID = algOID;
	return k;
    }

    public String toString() {
	return "y = " + y + ", params = {" + params + "}";
    }

    public void input(InputStream in) throws IOException {
	PublicKey k = CryptoUtils.inputSPKI(in);
	if (!(k instanceof DSAPublicKey)) throw new InvalidInputException("Not a DSA public key.");
	algOID = ((DSAPublicKey) k).algOID;
	y = ((DSAPublicKey) k).y;
	params = ((DSAPublicKey) k).params;
    }

    public void output(OutputStream out) throws IOException {
	CryptoUtils.subjectPublicKeyInfo(this).output(out);
    }

    public int length() {
	return CryptoUtils.subjectPublicKeyInfo(this).length();
    }
}
