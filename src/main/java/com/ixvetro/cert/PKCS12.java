/*
 * Reads and writes a PKCS#12 PFX: version 3, a pkcs-7 data content whose octet string holds a
 * sequence of PKCS12Safe objects, and an optional MAC block of DigestInfo, salt and iteration
 * count. input keeps the parsed MAC as it stands. toASN1 rebuilds and caches the encoding, calling
 * computeMAC when no MAC is held or the password has changed. The MAC is an HMAC over the encoded
 * safe sequence, keyed by PKCS5.pkcs12PseudoRandomBytes from the password, salt and iterations.
 * Changing the safes calls reset, which discards the cached encoding and MAC so the next output
 * recomputes them.
 */
package com.ixvetro.cert;

import com.ixvetro.ASN1.ASN1ConstructedInputStream;
import com.ixvetro.ASN1.ASN1FormatException;
import com.ixvetro.ASN1.ASN1GenericConstructed;
import com.ixvetro.ASN1.ASN1Integer;
import com.ixvetro.ASN1.ASN1Object;
import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.ASN1.ASN1OctetString;
import com.ixvetro.ASN1.ASN1Sequence;
import com.ixvetro.ASN1.ASN1SequenceInputStream;
import com.ixvetro.ASN1.ASN1Utils;
import com.ixvetro.crypto.AlgID;
import com.ixvetro.crypto.AlgorithmIdentifier;
import com.ixvetro.crypto.AlgorithmIdentifierException;
import com.ixvetro.crypto.AuthenticationException;
import com.ixvetro.crypto.CipherException;
import com.ixvetro.crypto.DigestInfo;
import com.ixvetro.crypto.HMAC;
import com.ixvetro.crypto.MessageDigest;
import com.ixvetro.crypto.PKCS5;
import com.ixvetro.crypto.RandomBitsSource;
import com.ixvetro.utils.StreamableOutputException;
import com.ixvetro.utils.UnsyncByteArrayInputStream;
import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.Enumeration;
import java.util.Vector;

public class PKCS12 implements ASN1Object {

	/**
	 * Holds PKCS12Safe objects. getAuthSafes hands out this live vector.
	 */
	private Vector authSafes = new Vector();
	private String passwd;
	private AlgorithmIdentifier macAlg;
	private byte[] macBytes;
	private byte[] macSalt;
	private BigInteger iterations;
	/**
	 * True only after input parsed a PFX with no MAC block.
	 */
	private boolean macOmitted;
	/**
	 * Set by setPassword when an existing password is replaced, forcing a new MAC on the next
	 * toASN1.
	 */
	private boolean macStale;

	private ASN1Sequence contents;

	public PKCS12(){
	}

	/** Constructs the structure from a BER-encoded input stream */
	public PKCS12(InputStream data) throws IOException{
		this();
		input(data);
	}

	/**
	 * Constructs the structure from a password and BER-encoded input stream
	 * @param password	The password that is used to mac
	 * 					and encrypt/decrypt the keys
	 */
	public PKCS12(String password,InputStream data)throws IOException{
		this();
		setPassword(password);
		input(data);
	}
	
	/**
	 * Constructs the structure from a password and a ASN1Sequence object
	 * @param password	The password that is used to mac
	 * 					and encrypt/decrypt the keys
	 */
	public PKCS12(String password,ASN1Sequence data)throws IOException{
		this();
		setPassword(password);
		input(data);
	}

	/**
	 * Keeps the MAC algorithm, salt and iterations, so a recomputed MAC reuses them.
	 */
	void reset(){
		contents = null;
		macBytes = null;
		macStale = false;
	}

