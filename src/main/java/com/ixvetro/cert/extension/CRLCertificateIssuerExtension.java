/*
 * Holds the certificate issuer names of a CRL entry extension as a Vector of GeneralName, encoded
 * as a SEQUENCE of them. Constructors and addIssuerName change the Vector and then re-encode the
 * whole list through toByteArray, which marks the object decoded. An object built from a stream
 * parses its bytes on the first call to certificateIssuer or toString. The one-argument
 * constructors default to critical.
 */
package com.ixvetro.cert.extension;

import com.ixvetro.ASN1.ASN1FormatException;
import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.ASN1.ASN1Sequence;
import com.ixvetro.ASN1.ASN1SequenceInputStream;
import com.ixvetro.cert.GeneralName;
import com.ixvetro.cert.PKIX;
import com.ixvetro.cert.X509Extension;
import com.ixvetro.utils.UnsyncByteArrayInputStream;
import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A CRL Certificate Issuer Extension.  OID = <i>id-ce- 
 * certificateIssuer</i>.
 * @see GeneralName 
 */
public class CRLCertificateIssuerExtension extends X509Extension {
	private static final ASN1ObjectID TYPE 
		= PKIX.id_ce_certificateIssuer;
	/**
	 * Starts empty, so the no-argument constructor and addIssuerName can append straight away;
	 * decodeValue replaces it with a fresh Vector.
	 */
	private Vector certificateIssuer = new Vector();

/**
 * Constructs an empty CRL Certificate Issuer extension. 
 * A call to <code>addIssuerName()</code> is required to 
 * populate this object with data. 
 * @see #addIssuerName(GeneralName)
 */
	public CRLCertificateIssuerExtension() 
	{
		super(TYPE);
	}

/**
 * Constructs a CRL Certificate Issuer extension. The criticality
 * is set to <code>true</code>.
 * @param name a <code>GeneralName</code> to be added to extension.
 */
	public CRLCertificateIssuerExtension(GeneralName name) 
	{
		this(name, true);
	}

/**
 * Constructs a CRL Certificate Issuer extension. 
 * @param name a <code>GeneralName</code> to be added to extension.
 * @param criticality <code>true</code> to mark the extension as 
 * critical; <code>false</code> otherwise.
 */
	public CRLCertificateIssuerExtension(GeneralName name, 
			boolean criticality) 
	{
		super(TYPE, criticality);
		certificateIssuer.addElement(name);
		setValue(toByteArray());
	}

/**
 * Constructs a CRL Certificate Issuer extension. The criticality
 * is set to <code>true</code>.
 * @param generalNames a <code>Vector</code> of <code>GeneralName</code>
 * specifying the certificate issuer.
 */
	public CRLCertificateIssuerExtension(Vector generalNames) 
	{
		this(generalNames, true);
	}

/**
 * Constructs a CRL Certificate Issuer extension. 
 * @param generalNames a <code>Vector</code> of <code>GeneralName</code>
 * specifying the certificate issuer.
 * @param criticality <code>true</code> to mark the extension as 
 * critical; <code>false</code> otherwise.
 */
	public CRLCertificateIssuerExtension(Vector generalNames, 
			boolean criticality) 
	{
		super(TYPE, criticality);
		// The caller's Vector replaces the initial one and is kept itself, not copied.
		certificateIssuer = generalNames;
		setValue(toByteArray());
	}

/**
 * Construct a CRL Certificate Issuer extension by decoding ASN.1 
 * data from an <code>InputStream</code>.
 * @param stream a stream from which ASN.1 encoded data can be read.
 * @throws IOException if an I/O error occured while data are read 
 * from <code>InputStream</code>. 
 */
	public CRLCertificateIssuerExtension(InputStream stream)
		throws IOException
	{
		super(stream);
	}

/**
 * Retrieve the certificate issuer.
 * @return an enumeration of <code>GeneralName</code> 
 * containing the certificate issuer. 
 * @see GeneralName 
 */ 
	public Enumeration certificateIssuer()
	{
		if (!isDecoded)
			decodeValue();
		// Enumerates the current Vector itself rather than a copy.
		return certificateIssuer.elements();
	}

/**
 * Add a certificate issuer to this extension.
 * @param name a <code>GeneralName</code> instance to be added 
 * to the extension
 */
	public void addIssuerName(GeneralName name)
	{
		if (!isDecoded && getValue() != null)
			decodeValue();
		certificateIssuer.addElement(name);
		// Each addition re-encodes every name, so the bytes always match the full list; for
		// example, two calls after the empty constructor encode a SEQUENCE of two names.
		setValue(toByteArray());
	}

	private byte[] toByteArray()
	{
		// The SEQUENCE is built over the Vector, so the names are encoded in their insertion
		// order.
		byte retVal[] = Utils.toBytes(new ASN1Sequence(certificateIssuer));
		isDecoded = true;
		return retVal;
	}

	private void decodeValue()
	{
		UnsyncByteArrayInputStream byteIn = null;
		try {
			byteIn = new UnsyncByteArrayInputStream(getValue());
			ASN1SequenceInputStream in = new ASN1SequenceInputStream(byteIn);
			// A new Vector is created rather than appended to, so decoded names never mix with
			// names held before.
			certificateIssuer = new Vector();
			while (in.hasMoreData())
				certificateIssuer.addElement(new GeneralName(in));

			in.terminate();
			// An empty SEQUENCE is refused, so a decode that completes always holds at least one
			// name.
			if (certificateIssuer.size() == 0)
				throw new ASN1FormatException("No GeneralName defined for "
						+ "extension");
		} catch (IOException e) {
			// Failures surface unchecked and leave isDecoded false, so the next call retries.
			throw new IllegalStateException(e.toString());
		}
		isDecoded = true;
	}
	
	public String toString()
	{
		if (!isDecoded)
			decodeValue();
		StringBuffer str = new StringBuffer("CRLCertificateIssuerExtension ")
			.append("{oid = ").append(TYPE.toStringCompact())
			.append(", critical = ").append(getCritical())
			.append(", value = [");
		// Names are joined with ", " inside braces, and useColon keeps the separator off the first
		// name.
		if (certificateIssuer != null) {
			str.append("certificateIssuers = {");
			int n = certificateIssuer.size();
			int i = 0;
			boolean useColon = false;
			while (i < n) {
				if (useColon) str.append(", ");
				str.append(((GeneralName)(certificateIssuer.elementAt(i))).toString());
				useColon = true;
				i++;
			}
			str.append("}");
		}
		str.append("]}");
		return str.toString();
	}
}
