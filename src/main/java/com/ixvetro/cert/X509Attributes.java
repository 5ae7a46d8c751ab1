/*
 * Holds the usual X.509 certificate and CRL extensions as plain typed fields, and converts between
 * those fields and an X509ExtensionSet. Each attribute has its own value, a critical flag and a
 * defined flag. toExtensionSet builds one extension object per defined attribute in a fixed order,
 * then appends any generic extensions. fromExtensionSet walks a set and, depending on whether it
 * came from a certificate, a CRL list or something else, fills the matching fields or files the
 * extension in the generic list. Setters mark an attribute defined, most getters throw
 * IllegalStateException until that has happened, and no method ever clears a defined flag.
 */
package com.ixvetro.cert;

import com.ixvetro.ASN1.ASN1BitString;
import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.cert.extension.AuthorityKeyIDExtension;
import com.ixvetro.cert.extension.BasicConstraintsExtension;
import com.ixvetro.cert.extension.CRLNumberExtension;
import com.ixvetro.cert.extension.CertificatePoliciesExtension;
import com.ixvetro.cert.extension.KeyUsageExtension;
import com.ixvetro.cert.extension.NetscapeCertTypeExtension;
import com.ixvetro.cert.extension.SubjectKeyIDExtension;
import com.ixvetro.utils.UnsyncByteArrayInputStream;
import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Wrapper class for X509 attributes.
 */

public class X509Attributes {

	// Certificate types.
	public static final int CERTIFICATE = 0, CR_LIST = 1, OTHER = 2;

	// Attribute values.

	// Basic constraints.
	private boolean CA, CACritical, CADefined;

	// Key usage.
	public static final int DIGITAL_SIGNATURE = 1, NON_REPUDIATION = 2,
			KEY_ENCIPHERMENT = 4, DATA_ENCIPHERMENT = 8, KEY_AGREEMENT = 16,
			KEY_CERT_SIGN = 32, CRL_SIGN = 64, ENCIPHER_ONLY = 128,
			DECIPHER_ONLY = 256;

	/**
	 * Bitmask of the key usage constants above. Each constant is a power of two whose exponent is
	 * the position toString uses to name it; for example KEY_CERT_SIGN = 32 is bit 5.
	 */
	private int keyUsage;

	/**
	 * In every attribute group the defined flag, not a null or zero value, decides whether the
	 * attribute is emitted by toExtensionSet and readable through the getters.
	 */
	private boolean kuCritical, kuDefined;

	// Certificate policies.
	private Vector certificatePolicies;

	/**
	 * The policies Vector is stored and handed on as the same reference it was given.
	 */
	private boolean cpCritical, cpDefined;

	// Authority key identifier.
	private byte[] authorityKeyID;

	/**
	 * The issuer name and serial form of the authority key identifier; these two fields count only
	 * when akidIsnDefined is set.
	 */
	private X500Name authorityKeyIssuer;

	private BigInteger authorityKeySerial;

	/**
	 * akidIdDefined and akidIsnDefined are independent, so both forms can be defined at once, and
	 * one critical flag covers both.
	 */
	private boolean akidCritical, akidIsnDefined, akidIdDefined;

	// Subject key identifier.
	private byte[] subjectKeyID;

	private boolean skidCritical, skidDefined;

	// Netscape certificate type.
	public static final int NETSCAPE_SSL_CLIENT = 1,
			NETSCAPE_SSL_SERVER = 2, NETSCAPE_EMAIL = 4,
			NETSCAPE_OBJECT_SIGNER = 8, NETSCAPE_SSL_CA = 32,
			NETSCAPE_EMAIL_CA = 64, NETSCAPE_CODE_SIGNING_CA = 128;

	/**
	 * Bitmask of the NETSCAPE_ constants. The value 16 (bit 4) has no constant, and toString
	 * prints it as unknown4.
	 */
	private int netscapeCertType;

	private boolean nctCritical, nctDefined;

	// SET certificate type.
	public static final int SET_CARD = 1, SET_MER = 2, SET_PGWY = 4, SET_CCA = 8,
			SET_MCA = 16, SET_PCA = 32, SET_GCA = 64, SET_BCA = 128,
			SET_RCA = 256, SET_ACQ = 512;

	/**
	 * Bitmask of the SET_ constants, which use bits 0 to 9.
	 */
	private int setCertType;

