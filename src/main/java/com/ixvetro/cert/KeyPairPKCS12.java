package com.ixvetro.cert;

import com.ixvetro.ASN1.ASN1Sequence;
import com.ixvetro.crypto.AlgID;
import com.ixvetro.crypto.AlgorithmIdentifierException;
import com.ixvetro.crypto.MessageDigest;
import com.ixvetro.crypto.PKCS5;
import com.ixvetro.crypto.PrivateKey;
import com.ixvetro.crypto.PrivateKeyPKCS8;
import com.ixvetro.utils.InvalidInputException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Represents a key pair as a PKCS#12. 
 */
public class KeyPairPKCS12 extends PKCS12 {

	private Vector orderedCertChain = null;

	public KeyPairPKCS12(){
	}
	
	/**
	 * Constructor allows generating a key pair pkcs#12 using the 
	 * given private key and certificate chain, specifying the mode in which 
	 * the certificate chain should be encrypted.
	 * 
	 * @param key the private key
	 * @param certChain a vector of X509 cert. The first element is the
	 *                  certificate belonging to the private key.
	 * @param seMode the encryption mode to use for the certificates.
	 */
	public KeyPairPKCS12(PrivateKeyPKCS8 key,
							Vector certChain,
							int seMode){
		this(key,certChain,seMode,null);
	}
	
	/**
	 * Constructor allows generating a key pair pkcs#12 using the 
	 * given private key and certificate chain, specifying the mode in which 
	 * the certificate chain should be encrypted.
	 * 
	 * @param key the private key
	 * @param certChain a vector of X509 cert. The first element is the
	 *                  certificate belonging to the private key.
	 * @param seMode the encryption mode to use for the certificates.
	 * @param friendlyName a human readable name 
	 */
	public KeyPairPKCS12(PrivateKeyPKCS8 key,
							Vector certChain,
							int seMode,
							String friendlyName){
		byte[] keyID;
		keyID = null;
		if(certChain != null && certChain.size() > 0){
			MessageDigest md = null;
			X509 cert = (X509)certChain.elementAt(0);
			try {
				md = MessageDigest.getInstance(AlgID.sha_1);	
			} catch (AlgorithmIdentifierException e) {
				throw new RuntimeException("SHA1 class not found. " + e.toString());
			}
			keyID = md.computeDigest(cert.getEncoded());
		}
		
		if(key != null){
			// Generate the first auth safe
			PKCS12Safe authSafe = new PKCS12Safe(this,PKCS5.NONE);
			PKCS12Bag bag = new PKCS12ShroudedKeyBag(authSafe,key);
			if(keyID != null){
				bag.setLocalKeyID(keyID);
			}
			if(friendlyName != null){
				bag.setFriendlyName(friendlyName);
			}
			authSafe.addBag(bag);
			addAuthSafe(authSafe);
		}
		if(certChain != null && certChain.size() > 0){
			PKCS12Safe authSafe = new PKCS12Safe(this,seMode);
			PKCS12Bag bag; 
			for(int i = certChain.size() - 1;i > 0; i--){
				bag = new PKCS12CertBag(authSafe,(X509)certChain.elementAt(i)); 
				authSafe.addBag(bag);
			}
			X509 cert = (X509)certChain.elementAt(0);
			bag = new PKCS12CertBag(authSafe,cert);
			if(keyID != null){
				bag.setLocalKeyID(keyID);
			}
			if(friendlyName != null){
				bag.setFriendlyName(friendlyName);
			}
			authSafe.addBag(bag);
			addAuthSafe(authSafe);
		}
	}
	
	public KeyPairPKCS12(String sPasswd,
						 PrivateKeyPKCS8 key,
						 Vector certChain,
						 int seMode){
		this(sPasswd,key,certChain,seMode,null);
	}
	
	public KeyPairPKCS12(String sPasswd,
						 PrivateKeyPKCS8 key,
						 Vector certChain,
						 int seMode,
						 String friendlyName){
		this(key,certChain,seMode,friendlyName);
		setPassword(sPasswd);
	}

	public KeyPairPKCS12(String password,
							InputStream data) throws IOException{
		super(password,data);
		orderCertificateChain();
	}
	
	public KeyPairPKCS12(String password,
							ASN1Sequence p12) throws IOException{
		super(password,p12);
		orderCertificateChain();
	}
	
	public void input(ASN1Sequence p12) throws IOException{
		super.input(p12);
		orderedCertChain = null;
		orderCertificateChain();
	}
	
	public void input(InputStream data) throws IOException{
		super.input(data);
		orderedCertChain = null;
		orderCertificateChain();
	}
	
	private PKCS12ShroudedKeyBag getShroudedKeyBag(){
		Vector safes = getAuthSafes();
		PKCS12Safe authSafe;
		PKCS12Bag bag;
		Vector safeBags;
		int safesSize = safes.size();
		int safeBagsSize;
		for(int i = 0; i < safesSize; i++){
			authSafe = (PKCS12Safe)safes.elementAt(i);
			safeBags = authSafe.getBags();
			safeBagsSize = safeBags.size();
			for(int j = 0; j < safeBagsSize; j++){
				bag = (PKCS12Bag)safeBags.elementAt(j);
				if(bag instanceof PKCS12ShroudedKeyBag){
					return (PKCS12ShroudedKeyBag)bag;
				}
			}
		}
		return null;
	}
	
