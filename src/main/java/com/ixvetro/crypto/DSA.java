package com.ixvetro.crypto;

import com.ixvetro.ASN1.ASN1Integer;
import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.ASN1.ASN1Sequence;
import com.ixvetro.utils.UnsyncByteArrayInputStream;
import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.math.BigInteger;

/**
 * DSA.sign() signs the data with the private key
 * using the DSA algorithm with SHA-1.
 */

public final class DSA extends Signature {

	public final static ASN1ObjectID dsaKeyOID 
		= AlgID.dsa.getOID();

    public final static ASN1ObjectID dsaKeyOldOID 
		= AlgID.dsaOld.getOID();
    
    public final static ASN1ObjectID dsaSigOID 
		= AlgID.dsaWithSHA1.getOID();

    public final static ASN1ObjectID dsaSigOldOID 
		= AlgID.dsaWithSHA.getOID();
    
    public final static ASN1ObjectID dsaSigOldOID2 
		= AlgID.dsaWithSHA1Old.getOID();
    
	private ASN1ObjectID algOID = dsaSigOID;
    
	private DSAPublicKey publicKey;

	private DSAPrivateKey privateKey;

	private RandomBitsSource rbs;

	private MessageDigest sha;
    private byte[] hash;
	
	/**
	 * empty constructor for a DSA object.
	 */
	public DSA() {
	}

	/**
	 * contructor for a DSA object, specifying the
	 * public key that will be used to verify a
	 * signature.
	 */
	public DSA(DSAPublicKey publicKey) {
		this();
		this.publicKey = publicKey;
	}

	/**
	 * contructor for a DSA object, specifying both the public and private
	 * keys.
	 */
	public DSA(DSAPublicKey publicKey, DSAPrivateKey privateKey) {
		this(publicKey, privateKey, RandomBitsSource.getDefault());
	}

	/**
	 * contructor for a DSA object, specifying both the public and
	 * private keys, and a source of random bits to use.
	 */
	public DSA(DSAPublicKey publicKey, DSAPrivateKey privateKey, RandomBitsSource rbs) {
		this();
		this.publicKey = publicKey;
		this.privateKey = privateKey;
		this.rbs = rbs;
	}

	/**
	 * contructor for a DSA object, specifying both the public and
	 * private keys and data to be signed.
	 */
	public DSA(DSAPublicKey publicKey, DSAPrivateKey privateKey, byte[] document)
		throws SignatureException {
		this(publicKey, privateKey, RandomBitsSource.getDefault(), document);
	}

	/**
	 * contructor for a DSA object, specifying both the public and
	 * private keys, a source of random bits, and data to be signed.
	 */
	public DSA(DSAPublicKey publicKey, DSAPrivateKey privateKey, RandomBitsSource rbs,
			byte[] document)
		throws SignatureException {
		this(publicKey, privateKey, rbs);
		setDocument(document);
		sign();
	}

	/**
	 * contructor for a DSA object, specifying private key and
	 * data to be signed.
	 */
	public DSA(DSAPrivateKey privateKey, byte[] document)
		throws SignatureException {
		this(privateKey, RandomBitsSource.getDefault(), document);
	}

	/**
	 * contructor for a DSA object, specifying both the private
	 * key, a source of random bits, and the data to be signed.
	 */
	public DSA(DSAPrivateKey privateKey, RandomBitsSource rbs, byte[] document)
		throws SignatureException {
		this(null, privateKey, rbs, document);
	}
	
	/**
	 * contructor for a DSA object, specifying the public key,
	 * signature for the document, and document to be verified.
	 */
	public DSA(DSAPublicKey publicKey, byte[] signature, byte[] document) {
		this(publicKey);
		setSigBytes(signature);
		setDocument(document);
	}

    public void setAlgID(AlgorithmIdentifier algID) 
		throws AlgorithmIdentifierException {
		 algOID = algID.getOID();	
	}
	
	public AlgorithmIdentifier getAlgID() {
		return new AlgorithmIdentifier(algOID, false);
	}

	public AlgorithmIdentifier getDigestEncryptionAlgID() {
		return AlgID.dsaWithSHA1;
	}

	public String algName() {
		return "DSA";
	}

	public void setHash(byte[] hash) {
		this.hash    = hash;
		this.document = null;
	}

	public void setPublicKey(PublicKey publicKey) throws InvalidKeyException {
		if (publicKey instanceof DSAPublicKey) {
			this.publicKey = (DSAPublicKey)publicKey;
		} else {
			throw new InvalidKeyException();
		}
	}