	private boolean sctCritical, sctDefined;

	// CRL number.
	private BigInteger CRLNumber;

	private boolean crlnCritical, crlnDefined;

	// Generic extensions.
	private Vector genericExts;

	// Factory methods.

	public static X509ExtensionSet toExtensionSet(X509Attributes attributes) {

		// Each defined attribute yields one extension, added in the order of the checks below. An
		// undefined attribute is skipped even if its fields still hold values.
		X509ExtensionSet extensions = new X509ExtensionSet();

		if (attributes.CADefined)
			extensions.addExtension(new BasicConstraintsExtension(attributes.CA,
					attributes.CACritical));

		// Each local power-of-two flag is tested and mapped to the KeyUsageExtension flag of the
		// same name, and mask bits above DECIPHER_ONLY are ignored. For example, keyUsage 33 sets
		// DIGITAL_SIGNATURE and KEY_CERT_SIGN.
		if (attributes.kuDefined) {
			// Usage flags are bit indexes of the key usage bit string.
			KeyUsageExtension kue = new KeyUsageExtension(attributes.kuCritical);
			if ((attributes.keyUsage & DIGITAL_SIGNATURE) != 0)
				kue.setUsageFlag(KeyUsageExtension.DIGITAL_SIGNATURE);
			if ((attributes.keyUsage & NON_REPUDIATION) != 0)
				kue.setUsageFlag(KeyUsageExtension.NON_REPUDIATION);
			if ((attributes.keyUsage & KEY_ENCIPHERMENT) != 0)
				kue.setUsageFlag(KeyUsageExtension.KEY_ENCIPHERMENT);
			if ((attributes.keyUsage & DATA_ENCIPHERMENT) != 0)
				kue.setUsageFlag(KeyUsageExtension.DATA_ENCIPHERMENT);
			if ((attributes.keyUsage & KEY_AGREEMENT) != 0)
				kue.setUsageFlag(KeyUsageExtension.KEY_AGREEMENT);
			if ((attributes.keyUsage & KEY_CERT_SIGN) != 0)
				kue.setUsageFlag(KeyUsageExtension.KEY_CERT_SIGN);
			if ((attributes.keyUsage & CRL_SIGN) != 0)
				kue.setUsageFlag(KeyUsageExtension.CRL_SIGN);
			if ((attributes.keyUsage & ENCIPHER_ONLY) != 0)
				kue.setUsageFlag(KeyUsageExtension.ENCIPHER_ONLY);
			if ((attributes.keyUsage & DECIPHER_ONLY) != 0)
				kue.setUsageFlag(KeyUsageExtension.DECIPHER_ONLY);
			extensions.addExtension(kue);
		}

		if (attributes.cpDefined)
			extensions.addExtension(new CertificatePoliciesExtension(
					attributes.certificatePolicies, attributes.cpCritical));

		// When the key ID form is defined it is the one emitted, and the issuer and serial form is
		// left out even if it is also defined. The issuer name is wrapped in a GeneralName only in
		// the second branch.
		if (attributes.akidIdDefined)
			extensions.addExtension(new AuthorityKeyIDExtension(
					attributes.authorityKeyID, attributes.akidCritical));
		else if (attributes.akidIsnDefined)
			extensions.addExtension(new AuthorityKeyIDExtension(
					new GeneralName(attributes.authorityKeyIssuer),
					attributes.authorityKeySerial, attributes.akidCritical));

		if (attributes.skidDefined)
			extensions.addExtension(new SubjectKeyIDExtension(
					attributes.subjectKeyID, attributes.skidCritical));

		// Same mapping as for key usage. The mask value 16 has no matching test here, so it never
		// reaches the extension.
		if (attributes.nctDefined) {
			// Usage flags are bit indexes of the Netscape cert type bit string.
			NetscapeCertTypeExtension nsc = new NetscapeCertTypeExtension(
					attributes.nctCritical);
			if ((attributes.netscapeCertType & NETSCAPE_SSL_CLIENT) != 0)
				nsc.setUsageFlag(NetscapeCertTypeExtension.SSL_CLIENT);
			if ((attributes.netscapeCertType & NETSCAPE_SSL_SERVER) != 0)
				nsc.setUsageFlag(NetscapeCertTypeExtension.SSL_SERVER);
			if ((attributes.netscapeCertType & NETSCAPE_EMAIL) != 0)
				nsc.setUsageFlag(NetscapeCertTypeExtension.SMIME);
			if ((attributes.netscapeCertType & NETSCAPE_OBJECT_SIGNER) != 0)
				nsc.setUsageFlag(NetscapeCertTypeExtension.OBJECT_SIGNING);
			if ((attributes.netscapeCertType & NETSCAPE_SSL_CA) != 0)
				nsc.setUsageFlag(NetscapeCertTypeExtension.SSL_CA);
			if ((attributes.netscapeCertType & NETSCAPE_EMAIL_CA) != 0)
				nsc.setUsageFlag(NetscapeCertTypeExtension.SMIME_CA);
			if ((attributes.netscapeCertType & NETSCAPE_CODE_SIGNING_CA) != 0)
				nsc.setUsageFlag(NetscapeCertTypeExtension.OBJECT_SIGNING_CA);
			extensions.addExtension(nsc);
		}

		if (attributes.sctDefined) {
			// The SET type uses no dedicated extension class. The int mask is turned into a
			// BigInteger, then an ASN1BitString, and placed in a plain X509Extension under
			// id_set_ce_type.
			X509Extension ext = new X509Extension(
					X509Extension.id_set_ce_type, attributes.sctCritical,
					new ASN1BitString(BigInteger
							.valueOf(attributes.setCertType)));
			extensions.addExtension(ext);
		}

		if (attributes.crlnDefined)
			extensions.addExtension(new CRLNumberExtension(
					attributes.CRLNumber, attributes.crlnCritical));

		// Generic extensions go last, in Vector order. Each element must be an X509Extension, or
		// the cast throws ClassCastException.
		if (attributes.genericExts != null) {
			Enumeration elements = attributes.genericExts.elements();
			while (elements.hasMoreElements())
				extensions.addExtension((X509Extension) elements
						.nextElement());
		}

		return extensions;
	}

