/*
 * Builds and parses the authority key identifier extension value: a SEQUENCE with an optional [0]
 * key identifier and an optional pair of [1] issuer names and [2] serial number. Each value
 * constructor fills the fields and calls toByteArray, which encodes them and marks the object
 * decoded. A stream-built object holds only the bytes until a getter or toString runs decodeValue.
 * Decoding rewrites each context tag to a universal tag so that the generic OCTET STRING, SEQUENCE
 * and INTEGER readers accept the element.
 */
package com.ixvetro.cert.extension;

import com.ixvetro.ASN1.ASN1FormatException;
import com.ixvetro.ASN1.ASN1GenericConstructed;
import com.ixvetro.ASN1.ASN1GenericPrimitive;
import com.ixvetro.ASN1.ASN1Integer;
import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.ASN1.ASN1OctetString;
import com.ixvetro.ASN1.ASN1Sequence;
import com.ixvetro.ASN1.ASN1SequenceInputStream;
import com.ixvetro.cert.GeneralName;
import com.ixvetro.cert.PKIX;
import com.ixvetro.cert.X509Extension;
import com.ixvetro.utils.UnsyncByteArrayInputStream;
import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.Enumeration;
import java.util.Vector;

/**
 * An Authority Key Identifier Extension.  OID = <i>id-ce-authorityKeyIdentifier</i>
 */
public class AuthorityKeyIDExtension extends X509Extension {
	private static final ASN1ObjectID TYPE 
		= PKIX.id_ce_authorityKeyIdentifier;
	/**
	 * Any of these may be null, and the issuer and serial number are only ever encoded together.
	 */
	private byte[] keyID = null;
	private Vector issuer = null;
	private BigInteger serialNo = null;

/**
 * Constructs an empty Authority Key ID extension. 
 */
	public AuthorityKeyIDExtension() 
	{
		super(TYPE);
	}

/**
 * Constructs an Authority Key ID extension containing a
 * Key Identifier. The criticality is set to <code>false</code>.
 * @param subjKeyID a <code>byte</code> array containing the 
 * authority's key identifier.
 */
	public AuthorityKeyIDExtension(byte[] subjKeyID) 
	{
		this(subjKeyID, false);
	}

/**
 * Constructs an Authority Key ID extension containing a
 * Key Identifier.
 * @param subjKeyID a <code>byte</code> array containing the 
 * authority's key identifier.
 * @param criticality <code>true</code> to mark the extension as 
 * critical; <code>false</code> otherwise.
 */
	public AuthorityKeyIDExtension(byte[] subjKeyID, boolean criticality) 
	{
		super(TYPE, criticality);
		keyID = subjKeyID;
		setValue(toByteArray());
	}

/**
 * Constructs an Authority Key ID extension containing the authority
 * issuer name and its certificate serial number. The criticality 
 * is set to <code>false</code>.
 * @param authCertIssuer a <code>GeneralName</code> instance 
 * containing the authority that issued the certificate being issued;
 * @param authCertSerial a BigInteger instance containing the
 * serial number of the authority's certificate. 
 */
	public AuthorityKeyIDExtension(GeneralName authCertIssuer, 
			BigInteger authCertSerial) 
	{
		this(authCertIssuer, authCertSerial, false);
	}

/**
 * Constructs an Authority Key ID extension containing the authority
 * issuer name and its certificate serial number.
 * @param authCertIssuer a <code>GeneralName</code> instance 
 * containing the authority that issued the certificate being issued;
 * @param authCertSerial a BigInteger instance containing the
 * serial number of the authority's certificate. 
 * @param criticality <code>true</code> to mark the extension as 
 * critical; <code>false</code> otherwise. 
 */
	public AuthorityKeyIDExtension(GeneralName authCertIssuer, 
			BigInteger authCertSerial, boolean criticality)
	{
		super(TYPE, criticality);
		// The single name is wrapped in a new Vector, so the encoder and authorityCertIssuer
		// handle both issuer constructors the same way.
		issuer = new Vector();
		issuer.addElement(authCertIssuer);
		this.serialNo = authCertSerial;
		setValue(toByteArray());
	}

/**
 * Construct an Authority Key ID extension by specifying the authority
 * issuer name and its certificate serial number. The criticality
 * is set to <code>false</code>.
 * @param authCertIssuer a <code>Vector</code> of <code>GeneralName</code>s 
 * containing the authority that issued the certificate being issued;
 * @param authCertSerial a BigInteger instance containing the
 * serial number of the authority's certificate. 
 */
	public AuthorityKeyIDExtension(Vector authCertIssuer, 
			BigInteger authCertSerial) 
	{
		this(authCertIssuer, authCertSerial, false);
	}

/**
 * Construct an Authority Key ID extension by specifying the authority
 * issuer name and its certificate serial number.
 * @param authCertIssuer a <code>Vector</code> of <code>GeneralName</code>s 
 * containing the authority that issued the certificate being issued;
 * @param authCertSerial a BigInteger instance containing the
 * serial number of the authority's certificate. 
 * @param criticality <code>true</code> to mark the extension as 
 * critical; <code>false</code> otherwise.
 */
	public AuthorityKeyIDExtension(Vector authCertIssuer, 
				BigInteger authCertSerial, boolean criticality)
	{
		super(TYPE, criticality);
		// The caller's Vector is stored itself, not copied, and the encoding is taken now; later
		// edits to it change what authorityCertIssuer returns but not the encoded bytes.
		this.issuer = authCertIssuer;
		this.serialNo = authCertSerial;
		setValue(toByteArray());
	}

/**
 * Construct an Authority Key ID extension by decoding ASN.1 
 * data from an <code>InputStream</code>.
 * @param stream a stream from which ASN.1 encoded data can be read.
 * @throws IOException if an I/O error occured while data are read 
 * from <code>InputStream</code>. 
 */
	public AuthorityKeyIDExtension(InputStream stream)
		throws IOException
	{
		super(stream);
	}

/**
 * Retrieve the authority key ID of this extension.
 * @return a <code>byte</code> array containing the key 
 * identifier; <code>null</code> if none was found.
 */ 
	public byte[] getAuthorityKeyID()
	{
		if (!isDecoded)
			decodeValue();
		return keyID;
	}

/**
 * Retrieve the authority issuer name of this extension.
 * @return an <code>Enumeration</code> of <code>GeneralName</code> containing 
 * the authority issuer names; <code>null</code> if none is found.
 * @see GeneralName 
 */
	public Enumeration authorityCertIssuer()
	{
		if (!isDecoded)
			decodeValue();
		return (issuer != null ? issuer.elements() : null); 
	}

/**
 * Retrieve the authority certificate s/n of this extension.
 * @return a BigInteger instance containing the serial number of
 * the authority's certificate; <code>null</code> if none is set. 
 */
	public BigInteger getAuthorityCertSerialNo()
	{
		if (!isDecoded)
			decodeValue();
		return serialNo;
	}

