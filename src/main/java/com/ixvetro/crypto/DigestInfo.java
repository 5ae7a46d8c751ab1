package com.ixvetro.crypto;

import com.ixvetro.ASN1.ASN1Object;
import com.ixvetro.ASN1.ASN1OctetString;
import com.ixvetro.ASN1.ASN1Sequence;
import com.ixvetro.ASN1.ASN1SequenceInputStream;
import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A DigestInfo holds an AlgorithmIdentifier
 * and a bit string which should represent a digest of some type.
 */
public final class DigestInfo implements ASN1Object {

	private AlgorithmIdentifier digestAlgID;
	private byte[] digest;
	private ASN1Sequence contents = null;
    	
	/**
	 * a DigestInfo holds an AlgorithmIdentifier and a bit string which is
	 * a digest as produced by the algorithm specified in the algorithm
	 * identifier.
	 */
	public DigestInfo(AlgorithmIdentifier digestAlgID, byte[] digest) {
		this.digestAlgID = digestAlgID;
		this.digest = digest;
	}

	/**
	 * a DigestInfo holds an AlgorithmIdentifier and a bit string which is
	 * a digest as produced by the algorithm specified in the algorithm
	 * identifier.
	 */
	public DigestInfo(InputStream in) throws IOException {
		input(in);
	}
	
	/**
	 * get the digest algorithm identifier for this digest
	 */
	public AlgorithmIdentifier getDigestAlgID() {
		return digestAlgID;
	}

	/**
	 * return the digest for this DigestInfo
	 */
	public byte[] getDigest() {
		return digest;
	}
	
	public boolean equals(AlgorithmIdentifier digestAlgID,
			byte[] digest) {
		return digestAlgID.equals(this.digestAlgID)
			&& Utils.areEqual(digest, this.digest);
	}

	public boolean equals(Object obj) {
		return (obj != null && obj instanceof DigestInfo)
			&& equals(((DigestInfo)obj).digestAlgID, ((DigestInfo)obj).digest);
	}

	public String toString() {
		return digestAlgID + ": " + Utils.toHexString(digest);
	}

	public void input(InputStream in) throws IOException {

		ASN1SequenceInputStream seqIn = new ASN1SequenceInputStream(in);

		digestAlgID = new AlgorithmIdentifier(seqIn);
		digest = ASN1OctetString.inputValue(seqIn);
		seqIn.terminate();

		update();
	}

	public void output(OutputStream out) throws IOException {
		toASN1Sequence().output(out);
	}

	public int length() {
		return toASN1Sequence().length();
	}

	private void update() {
		contents = null;
	}
	
	private ASN1Sequence toASN1Sequence() {
		if(contents==null) {
			contents = new ASN1Sequence();
			contents.addElement(digestAlgID);
			contents.addElement(new ASN1OctetString(digest));
		}
		
		return contents;
	}

}
