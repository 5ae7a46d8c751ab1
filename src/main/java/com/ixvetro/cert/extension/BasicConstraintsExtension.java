/*
 * Encodes and parses the basic constraints extension value: a SEQUENCE holding an optional BOOLEAN
 * CA flag and an optional INTEGER path length. Value constructors set the fields and encode at
 * once through toByteArray, which marks the object decoded. Stream-built objects decode lazily in
 * the getters and toString. Supplying a path length always makes the certificate a CA, and the
 * one-argument constructors default to critical.
 */
package com.ixvetro.cert.extension;

import com.ixvetro.ASN1.ASN1Boolean;
import com.ixvetro.ASN1.ASN1FormatException;
import com.ixvetro.ASN1.ASN1Integer;
import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.ASN1.ASN1Sequence;
import com.ixvetro.ASN1.ASN1SequenceInputStream;
import com.ixvetro.cert.PKIX;
import com.ixvetro.cert.X509Extension;
import com.ixvetro.utils.UnsyncByteArrayInputStream;
import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;

/**
 * A Basic Constraints Extension. OID = <i>id-ce-basicConstraints</i>.
 */
public class BasicConstraintsExtension extends X509Extension {
	private static final ASN1ObjectID TYPE 
		= PKIX.id_ce_basicConstraints;
	/**
	 * False when the BOOLEAN is absent, which matches how toByteArray leaves out a false flag.
	 */
	private boolean ca = false;
	private BigInteger pathLen = null;

/**
 * Constructs an empty Basic Constraints extension. 
 */
	public BasicConstraintsExtension() 
	{
		super(TYPE);
	}

/**
 * Constructs a Basic Constraints extension. The criticality is 
 * set to <code>true</code>.
 * @param ca the authority status of a certificate.
 */
	public BasicConstraintsExtension(boolean ca) 
	{
		this(ca, true);
	}

/**
 * Constructs a Basic Constraints extension.
 * @param ca the authority status of a certificate.
 * @param criticality <code>true</code> to mark the extension as 
 * critical; <code>false</code> otherwise.
 */
	public BasicConstraintsExtension(boolean ca, boolean criticality) 
	{
		super(TYPE, criticality);
		this.ca = ca;
		setValue(toByteArray());
	}

/**
 * Constructs a Basic Constraints extension. The criticality is 
 * set to <code>true</code>. The certificate will be considered 
 * to be an authority certificate.
 * @param pathLenConstraint the maximum <i>certificate chain</i>
 * length including this certificate.
 */
	public BasicConstraintsExtension(BigInteger pathLenConstraint) 
	{
		this(pathLenConstraint, true);
	}

/**
 * Constructs a Basic Constraints extension. The certificate will 
 * be considered to be an authority certificate.
 * @param pathLenConstraint the maximum <i>certificate chain</i>
 * length including this certificate.
 * @param criticality <code>true</code> to mark the extension as 
 * critical; <code>false</code> otherwise.
 */
	public BasicConstraintsExtension(BigInteger pathLenConstraint, 
			boolean criticality) 
	{
		super(TYPE, criticality);
		// This constructor forces the CA flag on; decodeValue likewise refuses a path length that
		// has no TRUE flag before it.
		ca = true;
		this.pathLen = pathLenConstraint;
		setValue(toByteArray());
	}

/**
 * Construct a Basic Constraints extension by decoding ASN.1 
 * data from an <code>InputStream</code>.
 * @param stream a stream from which ASN.1 encoded data can be read.
 * @throws IOException if an I/O error occurs while data are read 
 * from <code>InputStream</code>. 
 */
	public BasicConstraintsExtension(InputStream stream)
		throws IOException
	{
		super(stream);
	}

/**
 * Retrieve the authority status of this extension.
 * @return the authority status of this extension.
 */ 
	public boolean getCA()
	{
		if (!isDecoded)
			decodeValue();
		return ca;
	}

/**
 * Retrieve pathLenConstraint of this extension.
 * @return the maximum <i>certificate chain</i> length 
 * including this certificate.
 */
	public BigInteger getPathLen()
	{
		if (!isDecoded)
			decodeValue();
		return pathLen;
	}

	private byte[] toByteArray()
	{
		ASN1Sequence seq = new ASN1Sequence();

		// A false flag is left out rather than written. For example, ca true with pathLen 0 yields
		// SEQUENCE { TRUE, 0 }, while ca false with no path length yields an empty SEQUENCE.
		if (ca)
			seq.addElement(new ASN1Boolean(true));
		if (pathLen != null)
			seq.addElement(new ASN1Integer(pathLen));

		byte[] retVal = Utils.toBytes(seq);
		isDecoded = true;
		
		return retVal;
	}

	private void decodeValue()
	{
		UnsyncByteArrayInputStream byteIn = null;
		try {
			byteIn = new UnsyncByteArrayInputStream(getValue());
			ASN1SequenceInputStream in = new ASN1SequenceInputStream(byteIn);

			// optional BOOLEAN (tag 1)
			if (in.hasMoreData() && in.getCurrentTag() == 1) {					
				// Reached only when the first element carries tag 1, the universal BOOLEAN tag;
				// any other first element is left to be read as the path length.
				ca = ASN1Boolean.inputValue(in);
			}
			if (in.hasMoreData()) {
				// An INTEGER with no preceding TRUE flag is malformed; an explicit FALSE flag also
				// ends up here.
				if (!ca)
					throw new ASN1FormatException("Malformed extension contents");
				pathLen = ASN1Integer.inputValue(in);
			}
			in.terminate();
		} catch (IOException e) {
			// IOExceptions are rethrown unchecked, and isDecoded stays false.
			throw new IllegalStateException(e.toString());
		}
		isDecoded = true;
	}

	public String toString()
	{
		if (!isDecoded)
			decodeValue();
		// The path length is printed only when one is present.
		return new StringBuffer("basicConstraintsExtension ")
			.append("{oid = ").append(TYPE.toStringCompact())
			.append(", critical = ").append(getCritical())
			.append(", value = [ CA = ").append(getCA())
			.append(getPathLen() != null 
					? ", pathLen = " + getPathLen().toString()
					: "")
			.append("]}")
			.toString();
	}
}
