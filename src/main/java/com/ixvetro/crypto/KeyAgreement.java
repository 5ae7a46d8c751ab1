package com.ixvetro.crypto;

import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.utils.OIDManager;

/**
 * A key agreement algorithm will construct a shared secret based on
 * certain algorithm specific parameters.
 */
public abstract class KeyAgreement {

	protected KeyAgreement() {
	}
		
	/** get an instance of a KeyAgreement algorithm.
	 */
	public static KeyAgreement getInstance(AlgorithmIdentifier algID)
		throws AlgorithmIdentifierException {
		KeyAgreement keyAgreement;
		ASN1ObjectID oid = algID.getOID();
		Class c = OIDManager.getOIDManager().getMapping(oid, "keyAgreement");

		if (c == null) {
			throw new AlgorithmIdentifierException(
				"No class found for " + algID.getOID());
		}
		
		try {
			keyAgreement = (KeyAgreement)c.newInstance(); 
		} catch (IllegalAccessException e) {
			throw new AlgorithmIdentifierException(
				"Unable to instantiate " + c + ":" + e.toString());
		} catch (InstantiationException e) {
			throw new AlgorithmIdentifierException(
				"Unable to instantiate " + c + ":" + e.toString());
		} catch (ClassCastException e) {
			throw new AlgorithmIdentifierException(
				"Class does not implement KeyAgreement.");
		}

		keyAgreement.setAlgID(algID);
		
		return keyAgreement;
	}

	/** get an instance of KeyAgreement for use with the given OID
	 * using a PrivateKey object.
	 */
    public static KeyAgreement getInstance(PrivateKey privateKey)
		throws KeyAgreementException {

		KeyAgreement keyAgreement;
		ASN1ObjectID oid = privateKey.getAlgID().getOID();
		Class c = OIDManager.getOIDManager().getMapping(oid, "useKeyAgreement");
      
		if(c==null) {
			throw new KeyAgreementException(
				"Cannot find a key agreement algorithm for this key with " + privateKey.getAlgID().getOID());
		} 
			 
		try {
			 keyAgreement = (KeyAgreement)c.newInstance();
			 keyAgreement.setPrivateKey(privateKey);
		} catch (IllegalAccessException e) {
			 throw new KeyAgreementException(
				 "Unable to instantiate " + c + ":" + e.toString());
		} catch (InstantiationException e) {
			 throw new KeyAgreementException(
				 "Unable to instantiate " + c + ":" + e.toString());
		} catch (ClassCastException e) {
			 throw new KeyAgreementException(e.toString());
		} catch (InvalidKeyException e) {
			 throw new KeyAgreementException(e.toString());
		}

		return keyAgreement;
	}
	
	/** get an instance of KeyAgreement for use with the given OID
	 * using a PublicKey object.
	 */
	public static KeyAgreement getInstance(PublicKey publicKey)
		throws KeyAgreementException {

		KeyAgreement keyAgreement;
		
		ASN1ObjectID oid = publicKey.getAlgID().getOID();
		Class c = OIDManager.getOIDManager().getMapping(oid, "useKeyAgreement");

		if(c==null) {
			 throw new KeyAgreementException(
				 "Can not find a keyAgreement algorithm for this key with " + publicKey.getAlgID().getOID());
		}
		
		try {
			keyAgreement = (KeyAgreement)c.newInstance();
			keyAgreement.setPublicKey(publicKey);
		} catch (IllegalAccessException e) {
			 throw new KeyAgreementException(
				 "Unable to instantiate " + c + ":" + e.toString());
		} catch (InstantiationException e) {
			 throw new KeyAgreementException(
				 "Unable to instantiate " + c + ":" + e.toString());
		} catch (ClassCastException e) {
			 throw new KeyAgreementException(e.toString());
		} catch (InvalidKeyException e) {
			throw new KeyAgreementException(e.toString());
		}

		return keyAgreement;
	}

   	/** A subclass should override this to perform any algorithm specific
	 * setting up based on information in the algorithm identifier. 
	 */
	public abstract void setAlgID(AlgorithmIdentifier algID)
		throws AlgorithmIdentifierException;

	/** get the algorithm identifier associated with this key agreement algorithm.
	 */
	public abstract AlgorithmIdentifier getAlgID();
	
   	/** assign the private key for this algorithm.
	 */
	public abstract void setPrivateKey(PrivateKey privateKey)
		throws InvalidKeyException;

	/** generate the value for this agreement.
	 */
	public abstract byte[] generateSecret()
		throws KeyAgreementException;
	
   	/** assign the public key for this algorithm.
	 */
	public abstract void setPublicKey(PublicKey publicKey)
		throws InvalidKeyException;

	/** get the public key for this algorithm.
	 */
	public abstract PublicKey getPublicKey();

	/** get the name of this key agreement algorithm.
	 */
	public abstract String algName();
	
}
