/*
 * HMAC (RFC 2104) over SHA-1, MD5 or SHA-256, computed by the JDK's Mac. Built with a digest
 * identifier and a key, or, through the OIDManager, by the hmacSHA and hmacMD5 identifiers (the key
 * is then set with setKey).
 */
package com.ixvetro.crypto;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** The HMAC message authentication code.
 */
public class HMAC extends MessageDigest {

    private Mac mac;
    private String jcaName;
    private byte[] key;

    public HMAC() {
	jcaName = "HmacSHA1";
	algID = AlgID.hmacSHA;
    }

    /** @param digestAlg The digest: sha_1, md5 or sha_256.
     *  @param key The MAC key. */
    public HMAC(AlgorithmIdentifier digestAlg, byte[] key) throws AlgorithmIdentifierException {
	setAlgID(digestAlg);
	setKey(key);
    }

    public void setAlgID(AlgorithmIdentifier a) throws AlgorithmIdentifierException {
	if (a.getOID().equals(AlgID.sha_1.getOID()) || a.getOID().equals(AlgID.hmacSHA.getOID())) {
	    jcaName = "HmacSHA1";
	} else if (a.getOID().equals(AlgID.md5.getOID()) || a.getOID().equals(AlgID.hmacMD5.getOID())) {
	    jcaName = "HmacMD5";
	} else if (a.getOID().equals(AlgID.sha_256.getOID())) {
	    jcaName = "HmacSHA256";
	} else {
	    throw new AlgorithmIdentifierException("Unsupported HMAC digest " + a);
	}
	algID = a;
	if (key != null) setKey(key);
    }

    /** Sets the MAC key. */
    public void setKey(byte[] key) {
	this.key = key.clone();
	try {
	    mac = Mac.getInstance(jcaName);
	    // An empty key is the same, for HMAC, as a key of zero bytes padded to the block.
	    mac.init(new SecretKeySpec(key.length == 0 ? new byte[1] : key, jcaName));
	} catch (java.security.GeneralSecurityException e) {
	    throw new IllegalStateException(e.toString());
	}
	digestValid = false;
    }

    private Mac mac() {
	if (mac == null) throw new IllegalStateException("HMAC key not set");
	return mac;
    }

    public AlgorithmIdentifier getAlgID() {
	return algID;
    }

    public int blockSize() {
	return jcaName.equals("HmacSHA256") || jcaName.equals("HmacSHA1") || jcaName.equals("HmacMD5") ? 64 : 128;
    }

    public int getDigestLength() {
	return mac().getMacLength();
    }

    public String algName() {
	return jcaName;
    }

    public void init() {
	if (mac != null) mac.reset();
	digestValid = false;
    }

    public void update(byte b) {
	mac().update(b);
    }

    public void update(byte[] bytes, int offset, int length) {
	mac().update(bytes, offset, length);
    }

    public void computeCurrent() {
	digestBits = mac().doFinal();
	digestValid = true;
    }

    protected MDState getState() {
	throw new UnsupportedOperationException("HMAC state");
    }

    protected void setState(MDState newState) {
	throw new UnsupportedOperationException("HMAC state");
    }

    public Object clone() {
	try {
	    return new HMAC(algID, key);
	} catch (AlgorithmIdentifierException e) {
	    throw new IllegalStateException(e.toString());
	}
    }
}