	public static X509Attributes fromExtensionSet(X509ExtensionSet extensions,
			int certType) {

		// Starts from an empty instance, so any attribute not matched below stays undefined.
		X509Attributes attributes = new X509Attributes();

		Enumeration ex = extensions.getExtensions().elements();
		while (ex.hasMoreElements()) {
			X509Extension ext = (X509Extension) ex.nextElement();
			ASN1ObjectID type = ext.getType();

			// A known type is claimed only for the certType it belongs to. CERTIFICATE claims all
			// of them except the CRL number, and CR_LIST claims only the authority key identifier
			// and the CRL number. OTHER claims none, so every extension of an OTHER set goes to
			// the generic list. The casts assume each type is held as its matching subclass;
			// otherwise they throw ClassCastException.
			if (certType == CERTIFICATE
					&& type.equals(PKIX.id_ce_basicConstraints)) {
				attributes.CADefined = true;
				attributes.CACritical = ext.getCritical();
				attributes.CA = ((BasicConstraintsExtension) ext).getCA();
			} else if (certType == CERTIFICATE
					&& type.equals(PKIX.id_ce_keyUsage)) {
				// keyUsage is OR-ed rather than assigned. If the set holds two key usage
				// extensions their flags merge, while the critical flag comes from the last one.
				attributes.kuDefined = true;
				attributes.kuCritical = ext.getCritical();
				KeyUsageExtension kue = (KeyUsageExtension) ext;
				if (kue.hasUsageFlag(KeyUsageExtension.DIGITAL_SIGNATURE))
					attributes.keyUsage |= DIGITAL_SIGNATURE;
				if (kue.hasUsageFlag(KeyUsageExtension.NON_REPUDIATION))
					attributes.keyUsage |= NON_REPUDIATION;
				if (kue.hasUsageFlag(KeyUsageExtension.KEY_ENCIPHERMENT))
					attributes.keyUsage |= KEY_ENCIPHERMENT;
				if (kue.hasUsageFlag(KeyUsageExtension.DATA_ENCIPHERMENT))
					attributes.keyUsage |= DATA_ENCIPHERMENT;
				if (kue.hasUsageFlag(KeyUsageExtension.KEY_AGREEMENT))
					attributes.keyUsage |= KEY_AGREEMENT;
				if (kue.hasUsageFlag(KeyUsageExtension.KEY_CERT_SIGN))
					attributes.keyUsage |= KEY_CERT_SIGN;
				if (kue.hasUsageFlag(KeyUsageExtension.CRL_SIGN))
					attributes.keyUsage |= CRL_SIGN;
				if (kue.hasUsageFlag(KeyUsageExtension.ENCIPHER_ONLY))
					attributes.keyUsage |= ENCIPHER_ONLY;
				if (kue.hasUsageFlag(KeyUsageExtension.DECIPHER_ONLY))
					attributes.keyUsage |= DECIPHER_ONLY;
			} else if (certType == CERTIFICATE
					&& type.equals(PKIX.id_ce_certificatePolicies)) {
				attributes.cpDefined = true;
				attributes.cpCritical = ext.getCritical();
				attributes.certificatePolicies = ((CertificatePoliciesExtension) ext)
						.getCertificatePolicies();
			} else if ((certType == CERTIFICATE || certType == CR_LIST)
					&& type.equals(PKIX.id_ce_authorityKeyIdentifier)) {
				// The critical flag is copied even when neither form turns out to be defined
				// below.
				attributes.akidCritical = ext.getCritical();
				AuthorityKeyIDExtension akid = (AuthorityKeyIDExtension) ext;
				attributes.authorityKeyID = akid.getAuthorityKeyID();

				// Only the first X500Name among the issuer names is kept, and other kinds of
				// general name are skipped. A null enumeration leaves the issuer null.
				Enumeration certIssuers = akid.authorityCertIssuer();
				while (certIssuers != null && certIssuers.hasMoreElements()) {
					Object issuer = certIssuers.nextElement();
					if (issuer instanceof X500Name) {
						attributes.authorityKeyIssuer = (X500Name) issuer;
						break;
					}
				}

				attributes.authorityKeySerial = akid.getAuthorityCertSerialNo();

				// The two forms are judged separately. An issuer without a serial, or a serial
				// without an issuer, defines nothing. If the key ID is absent as well, the
				// extension is neither stored in fields nor added to the generic list.
				if (attributes.authorityKeyID != null)
					attributes.akidIdDefined = true;
				if (attributes.authorityKeyIssuer != null
						&& attributes.authorityKeySerial != null)
					attributes.akidIsnDefined = true;
			} else if (certType == CERTIFICATE
					&& type.equals(PKIX.id_ce_subjectKeyIdentifier)) {
				attributes.skidDefined = true;
				attributes.skidCritical = ext.getCritical();
				attributes.subjectKeyID = ((SubjectKeyIDExtension) ext)
						.getSubjectKeyID();
			} else if (certType == CERTIFICATE
					&& type.equals(X509Extension.id_netscape_ce_type)) {
				// The flags are OR-ed into the mask the same way as for key usage, so duplicate
				// extensions merge.
				attributes.nctDefined = true;
				attributes.nctCritical = ext.getCritical();
				NetscapeCertTypeExtension nsc = (NetscapeCertTypeExtension) ext;
				if (nsc.hasUsageFlag(NetscapeCertTypeExtension.SSL_CLIENT))
					attributes.netscapeCertType |= NETSCAPE_SSL_CLIENT;
				if (nsc.hasUsageFlag(NetscapeCertTypeExtension.SSL_SERVER))
					attributes.netscapeCertType |= NETSCAPE_SSL_SERVER;
				if (nsc.hasUsageFlag(NetscapeCertTypeExtension.SMIME))
					attributes.netscapeCertType |= NETSCAPE_EMAIL;
				if (nsc.hasUsageFlag(NetscapeCertTypeExtension.OBJECT_SIGNING))
					attributes.netscapeCertType |= NETSCAPE_OBJECT_SIGNER;
				if (nsc.hasUsageFlag(NetscapeCertTypeExtension.SSL_CA))
					attributes.netscapeCertType |= NETSCAPE_SSL_CA;
				if (nsc.hasUsageFlag(NetscapeCertTypeExtension.SMIME_CA))
					attributes.netscapeCertType |= NETSCAPE_EMAIL_CA;
				if (nsc.hasUsageFlag(NetscapeCertTypeExtension.OBJECT_SIGNING_CA))
					attributes.netscapeCertType |= NETSCAPE_CODE_SIGNING_CA;
			} else if (certType == CERTIFICATE
					&& type.equals(X509Extension.id_set_ce_type)) {
				attributes.sctDefined = true;
				attributes.sctCritical = ext.getCritical();
				try {
					// The raw extension value is parsed as a bit string and read as an int. If
					// parsing throws IOException, the attribute stays defined but with the value
					// zero.
					attributes.setCertType = new ASN1BitString(
							new UnsyncByteArrayInputStream(ext.getValue()))
							.intValue();
				} catch (IOException ioe) {
					// Defaults to zero.
					attributes.setCertType = 0;
				}
			} else if (certType == CR_LIST
					&& type.equals(PKIX.id_ce_cRLNumber)) {
				attributes.crlnDefined = true;
				attributes.crlnCritical = ext.getCritical();
				attributes.CRLNumber = ((CRLNumberExtension) ext)
						.getCRLNumber();
			} else
				attributes.addGenericExt(ext);
		}

		return attributes;
	}

