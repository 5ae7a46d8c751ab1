/*
 * Decides whether a certificate can be trusted by walking from it up to a self-signed trusted CA
 * and then checking each link on the way back down. The policy holds the trusted CAs, keyed by
 * subject name, and two flags: one requires CRLs and one requires CA status. A verifier made by
 * makeCertificateVerifier indexes the caller's certificates and CRLs. It reads the policy's flags
 * and trusted table at the moment getValidCertificate runs, so changes made to the policy after
 * the verifier is built still apply to it.
 */
package com.ixvetro.cert;

import com.ixvetro.cert.extension.BasicConstraintsExtension;
import com.ixvetro.crypto.AuthenticationException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The standard certificate trust policy. This trust policy checks if
 * every certificate in a certificate chain is present and in the
 * right hierarchy, and also checks if the certificates have valid
 * signatures from trusted CAs.
 */
public class TrustedCAPolicy implements CertificateTrustPolicy {

    /**
     * When true, every certificate being checked must have a CRL from its issuer in the verifier's
     * CRL list, or verification throws.
     */
    private boolean requireCRL = false;

    /**
     * When true, each issuer below the trusted root must carry a basic constraints extension with
     * the CA flag set.
     */
    private boolean requireCA = true;

    /**
     * Maps subject X500Name to trusted X509; a second CA with the same subject replaces the first.
     */
    private Hashtable trustedTable = new Hashtable();

    /**
     * Create an empty TrustedCAPolicy. You can add trusted CAs using
     * {@link #addTrustedCA addTrustedCA}. It indicates a policy that
     * does not require CRLs, and requires the issuing certificates in
     * the chain to have a BasicConstraintsExtension indicating the CA
     * status.
     */
    public TrustedCAPolicy() {}

    /**
     * Builds a policy from a list of trusted CAs (null means none) and the two requirement flags.
     */
    public TrustedCAPolicy(Vector trustedCAs,
			       boolean requireCRLs,
			       boolean requireCAs) {
	setTrustedCAs(trustedCAs);
	requireCRL = requireCRLs;
	requireCA = requireCAs;
    }

    public CertificateVerifier makeCertificateVerifier(Vector certList, Vector crlList) { 
	return new TrustedCACertificateVerifier(certList, crlList);
    }

    /**
     * Adds a trusted CA point.
     * @param trustedCert A self-signed certificate to add to the list
     * of trusted CAs.
     */
    public void addTrustedCA(X509 trustedCert) {
	trustedTable.put(trustedCert.getSubject(),
			 trustedCert);
    }

    /**
     * Set whether this policy requires CRLs. The default is to not
     * require CRLs.
     */
    public void setRequireCRLs(boolean requireCRLs) {
	requireCRL = requireCRLs;
    }

    /**
     * Finds out if CRLs must be available on each intermediate CA.
     */
    public boolean getRequireCRLs() {
	return requireCRL;
    }

    /**
     * Set whether this policy checks for a BasicConstraintsExtension
     * indicating CA status on each issuing certificate in the
     * certificate chain.
     */
    public void setRequireCAFlag(boolean requireCAFlags) {
	this.requireCA = requireCAFlags;
    }

    /**
     * Finds out if BasicConstraintsExtension-based CA flags must be
     * available on each intermediate certificate.
     */
    public boolean getRequireCAFlag() {
	return requireCA;
    }

    /**
     * Sets trusted CA list. Every trusted CA must be self-signed.
     *
     * @param trustedCAs trusted CAs. This argument can be null,
     * indicating no trusted CAs. 
     */
    public void setTrustedCAs(Vector trustedCAs) {
	// Clearing first makes this a full replacement rather than a merge.
	trustedTable.clear();
	if (trustedCAs == null) return;
	int size = trustedCAs.size();
	for (int i=0 ; i<size ; i++) {
	    X509 ca = (X509) trustedCAs.elementAt(i);
	    trustedTable.put(ca.getSubject(), ca);
	}
    }