	private byte[] toByteArray()
	{
		ASN1Sequence seq = new ASN1Sequence();
		// The key identifier goes in as an implicitly tagged [0] primitive holding the raw bytes.
		if (keyID != null)
			seq.addElement(new ASN1GenericPrimitive(keyID, 0));
		// Issuer and serial number are written only as a pair; if just one of them is set, neither
		// is encoded, so a null serial number encodes as if there were no issuer.
		if (issuer != null && serialNo != null) {
			seq.addElement(new ASN1GenericConstructed(issuer, 1));
			seq.addElement(new ASN1GenericPrimitive(
					new ASN1Integer(serialNo), 2));
		}

		byte[] retVal = Utils.toBytes(seq);
		// The fields now match the bytes, so the getters skip decodeValue.
		isDecoded = true;
		
		return retVal;
	}

	private void decodeValue()
	{
		UnsyncByteArrayInputStream byteIn = null;
		try {			
			byteIn = new UnsyncByteArrayInputStream(getValue());
			ASN1SequenceInputStream in = new ASN1SequenceInputStream(byteIn);
			
			// Key identifier [0], read as an OCTET STRING
			if (in.getCurrentTag() == 0) {
				// Tag 4 is the universal OCTET STRING tag; rewriting it lets ASN1OctetString read
				// the implicitly tagged [0] element.
				in.setCurrentTag(4);					
				keyID = ASN1OctetString.inputValue(in);
			}
			else keyID = null;

			// A key identifier with nothing after it is a complete value. Otherwise the next
			// element must be [1] followed by [2]. For example, [0] then [2], or [1] with no [2]
			// after it, is rejected as malformed.
			if (keyID != null && !in.hasMoreData()) {
				// ok - done
				issuer = null;
				serialNo = null;
			} else if (in.getCurrentTag() == 1) {
				// Authority certificate issuer [1], read as a SEQUENCE
				in.setCurrentTag(16);					
				// The tag was just rewritten to 16, the universal SEQUENCE tag, so a nested
				// sequence reader can walk the GeneralName entries.
				ASN1SequenceInputStream seqin 
					= new ASN1SequenceInputStream(in);
				issuer = new Vector();
				while (seqin.hasMoreData())
					issuer.addElement(new GeneralName(seqin));
				// The nested reader is ended before the outer stream's current tag is checked for
				// the serial number.
				seqin.terminate();

				// Authority certificate serial number [2], read as an INTEGER
				if (in.getCurrentTag() == 2) {
					// Context tag 2 and the universal INTEGER tag share the number 2, so this call
					// leaves the tag value unchanged.
					in.setCurrentTag(2);
					serialNo = ASN1Integer.inputValue(in);
				} else
					throw new ASN1FormatException("Malformed extension contents");
			} else
				throw new ASN1FormatException("Malformed extension contents");
			in.terminate();
		} catch (IOException e) {
			// Parse failures surface as IllegalStateException, and isDecoded stays false, so the
			// next getter parses again.
			throw new IllegalStateException(e.toString());
		}
		isDecoded = true;
	}

	public String toString()
	{
		if (!isDecoded)
			decodeValue();

		StringBuffer str = new StringBuffer("authorityKeyIDExtension ")
			.append("{oid = ").append(TYPE.toStringCompact())
			.append(", critical = ").append(getCritical())
			.append(", value = [");
		
		// useColon records whether a field has been written, so separators fall only between
		// present fields; with keyID and serialNo both set the text reads "keyID = ..., serialNo =
		// ...".
		boolean useColon = false;
		if (getAuthorityKeyID() != null) {
			str.append("keyID = ")
				.append(Utils.toHexString(getAuthorityKeyID()));
			useColon = true;
		}
		if (getAuthorityCertSerialNo() != null) {
			if (useColon) str.append(", ");
			str.append("serialNo = ")
				.append(getAuthorityCertSerialNo());
			useColon = true;
		}
		// The field is read directly because decodeValue has already run at the top of this
		// method.
		if (issuer != null) {
			if (useColon) str.append(", ");
			str.append("issuer = {");
			int n = issuer.size();
			int i = 0;
			// Reset so that the first issuer name inside the braces has no leading separator.
			useColon = false;
			while (i < n) {
				if (useColon) str.append(", ");
				str.append(((GeneralName)(issuer.elementAt(i))).toString());
				useColon = true;
				i++;
			}
			str.append("}");
		}
		str.append("]}");
		return str.toString();
	}
}
