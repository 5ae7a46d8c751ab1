package com.ixvetro.crypto;

import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.ASN1.ASN1Utils;
import com.ixvetro.utils.UnsyncByteArrayInputStream;
import com.ixvetro.utils.Utils;

import java.io.IOException;

/**
 * Represents an RSA-based signature.
 *
 * The specific algorithm used by the RSAMDSignature class is based on the message digest (MD) algorithm, one of md2, md5, or sha_1 and uses RSA as the public-key signature algorithm. Note that only md2, md5, and sha_1 are accepted. 
 *
 * The class can be user with RSA keys only
 * <p>
 *
 *<code>pkcs-1 = {iso(1) member-body(2) us(840) rsadsi(113549) pkcs(1) pkcs-1(1)}</code><br>
 *<code>md5WithRSAEncryption ::= {pkcs-1 4}</code><br>
 *<code>sha1WithRSAEncryption ::= {pkcs-1 5}</code><br>
 *<code>sha-1WithRSAEncryption ::= {iso(1) identified-organization(3) oiw(14) secsig(3) algorithm(2) 29}</code><br>
 *
 *
 * We only accept message digests of the above listed types with the RSAEncryption OID
 */
public final class RSAMDSignature extends Signature {
    
    /**
     * The OID which identifies keys for use in this algorithm  <code>
     * rsaEncryption OBJECT IDENTIFIER ::= {pkcs-1 1}</code> <br>
     *
     */
    public static final ASN1ObjectID rsaKeyOID = new ASN1ObjectID(ASN1Utils.pkcsID, 1, 1);
    /**
     * The OID which identifies signatures which use md2 with rsaEncryption. <br>
     * <code>md2-withRSAEncryption OBJECT IDENTIFIER ::= {pkcs-1 2}</code>
     */
    public static final ASN1ObjectID rsaMD2SigOID = new ASN1ObjectID(ASN1Utils.pkcsID, 1, 2);
    /**
     * The OID which identifies signatures which use md5 with rsaEncryption. <br>
     * <code>md5-withRSAEncryption OBJECT IDENTIFIER ::= {pkcs-1 4}</code>
     */
    public static final ASN1ObjectID rsaMD5SigOID = new ASN1ObjectID(ASN1Utils.pkcsID, 1, 4);
    /**
     * The OID which identifies signatures which use sha_1 with rsaEncryption. <br>
     * <code>sha1-withRSAEncryption OBJECT IDENTIFIER ::= {pkcs-1 5}</code>
     */
    public static final ASN1ObjectID rsaSHASigOID = new ASN1ObjectID(ASN1Utils.pkcsID, 1, 5);
    /**
     * FOR BACKWARDS COMPATIBILITY ONLY!!! <br>
     * DO NOT USE! <br>
     * THIS OID IS THE WRONG OID TO USE!!!! <br>
     * <code>sha-1WithRSAEncryption OBJECT IDENTIFIER ::= {algorithm:29}</code>
     */
    public static final ASN1ObjectID rsaSHASigOldOID = new ASN1ObjectID(ASN1Utils.oiwAlgID, 29);
    
    private RSAPublicKey publicKey;
    private RSAPrivateKey privateKey;
    private AlgorithmIdentifier  messageDigestAlgID;
    private static AlgorithmIdentifier defaultAlgID = AlgID.md5;
    
    private RandomBitsSource rbs;
    
    private byte[] hash = null;
    
    /**
     * An empty RSAMDSignature Constructor
     */
    public RSAMDSignature() {
        super();
        this.messageDigestAlgID = defaultAlgID;
    }
    
    /**
     * A RSAMDSignature Constructor which uses the supplied RSA keys and the default message digest algorithm (MD5).
     *
     * @param key the RSA public key to be used with this instance
     * @param privKey the RSA private key to be used with this instance
     */
    public RSAMDSignature(RSAPublicKey key, RSAPrivateKey privKey) {
        this.publicKey = key;
        this.privateKey = privKey;
        setMessageDigestAlgID(defaultAlgID);
    }

    /**
     * A RSAMDSignature Constructor which uses the specified RSA keys to
     * sign the supplied document. 
     *
     * @param key the RSA key to be used with this instance
     * @param privKey the RSA private key to be used with this instance
     * @param document the bytes to be signed
     */
    public RSAMDSignature(RSAPublicKey key, RSAPrivateKey privKey, byte document[]) throws SignatureException {
        this.publicKey = key;
        this.privateKey = privKey;
        setMessageDigestAlgID(defaultAlgID);
        setDocument(document);
        sign();
    }

    /**
     * A RSAMDSignature Constructor which uses the default message digest algorithm.
     *
     * @param key the RSA key to be used with this instance
     */
    public RSAMDSignature(RSAPublicKey key) {
        this(key, defaultAlgID);
    }

    /**
     * A RSAMDSignature Constructor.
     *
     * @param key the RSA key to be used with this instance
     * @param alg the algorithm indentifier capturing the message digest to be used in this instance
     */
    public RSAMDSignature(RSAPublicKey key ,ASN1ObjectID alg) {
        this(key,new AlgorithmIdentifier(alg));
    }

