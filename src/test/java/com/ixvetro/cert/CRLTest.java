package com.ixvetro.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.cert.extension.CRLCertificateIssuerExtension;
import com.ixvetro.cert.extension.CRLHoldInstructionExtension;
import com.ixvetro.cert.extension.CRLInvalidityDateExtension;
import com.ixvetro.cert.extension.CRLNumberExtension;
import com.ixvetro.cert.extension.CRLReasonExtension;
import com.ixvetro.cert.extension.DeltaCRLIndicatorExtension;
import com.ixvetro.cert.extension.ExtKeyUsageExtension;
import com.ixvetro.cert.extension.IssuerAltNameExtension;
import com.ixvetro.cert.extension.IssuingDistPointExtension;
import com.ixvetro.crypto.AlgID;
import com.ixvetro.crypto.KeyPair;
import com.ixvetro.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.Arrays;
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

    @Test
    public void readsTheExtensionsOfAnOpensslCertificateAndCRL() throws Exception {
	File dir = CertTestKeys.tempDir();
	CertTestKeys.run(dir, "openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-keyout", "k.pem", "-out",
			 "c.pem", "-days", "5", "-subj", "/CN=CRL CA", "-addext", "extendedKeyUsage=serverAuth,codeSigning",
			 "-addext", "issuerAltName=email:ca@example.org");
	Files.writeString(new File(dir, "index.txt").toPath(),
			  "R\t301231000000Z\t240101000000Z,keyCompromise\t07\tunknown\t/CN=u7\n"
			  + "R\t301231000000Z\t240102000000Z,superseded\t08\tunknown\t/CN=u8\n");
	Files.writeString(new File(dir, "ca.cnf").toPath(),
			  "[ca]\ndefault_ca=d\n[d]\ndatabase=index.txt\ndefault_md=sha256\ndefault_crl_days=5\n"
			  + "[x]\nissuingDistributionPoint=critical,@idp\ndeltaCRL=critical,DER:02:01:05\n[idp]\n"
			  + "fullname=URI:http://example.org/d.crl\nonlyuser=TRUE\nonlysomereasons=keyCompromise,CACompromise\n");
	CertTestKeys.run(dir, "openssl", "ca", "-batch", "-config", "ca.cnf", "-gencrl", "-keyfile", "k.pem", "-cert",
			 "c.pem", "-crlexts", "x", "-out", "crl.pem");
	CertTestKeys.run(dir, "openssl", "crl", "-in", "crl.pem", "-outform", "DER", "-out", "crl.der");
	CertTestKeys.run(dir, "openssl", "x509", "-in", "c.pem", "-outform", "DER", "-out", "c.der");
	String text = CertTestKeys.run(dir, "openssl", "crl", "-in", "crl.pem", "-noout", "-text")
	    + CertTestKeys.run(dir, "openssl", "x509", "-in", "c.pem", "-noout", "-text");
	assertTrue(text, text.contains("Key Compromise, CA Compromise") && text.contains("Only User Certificates")
		   && text.contains("Superseded") && text.contains("Code Signing") && text.contains("email:ca@example.org"));

	X509 cert = new X509(new FileInputStream(new File(dir, "c.der")));
	assertEquals(Arrays.asList(ExtKeyUsageExtension.SERVER_AUTH, ExtKeyUsageExtension.CODE_SIGNING),
		     ((ExtKeyUsageExtension) cert.getExtension(PKIX.id_ce_extKeyUsage)).getKeyPurposeIDs());
	assertEquals(new GeneralName(GeneralName.Type.RFC822_NAME, "ca@example.org"),
		     ((IssuerAltNameExtension) cert.getExtension(PKIX.id_ce_issuerAltName)).issuerAltName().nextElement());
	CRL crl = new CRL(new FileInputStream(new File(dir, "crl.der")));
	assertEquals(BigInteger.valueOf(5),
		     ((DeltaCRLIndicatorExtension) crl.getExtension(PKIX.id_ce_deltaCRLIndicator)).getBaseCRLNumber());
	IssuingDistPointExtension idp = (IssuingDistPointExtension) crl.getExtension(PKIX.id_ce_issuingDistributionPoint);
	assertTrue(idp.getCritical() && idp.getOnlyContainsUserCerts() && !idp.getOnlyContainsCACerts());
	assertEquals(Arrays.asList(CRLReason.KEY_COMPROMISE, CRLReason.CA_COMPROMISE), Arrays.asList(idp.getOnlySomeReasons()));
	assertEquals(new GeneralName(GeneralName.Type.URI, "http://example.org/d.crl"),
		     idp.getDistPointName().getFullName().elementAt(0));
	int[] reasons = { CRLReasonExtension.KEY_COMPROMISE, CRLReasonExtension.SUPERSEDED };
	for (int i = 0; i < reasons.length; i++) {
	    assertEquals(reasons[i], ((CRLReasonExtension) crl.getRevokedCertificate(BigInteger.valueOf(7 + i))
				      .getExtensionSet().getExtension(PKIX.id_ce_cRLReason)).getReason());
	}
    }
}
