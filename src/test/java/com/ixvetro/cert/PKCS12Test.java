package com.ixvetro.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixvetro.crypto.KeyPair;
import com.ixvetro.crypto.PKCS5;
import com.ixvetro.crypto.PrivateKeyPKCS8;
import com.ixvetro.crypto.RSAPrivateKey;
import com.ixvetro.crypto.RSAPublicKey;
import com.ixvetro.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Vector;

import org.junit.Test;

/** Job 8: a key and its certificate chain in a PKCS #12 file. */
public class PKCS12Test {

    @Test
    public void keyAndChainRoundTripAndTheJdkOpensTheFile() throws Exception {
	KeyPair caKey = CertTestKeys.rsa();
	KeyPair userKey = CertTestKeys.rsa();
	X509 ca = CertTestKeys.cert("CN=P12 CA", caKey, null, null, 1, true);
	X509 user = CertTestKeys.cert("CN=P12 User", userKey, ca, caKey, 2, false);
	Vector chain = new Vector();
	chain.addElement(user);
	chain.addElement(ca);
	KeyPairPKCS12 p12 = new KeyPairPKCS12("secret", new PrivateKeyPKCS8(userKey.getPrivate()), chain,
					      PKCS5.SHA_3DES, "user");
	byte[] file = Utils.toBytes(p12);

	KeyPairPKCS12 back = new KeyPairPKCS12("secret", new ByteArrayInputStream(file));
	assertTrue(back.verify());
	assertEquals(((RSAPublicKey) userKey.getPublic()).getModulus(),
		     ((RSAPrivateKey) back.getPrivateKey()).getModulus());
	assertEquals(2, back.getCertificateChain().size());
	assertEquals(user, back.getCertificateChain().elementAt(0));

	KeyStore ks = KeyStore.getInstance("PKCS12");
	ks.load(new ByteArrayInputStream(file), "secret".toCharArray());
	assertTrue(ks.isKeyEntry("user"));
	assertEquals(2, ks.getCertificateChain("user").length);
	assertEquals("RSA", ks.getKey("user", "secret".toCharArray()).getAlgorithm());
    }

    @Test
    public void verifyChecksAPasswordSetAfterLoading() throws Exception {
	KeyPairPKCS12 p12 = new KeyPairPKCS12("secret", new PrivateKeyPKCS8(CertTestKeys.rsa().getPrivate()), null,
					      PKCS5.SHA_3DES);
	PKCS12 back = new PKCS12("secret", Utils.toStream(p12));
	back.setPassword("wrong");
	assertFalse(back.verify());
    }

    @Test
    public void readsALegacyKeytoolFileAndRefusesAWrongPassword() throws Exception {
	File dir = CertTestKeys.tempDir();
	CertTestKeys.run(dir, "keytool", "-J-Dkeystore.pkcs12.legacy", "-genkeypair", "-alias", "a", "-keyalg", "RSA",
			 "-keysize", "2048", "-dname", "CN=Legacy", "-validity", "10", "-keystore", "l.p12",
			 "-storepass", "secret", "-storetype", "PKCS12");
	byte[] file = Files.readAllBytes(new File(dir, "l.p12").toPath());
	KeyPairPKCS12 p12 = new KeyPairPKCS12("secret", new ByteArrayInputStream(file));
	assertTrue(p12.verify());
	X509 cert = (X509) p12.getCertificateChain().elementAt(0);
	assertEquals("Legacy", cert.getSubject().getCommonName());
	assertEquals(((RSAPublicKey) cert.getPublicKey()).getModulus(),
		     ((RSAPrivateKey) p12.getPrivateKey()).getModulus());
	try {
	    assertFalse(new KeyPairPKCS12("wrong", new ByteArrayInputStream(file)).verify());
	} catch (IOException refused) {
	}
    }
}
