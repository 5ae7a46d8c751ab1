/*
 * Pairs an issuer directory name with a certificate serial number and encodes them as an ASN.1
 * SEQUENCE of the name followed by an INTEGER. input parses that layout and drops the cached
 * encoding. equals and hashCode both work on the bytes from getEncoded, so two instances are equal
 * exactly when their encodings match.
 */
package com.ixvetro.cert;

import com.ixvetro.ASN1.ASN1Integer;
import com.ixvetro.ASN1.ASN1Object;
import com.ixvetro.ASN1.ASN1Sequence;
import com.ixvetro.ASN1.ASN1SequenceInputStream;
import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;

/**
 * Represents a PKCS#7 IssuerAndSerialNo.
 */
public final class IssuerAndSerialNo implements ASN1Object {

	/******************************* Instance Variables *******************************/
	private X500Name issuer;
	private BigInteger serialNo;
	private ASN1Sequence contents; // cached encoding

	/******************************* Constructors *************************************/
	public IssuerAndSerialNo(X500Name issuer,BigInteger serialNo){
		this.issuer = issuer;
		this.serialNo = serialNo;		
	}
	
	public IssuerAndSerialNo(X509 cert){
		// Takes the issuer and serial number from the certificate.
		this(cert.getIssuer(),cert.getSerialNo());
	}

	/** Constructs the structure from a BER-encoded stream */
	public IssuerAndSerialNo(InputStream in)throws IOException{
		input(in);
	}
	/******************************* Public Methods ***********************************/
	public X500Name getIssuer(){
		return issuer;
	}
	
	public BigInteger getSerialNo(){
		return serialNo;
	}
	
	public boolean equals(Object other){
		if(other == null || !(other instanceof IssuerAndSerialNo)){
			return false;
		}
		IssuerAndSerialNo _other = (IssuerAndSerialNo)other;
		// Compares whole encodings rather than fields, so field types need no equals of their own.
		return Utils.areEqual(getEncoded(),_other.getEncoded());
	}
	
	public int hashCode(){
		// Hashes the encoded bytes as a String, which stays consistent with equals because equal
		// encodings yield equal strings.
		return (new String(getEncoded())).hashCode();
	}
	
	public String toString(){
		StringBuffer res = new StringBuffer();
		res.append('{');
		res.append("issuer = ");
		res.append(issuer != null ? issuer.toString() : "null");
		res.append(", serialNo = ");
		res.append(serialNo != null ? serialNo.toString() : "null");
		res.append('}');
		return res.toString();
	}

	public void input(InputStream data)throws IOException{
		ASN1SequenceInputStream asis = new ASN1SequenceInputStream(data);
		// The read order must match toASN1Sequence: the name first, then the INTEGER.
		issuer = new X500Name(asis);
		serialNo = ASN1Integer.inputValue(asis);
		asis.terminate();
		// Drops any encoding built from the previous values.
		update();
	}
	
	public byte[] getEncoded(){
		return Utils.toBytes(this);
	}

	public void output(OutputStream out)throws IOException{
		toASN1Sequence().output(out);
	}

	public int length(){
		return toASN1Sequence().length();
	}

	/** Clear the encoded representation */
	private void update(){
		contents = null;
	}

	/**
	 * Lazily builds and caches the two-element sequence. Only update clears it.
	 */
	private ASN1Sequence toASN1Sequence(){
		if(contents == null){
			contents = new ASN1Sequence();
			ASN1Sequence pSeq = new ASN1Sequence();
			pSeq.addElement(issuer);
			pSeq.addElement(new ASN1Integer(serialNo));
			contents = pSeq;
		}
		return contents;
	}
}