	public PrivateKeyPKCS8 getPrivateKeyPKCS8(){
		PKCS12ShroudedKeyBag bag = getShroudedKeyBag();
		if(bag != null){
			return bag.getPKCS8();
		} else {
			return null;
		}
	}
	
	public PrivateKey getPrivateKey(){
		PKCS12ShroudedKeyBag bag = getShroudedKeyBag();
		if(bag != null){
			return bag.getPrivateKey();
		} else {
			return null;
		}
	}
	
	public PrivateKey getPrivateKey(String keyPasswd){
		PrivateKeyPKCS8 pk8 = getPrivateKeyPKCS8();
		if(pk8 != null){
			// Override p12 password by providing a password just for the key
			pk8.setPassword(keyPasswd);
			return pk8.getKey();
		} else {
			return null;
		}
	}
	
	/**
	 * Returns the certificates ordered from the end-entity certificate
	 * up to the self-signed root.
	 * @return a vector of certificates in an order that allows chain verification
	 */
	public Vector getCertificateChain(){
		try {
			orderCertificateChain();
		} catch (InvalidInputException e) {
			throw new RuntimeException("Certificate chain cannot be ordered. " + e.toString());
		}
		return orderedCertChain;
	}
	
	/**
	 * Returns the first certificate of the ordered chain, or null if
	 * the chain is empty.
	 */
	public X509 getBottomCert(){
		Vector certs = getCertificateChain();
		if(certs.size() == 0){
			return null;
		} else {
			return (X509)certs.firstElement();
		}
	}
	
	/**
	 * Orders the certificates found in the cert bags from the end-entity
	 * certificate up to the self-signed root.
	 *
	 * Non-self-signed certs are indexed by issuer and by subject. Starting
	 * from the self-signed cert (or, if there is none, an arbitrary cert),
	 * the chain is extended in both directions. Fails if there is more than
	 * one self-signed cert, duplicate issuers or subjects, a cycle, or certs
	 * left over that do not fit in the chain.
   	 */
	private void orderCertificateChain() throws InvalidInputException{
		if (orderedCertChain != null)
			return;
		Hashtable issuer2Cinner    = new Hashtable();
		Hashtable subject2Cinner   = new Hashtable();
		int intermediateCertCnt = 0;
		Vector orderedCerts      = new Vector();
		Hashtable orderedCertDir = new Hashtable();
		Vector authSafes = getAuthSafes();
		PKCS12Safe safe;
		PKCS12Bag bag;
		int safesSize = authSafes.size();
		int bagsSize;
		for (int i = 0; i < safesSize ; i++) {
			safe = (PKCS12Safe)authSafes.elementAt(i);
			Vector bags = safe.getBags();
			bagsSize = bags.size();
			for (int j = 0; j < bagsSize; j++) {
				bag = (PKCS12Bag)bags.elementAt(j);
				if (bag instanceof PKCS12CertBag) {
					PKCS12CertBag cb = (PKCS12CertBag) bag;
					X509 cert = cb.getCert();
					if (cert.getIssuer().equals(cert.getSubject())) {
						// self-signed 
						orderedCerts.addElement(cert);
						orderedCertDir.put(cert,cert);
					} else {
						// not self-signed: index by issuer and by subject
						if(issuer2Cinner.put(cert.getIssuer(),cert) != null){
							throw new InvalidInputException("Multiple certificates with same issuer");
						}
						if(subject2Cinner.put(cert.getSubject(),cert) != null){
							throw new InvalidInputException("Multiple certificates with same subject");
						}
					}
					intermediateCertCnt++; 	
				}
			}
		}	
		if (orderedCerts.size() == 0 && issuer2Cinner.size() > 0) {
			// we have no self-signed certs - start with any cert for base
			// of chain
			X509 baseCert = (X509)issuer2Cinner.get(((X500Name)issuer2Cinner.keys().nextElement()));
			if (baseCert != null) {
				orderedCerts.addElement(baseCert);
				orderedCertDir.put(baseCert,baseCert);
			}
		} else if (orderedCerts.size() > 1) {
			throw new InvalidInputException("Certificate chain contains more than 1 self-signed cert");
		}

		if (orderedCerts.size() == 1) {
			// extend the chain in both directions from the base cert
			X509 baseCert = (X509)orderedCerts.elementAt(0);
			X509 moreBaseCert = (X509)subject2Cinner.get(baseCert.getIssuer());
			X509 moreTopCert	= (X509)issuer2Cinner.get(baseCert.getSubject());
			
			while(moreBaseCert != null){
				if(orderedCertDir.put(moreBaseCert,moreBaseCert) != null){
					throw new InvalidInputException("Certificate chain contains a cycle");
				} else {
					orderedCerts.addElement(moreBaseCert);
				}
				moreBaseCert = (X509)subject2Cinner.get(moreBaseCert.getIssuer());
			}
			while(moreTopCert != null){
				if(orderedCertDir.put(moreTopCert,moreTopCert) != null){
					throw new InvalidInputException("Certificate chain contains a cycle");
				} else {
					orderedCerts.insertElementAt(moreTopCert,0);
				}
				moreTopCert = (X509)issuer2Cinner.get(moreTopCert.getSubject());
			}
			
			if(orderedCerts.size() != intermediateCertCnt){
				throw new InvalidInputException("Certificate chain cannot be ordered");
			}
	
		}
		orderedCertChain = orderedCerts;
	}
}
