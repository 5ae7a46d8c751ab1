package com.ixvetro.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.cert.extension.AuthorityInfoAccessExtension;
import com.ixvetro.cert.extension.AuthorityKeyIDExtension;
import com.ixvetro.cert.extension.BasicConstraintsExtension;
import com.ixvetro.cert.extension.CRLDistPointExtension;
import com.ixvetro.cert.extension.KeyUsageExtension;
import com.ixvetro.cert.extension.NameConstraintsExtension;
import com.ixvetro.cert.extension.NetscapeCertTypeExtension;
import com.ixvetro.cert.extension.PolicyConstraintsExtension;
import com.ixvetro.cert.extension.SubjectAltNameExtension;
import com.ixvetro.cert.extension.SubjectKeyIDExtension;
import com.ixvetro.crypto.KeyPair;
import com.ixvetro.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;

import org.junit.Test;

/** Job 5: X.509 certificates built here, and made by openssl and keytool. */
public class X509Test {

    @Test
    public void selfSignedCertificateRoundTripsAndOpensslReadsIt() throws Exception {
	KeyPair kp = CertTestKeys.rsa();
	X509 cert = CertTestKeys.cert("CN=Test CA, O=Example, C=US", kp, null, null, 42, true);
	byte[] der = cert.getEncoded();

	X509 back = new X509(der);
	assertEquals(new X500Name("CN=Test CA, O=Example, C=US"), back.getSubject());
	assertEquals(BigInteger.valueOf(42), back.getSerialNo());
	assertTrue(((BasicConstraintsExtension) back.getExtension(PKIX.id_ce_basicConstraints)).getCA());
	back.setIssuerCertificate(back);
	assertTrue(back.verify());

	File dir = CertTestKeys.tempDir();
	try (FileOutputStream out = new FileOutputStream(new File(dir, "c.der"))) {
	    out.write(der);
	}
	String text = CertTestKeys.run(dir, "openssl", "x509", "-inform", "DER", "-in", "c.der", "-noout",
				       "-subject", "-serial");
	assertTrue(text, text.contains("CN = Test CA") && text.contains("serial=2A"));
	CertTestKeys.run(dir, "openssl", "x509", "-inform", "DER", "-in", "c.der", "-out", "c.pem");
	String self = CertTestKeys.run(dir, "openssl", "verify", "-check_ss_sig", "-CAfile", "c.pem", "c.pem");
	assertTrue(self, self.contains("OK"));
    }

    @Test
    public void usageFlagSetOnAReadExtensionKeepsTheOthers() throws Exception {
	KeyUsageExtension ku = new KeyUsageExtension(Utils.toStream(new KeyUsageExtension(
	    new int[] { KeyUsageExtension.DIGITAL_SIGNATURE, KeyUsageExtension.KEY_CERT_SIGN }, true)));
	ku.setUsageFlag(KeyUsageExtension.CRL_SIGN);
	assertTrue(ku.hasUsageFlag(KeyUsageExtension.KEY_CERT_SIGN) && ku.hasUsageFlag(KeyUsageExtension.CRL_SIGN));
    }

    @Test
    public void readsCertificatesMadeByOpensslAndKeytool() throws Exception {
	File dir = CertTestKeys.tempDir();
	CertTestKeys.run(dir, "openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-keyout", "k.pem",
			 "-out", "o.pem", "-days", "5", "-subj", "/C=US/O=Example/CN=OpenSSL Test",
			 "-addext", "subjectAltName=DNS:example.org",
			 "-addext", "keyUsage=critical,keyCertSign,digitalSignature",
			 "-addext", "basicConstraints=critical,CA:TRUE,pathlen:2",
			 "-addext", "crlDistributionPoints=URI:http://example.org/ca.crl",
			 "-addext", "authorityInfoAccess=OCSP;URI:http://ocsp.example.org/",
			 "-addext", "nameConstraints=permitted;DNS:example.org",
			 "-addext", "policyConstraints=requireExplicitPolicy:1",
			 "-addext", "nsCertType=server");
	CertTestKeys.run(dir, "openssl", "x509", "-in", "o.pem", "-outform", "DER", "-out", "o.der");
	X509 o = new X509(new FileInputStream(new File(dir, "o.der")));
	assertEquals("OpenSSL Test", o.getSubject().getCommonName());
	assertEquals(o.getSubject(), o.getIssuer());
	long days = (o.getNotAfterDate().getTime() - o.getNotBeforeDate().getTime()) / 86400000L;
	assertEquals(5, days);
	KeyUsageExtension ku = (KeyUsageExtension) o.getExtension(PKIX.id_ce_keyUsage);
	assertTrue(ku.getCritical() && ku.hasUsageFlag(KeyUsageExtension.KEY_CERT_SIGN));
	SubjectAltNameExtension san = (SubjectAltNameExtension) o.getExtension(PKIX.id_ce_subjectAltName);
	assertTrue(san.toString(), san.toString().contains("example.org"));
	assertEquals(BigInteger.valueOf(2),
		     ((BasicConstraintsExtension) o.getExtension(PKIX.id_ce_basicConstraints)).getPathLen());
	Class[] classes = { SubjectKeyIDExtension.class, AuthorityKeyIDExtension.class, CRLDistPointExtension.class,
			    AuthorityInfoAccessExtension.class, NameConstraintsExtension.class,
			    PolicyConstraintsExtension.class, NetscapeCertTypeExtension.class };
	ASN1ObjectID[] oids = { PKIX.id_ce_subjectKeyIdentifier, PKIX.id_ce_authorityKeyIdentifier,
				PKIX.id_ce_cRLDistributionPoints, PKIX.id_pe_authorityInfoAccess,
				PKIX.id_ce_nameConstraints, PKIX.id_ce_policyConstraints, PKIX.id_netscape_ce_type };
	for (int i = 0; i < oids.length; i++) {
	    X509Extension e = o.getExtension(oids[i]);
	    assertEquals(classes[i], e.getClass());
	    assertTrue(e.toString(), e.toString().length() > 0);
	}
	assertTrue(o.getExtension(PKIX.id_pe_authorityInfoAccess).toString().contains("ocsp.example.org"));
	assertEquals(((SubjectKeyIDExtension) o.getExtension(PKIX.id_ce_subjectKeyIdentifier)).getSubjectKeyID().length,
		     ((AuthorityKeyIDExtension) o.getExtension(PKIX.id_ce_authorityKeyIdentifier)).getAuthorityKeyID().length);

	CertTestKeys.run(dir, "keytool", "-genkeypair", "-alias", "a", "-keyalg", "RSA", "-keysize", "2048",
			 "-dname", "CN=Keytool Test, O=Example", "-validity", "10", "-keystore", "ks.p12",
			 "-storepass", "changeit", "-storetype", "PKCS12");
	CertTestKeys.run(dir, "keytool", "-exportcert", "-alias", "a", "-keystore", "ks.p12",
			 "-storepass", "changeit", "-file", "k.der");
	X509 k = new X509(new FileInputStream(new File(dir, "k.der")));
	assertEquals("Keytool Test", k.getSubject().getCommonName());
	assertEquals("Example", k.getIssuer().getOrganizationName());
	assertTrue(k.verifyCertDate());
    }
}
