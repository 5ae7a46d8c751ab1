/*
 * Carries the date on which a revoked certificate became invalid as an X.509 CRL entry extension
 * value, encoded with ASN1Date. Value constructors store the Date and encode it at once, marking
 * the object decoded. Stream-built objects read the date back on the first getInvalidityDate or
 * toString call.
 */
package com.ixvetro.cert.extension;

import com.ixvetro.ASN1.ASN1Date;
import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.cert.PKIX;
import com.ixvetro.cert.X509Extension;
import com.ixvetro.utils.UnsyncByteArrayInputStream;
import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * A CRL Invalidity Date Extension. OID = <i>id-ce-invalidityDate</i>.
 */
public class CRLInvalidityDateExtension extends X509Extension {
	private static final ASN1ObjectID TYPE 
		= PKIX.id_ce_invalidityDate; 	
	private Date invalidityDate = null;

/**
 * Constructs an empty CRL Invalidity Date extension.
 */
	public CRLInvalidityDateExtension() 
	{
		super(TYPE);
	}
	
/**
 * Constructs a CRL Invalidity Date extension. The criticality
 * is set to <code>false</code>.
 * @param date a <code>Date</code> the certificate became invalid.
 */
	public CRLInvalidityDateExtension(Date date) 
	{
		this(date, false);
	}

/**
 * Constructs a CRL Invalidity Date extension.
 * @param date a <code>Date</code> the certificate became invalid.
 * @param criticality <code>true</code> to mark the extension as 
 * critical; <code>false</code> otherwise.
 */
	public CRLInvalidityDateExtension(Date date, boolean criticality) 
	{
		super(TYPE, criticality);
		// The Date is stored as given, and toByteArray reads it to build the encoding.
		this.invalidityDate = date;
		setValue(toByteArray());
	}

/**
 * Construct a CRL Invalidity Date extension by decoding 
 * ASN.1 data from an <code>InputStream</code>.
 * @param stream a stream from which ASN.1 encoded data can be read.
 * @throws IOException if an I/O error occured while data are read 
 * from <code>InputStream</code>. 
 */
	public CRLInvalidityDateExtension(InputStream stream)
		throws IOException
	{
		super(stream);
	}

/**
 * Retrieve the certificate invalidity date of this extension.
 * @return a <code>Date</code>. 
 */ 
	public Date getInvalidityDate()
	{
		if (!isDecoded)
			decodeValue();
		return invalidityDate;
	}

	private byte[] toByteArray()
	{
		// The value is a bare ASN1Date built from the stored Date with the flag true, with no
		// surrounding SEQUENCE.
		byte retVal[] = Utils.toBytes(
				new ASN1Date(invalidityDate, true));
		isDecoded = true;
		return retVal;
	}

	private void decodeValue()
	{
		try {
			// ASN1Date.inputValue parses the whole extension value as one date.
			invalidityDate = ASN1Date.inputValue(
					new UnsyncByteArrayInputStream(getValue()));
		} catch (IOException e) {
			// Read failures surface unchecked, and isDecoded stays false, so the next call
			// retries.
			throw new IllegalStateException(e.toString());
		}
		isDecoded = true;
	}

	public String toString()
	{
		if (!isDecoded)
			decodeValue();
		// The Date is appended in its own toString form.
		return new StringBuffer("CRLInvalidityDateExtension ")
			.append("{oid = ").append(TYPE.toStringCompact())
			.append(", critical = ").append(getCritical())
			.append(", value = ")
			.append(getInvalidityDate())
			.append("}")
			.toString();
	}
}