    /**
     * A RSAMDSignature Constructor.
     *
     * @param key the RSA key to be used with this instance
     * @param alg the algorithm indentifier capturing the message digest to be used in this instance
     */
    public RSAMDSignature(RSAPublicKey key ,AlgorithmIdentifier alg) {
        this.publicKey = key;
        this.setMessageDigestAlgID(alg);
    }
    
    /**
     * A constructor which takes an RSA private key as an argument; the
     * default algorithm identifier is used.
     *
     * @param key the RSA key to be used with this instance
     */

    public RSAMDSignature(RSAPrivateKey key) {
	this(key, defaultAlgID);
    }
    
    /**
     * A RSAMDSignature constructor 
     *
     * @param privKey The private component of an RSA keypair
     * @param alg The AlgorithmIdentifier of the message digest to use.
     *
     */
    public RSAMDSignature(RSAPrivateKey privKey, AlgorithmIdentifier alg) {
        this.privateKey = privKey;
        this.setMessageDigestAlgID(alg);
    }
    
    /**
     * A RSAMDSignature constructor
     *
     * @param privKey The private component of an RSA keypair
     * @param document the bytes to be message digested, then encrypted to form the signature.
     *
     */
    public RSAMDSignature(RSAPrivateKey privKey, byte []document) throws SignatureException {
	this(privKey, defaultAlgID, document);
    }
    
    /**
     * A RSAMDSignature constructor 
     *
     * @param privKey The private component of an RSA keypair
     * @param alg The AlgorithmIdentifier of the message digest to use.
     * @param document the bytes to be message digested, then encrypted to form the signature.
     *
     */
    public RSAMDSignature(RSAPrivateKey privKey, AlgorithmIdentifier alg, byte[] document) throws SignatureException {
	this(privKey, alg);
	this.setDocument(document);
	this.sign();
    }
    
    /**
     * A RSAMDSignature constructor 
     *
     * @param key The public component of an RSA keypair
     * @param signature the signature on the supplied document
     * @param document the bytes to be message digested, then verified with the supplied key against the supplied signature
     *
     */
    public RSAMDSignature(RSAPublicKey key, byte[] signature, byte[] document) {
	this(key);
	this.setSigBytes(signature);
	this.setDocument(document);
    }
    
    public void setAlgID(AlgorithmIdentifier alg) throws AlgorithmIdentifierException {
        if (alg.equals(AlgID.md2WithRSAEncryption)) {
            this.messageDigestAlgID = AlgID.md2;
        } else if (alg.equals(AlgID.md5WithRSAEncryption)) {
            this.messageDigestAlgID = AlgID.md5;
        } else if (alg.equals(AlgID.sha_1WithRSAEncryption)) {
            this.messageDigestAlgID = AlgID.sha_1;
        } else {
            throw new AlgorithmIdentifierException ("Invalid AlgorithmIdentifier for RSAMDSignature");
        }
    }

    public AlgorithmIdentifier getAlgID() {
        if (this.messageDigestAlgID.equals( AlgID.md2)) {
            return AlgID.md2WithRSAEncryption;
        } else if (this.messageDigestAlgID.equals( AlgID.md5)) {
            return AlgID.md5WithRSAEncryption;
        }else if (this.messageDigestAlgID.equals( AlgID.sha_1)) {
            return AlgID.sha_1WithRSAEncryption;
        }
        throw new IllegalStateException ("No appropriate algorithm identifier.");
    }
    
    /**
     * Returns an AlgorithmIdentifier identifying the algorithm which is used
     * to encrypt the message digest.
     * The public-key algorithm used is rsaEncryption (RSA without any hashing)
     * (pkcs1).
     * @return an AlgorithmIdentifier identifying the algorithm which is used
     * to encrypt the message digest.
     */

    public AlgorithmIdentifier getDigestEncryptionAlgID() {
	return AlgID.rsaEncryption;
    }
    
    /**
     * Set AlgorithmIdentifier which identifies the MessageDigest algorithm
     * which will be used with this signature algorithm.
     * The valid MessageDigest algorithms which can be used are as follows:
     * md2, md5, and sha_1.
     * @param alg the AlgorithmIdentifier of the message digest
     * @see MessageDigest
     */
    public void setMessageDigestAlgID (AlgorithmIdentifier alg) {
	this.messageDigestAlgID = alg;
    }

    /**
     * This method returns the AlgorithmIdentifer which identifies the MessageDigest algorithm
     * which is part of this signature algorithm.
     * This is normally one of: AlgID.md2, AlgID.md5, or AlgID.sha_1
     * @return An AlgorithmIdentifier for this signature algorithm
     */
    public AlgorithmIdentifier getMessageDigestAlgID () {
	return this.messageDigestAlgID;
    }
    
    /**
     * This method returns the name of the algorithm used by this
     * instance of RSAMDSignature.  If not correctly initialized a runtime
     * exception will be thrown.
     * @return the name of the algorithm used by this instance
     */
    public String algName() {
        if (this.messageDigestAlgID.equals( AlgID.md2)) {
            return "RSA/MD2";
        } else if (this.messageDigestAlgID.equals( AlgID.md5)) {
            return "RSA/MD5";
        }else if (this.messageDigestAlgID.equals( AlgID.sha_1)) {
            return "RSA/SHA";
        }
        throw new IllegalStateException ("No appropriate algorithm identifier.");
    }

