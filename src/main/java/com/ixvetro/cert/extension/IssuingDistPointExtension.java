/*
 * The scope of a CRL: IssuingDistributionPoint ::= SEQUENCE { distributionPoint [0]
 * DistributionPointName OPTIONAL, onlyContainsUserCerts [1] BOOLEAN DEFAULT FALSE,
 * onlyContainsCACerts [2] BOOLEAN DEFAULT FALSE, onlySomeReasons [3] ReasonFlags OPTIONAL,
 * indirectCRL [4] BOOLEAN DEFAULT FALSE, onlyContainsAttributeCerts [5] BOOLEAN DEFAULT FALSE },
 * critical as RFC 5280 has it. Read from a stream, it decodes on the first getter.
 */
package com.ixvetro.cert.extension;

import com.ixvetro.ASN1.ASN1BitString;
import com.ixvetro.ASN1.ASN1Boolean;
import com.ixvetro.ASN1.ASN1ConstructedInputStream;
import com.ixvetro.ASN1.ASN1GenericConstructed;
import com.ixvetro.ASN1.ASN1GenericPrimitive;
import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.ASN1.ASN1Sequence;
import com.ixvetro.ASN1.ASN1SequenceInputStream;
import com.ixvetro.cert.CRLDistPointName;
import com.ixvetro.cert.CRLReason;
import com.ixvetro.cert.PKIX;
import com.ixvetro.cert.X509Extension;
import com.ixvetro.utils.UnsyncByteArrayInputStream;
import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * An Issuing Distribution Point Extension. OID = <i>id-ce-issuingDistributionPoint</i>.
 */
public class IssuingDistPointExtension extends X509Extension {
	private static final ASN1ObjectID TYPE 
		= PKIX.id_ce_issuingDistributionPoint;

	private CRLDistPointName distPointName;
	/** Indexed by tag: [1] user certs, [2] CA certs, [4] indirect CRL, [5] attribute certs. */
	private boolean[] flags = new boolean[6];
	private CRLReason[] onlySomeReasons;

	public IssuingDistPointExtension() 
	{
		super(TYPE, true);
	}

/**
 * Constructs a critical Issuing Distribution Point extension.
 * @param name the distribution point name, or null.
 * @param onlySomeReasons the reasons the CRL covers, or null for all.
 */
	public IssuingDistPointExtension(CRLDistPointName name, boolean onlyUserCerts,
			boolean onlyCACerts, CRLReason[] onlySomeReasons, boolean indirectCRL,
			boolean onlyAttributeCerts) 
	{
		super(TYPE, true);
		this.distPointName = name;
		flags[1] = onlyUserCerts;
		flags[2] = onlyCACerts;
		flags[4] = indirectCRL;
		flags[5] = onlyAttributeCerts;
		this.onlySomeReasons = onlySomeReasons;
		setValue(toByteArray());
	}

	public IssuingDistPointExtension(InputStream stream)
		throws IOException
	{
		super(stream);
	}

	/** @return the distribution point name, or null. */
	public CRLDistPointName getDistPointName()
	{
		decode();
		return distPointName;
	}

	public boolean getOnlyContainsUserCerts()
	{
		decode();
		return flags[1];
	}

	public boolean getOnlyContainsCACerts()
	{
		decode();
		return flags[2];
	}

	/** @return the reasons the CRL covers, or null when it covers all. */
	public CRLReason[] getOnlySomeReasons()
	{
		decode();
		return onlySomeReasons;
	}

	public boolean getIndirectCRL()
	{
		decode();
		return flags[4];
	}

	public boolean getOnlyContainsAttributeCerts()
	{
		decode();
		return flags[5];
	}

	private byte[] toByteArray()
	{
		ASN1Sequence s = new ASN1Sequence();
		if (distPointName != null)
			s.addElement(new ASN1GenericConstructed(distPointName, 0));
		for (int tag = 1; tag <= 5; tag++) {
			if (tag == 3 && onlySomeReasons != null) {
				int bits = 0;
				for (int i = 0; i < onlySomeReasons.length; i++)
					bits = Math.max(bits, onlySomeReasons[i].getValue() + 1);
				ASN1BitString bs = new ASN1BitString(bits);
				for (int i = 0; i < onlySomeReasons.length; i++)
					bs.setBit(onlySomeReasons[i].getValue());
				s.addElement(new ASN1GenericPrimitive(bs, 3));
			} else if (tag != 3 && flags[tag]) {
				s.addElement(new ASN1GenericPrimitive(new ASN1Boolean(true), tag));
			}
		}
		isDecoded = true;
		return Utils.toBytes(s);
	}

	private void decode()
	{
		if (isDecoded)
			return;
		try {
			ASN1SequenceInputStream s = new ASN1SequenceInputStream(
					new UnsyncByteArrayInputStream(getValue()));
			distPointName = null;
			onlySomeReasons = null;
			flags = new boolean[6];
			if (s.hasMoreData() && s.getCurrentTag() == 0) {
				ASN1ConstructedInputStream d = new ASN1ConstructedInputStream(s, 0);
				distPointName = new CRLDistPointName(d);
				d.terminate();
			}
			while (s.hasMoreData()) {
				int tag = s.getCurrentTag();
				if (tag == 3) {
					s.setCurrentTag(3);
					ASN1BitString bs = new ASN1BitString(s);
					Vector v = new Vector();
					for (int i = 0; i < bs.bitLength() && i < CRLReason.LIST.length; i++)
						if (bs.testBit(i)) v.addElement(CRLReason.LIST[i]);
					onlySomeReasons = (CRLReason[]) v.toArray(new CRLReason[v.size()]);
				} else if (tag >= 1 && tag <= 5) {
					s.setCurrentTag(1);
					flags[tag] = ASN1Boolean.inputValue(s);
				} else {
					throw new IOException("Unknown field [" + tag + "] in IssuingDistributionPoint");
				}
			}
			s.terminate();
		} catch (IOException e) {
			throw new IllegalStateException(e.toString());
		}
		isDecoded = true;
	}

	public String toString()
	{
		decode();
		StringBuffer str = new StringBuffer("IssuingDistPointExtension {oid = ")
			.append(TYPE.toStringCompact())
			.append(", critical = ").append(getCritical())
			.append(", value = [");
		if (distPointName != null)
			str.append("distributionPoint = ").append(distPointName.getFullName() != null
				? distPointName.getFullName().toString() : distPointName.getRelativeName().toString());
		String[] names = { null, "onlyContainsUserCerts", "onlyContainsCACerts", null, "indirectCRL",
				   "onlyContainsAttributeCerts" };
		for (int tag = 1; tag <= 5; tag++)
			if (flags[tag]) str.append(", ").append(names[tag]);
		if (onlySomeReasons != null)
			str.append(", onlySomeReasons = ").append(java.util.Arrays.asList(onlySomeReasons));
		str.append("]}");
		return str.toString();
	}
}