	// Access methods.

	public boolean isCADefined() {
		return CADefined;
	}

	public boolean isCACritical() {
		check(CADefined);
		return CACritical;
	}

	public boolean getCA() {
		check(CADefined);
		return CA;
	}

	/**
	 * The one-argument form marks basic constraints critical.
	 */
	public void setCA(boolean CA) {
		setCA(CA, true);
	}

	public void setCA(boolean CA, boolean CACritical) {
		this.CA = CA;
		this.CACritical = CACritical;
		CADefined = true;
	}

	public boolean isKeyUsageDefined() {
		return kuDefined;
	}

	public boolean isKeyUsageCritical() {
		check(kuDefined);
		return kuCritical;
	}

	public int getKeyUsage() {
		check(kuDefined);
		return keyUsage;
	}

	/**
	 * The one-argument form marks key usage critical.
	 */
	public void setKeyUsage(int keyUsage) {
		setKeyUsage(keyUsage, true);
	}

	public void setKeyUsage(int keyUsage, boolean kuCritical) {
		this.keyUsage = keyUsage;
		this.kuCritical = kuCritical;
		kuDefined = true;
	}

	public boolean isCertificatePoliciesDefined() {
		return cpDefined;
	}

	public boolean isCertificatePoliciesCritical() {
		check(cpDefined);
		return cpCritical;
	}

