/*
 * Marks a CRL as a delta CRL and carries the number of the base CRL it updates, as a single
 * INTEGER. RFC 5280 has it critical, which the value constructor sets. An object read from a
 * stream decodes on the first getBaseCRLNumber or toString call.
 */
package com.ixvetro.cert.extension;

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
 * A Delta CRL Indicator Extension. OID = <i>id-ce-deltaCRLIndicator</i>.
 */
public class DeltaCRLIndicatorExtension extends X509Extension {
	private static final ASN1ObjectID TYPE 
		= PKIX.id_ce_deltaCRLIndicator;
	private BigInteger baseCRLNumber = null;

	public DeltaCRLIndicatorExtension() 
	{
		super(TYPE, true);
	}

/**
 * Constructs a critical Delta CRL Indicator extension.
 * @param baseCRLNumber the number of the base CRL.
 */
	public DeltaCRLIndicatorExtension(BigInteger baseCRLNumber) 
	{
		super(TYPE, true);
		this.baseCRLNumber = baseCRLNumber;
		setValue(Utils.toBytes(new ASN1Integer(baseCRLNumber)));
		isDecoded = true;
	}

	public DeltaCRLIndicatorExtension(InputStream stream)
		throws IOException
	{
		super(stream);
	}

/**
 * Retrieve the number of the base CRL.
 * @return a <code>BigInteger</code>. 
 */ 
	public BigInteger getBaseCRLNumber()
	{
		if (!isDecoded) {
			try {
				baseCRLNumber = ASN1Integer.inputValue(
						new UnsyncByteArrayInputStream(getValue()));
			} catch (IOException e) {
				throw new IllegalStateException(e.toString());
			}
			isDecoded = true;
		}
		return baseCRLNumber;
	}

	public String toString()
	{
		return new StringBuffer("DeltaCRLIndicatorExtension ")
			.append("{oid = ").append(TYPE.toStringCompact())
			.append(", critical = ").append(getCritical())
			.append(", value = ")
			.append(getBaseCRLNumber())
			.append("}")
			.toString();
	}
}
