/*
 * An entry of a CRL: SEQUENCE { userCertificate CertificateSerialNumber, revocationDate Time,
 * crlEntryExtensions Extensions OPTIONAL }.
 */
package com.ixvetro.cert;

import com.ixvetro.ASN1.ASN1Date;
import com.ixvetro.ASN1.ASN1Integer;
import com.ixvetro.ASN1.ASN1Object;
import com.ixvetro.ASN1.ASN1Sequence;
import com.ixvetro.ASN1.ASN1SequenceInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/** A revoked certificate entry.
 */
public class RevokedCertificate implements ASN1Object {

    private BigInteger serialNo;
    private Date revocationDate;
    private X509ExtensionSet extensions;

    public RevokedCertificate(BigInteger serialNo, Date revocationDate) {
	this(serialNo, revocationDate, null);
    }

    public RevokedCertificate(BigInteger serialNo, Date revocationDate, X509ExtensionSet extensions) {
	this.serialNo = serialNo;
	this.revocationDate = revocationDate;
	this.extensions = extensions;
    }

    public RevokedCertificate(InputStream in) throws IOException {
	input(in);
    }

    public BigInteger getSerialNo() {
	return serialNo;
    }

    public Date getRevocationDate() {
	return revocationDate;
    }

    public X509ExtensionSet getExtensionSet() {
	return extensions;
    }

    /** @return The entry extensions (X509Extension), or null. */
    public Vector getExtensions() {
	return extensions == null ? null : extensions.getExtensions();
    }

    public void setExtensions(X509ExtensionSet extensions) {
	this.extensions = extensions;
    }

    public String toString() {
	return "serialNo = " + serialNo + ", revocationDate = " + revocationDate
	    + (extensions != null && extensions.size() > 0 ? ", extensions = " + extensions : "");
    }

    public void input(InputStream in) throws IOException {
	ASN1SequenceInputStream s = new ASN1SequenceInputStream(in);
	serialNo = ASN1Integer.inputValue(s);
	revocationDate = ASN1Date.inputValue(s);
	extensions = s.hasMoreData() ? new X509ExtensionSet(s) : null;
	s.terminate();
    }

    private ASN1Sequence toASN1Sequence() {
	ASN1Sequence s = new ASN1Sequence();
	s.addElement(new ASN1Integer(serialNo));
	Calendar cal = Calendar.getInstance();
	cal.setTime(revocationDate);
	s.addElement(new ASN1Date(revocationDate, cal.get(Calendar.YEAR) > 2049));
	if (extensions != null && extensions.size() > 0) s.addElement(extensions);
	return s;
    }

    public void output(OutputStream out) throws IOException {
	toASN1Sequence().output(out);
    }

    public int length() {
	return toASN1Sequence().length();
    }
}