    /**
     * Gets an enumeration over all trusted CAs.
     */
    public Enumeration trustedCAs() {
	return trustedTable.elements();
    }

    class TrustedCACertificateVerifier 
	implements CertificateVerifier {

	private Hashtable iasnTable = new Hashtable();
	private Hashtable subjectTable = new Hashtable();
	private Hashtable crlTable = new Hashtable();

	/**
	 * Indexes certificates by issuer and serial number (for lookup) and by subject (for chain
	 * walking), and CRLs by issuer; a later duplicate key replaces an earlier one.
	 */
	TrustedCACertificateVerifier(Vector certList, Vector crlList) {
	    if (certList != null) {
		int certListSize = certList.size();
		for (int i=0 ; i < certListSize ; i++) {
		    X509 cert = (X509) certList.elementAt(i);
		    IssuerAndSerialNo iasn = new IssuerAndSerialNo(cert);
		    iasnTable.put(iasn, cert);
		    subjectTable.put(cert.getSubject(), cert);
		}
	    }
	    if (crlList != null) {
		int crlListSize = crlList.size();
		for (int i=0 ; i<crlListSize ; i++) {
		    CRL crl = (CRL) crlList.elementAt(i);
		    crlTable.put(crl.getIssuer(), crl);
		}
	    }
	}

	public X509 getValidCertificate(IssuerAndSerialNo iasn) 
	    throws AuthenticationException {
	    
	    X509 cert = (X509) iasnTable.get(iasn);
	    if (cert == null) return null;
	    // A certificate that is itself a trusted CA is returned directly; one that only shares a
	    // trusted subject name is verified against that CA below.
	    if (cert.equals(trustedTable.get(cert.getSubject()))) return cert;
	    Vector certChain = new Vector();
	    X500Name lastIssuer = null;
	    //
	    // Walk up the chain.
	    //
	    while (true) {
		// Check for circular chains.
		X509 issuerCert = (X509) subjectTable.get(cert.getIssuer());
		// A repeated issuer means a loop. A self-signed cert that is not trusted fails here on its
		// second pass.
		if (issuerCert != null && certChain.contains(issuerCert)) {
		    throw new AuthenticationException("Chain does not terminate with a trusted CA");
		}
		certChain.addElement(cert);
		lastIssuer = cert.getIssuer();
		cert = (X509) subjectTable.get(lastIssuer);
		// The trusted test comes before the null test, so the root itself need not be in the
		// certificate list.
		if (trustedTable.containsKey(lastIssuer)) break;
		if (cert == null) {
		    throw new AuthenticationException("Chain does not terminate with a trusted CA");
		}
	    }
	    X509 issuerCert = (X509) trustedTable.get(lastIssuer);
	    boolean caVerified = false;
	    while (!certChain.isEmpty()) {
		cert = (X509) certChain.lastElement();
		// The CRL is looked up by the issuer's subject, matching how the CRLs were indexed by
		// issuer.
		CRL crl = (CRL) crlTable.get(issuerCert.getSubject());
		cert.setIssuerCertificate(issuerCert);
		if (crl != null) {
		    cert.setIssuerCRL(crl);
		} else if (requireCRL) {
		    throw new AuthenticationException("CRL not found for certificate");
		}
		// caVerified is false only on the first pass, so the trusted root's own basic constraints
		// are never examined.
		if (requireCA && caVerified) {
		    BasicConstraintsExtension basicConstraints
			= (BasicConstraintsExtension)
			issuerCert.getExtension(PKIX.id_ce_basicConstraints);
		    if (basicConstraints == null
			|| !basicConstraints.getCA()) {
			throw new AuthenticationException("Certificate is not a CA");
		    }
		}
		if (!cert.verify()) {
		    throw new AuthenticationException("Certificate invalid");
		}
		// Moves down one link: the certificate just verified becomes the issuer for the next one.
		issuerCert = cert;
		certChain.removeElementAt(certChain.size() - 1);
		caVerified = true;
	    }
	    // The last certificate processed is the first one collected, so this is the original
	    // certificate.
	    return cert;
	}
    }
}