	public void setPrivateKey(PrivateKey privateKey) throws InvalidKeyException {
		if (privateKey instanceof DSAPrivateKey) {
			this.privateKey = (DSAPrivateKey)privateKey;
		} else {
			throw new InvalidKeyException();
		}
	}

	public void setRandomBitsSource(RandomBitsSource rbs) {
		this.rbs    = rbs;
	}

	/**
	 * DSA verify method - implementation as per FIPS 186.
	 */
	public boolean verify() throws AuthenticationException {
		
		BigInteger r, s;
		
		try {
			DSAParams params = publicKey.getParams();
			BigInteger p     = params.getP();
			BigInteger q     = params.getQ();
			BigInteger g     = params.getG();
			BigInteger y     = publicKey.getY();

			ASN1Sequence asn = new ASN1Sequence(
				new UnsyncByteArrayInputStream(getSigBytes()));

			if(asn.size()!=2)
				throw new AuthenticationException("Invalid signature format");

			try {
				r = ((ASN1Integer)asn.elementAt(0)).getValue();
				s = ((ASN1Integer)asn.elementAt(1)).getValue();
			} catch (ClassCastException e) {
				throw new AuthenticationException("Invalid signature format");
			}
			
			if(r.signum()<=0 || r.compareTo(q)>=0 ||
				s.signum()<=0 || s.compareTo(q)>=0)
				throw new AuthenticationException("Invalid signature format");			
			
			byte[] digest;

			if (hash != null) {
				digest = hash;

			} else {
				if (sha == null) {
					try {
						sha = MessageDigest.getInstance(AlgID.sha_1);
					} catch (AlgorithmIdentifierException e) {
						throw new RuntimeException("SHA1 class not found. " + e.toString());
					}
				}
				if (getDocument() != null) {
					sha.init();
					sha.update(getDocument());
				}
				sha.computeCurrent();
				digest = sha.digestBits;

			}
			
			BigInteger z = new BigInteger(1, digest);
			
			BigInteger w  = s.modInverse(q);
			BigInteger u1 = z.multiply(w).mod(q);
			BigInteger u2 = r.multiply(w).mod(q);
			
			BigInteger v1 = g.modPow(u1, p);
			BigInteger v2 = y.modPow(u2, p);
			
			return v1.multiply(v2).mod(p).mod(q).equals(r);		
			
		} catch(IOException e) {
			throw new AuthenticationException(e.toString());
		}
	}

	/**
	 * DSA sign method - implementation as per FIPS 186.
	 */
	 public byte[] sign() throws SignatureException {
				  
		 if (rbs == null) {
			 rbs = RandomBitsSource.getDefault();
		 }
		
		 DSAParams params = privateKey.getParams();
		 BigInteger p = params.getP();
		 BigInteger q = params.getQ();
		 BigInteger g = params.getG();
		 BigInteger x = privateKey.getX();
		 byte[] digest;
		
		 if (hash != null) {
			 digest = hash;
		 } else {
			 if (sha == null) {
				 try {
					 sha = MessageDigest.getInstance(AlgID.sha_1);
				 } catch (AlgorithmIdentifierException e) {
					 throw new RuntimeException("SHA1 class not found. " + e.toString());
				 }
			 }
			 if (getDocument() != null) {
				 sha.init();
				 sha.update(getDocument());
			 }
			 sha.computeCurrent();
			 digest = sha.digestBits;	
		 }
	
		 BigInteger z = new BigInteger(1, digest);
		 BigInteger one = BigInteger.valueOf(1);
		 BigInteger rt, st;
		 BigInteger k;
		
		 int qBits = q.bitLength();
		
		 do {
			 k  = rbs.randomBigInteger(qBits);
		 } while (k.compareTo(one) <= 0 || k.compareTo(q) >= 0);
		
		 BigInteger rtt = k.modInverse(q);
		 rt = g.modPow(k, p).mod(q);
		 st = z.add(x.multiply(rt)).mod(q).multiply(rtt).mod(q);
		 
		 ASN1Sequence asn = new ASN1Sequence();
		 asn.addElement(new ASN1Integer(rt));
		 asn.addElement(new ASN1Integer(st));
		 setSigBytes(com.ixvetro.utils.Utils.toBytes(asn));
		
		 return getSigBytes();	
	 }	
	
}
