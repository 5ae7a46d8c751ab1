package com.ixvetro.cert;

import com.ixvetro.crypto.AlgID;
import com.ixvetro.crypto.KeyPair;
import com.ixvetro.crypto.KeyPairGenerator;
import com.ixvetro.crypto.RandomBitsSource;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;

/** Keys, certificates and outside tools shared by the certificate tests. */
final class CertTestKeys {

    private CertTestKeys() {
    }

    static KeyPair rsa() throws Exception {
	KeyPairGenerator g = KeyPairGenerator.getInstance(AlgID.rsaEncryption);
	g.initialize(1024, RandomBitsSource.getDefault());
	return g.generateKeyPair();
    }

    /** A certificate for the key, signed by the issuer's key with SHA-1/RSA. */
    static X509 cert(String subject, KeyPair key, X509 issuer, KeyPair issuerKey, long serial,
		     boolean ca) throws Exception {
	X509 c = new X509();
	c.setSubject(new X500Name(subject));
	c.setIssuer(issuer == null ? new X500Name(subject) : issuer.getSubject());
	c.setPublicKey(key.getPublic());
	c.setSerialNo(BigInteger.valueOf(serial));
	c.setValidity(30);
	if (ca) c.addExtension(new com.ixvetro.cert.extension.BasicConstraintsExtension(true));
	c.setIssuerPrivateKey((issuerKey == null ? key : issuerKey).getPrivate(),
			      AlgID.sha_1WithRSAEncryption);
	c.sign();
	return c;
    }

    /** Runs a command in a directory; returns its output, failing on a nonzero exit. */
    static String run(File dir, String... cmd) throws Exception {
	ProcessBuilder pb = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true);
	Process p = pb.start();
	String out = new String(p.getInputStream().readAllBytes(), "UTF-8");
	if (p.waitFor() != 0) throw new AssertionError(String.join(" ", cmd) + ": " + out);
	return out;
    }

    static File tempDir() throws Exception {
	File d = Files.createTempDirectory("ixvetro").toFile();
	d.deleteOnExit();
	return d;
    }
}
