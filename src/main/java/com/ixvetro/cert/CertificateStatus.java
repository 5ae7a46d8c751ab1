package com.ixvetro.cert;

import java.io.Serializable;
import java.util.Date;

public class CertificateStatus implements Serializable {
    public final static int UNKNOWN = 0;
    public final static int VALID = 1;
    public final static int INVALID = 2;
    public final static int REVOKED = 3;
    public final static int EXPIRED = 4;
    public final static int ON_HOLD = 5;

    protected final static String[] statusCodeStrs = { "UNKNOWN", "VALID", "INVALID", "REVOKED", "EXPIRED", "ON_HOLD" };

    protected int statusCode = UNKNOWN;
    protected String reason;
    protected Date revocationDate;

    public CertificateStatus() {}

    /**
     * Create a CertificateStatus object with the given Certificate status code.
     *
     * @param statusCode the code for the Certificate status.
     */
    public CertificateStatus(int statusCode) {
	this.statusCode = statusCode;
    }

    /**
     * Create a CertificateStatus object with the given Certificate status code and reason string.
     *
     * @param statusCode the code for the Certificate status.
     * @param reason a description of the reasoning behind this status (can be technical
     * details or user-friendly explanation).
     */
    public CertificateStatus(int statusCode, String reason) {
	this(statusCode);
	this.reason = reason;
    }

    /**
     * Returns the Certificate status code for this CertificateStatus.
     *
     * @return one of UNKNOWN, VALID, INVALID, REVOKED, EXPIRED or ON_HOLD.
     */
    public int getStatusCode() {
	return statusCode;
    }

    /**
     * Returns the Certificate status code for this CertificateStatus as a string.
     *
     * @return one of "UNKNOWN", "VALID", "INVALID", "REVOKED", "EXPIRED"
     * or "ON_HOLD".
     */
    public String getStatusCodeString() {
	return statusCode >= 0 && statusCode < statusCodeStrs.length ?
	    statusCodeStrs[statusCode] : statusCodeStrs[UNKNOWN];
    }

    public void setStatusCode(int statusCode) {
	this.statusCode = statusCode;
    }

    public void setStatusCode(String statusCodeString) {
	int i;
	for (i = 0; i < statusCodeStrs.length; i++) {
	    if (statusCodeString.equals(statusCodeStrs[i]))
		break;
	}
	if (i >= statusCodeStrs.length)
	    statusCode = UNKNOWN;
	else
	    statusCode = i;
    }

    /**
     * The reason for status of this CertificateStatus
     * (e.g. a reason for revocation of a Certificate) may be stored.
     * If none has been set, <code>null</code> is returned.
     *
     * @return the reason for status of this CertificateStatus.
     */
    public String getReason() {
	return reason;
    }

    /**
     * Sets a reason for the status of this CertificateStatus (e.g. a
     * reason for revocation of a Certificate).
     *
     * @param reason the reason for status of this CertificateStatus.
     */
    public void setReason(String reason) {
	this.reason = reason;
    }

    public Date getRevocationDate() {
	return revocationDate;
    }

    public void setRevocationDate(Date revocationDate) {
	this.revocationDate = revocationDate;
    }

    public String toString() {
	String ret = ""+getStatusCodeString();
	if (reason != null && reason.length() > 0)
	    ret = ret + ", reason = "+reason;
	if (revocationDate != null)
	    ret = ret + ", revocationDate = "+revocationDate;
	return ret;
    }
}
