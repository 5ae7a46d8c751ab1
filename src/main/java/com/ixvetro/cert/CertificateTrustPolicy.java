/*
 * A rule for trusting certificates; it makes verifiers over given certificates and CRLs.
 */
package com.ixvetro.cert;

import java.util.Vector;

/** A certificate trust policy.
 */
public interface CertificateTrustPolicy {
    /** @param certList The certificates (X509) that may form chains.
     *  @param crlList The revocation lists (CRL), or null. */
    CertificateVerifier makeCertificateVerifier(Vector certList, Vector crlList);
}
