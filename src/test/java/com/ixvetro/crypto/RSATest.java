package com.ixvetro.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import org.junit.Test;

/** Job 1: RSA encryption (PKCS#1 v1.5 and OAEP) and RSA signatures. */
public class RSATest {

    private static KeyPair rsaKeys() throws Exception {
	KeyPairGenerator g = KeyPairGenerator.getInstance(AlgID.rsaEncryption);
	g.initialize(1024, RandomBitsSource.getDefault());
	return g.generateKeyPair();
    }

    @Test
    public void encryptsAndDecryptsWithV15AndOAEP() throws Exception {
	KeyPair kp = rsaKeys();
	byte[] msg = "attack at dawn".getBytes("US-ASCII");
	AlgorithmIdentifier[] schemes = { AlgID.rsaEncryption, AlgID.rsaWithOAEPEncoding };
	for (int i = 0; i < schemes.length; i++) {
	    byte[] enc = Cipher.getInstance(schemes[i], kp.getPublic()).encrypt(msg);
	    RSApkcs1 dec = new RSApkcs1(schemes[i]);
	    dec.initialize(schemes[i], kp.getPrivate());
	    assertArrayEquals(msg, dec.decrypt(enc));
	}
	// the JDK decrypts what the v1.5 scheme encrypted
	byte[] enc = Cipher.getInstance(AlgID.rsaEncryption, kp.getPublic()).encrypt(msg);
	javax.crypto.Cipher jdk = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding");
	jdk.init(javax.crypto.Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
		 .generatePrivate(new java.security.spec.PKCS8EncodedKeySpec(kp.getPrivate().getEncoded())));
	assertArrayEquals(msg, jdk.doFinal(enc));
    }

    @Test
    public void signsAndVerifiesAndRejectsTamperedMessage() throws Exception {
	KeyPair kp = rsaKeys();
	byte[] doc = "the document".getBytes("US-ASCII");
	RSAMDSignature signer = new RSAMDSignature((RSAPrivateKey) kp.getPrivate(), AlgID.sha_1, doc);
	RSAMDSignature verifier = new RSAMDSignature((RSAPublicKey) kp.getPublic(), signer.getSigBytes(), doc);
	verifier.setMessageDigestAlgID(AlgID.sha_1);
	assertTrue(verifier.verify());
	verifier.setDocument("the documenT".getBytes("US-ASCII"));
	assertFalse(verifier.verify());

	java.security.Signature jdk = java.security.Signature.getInstance("SHA1withRSA");
	jdk.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(kp.getPublic().getEncoded())));
	jdk.update(doc);
	assertTrue(jdk.verify(signer.getSigBytes()));
    }
}
