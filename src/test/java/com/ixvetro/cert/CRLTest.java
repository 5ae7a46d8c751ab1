package com.ixvetro.cert;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixvetro.crypto.AlgID;
import com.ixvetro.crypto.KeyPair;
import com.ixvetro.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;

import org.junit.Test;

/** Job 6: a revocation list is built, signed, encoded and parsed. */
public class CRLTest {

    @Test
    public void revokedSerialIsFoundAfterARoundTrip() throws Exception {
	KeyPair kp = CertTestKeys.rsa();
	CRL crl = new CRL();
	crl.setIssuer(new X500Name("CN=Test CA, O=Example"));
	crl.setDates(7);
	crl.addCertificate(BigInteger.valueOf(7));
	crl.setPrivateKey(kp.getPrivate());
	crl.setSigAlgID(AlgID.sha_1WithRSAEncryption);
	crl.sign();
	byte[] der = Utils.toBytes(crl);

	CRL back = new CRL(Utils.toStream(der));
	back.setPublicKey(kp.getPublic());
	assertTrue(back.verifySignature());
	assertTrue(back.isRevoked(BigInteger.valueOf(7)));
	assertFalse(back.isRevoked(BigInteger.valueOf(8)));

	File dir = CertTestKeys.tempDir();
	try (FileOutputStream out = new FileOutputStream(new File(dir, "crl.der"))) {
	    out.write(der);
	}
	String text = CertTestKeys.run(dir, "openssl", "crl", "-inform", "DER", "-in", "crl.der", "-noout", "-text");
	assertTrue(text, text.contains("Serial Number: 07"));
    }
}