    public ASN1ObjectID algorithmOID () {
      return this.getAlgID().getOID();
    }

    public void setPublicKey (PublicKey publicKey) throws InvalidKeyException {
	if (publicKey instanceof RSAPublicKey) {
	    this.publicKey = (RSAPublicKey)publicKey;
	} else {
	    throw new InvalidKeyException();
	}
    }
    
    public void setPrivateKey (PrivateKey privateKey) throws InvalidKeyException {
	if (privateKey instanceof RSAPrivateKey) {
	    this.privateKey = (RSAPrivateKey)privateKey;
	} else {
	    throw new InvalidKeyException();
	}
    }

    public void setHash (byte[] hash) {
        this.hash = hash;
        this.document = null;
    }
    
    /**
     * Set the RandomBitsSource object to be used for the signature.
     */
    public void setRandomBitsSource (RandomBitsSource rbs) {
        this.rbs = rbs;
    }
    
    
    /**
     * Verifies the signature on the supplied document with the supplied RSAPublicKey.
     * The system identified by this instance must be implemented in the Cipher and/or
     * MessageDigest classes.
     * @exception AuthenticationException throws this Exception if either the system
     * of algorithms identified by this instance is not implemented in the Cipher and/or
     * MessageDigest classes, or if the signature does not verify.
     * @return true iff the signature verified correctly for the supplied document
     */
    public boolean verify() throws AuthenticationException {
	
	try {
	    Cipher cipher = Cipher.getInstance(AlgID.rsaEncryption, this.publicKey);

            byte [] oldMD;
            byte [] newMD;

            if (this.hash != null) {
              oldMD = this.hash;
              newMD = cipher.decrypt (this.getSigBytes());
            } else {
              // get the old MD from document
              MessageDigest md = MessageDigest.getInstance (this.messageDigestAlgID);
              md.update(this.getDocument());
              md.computeCurrent();
              oldMD = md.digestBits;
              byte [] encoded = cipher.decrypt (this.getSigBytes());
    
              UnsyncByteArrayInputStream bin = new UnsyncByteArrayInputStream(encoded);
              DigestInfo digestInfo = new DigestInfo (bin);
              if (!digestInfo.getDigestAlgID().equals (this.messageDigestAlgID)) {
                  throw new AuthenticationException ("Signature has unexpected MD type");
              }
              newMD = digestInfo.getDigest ();
            }

	    cipher.erase();
	    boolean result=Utils.areEqual(oldMD,newMD);
            if (result || this.hash == null) {
              return result;
            }

            try {
              DigestInfo a=new DigestInfo(new UnsyncByteArrayInputStream(this.hash));
              DigestInfo b=new DigestInfo(new UnsyncByteArrayInputStream(newMD));
              if (!a.getDigestAlgID().equals (b.getDigestAlgID())) {
                return false;
              }
              return Utils.areEqual(a.getDigest(),b.getDigest());
            } catch (IOException ex) {}

            return false;

	} catch (AlgorithmIdentifierException ex) {
	    throw  new AuthenticationException (ex.toString());
	} catch (ClassCastException ex1) {
	    throw  new AuthenticationException (ex1.toString());
	} catch( CipherException ex2 ) {  
            throw  new AuthenticationException (ex2.toString());
        } catch( InvalidKeyException ex3 ) {
            throw  new AuthenticationException (ex3.toString());
        } catch( IOException ex4 ) {
            throw  new AuthenticationException (ex4.toString());
        } 
    }
    
    /**
     * Returns the signature on the supplied document using the supplied RSAPrivateKey.
     * @exception SignatureException throws this Exception if the system
     * of algorithms identified by this instance is not implemented in the Cipher and/or
     * MessageDigest classes, or if signing fails.
     * @return the sign on the supplied document
     */
    public byte[] sign() throws SignatureException {

      try {
       
        byte[] digest = null;
  
        if (this.hash != null) {
          digest = this.hash;
        } else {
          MessageDigest messageDigest = MessageDigest.getInstance (messageDigestAlgID);
          messageDigest.computeDigest (this.getDocument());
          DigestInfo digestInfo = new DigestInfo(messageDigest.getAlgID(), messageDigest.digestBits);
          digest = Utils.toBytes (digestInfo);
        }
  
        Cipher cipher = Cipher.getInstance(AlgID.rsaEncryption, this.privateKey);
        cipher.setRandomBitsSource(rbs);
        byte[] encrypted = cipher.encrypt( digest );
        this.setSigBytes(encrypted);
        cipher.erase();
        return this.getSigBytes();

      } catch( AlgorithmIdentifierException ex2 ) {
            throw  new SignatureException (ex2.toString());
      } catch( CipherException ex3 ) {
            throw  new SignatureException (ex3.toString());
      } catch( InvalidKeyException ex4 ) {
            throw  new SignatureException (ex4.toString());
      } 
      
    }
    
}