	public Vector getCertificatePolicies() {
		check(cpDefined);
		return certificatePolicies;
	}

	/**
	 * The one-argument form marks certificate policies non-critical.
	 */
	public void setCertificatePolicies(Vector certificatePolicies) {
		setCertificatePolicies(certificatePolicies, false);
	}

	public void setCertificatePolicies(Vector certificatePolicies,
			boolean cpCritical) {
		this.certificatePolicies = certificatePolicies;
		this.cpCritical = cpCritical;
		cpDefined = true;
	}

	public boolean isAuthorityKeyIdentifierDefined() {
		return akidIsnDefined || akidIdDefined;
	}

	public boolean isAuthorityKeyIdentifierIsnDefined() {
		return akidIsnDefined;
	}

	public boolean isAuthorityKeyIdentifierIdDefined() {
		return akidIdDefined;
	}

	/**
	 * Readable when either form is defined, because both forms share one critical flag.
	 */
	public boolean isAuthorityKeyIdentifierCritical() {
		check(akidIsnDefined || akidIdDefined);
		return akidCritical;
	}

	/**
	 * Needs the issuer and serial form. If only the key ID was set, this still throws
	 * IllegalStateException.
	 */
	public X500Name getAuthorityKeyIdentifierIssuer() {
		check(akidIsnDefined);
		return authorityKeyIssuer;
	}

	public BigInteger getAuthorityKeyIdentifierSerialNo() {
		check(akidIsnDefined);
		return authorityKeySerial;
	}

	public byte[] getAuthorityKeyIdentifierID() {
		check(akidIdDefined);
		return authorityKeyID;
	}

	public void setAuthorityKeyIdentifier(byte[] keyID) {
		setAuthorityKeyIdentifier(keyID, false);
	}

	/**
	 * Takes the issuer name from the certificate's getHolder, which must return an X500Name or the
	 * cast throws ClassCastException, and the serial number from the same certificate. The
	 * extension is marked non-critical.
	 */
	public void setAuthorityKeyIdentifier(X509 issuer) {
		setAuthorityKeyIdentifier((X500Name) issuer.getHolder(), issuer
				.getSerialNo(), false);
	}

