package com.ixvetro.crypto;

import com.ixvetro.ASN1.ASN1ObjectID;

import java.math.BigInteger;

/**
This class provides Diffie-Hellman's key agreement implementation.
*/
public class DHKeyAgreement extends KeyAgreement {
    private static final ASN1ObjectID dhAlgOID = AlgID.dh.getOID();

    private DHPublicKey pubKey;
    private DHPrivateKey privKey;

    public DHKeyAgreement() {
    }

    public DHKeyAgreement(DHPrivateKey privKey) throws InvalidKeyException {
	setPrivateKey(privKey);
    }

    public DHKeyAgreement(DHPublicKey pubKey) throws InvalidKeyException {
	setPublicKey(pubKey);
    }

    public DHKeyAgreement(DHPrivateKey privKey, DHPublicKey pubKey)
    throws InvalidKeyException {
	setPrivateKey(privKey);
	setPublicKey(pubKey);
    }

    /**
       Validates that the algorithm identifier has the Diffie-Hellman OID.
     */
    public void setAlgID(AlgorithmIdentifier algID) throws AlgorithmIdentifierException {
	if (!algID.getOID().equals(dhAlgOID)) {
	    throw new AlgorithmIdentifierException("Not a Diffie-Hellman "
						   + "key agreement algorithm identifier.");
	}
    }

    /**
       @return the algorithm identifier for this algorithm with no parameters.
     */
    public AlgorithmIdentifier getAlgID() {
	return new AlgorithmIdentifier(dhAlgOID, false);
    }

    /**
       Sets the local private key to do the key agreement.
       @throws InvalidKeyException key is not an instance of {@link DHPrivateKey}, or if some parameters are missing from the key
     */
    public void setPrivateKey (PrivateKey key) throws InvalidKeyException {
	if (!(key instanceof DHPrivateKey)) {
	    throw new InvalidKeyException("The key is not a DHPrivateKey.");
	}
	DHParams params = ((DHPrivateKey)key).getParams();
	if (params == null
	    || params.getP() == null
	    || params.getQ() == null
	    || params.getG() == null) {
	    throw new InvalidKeyException("Missing parameters in the private key");
	}
	privKey = (DHPrivateKey)key;
    }

    /**
       Sets the other party's public value to do the key agreement.
       @throws InvalidKeyException key is not an instance of {@link DHPublicKey}, or if some parameters are missing from the key
     */
    public void setPublicKey(PublicKey key) throws InvalidKeyException {
        if (!(key instanceof DHPublicKey)) {
	    throw new InvalidKeyException("The key is not a DHPublicKey.");
        }
	DHParams params = ((DHPublicKey)key).getParams();
	if (params == null
	    || params.getP() == null
	    || params.getQ() == null
	    || params.getG() == null) {
	    throw new InvalidKeyException("Missing parameters in the public key");
	}
	pubKey = (DHPublicKey)key;
    }

    /**
       @return the public key set to do the key agreement
     */
    public PublicKey getPublicKey() {
	return pubKey;
    }

    /**
       Returns "Diffie-Hellman".
     */
    public String algName() {
	return "Diffie-Hellman";
    }

    /**
       @throws IllegalStateException local private key or other party public key is not set.
       @throws KeyAgreementException parameters from the private key and the public key are not matching or the derived shared secret is trivial.
       Given the local party's private key <i>x</i>
       and the other party's public key <i>y</i>,
       the shared secret <i>s</i> is <pre>
       <i>s</i> = <i>y</i><sup><i>x</i></sup> mod <i>p</i>.
       </pre>
     */
    public byte[] generateSecret() throws KeyAgreementException {
	if (privKey == null) {
	    throw new IllegalStateException("Local party private key is not set yet.");
	}
	if (pubKey == null) {
	    throw new IllegalStateException("Other party public key is not set yet.");
	}
	DHParams privKeyParameters = privKey.getParams();
	DHParams pubKeyParameters = pubKey.getParams();
	BigInteger p = privKeyParameters.getP();
	BigInteger g = privKeyParameters.getG();
	BigInteger q = privKeyParameters.getQ();
	if (p.compareTo(pubKeyParameters.getP()) != 0
	    || g.compareTo(pubKeyParameters.getG()) != 0
	    || q.compareTo(pubKeyParameters.getQ()) != 0) {
	    throw new KeyAgreementException("The parameters of the local party private key and the other party public key are not matching.");
	}
	BigInteger y = pubKey.getY();
	if (y == null
	    || y.compareTo(BigInteger.valueOf(2)) < 0
	    || y.compareTo(p.subtract(BigInteger.valueOf(2))) > 0) {
	    throw new KeyAgreementException("The other party public value is out of range.");
	}
	BigInteger x = privKey.getX();
	BigInteger s = y.modPow(x, p);
	if (s.compareTo(BigInteger.valueOf(1)) == 0) {
	    // trivial secret
	    throw new KeyAgreementException("A trivial secret value is generated.");
	}
	return s.toByteArray();
    }
}
