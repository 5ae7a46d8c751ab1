/*
 * The reasons for revocation (RFC 5280 ReasonFlags bit numbers).
 */
package com.ixvetro.cert;

/** A CRL reason.
 */
public final class CRLReason {

    private final int value;
    private final String name;

    private CRLReason(int value, String name) {
	this.value = value;
	this.name = name;
    }

    public static final CRLReason UNUSED = new CRLReason(0, "unused");
    public static final CRLReason KEY_COMPROMISE = new CRLReason(1, "keyCompromise");
    public static final CRLReason CA_COMPROMISE = new CRLReason(2, "cACompromise");
    public static final CRLReason AFFILIATION_CHANGED = new CRLReason(3, "affiliationChanged");
    public static final CRLReason SUPERSEDED = new CRLReason(4, "superseded");
    public static final CRLReason CESSATION_OF_OPERATION = new CRLReason(5, "cessationOfOperation");
    public static final CRLReason CERTIFICATE_HOLD = new CRLReason(6, "certificateHold");
    public static final CRLReason PRIVILEGE_WITHDRAWN = new CRLReason(7, "privilegeWithdrawn");
    public static final CRLReason AA_COMPROMISE = new CRLReason(8, "aACompromise");

    /** All reasons, indexed by their bit numbers. */
    public static final CRLReason[] LIST = { UNUSED, KEY_COMPROMISE, CA_COMPROMISE,
	AFFILIATION_CHANGED, SUPERSEDED, CESSATION_OF_OPERATION, CERTIFICATE_HOLD,
	PRIVILEGE_WITHDRAWN, AA_COMPROMISE };

    public int getValue() {
	return value;
    }

    public String toString() {
	return name;
    }
}
