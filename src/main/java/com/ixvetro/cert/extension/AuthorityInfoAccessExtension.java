/*
 * Wraps an AuthorityInfoAccess structure as an X.509 extension value, and keeps a decoded object
 * in step with the encoded bytes held by X509Extension. Objects built from values go through
 * setAuthorityInfoAccess, which encodes at once and marks the state decoded. Objects built from a
 * stream keep only the bytes until a getter or toString calls decodeValue, which parses them once.
 * The inherited isDecoded flag is the shared state that decides whether that parse is still owed.
 */
package com.ixvetro.cert.extension;

import com.ixvetro.ASN1.ASN1FormatException;
import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.cert.AuthorityInfoAccess;
import com.ixvetro.cert.PKIX;
import com.ixvetro.cert.X509Extension;
import com.ixvetro.utils.UnsyncByteArrayInputStream;
import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;

/**
 * An Authority Information Access Extension. OID = <i>id-pe- 
 * authorityInfoAccess</i>.
 * @see AuthorityInfoAccess
 */
public class AuthorityInfoAccessExtension extends X509Extension {
	private static final ASN1ObjectID TYPE 
		= PKIX.id_pe_authorityInfoAccess;
	/**
	 * Decoded value; null until it is set or until decodeValue parses the stream bytes.
	 */
	private AuthorityInfoAccess access = null;

/**
 * Constructs an empty Authority Information Access extension. A 
 * call to <code>setAuthorityInfoAccess()</code> is required to 
 * populate this object with data. 
 * @see #setAuthorityInfoAccess(AuthorityInfoAccess)
 */
	public AuthorityInfoAccessExtension() 
	{
		super(TYPE);
	}

/**
 * Constructs an Authority Information Access extension. 
 * The criticality is set to <code>false</code>.
 * @param access an <code>AuthorityInfoAccess</code> structure.
 */
	public AuthorityInfoAccessExtension(AuthorityInfoAccess access) 
	{
		this(access, false);
	}

/**
 * Constructs an Authority Information Access extension. 
 * @param access an <code>AuthorityInfoAccess</code> structure.
 * @param criticality <code>true</code> to mark the extension as 
 * critical; <code>false</code> otherwise.
 */
	public AuthorityInfoAccessExtension(AuthorityInfoAccess access,
		boolean criticality) 
	{
		super(TYPE, criticality);
		setAuthorityInfoAccess(access);
	}

/**
 * Construct an Authority Information Access extension by decoding
 * ASN.1 data from an <code>InputStream</code>.
 * @param stream a stream from which ASN.1 encoded data can be read.
 * @throws IOException if an I/O error occured while data are read from 
 * <code>InputStream</code>. 
 */
	public AuthorityInfoAccessExtension(InputStream stream)
		throws IOException
	{
		super(stream);
	}

/**
 * Populate the extension object with the given 
 * Authority Information Access parameters. 
 * @param access an <code>AuthorityInfoAccess</code> containing the
 * access descriptions
 */
	public void setAuthorityInfoAccess(AuthorityInfoAccess access)
	{
		this.access = access; 
		// The field is assigned first because toByteArray encodes it; setValue then replaces the
		// bytes, so the encoded value always follows the last call.
		setValue(toByteArray());
	}

/**
 * Retrieve the Authority Information Access parameters
 * @return an <code>AuthorityInfoAccess</code> instance containing the 
 * Authority Information Access data (possibly <i>null</i>). 
 */
	public AuthorityInfoAccess getAuthorityInfoAccess()
	{
		if (!isDecoded)
			decodeValue();
		return access;
	}

	private byte[] toByteArray()
	{
		// Setting isDecoded here stops a later getter from parsing the bytes just produced back
		// over the field it already holds.
		byte retVal[] = Utils.toBytes(access);
		isDecoded = true;
		return retVal;
	}

	private void decodeValue()
	{
		UnsyncByteArrayInputStream in = null;
		try {
			in = new UnsyncByteArrayInputStream(getValue());
			access = new AuthorityInfoAccess(in);
			// A list with no access descriptions is refused, so a decode that completes always
			// yields at least one description.
			if (access.methodCount() == 0)
				throw new ASN1FormatException("Malformed extension contents");
		} catch (IOException e) {
			// Read failures become unchecked, so getters need no throws clause; isDecoded stays
			// false, so the next getter tries again.
			throw new IllegalStateException(e.toString());
		}
		isDecoded = true;
	}
	public String toString()
	{
		if (!isDecoded)
			decodeValue();
		return new StringBuffer("authorityInfoAccessExtension ")
			.append("{oid = ").append(TYPE.toStringCompact())
			.append(", critical = ").append(getCritical())
			.append(", value = ")
			.append(getAuthorityInfoAccess())
				.append("}").toString();
	}
}