	public void input(InputStream data)throws IOException{
		reset();
		authSafes = new Vector();
		macOmitted = false;

		ASN1SequenceInputStream asisOuter = new ASN1SequenceInputStream(data);
		// Only version 3 is accepted; any other value aborts parsing.
		int version = ASN1Integer.inputValue(asisOuter).intValue();
		if(version != 3)
			throw new ASN1FormatException(
				"Expecting version 3, got version " + version);

		ASN1SequenceInputStream asisMiddle
			= new ASN1SequenceInputStream(asisOuter);
		ASN1ObjectID oid = new ASN1ObjectID(asisMiddle);

		/* pkcs-7-data OBJECT IDENTIFIER ::= { pkcs-7 1 } */
		if(oid.equals(ASN1Utils.pkcsID,7,1)){
			if(asisMiddle.hasMoreData()){
				// The [0] tag wraps an OCTET STRING whose bytes are themselves a DER sequence of
				// safes. Each safe is parsed with this object as its parent.
				ASN1ConstructedInputStream cis
					= new ASN1ConstructedInputStream(asisMiddle,0);
				byte[] authSafeBytes = ASN1OctetString.inputValue(cis);
				cis.terminate();

				ASN1SequenceInputStream asis
					= new ASN1SequenceInputStream(
						new UnsyncByteArrayInputStream(authSafeBytes));
				while(asis.hasMoreData())
					addAuthSafe(
						new PKCS12Safe(this,new ASN1Sequence(asis)));
				asis.terminate();
			} // asisMiddle has contents?
			asisMiddle.terminate();

			if(asisOuter.hasMoreData()){
				ASN1SequenceInputStream asis
					= new ASN1SequenceInputStream(asisOuter);
				DigestInfo mac= new DigestInfo(asis);
				macAlg = mac.getDigestAlgID();
				macBytes = mac.getDigest();

				macSalt = ASN1OctetString.inputValue(asis);
				// MAC iterations OPTIONAL
				if(asis.hasMoreData()){
					iterations = ASN1Integer.inputValue(asis);
				} else {
					// An absent count means 1, and toASN1 omits a count of 1, so re-encoding
					// reproduces the input.
					iterations = BigInteger.valueOf(1);
				}
				asis.terminate();
			}else{
				// MAC has been omitted
				macOmitted = true;
				macAlg = null;
				macBytes = null;
				macSalt = null;
				iterations = null;
			}
			asisOuter.terminate();
		}else if(oid.equals(ASN1Utils.pkcsID,7,2)){
			// Only the password integrity mode (pkcs-7 data) is handled.
			throw new ASN1FormatException("Public-key integrity mode not supported");
		}else{
			throw new ASN1FormatException("Invalid integrity mode OID " + oid.toStringCompact());
		}
	}
	
	public void input(ASN1Sequence data)throws IOException{
		// Re-encodes the sequence and parses it through the stream path.
		input(Utils.toStream(data));
	}

	public void output(OutputStream out)throws IOException{
		toASN1().output(out);
	}

	private ASN1Sequence toASN1(){
		if(contents != null)
		return contents;

		ASN1Sequence digestInfoContents = new ASN1Sequence();
		digestInfoContents.addElement(new ASN1Integer(3L));

		ASN1Sequence pSeq = new ASN1Sequence();
		pSeq.addElement(new ASN1ObjectID(ASN1Utils.pkcsID,7,1));
		byte[] authSafesBytes
			= Utils.toBytes(new ASN1Sequence(authSafes));
		pSeq.addElement(
			new ASN1GenericConstructed(new ASN1OctetString(authSafesBytes),0));
		digestInfoContents.addElement(pSeq);

		ASN1Sequence macSeq = new ASN1Sequence();
		// A MAC is computed when none is held: after reset, for a fresh object, or when the
		// password changed.
		if(macBytes == null || macStale){
			try{
				computeMAC();
			}catch(AlgorithmIdentifierException aie){
				throw new StreamableOutputException(aie.toString());
			}catch(CipherException ce){
				throw new StreamableOutputException(ce.toString());
			}
		}
		macSeq.addElement(new DigestInfo(macAlg,macBytes));
		macSeq.addElement(new ASN1OctetString(macSalt));
		// A count of 1 is left out as the default. For example, a fresh object gets 1024 from
		// computeMAC, so the count is written.
		if(iterations.intValue() != 1){// default is 1
			macSeq.addElement(new ASN1Integer(iterations));
		}

		digestInfoContents.addElement(macSeq);
		contents = digestInfoContents;
		return contents;
	}

