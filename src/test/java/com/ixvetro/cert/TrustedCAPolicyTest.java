package com.ixvetro.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ixvetro.crypto.AuthenticationException;
import com.ixvetro.crypto.KeyPair;

import java.util.Vector;

import org.junit.Test;

/** Job 10: a chain to a trusted root is accepted, one to an unknown root refused. */
public class TrustedCAPolicyTest {

    @Test
    public void acceptsTrustedChainAndRefusesUnknownRoot() throws Exception {
	KeyPair rootKey = CertTestKeys.rsa();
	KeyPair userKey = CertTestKeys.rsa();
	X509 root = CertTestKeys.cert("CN=Root, O=Example", rootKey, null, null, 1, true);
	X509 user = CertTestKeys.cert("CN=User, O=Example", userKey, root, rootKey, 2, false);
	KeyPair otherKey = CertTestKeys.rsa();
	X509 other = CertTestKeys.cert("CN=Other Root, O=Elsewhere", otherKey, null, null, 1, true);
	X509 stranger = CertTestKeys.cert("CN=Stranger, O=Elsewhere", userKey, other, otherKey, 3, false);

	Vector trusted = new Vector();
	trusted.addElement(root);
	TrustedCAPolicy policy = new TrustedCAPolicy(trusted, false, true);
	Vector certs = new Vector();
	certs.addElement(user);
	certs.addElement(stranger);
	certs.addElement(other);
	CertificateVerifier verifier = policy.makeCertificateVerifier(certs, null);

	assertEquals(user, verifier.getValidCertificate(new IssuerAndSerialNo(user)));
	try {
	    verifier.getValidCertificate(new IssuerAndSerialNo(stranger));
	    fail("a chain to an unknown root was accepted");
	} catch (AuthenticationException expected) {
	}
    }
}
