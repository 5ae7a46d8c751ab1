/*
 * The reason a certificate was revoked, as an entry extension of a CRL: CRLReason ::= ENUMERATED
 * { unspecified (0), keyCompromise (1), cACompromise (2), affiliationChanged (3), superseded (4),
 * cessationOfOperation (5), certificateHold (6), removeFromCRL (8), privilegeWithdrawn (9),
 * aACompromise (10) }. These codes differ from the ReasonFlags bits of CRLReason.
 */
package com.ixvetro.cert.extension;

import com.ixvetro.ASN1.ASN1GenericPrimitive;
import com.ixvetro.ASN1.ASN1Integer;
import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.cert.PKIX;
import com.ixvetro.cert.X509Extension;
import com.ixvetro.utils.UnsyncByteArrayInputStream;
import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;

/**
 * A CRL Reason Code Extension. OID = <i>id-ce-cRLReason</i>.
 */
public class CRLReasonExtension extends X509Extension {
	public final static int UNSPECIFIED = 0;
	public final static int KEY_COMPROMISE = 1;
	public final static int CA_COMPROMISE = 2;
	public final static int AFFILIATION_CHANGED = 3;
	public final static int SUPERSEDED = 4;
	public final static int CESSATION_OF_OPERATION = 5;
	public final static int CERTIFICATE_HOLD = 6;
	public final static int REMOVE_FROM_CRL = 8;
	public final static int PRIVILEGE_WITHDRAWN = 9;
	public final static int AA_COMPROMISE = 10;

	private final static String[] description = { "unspecified", "keyCompromise", "cACompromise",
		"affiliationChanged", "superseded", "cessationOfOperation", "certificateHold", "7",
		"removeFromCRL", "privilegeWithdrawn", "aACompromise" };

	private static final ASN1ObjectID TYPE = PKIX.id_ce_cRLReason;
	private int reason;

	public CRLReasonExtension() 
	{
		super(TYPE);
	}

	public CRLReasonExtension(int reason) 
	{
		this(reason, false);
	}

/**
 * Constructs a CRL Reason Code extension.
 * @param reason one of the codes of this class, e.g. <code>KEY_COMPROMISE</code>.
 * @param criticality <code>true</code> to mark the extension as critical.
 */
	public CRLReasonExtension(int reason, boolean criticality) 
	{
		super(TYPE, criticality);
		this.reason = reason;
		setValue(Utils.toBytes(new ASN1GenericPrimitive(
				BigInteger.valueOf(reason).toByteArray(), 10, 0)));
		isDecoded = true;
	}

	public CRLReasonExtension(InputStream stream)
		throws IOException
	{
		super(stream);
	}

/**
 * @return the reason code, one of the codes of this class.
 */
	public int getReason()
	{
		if (!isDecoded) {
			try {
				// ASN1Integer reads an ENUMERATED too
				reason = ASN1Integer.inputValue(
						new UnsyncByteArrayInputStream(getValue())).intValue();
			} catch (IOException e) {
				throw new IllegalStateException(e.toString());
			}
			isDecoded = true;
		}
		return reason;
	}

	public String toString()
	{
		int r = getReason();
		return new StringBuffer("CRLReasonExtension ")
			.append("{oid = ").append(TYPE.toStringCompact())
			.append(", critical = ").append(getCritical())
			.append(", value = ")
			.append(r >= 0 && r < description.length ? description[r] : String.valueOf(r))
			.append("}")
			.toString();
	}
}