	/**
	 * Fills only the missing parameters: SHA-1, an 8-byte random salt, and 1024 iterations. The
	 * key length equals the digest length, for example 20 bytes for SHA-1.
	 */
	private void computeMAC()
	throws AlgorithmIdentifierException, CipherException{
		if(macAlg == null){
			macAlg = AlgID.sha_1;
		}
		if(macSalt == null){
			macSalt = RandomBitsSource.getDefault().randomBytes(new byte[8]);
		}
		if(iterations == null){
			iterations = BigInteger.valueOf(1024);
		}
		// ID byte 3 selects MAC key derivation in the PKCS#12 key scheme.
		byte[] em = PKCS5.pkcs12PseudoRandomBytes(
				(byte) 3,
				MessageDigest.getInstance(macAlg).getDigestLength(),
				macAlg,
				passwd,
				macSalt,
				iterations.intValue());
		HMAC mac = new HMAC(macAlg,em);
		byte[] authSafesBytes
			= Utils.toBytes(new ASN1Sequence(authSafes));
		// Covers the DER of the safe sequence, the same bytes that toASN1 places inside the OCTET
		// STRING.
		macBytes = mac.computeDigest(authSafesBytes);
		macStale = false;
	}

	public int length(){
		return toASN1().length();
	}

	public String getPassword(){
		return passwd;
	}

	public void setPassword(String pw){
		// Marks the MAC stale only when a different password replaces a non-null one.
		if(this.passwd != null &&!this.passwd.equals(pw)){
			contents = null;
			macStale = true;
		}
		passwd = pw;
	}

	/** Retrieves a list of authenticated safes */
	public Vector getAuthSafes(){
		return authSafes;
	}
	/** Replaces the list of authenticated safes */
	public void setAuthSafes(Vector s){
		authSafes = s;
		reset();
	}
	/** Appends an authenticated safe */
	public void addAuthSafe(PKCS12Safe as){
		authSafes.addElement(as);
		reset();
	}

	/**
	 * Returns false when the input carried no MAC. Cipher and algorithm errors are rethrown as
	 * AuthenticationException.
	 */
	public boolean verify() throws AuthenticationException{
		if(macOmitted){
			// the input carried no MAC, so there is nothing to check against
			return false;
		}
		try{
			if(macBytes == null){
				computeMAC();
			}
			byte[] em = PKCS5.pkcs12PseudoRandomBytes(
					(byte) 3,
					MessageDigest.getInstance(macAlg).getDigestLength(),
					macAlg,
					passwd,
					macSalt,
					iterations.intValue());
			HMAC mac = new HMAC(macAlg,em);
			// Compares the held MAC with one computed from the current password, salt and
			// iterations over the current safes.
			return Utils.areEqual(macBytes,
		 		mac.computeDigest(Utils.toBytes(new ASN1Sequence(authSafes))));
		}catch(CipherException ce){
			throw new AuthenticationException(ce.toString());
		}catch(AlgorithmIdentifierException aie){
			throw new AuthenticationException(aie.toString());
		}
	}

	/**
	 * Lists each safe in brackets, separated by commas, inside braces.
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append('{');
		boolean first = true;
		Enumeration e = authSafes.elements();
		while(e.hasMoreElements()){
			if(!first) sb.append(", ");
			sb.append('[');
			sb.append(e.nextElement().toString());
			sb.append(']');
			first = false;
		}
		sb.append('}');
		return sb.toString();
	}
}
