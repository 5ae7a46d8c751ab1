package com.ixvetro.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvetro.crypto.AlgID;
import com.ixvetro.crypto.KeyPair;
import com.ixvetro.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

/** Job 7: a PKCS #10 request is built, parsed, and accepted by openssl. */
public class CertificateRequestTest {

    @Test
    public void requestRoundTripsAndOpensslVerifiesIt() throws Exception {
	KeyPair kp = CertTestKeys.rsa();
	CertificateRequest req = new CertificateRequest(new X500Name("CN=Requester, O=Example"), kp);
	req.setSigAlgID(AlgID.sha_1WithRSAEncryption);
	byte[] der = Utils.toBytes(req);

	CertificateRequest back = new CertificateRequest(der);
	assertEquals(new X500Name("CN=Requester, O=Example"), back.getSubject());
	assertTrue(back.verifySignature());

	File dir = CertTestKeys.tempDir();
	try (FileOutputStream out = new FileOutputStream(new File(dir, "r.der"))) {
	    out.write(der);
	}
	String text = CertTestKeys.run(dir, "openssl", "req", "-inform", "DER", "-in", "r.der", "-verify",
				       "-noout", "-subject");
	assertTrue(text, text.contains("verify OK") && text.contains("CN = Requester"));
    }
}