	public void setAuthorityKeyIdentifier(X500Name issuer, BigInteger serial) {
		setAuthorityKeyIdentifier(issuer, serial, false);
	}

	/**
	 * Sets only the key ID form. An issuer and serial set earlier stay defined alongside it.
	 */
	public void setAuthorityKeyIdentifier(byte[] authorityKeyID,
			boolean akidCritical) {
		this.authorityKeyID = authorityKeyID;
		this.akidCritical = akidCritical;
		akidIdDefined = true;
	}

	public void setAuthorityKeyIdentifier(X509 cert, boolean akidCritical) {
		setAuthorityKeyIdentifier((X500Name) cert.getHolder(), cert
				.getSerialNo(), akidCritical);
	}

	/**
	 * Stores the issuer and serial as given. A null in either is not checked here, but toString
	 * would print it as null.
	 */
	public void setAuthorityKeyIdentifier(X500Name authorityKeyIssuer,
			BigInteger authorityKeySerial, boolean akidCritical) {
		this.authorityKeyIssuer = authorityKeyIssuer;
		this.authorityKeySerial = authorityKeySerial;
		this.akidCritical = akidCritical;
		akidIsnDefined = true;
	}

	public boolean isSubjectKeyIdentifierDefined() {
		return skidDefined;
	}

	public boolean isSubjectKeyIdentifierCritical() {
		check(skidDefined);
		return skidCritical;
	}

	public byte[] getSubjectKeyIdentifier() {
		check(skidDefined);
		return subjectKeyID;
	}

	public void setSubjectKeyIdentifier(byte[] keyID) {
		setSubjectKeyIdentifier(keyID, false);
	}

	/**
	 * The one-argument form above marks the subject key identifier non-critical.
	 */
	public void setSubjectKeyIdentifier(byte[] subjectKeyID, boolean skidCritical) {
		this.subjectKeyID = subjectKeyID;
		this.skidCritical = skidCritical;
		skidDefined = true;
	}

	public boolean isNetscapeCertTypeDefined() {
		return nctDefined;
	}

	public boolean isNetscapeCertTypeCritical() {
		check(nctDefined);
		return nctCritical;
	}

	public int getNetscapeCertType() {
		check(nctDefined);
		return netscapeCertType;
	}

	public void setNetscapeCertType(int certType) {
		setNetscapeCertType(certType, false);
	}

	public void setNetscapeCertType(int netscapeCertType, boolean nctCritical) {
		this.netscapeCertType = netscapeCertType;
		this.nctCritical = nctCritical;
		nctDefined = true;
	}

	public boolean isSETCertTypeDefined() {
		return sctDefined;
	}

	public boolean isSETCertTypeCritical() {
		check(sctDefined);
		return sctCritical;
	}

	public int getSETCertType() {
		check(sctDefined);
		return setCertType;
	}

	/**
	 * The one-argument form marks the SET type critical, unlike the Netscape type, which defaults
	 * to non-critical.
	 */
	public void setSETCertType(int certType) {
		setSETCertType(certType, true);
	}

	public void setSETCertType(int setCertType, boolean sctCritical) {
		this.setCertType = setCertType;
		this.sctCritical = sctCritical;
		sctDefined = true;
	}

	public boolean isCRLNumberDefined() {
		return crlnDefined;
	}

	public boolean isCRLNumberCritical() {
		check(crlnDefined);
		return crlnCritical;
	}

	public BigInteger getCRLNumber() {
		check(crlnDefined);
		return CRLNumber;
	}

	public void setCRLNumber(BigInteger CRLNumber) {
		setCRLNumber(CRLNumber, false);
	}

	public void setCRLNumber(BigInteger CRLNumber, boolean crlnCritical) {
		this.CRLNumber = CRLNumber;
		this.crlnCritical = crlnCritical;
		crlnDefined = true;
	}

	/**
	 * Returns the stored Vector itself, so changes made through it show up here. It is null when
	 * no generic extension was ever set or added, and it is not guarded by check.
	 */
	public Vector getGenericExts() {
		return genericExts;
	}

	/**
	 * Replaces the whole list. Passing null means toExtensionSet and toString see no generic
	 * extensions.
	 */
	public void setGenericExts(Vector genericExts) {
		this.genericExts = genericExts;
	}

	/**
	 * Creates the list on first use, so callers need not set one first.
	 */
	public void addGenericExt(X509Extension ext) {
		if (genericExts == null)
			genericExts = new Vector();
		genericExts.addElement(ext);
	}

