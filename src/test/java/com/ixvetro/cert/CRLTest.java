package com.ixvetro.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.cert.extension.CRLCertificateIssuerExtension;
import com.ixvetro.cert.extension.CRLHoldInstructionExtension;
import com.ixvetro.cert.extension.CRLInvalidityDateExtension;
import com.ixvetro.cert.extension.CRLNumberExtension;
import com.ixvetro.crypto.AlgID;
import com.ixvetro.crypto.KeyPair;
import com.ixvetro.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.util.Date;

import org.junit.Test;

/** Job 6: a revocation list is built, signed, encoded and parsed, with the CRL extensions. */
public class CRLTest {

    private static final ASN1ObjectID HOLD_CALL_ISSUER = new ASN1ObjectID(new int[] { 1, 2, 840, 10040, 2, 2 });

    @Test
    public void revokedSerialIsFoundAfterARoundTrip() throws Exception {
	KeyPair kp = CertTestKeys.rsa();
	CRL crl = new CRL();
	crl.setIssuer(new X500Name("CN=Test CA, O=Example"));
	crl.setDates(7);
	X509ExtensionSet entry = new X509ExtensionSet();
	entry.addExtension(new CRLInvalidityDateExtension(new Date(1700000000000L)));
	entry.addExtension(new CRLHoldInstructionExtension(HOLD_CALL_ISSUER));
	entry.addExtension(new CRLCertificateIssuerExtension(new GeneralName(new X500Name("CN=Other CA"))));
	crl.addCertificate(new RevokedCertificate(BigInteger.valueOf(7), new Date(), entry));
	X509ExtensionSet exts = new X509ExtensionSet();
	exts.addExtension(new CRLNumberExtension(BigInteger.valueOf(12)));
	crl.setExtensions(exts);
	crl.setPrivateKey(kp.getPrivate());
	crl.setSigAlgID(AlgID.sha_1WithRSAEncryption);
	crl.sign();
	byte[] der = Utils.toBytes(crl);

	CRL back = new CRL(Utils.toStream(der));
	back.setPublicKey(kp.getPublic());
	assertTrue(back.verifySignature());
	assertTrue(back.isRevoked(BigInteger.valueOf(7)));
	assertFalse(back.isRevoked(BigInteger.valueOf(8)));
	assertEquals(BigInteger.valueOf(12),
		     ((CRLNumberExtension) back.getExtension(PKIX.id_ce_cRLNumber)).getCRLNumber());
	X509ExtensionSet read = back.getRevokedCertificate(BigInteger.valueOf(7)).getExtensionSet();
	assertEquals(new Date(1700000000000L),
		     ((CRLInvalidityDateExtension) read.getExtension(PKIX.id_ce_invalidityDate)).getInvalidityDate());
	assertEquals(HOLD_CALL_ISSUER,
		     ((CRLHoldInstructionExtension) read.getExtension(PKIX.id_ce_holdInstructionCode)).getHoldInstruction());
	assertTrue(read.getExtension(PKIX.id_ce_certificateIssuer) instanceof CRLCertificateIssuerExtension);

	File dir = CertTestKeys.tempDir();
	try (FileOutputStream out = new FileOutputStream(new File(dir, "crl.der"))) {
	    out.write(der);
	}
	String text = CertTestKeys.run(dir, "openssl", "crl", "-inform", "DER", "-in", "crl.der", "-noout", "-text");
	assertTrue(text, text.contains("Serial Number: 07") && text.contains("CRL Number")
		   && text.contains("Invalidity Date") && text.contains("Hold Instruction Call Issuer")
		   && text.contains("DirName:/CN=Other CA"));
    }
}
