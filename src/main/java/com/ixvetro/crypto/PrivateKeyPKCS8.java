/*
 * A private key in its password-protected PKCS #8 form: EncryptedPrivateKeyInfo ::= SEQUENCE {
 * encryptionAlgorithm (a PKCS #5 or PKCS #12 password-based identifier), encryptedData OCTET
 * STRING }, whose plaintext is the key's PrivateKeyInfo. Read from its encoding, the key is
 * decrypted with the password when getKey is called; built from a key, it is encrypted with the
 * password when its contents are asked for.
 */
package com.ixvetro.crypto;

import com.ixvetro.ASN1.ASN1OctetString;
import com.ixvetro.ASN1.ASN1Object;
import com.ixvetro.ASN1.ASN1Sequence;
import com.ixvetro.utils.CryptoUtils;
import com.ixvetro.utils.StreamableOutputException;
import com.ixvetro.utils.UnsyncByteArrayInputStream;
import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** An encrypted PKCS #8 private key.
 */
public class PrivateKeyPKCS8 implements ASN1Object {

    private PrivateKey key;
    private String passwd;
    private int mode = PKCS5.SHA_3DES;
    private ASN1Sequence contents;

    /** @param key The key; the password is set later with setPassword. */
    public PrivateKeyPKCS8(PrivateKey key) {
	this.key = key;
    }

    public PrivateKeyPKCS8(PrivateKey key, String passwd) {
	this(key, passwd, PKCS5.SHA_3DES);
    }

    /** @param mode The PKCS5 mode of the encryption (PKCS5.SHA_3DES...). */
    public PrivateKeyPKCS8(PrivateKey key, String passwd, int mode) {
	this.key = key;
	this.passwd = passwd;
	this.mode = mode;
    }

    public PrivateKeyPKCS8(ASN1Sequence encrypted) {
	this.contents = encrypted;
    }

    public PrivateKeyPKCS8(InputStream in) throws IOException {
	input(in);
    }

    public void setPassword(String passwd) {
	if (this.passwd == null || !this.passwd.equals(passwd)) {
	    this.passwd = passwd;
	    if (key != null) contents = null;
	}
    }

    /** @return The key, decrypted with the password, or null when it cannot be decrypted. */
    public PrivateKey getKey() {
	if (key != null) return key;
	if (contents == null || passwd == null) return null;
	try {
	    PKCS5 pbe = new PKCS5();
	    pbe.inputAlgID((ASN1Sequence) contents.elementAt(0));
	    pbe.setPassword(passwd);
	    byte[] plain = pbe.decrypt(((ASN1OctetString) contents.elementAt(1)).getValue());
	    key = CryptoUtils.inputPrivateKey(new UnsyncByteArrayInputStream(plain));
	    return key;
	} catch (IOException e) {
	    return null;
	} catch (CipherException e) {
	    return null;
	} catch (RuntimeException e) {
	    return null;
	}
    }

    /** @return The EncryptedPrivateKeyInfo.
     *  @throws StreamableOutputException when the key must be encrypted and no password is set. */
    public ASN1Object getContents() {
	if (contents == null) {
	    if (passwd == null) throw new StreamableOutputException("No password to encrypt the key");
	    try {
		PKCS5 pbe = new PKCS5(passwd, mode, RandomBitsSource.getDefault());
		byte[] enc = pbe.encrypt(Utils.toBytes(key));
		ASN1Sequence s = new ASN1Sequence();
		s.addElement(pbe.outputAlgIDASN1());
		s.addElement(new ASN1OctetString(enc));
		contents = s;
	    } catch (CipherException e) {
		throw new StreamableOutputException(e.toString());
	    }
	}
	return contents;
    }

    public String toString() {
	return "PrivateKeyPKCS8 {" + (key != null ? key.getAlgorithm() + " key" : "encrypted") + "}";
    }

    public void input(InputStream in) throws IOException {
	contents = new ASN1Sequence(in);
	key = null;
    }

    public void output(OutputStream out) throws IOException {
	getContents().output(out);
    }

    public int length() {
	return getContents().length();
    }
}
