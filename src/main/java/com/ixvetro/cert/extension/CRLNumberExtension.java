/*
 * Carries a CRL sequence number as an X.509 extension value holding a single INTEGER. The value
 * constructors store the BigInteger and encode it at once, marking the object decoded. An object
 * read from a stream decodes on the first getCRLNumber or toString call.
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
 * A CRL Number Extension. OID = <i>id-ce-cRLNumber</i>.
 */
public class CRLNumberExtension extends X509Extension {
	private static final ASN1ObjectID TYPE 
		= PKIX.id_ce_cRLNumber; 	
	/**
	 * Null until it is set or decoded.
	 */
	private BigInteger crlNumber = null;

/**
 * Constructs an empty CRL Number extension.
 */
	public CRLNumberExtension() 
	{
		super(TYPE);
	}
	
/**
 * Constructs a CRL Number extension. The criticality is set
 * to <code>false</code>.
 * @param crlNumber a <code>BigInteger</code> representing the
 * CRL number.
 */
	public CRLNumberExtension(BigInteger crlNumber) 
	{
		this(crlNumber, false);
	}

/**
 * Constructs a CRL Number extension.
 * @param crlNumber a <code>BigInteger</code> representing the
 * CRL number.
 * @param criticality <code>true</code> to mark the extension as 
 * critical; <code>false</code> otherwise.
 */
	public CRLNumberExtension(BigInteger crlNumber, boolean criticality) 
	{
		super(TYPE, criticality);
		// Stored before toByteArray runs, because the encoder reads this field.
		this.crlNumber = crlNumber;
		setValue(toByteArray());
	}

/**
 * Construct a CRL Number extension by decoding ASN.1 data from 
 * an <code>InputStream</code>.
 * @param stream a stream from which ASN.1 encoded data can be read.
 * @throws IOException if an I/O error occured while data are read 
 * from <code>InputStream</code>. 
 */
	public CRLNumberExtension(InputStream stream)
		throws IOException
	{
		super(stream);
	}

/**
 * Retrieve the CRL number of this extension.
 * @return a <code>BigInteger</code>. 
 */ 
	public BigInteger getCRLNumber()
	{
		if (!isDecoded)
			decodeValue();
		return crlNumber;
	}

	private byte[] toByteArray()
	{
		// The value is a bare INTEGER, not wrapped in a SEQUENCE, so decodeValue reads it directly
		// from the value bytes.
		byte retVal[] = Utils.toBytes(new ASN1Integer(crlNumber));
		isDecoded = true;
		return retVal;
	}
	private void decodeValue()
	{
		try {
			// The whole value is read as one INTEGER.
			crlNumber = ASN1Integer.inputValue(
					new UnsyncByteArrayInputStream(getValue()));
		} catch (IOException e) {
			// IOExceptions are rethrown unchecked and leave isDecoded false, so a later getter
			// tries again.
			throw new IllegalStateException(e.toString());
		}
		isDecoded = true;
	}

	public String toString()
	{
		// Decoding runs before the text is built, so an unreadable value throws here rather than
		// printing null.
		if (!isDecoded)
			decodeValue();
	return new StringBuffer("CRLNumberExtension ")
			.append("{oid = ").append(TYPE.toStringCompact())
			.append(", critical = ").append(getCritical())
			.append(", value = ")
			.append(getCRLNumber())
			.append("}")
			.toString();
	}
}