	/**
	 * Guard used by the getters. It throws IllegalStateException when the attribute's defined flag
	 * is false, so a getter never hands back a leftover default for an unset attribute.
	 */
	private void check(boolean attributeDefined)
			throws IllegalStateException {
		if (!attributeDefined)
			throw new IllegalStateException(
					"Attempt to access an undefined attribute");
	}

	// public methods

	/**
	 * Returns a comma-separated description of the defined attributes.
	 */
	public String toString() {
		// Every part is prefixed with a comma and space, and that leading separator is cut off at
		// the end. For example, CA and CRL number 7 defined give "CA = true, CRLNumber = 7", and
		// nothing defined gives an empty string.
		String str = "";

		if (CADefined)
			str = str + ", CA = " + CA;

		if (kuDefined) {
			String sto[] = { "digitalSignature", "nonRepudiation",
					"keyEncipherment", "dataEncipherment", "keyAgreement",
					"keyCertSign", "cRLSign", "encipherOnly", "decipherOnly" };
			str = str + ", keyUsage = {";
			// shift always equals i, so entry i of sto names bit i of the mask. count only records
			// whether a name was already written, which decides where commas go. For keyUsage 33
			// this prints {digitalSignature, keyCertSign}, and bits above 8 are not shown.
			for (int i = 0, shift = 0, count = 0; i < 9; shift = ++i) {
				if ((keyUsage & 1 << shift) != 0) {
					if (count != 0)
						str = str + ", ";
					else
						count = 1;
					str = str + sto[i];
				}
			}

			str = str + "}";
		}

		if (cpDefined)
			str = str + ", certificatePolicies = " + certificatePolicies;

		if (skidDefined)
			str = str + ", subjectKeyIdentifier = "
					+ Utils.toHexString(subjectKeyID);

		if (akidIdDefined || akidIsnDefined) {
			str = str + ", authorityKeyIdentifier = ";

			// When both forms are defined, the issuer and serial form is printed here, while
			// toExtensionSet emits the key ID form.
			if (akidIsnDefined)
				str = str + "{issuer = " + authorityKeyIssuer
						+ ", serialNo = " + authorityKeySerial + "}";
			else
				str = str + "{keyID = " + Utils.toHexString(authorityKeyID)
						+ "}";
		}

		if (nctDefined) {
			String sto[] = { "SSL-client", "SSL-server", "E-mail",
					"Object-Signer", "unknown4", "SSL-CA", "E-mail-CA",
					"Object-Signing-CA" };
			str = str + ", netscapeCertType = {";
			// Eight names cover bits 0 to 7. The mask value 16 has no constant and prints as
			// unknown4.
			for (int i = 0, shift = 0, count = 0; i < 8; shift = ++i) {
				if ((netscapeCertType & 1 << shift) != 0) {
					if (count != 0)
						str = str + ", ";
					else
						count = 1;
					str = str + sto[i];
				}
			}

			str = str + "}";
		}

		if (sctDefined) {
			String sto[] = { "card", "mer", "pgwy", "cca", "mca", "pca",
					"gca", "bca", "rca", "acq" };
			str = str + ", setCertType = {";
			// Ten names cover bits 0 to 9. For example, setCertType 3 prints {card, mer}.
			for (int i = 0, shift = 0, count = 0; i < 10; shift = ++i) {
				if ((setCertType & 1 << shift) != 0) {
					if (count != 0)
						str = str + ", ";
					else
						count = 1;
					str = str + sto[i];
				}
			}

			str = str + "}";
		}

		if (crlnDefined)
			str = str + ", CRLNumber = " + CRLNumber;

		// A list that is present but empty prints nothing. Each extension appears in brackets
		// through its own toString, with started placing the commas the same way count does above.
		if (genericExts != null && genericExts.size() > 0) {
			str = str + ", genericExts = {";
			boolean started = false;
			Enumeration elements = genericExts.elements();
			while (elements.hasMoreElements()) {
				if (started)
					str = str + ", ";
				else
					started = true;

				str = str + "[" + (X509Extension) elements.nextElement()
						+ "]";
			}

			str = str + "}";
		}

		// Strip the leading ", ".
		if (str.length() > 0)
			str = str.substring(2);

		return str;
	}
}
