/*
 * The object identifiers of the Internet X.509 profile (RFC 5280) and the attribute types of
 * X.520 and PKCS #9 that certificates, requests and revocation lists use.
 */
package com.ixvetro.cert;

import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.ASN1.ASN1Utils;

/** PKIX object identifiers.
 */
public final class PKIX {

    private PKIX() {
    }

    private static ASN1ObjectID oid(int... arcs) {
	return new ASN1ObjectID(arcs);
    }

    /* X.520 attribute types: 2.5.4 */
    public static final ASN1ObjectID id_at_commonName = oid(2, 5, 4, 3);
    public static final ASN1ObjectID id_at_countryName = oid(2, 5, 4, 6);
    public static final ASN1ObjectID id_at_localityName = oid(2, 5, 4, 7);
    public static final ASN1ObjectID id_at_stateOrProvinceName = oid(2, 5, 4, 8);
    public static final ASN1ObjectID id_at_organizationName = oid(2, 5, 4, 10);
    public static final ASN1ObjectID id_at_organizationalUnitName = oid(2, 5, 4, 11);
    public static final ASN1ObjectID id_domainComponent = oid(0, 9, 2342, 19200300, 100, 1, 25);

    /* PKCS #9 */
    public static final ASN1ObjectID emailAddress = new ASN1ObjectID(ASN1Utils.pkcsID, 9, 1);
    public static final ASN1ObjectID extensionRequest = new ASN1ObjectID(ASN1Utils.pkcsID, 9, 14);

    /* Certificate and CRL extensions: 2.5.29 */
    public static final ASN1ObjectID id_ce_subjectKeyIdentifier = oid(2, 5, 29, 14);
    public static final ASN1ObjectID id_ce_keyUsage = oid(2, 5, 29, 15);
    public static final ASN1ObjectID id_ce_subjectAltName = oid(2, 5, 29, 17);
    public static final ASN1ObjectID id_ce_issuerAltName = oid(2, 5, 29, 18);
    public static final ASN1ObjectID id_ce_basicConstraints = oid(2, 5, 29, 19);
    public static final ASN1ObjectID id_ce_cRLNumber = oid(2, 5, 29, 20);
    public static final ASN1ObjectID id_ce_cRLReason = oid(2, 5, 29, 21);
    public static final ASN1ObjectID id_ce_holdInstructionCode = oid(2, 5, 29, 23);
    public static final ASN1ObjectID id_ce_invalidityDate = oid(2, 5, 29, 24);
    public static final ASN1ObjectID id_ce_deltaCRLIndicator = oid(2, 5, 29, 27);
    public static final ASN1ObjectID id_ce_issuingDistributionPoint = oid(2, 5, 29, 28);
    public static final ASN1ObjectID id_ce_certificateIssuer = oid(2, 5, 29, 29);
    public static final ASN1ObjectID id_ce_nameConstraints = oid(2, 5, 29, 30);
    public static final ASN1ObjectID id_ce_cRLDistributionPoints = oid(2, 5, 29, 31);
    public static final ASN1ObjectID id_ce_certificatePolicies = oid(2, 5, 29, 32);
    public static final ASN1ObjectID id_ce_authorityKeyIdentifier = oid(2, 5, 29, 35);
    public static final ASN1ObjectID id_ce_policyConstraints = oid(2, 5, 29, 36);
    public static final ASN1ObjectID id_ce_extKeyUsage = oid(2, 5, 29, 37);

    /* Private extensions: 1.3.6.1.5.5.7.1 */
    public static final ASN1ObjectID id_pe_authorityInfoAccess = oid(1, 3, 6, 1, 5, 5, 7, 1, 1);

    /* Netscape certificate type: 2.16.840.1.113730.1.1 */
    public static final ASN1ObjectID id_netscape_ce_type = oid(2, 16, 840, 1, 113730, 1, 1);
}
