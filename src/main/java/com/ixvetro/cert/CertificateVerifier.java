/*
 * Finds a certificate by issuer and serial number and returns it only when it can be trusted.
 */
package com.ixvetro.cert;

import com.ixvetro.crypto.AuthenticationException;

/** A certificate verifier.
 */
public interface CertificateVerifier {
    /** @return The certificate, or null when it is not known.
     *  @throws AuthenticationException when it is known but cannot be trusted. */
    X509 getValidCertificate(IssuerAndSerialNo iasn) throws AuthenticationException;
}
