/*
 * The password-based MAC of PKCS #12 files: HMAC-SHA1 keyed with the PKCS #12 derivation (ID 3)
 * of the password, salt and iteration count. The parameters of its identifier, when given, are
 * SEQUENCE { salt OCTET STRING, iterations INTEGER }; the password is set with setPassword.
 */
package com.ixvetro.crypto;

import com.ixvetro.ASN1.ASN1Integer;
import com.ixvetro.ASN1.ASN1OctetString;
import com.ixvetro.ASN1.ASN1Sequence;

/** A password-based MAC.
 */
public class PasswordBasedMAC extends MessageDigest {

    private String password;
    private byte[] salt = new byte[0];
    private int iterations = 1;
    private HMAC hmac;

    public PasswordBasedMAC() {
	algID = AlgID.PasswordBasedMac;
    }

    public PasswordBasedMAC(String password, byte[] salt, int iterations) {
	this();
	this.password = password;
	this.salt = salt.clone();
	this.iterations = iterations;
    }

    public void setAlgID(AlgorithmIdentifier a) throws AlgorithmIdentifierException {
	if (!a.getOID().equals(AlgID.PasswordBasedMac.getOID())) {
	    throw new AlgorithmIdentifierException("Not a password-based MAC identifier " + a);
	}
	if (a.getParameters() instanceof ASN1Sequence) {
	    try {
		ASN1Sequence p = (ASN1Sequence) a.getParameters();
		salt = ((ASN1OctetString) p.elementAt(0)).getValue();
		iterations = ((ASN1Integer) p.elementAt(1)).intValue();
	    } catch (RuntimeException e) {
		throw new AlgorithmIdentifierException("Bad password-based MAC parameters " + a);
	    }
	}
	hmac = null;
    }

    public AlgorithmIdentifier getAlgID() {
	ASN1Sequence p = new ASN1Sequence();
	p.addElement(new ASN1OctetString(salt));
	p.addElement(new ASN1Integer(iterations));
	return new AlgorithmIdentifier(AlgID.PasswordBasedMac.getOID(), p);
    }

    /** Sets the password the MAC key is derived from. */
    public void setPassword(String password) {
	this.password = password;
	hmac = null;
    }

    private HMAC mac() {
	if (hmac == null) {
	    try {
		hmac = new HMAC(AlgID.sha_1,
				PKCS5.pkcs12PseudoRandomBytes((byte) 3, 20, AlgID.sha_1, password, salt, iterations));
	    } catch (CipherException e) {
		throw new IllegalStateException(e.getMessage());
	    } catch (AlgorithmIdentifierException e) {
		throw new IllegalStateException(e.toString());
	    }
	}
	return hmac;
    }

    public int blockSize() {
	return 64;
    }

    public int getDigestLength() {
	return 20;
    }

    public String algName() {
	return "PasswordBasedMAC";
    }

    public void init() {
	mac().init();
	digestValid = false;
    }

    public void update(byte b) {
	mac().update(b);
    }

    public void update(byte[] bytes, int offset, int length) {
	mac().update(bytes, offset, length);
    }

    public void computeCurrent() {
	mac().computeCurrent();
	digestBits = mac().digestBits;
	digestValid = true;
    }

    protected MDState getState() {
	throw new UnsupportedOperationException("PasswordBasedMAC state");
    }

    protected void setState(MDState newState) {
	throw new UnsupportedOperationException("PasswordBasedMAC state");
    }

    public Object clone() {
	return new PasswordBasedMAC(password, salt, iterations);
    }
}
