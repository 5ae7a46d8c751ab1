/*
 * Keeps the CRL distribution points of a certificate as a Vector of CRLDistPoint and encodes them
 * as a SEQUENCE. addCRLDistPoint, which the value constructor also uses, appends a point and
 * re-encodes the whole list, marking the object decoded. Stream-built objects parse their bytes on
 * the first call to getCRLDistPoints or toString.
 */
package com.ixvetro.cert.extension;

import com.ixvetro.ASN1.ASN1FormatException;
import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.ASN1.ASN1Sequence;
import com.ixvetro.ASN1.ASN1SequenceInputStream;
import com.ixvetro.cert.CRLDistPoint;
import com.ixvetro.cert.PKIX;
import com.ixvetro.cert.X509Extension;
import com.ixvetro.utils.UnsyncByteArrayInputStream;
import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * A CRL Distribution Points Extension.  OID = <i>id-ce- 
 * cRLDistributionPoints</i>.
 * @see CRLDistPoint 
 */
public class CRLDistPointExtension extends X509Extension {
	private static final ASN1ObjectID TYPE 
		= PKIX.id_ce_cRLDistributionPoints;
	private Vector distPoint = new Vector();

/**
 * Constructs an empty CRL Distribution Point extension. 
 * A call to <code>addCRLDistPoint()</code> is required to   
 * populate this object with data. 
 */
	public CRLDistPointExtension() 
	{
		super(TYPE);
	}

/**
 * Constructs a CRL Distribution Points extension. The 
 * criticality is set to <code>false</code>.
 * @param distPoint a <code>CRLDistPoint</code> 
 * instance specifying a CRL distribution point.
 */
	public CRLDistPointExtension(CRLDistPoint distPoint)
	{
		this(distPoint, false);
	}

/**
 * Constructs a CRL Distribution Points extension.
 * @param distPoint a <code>CRLDistPoint</code> 
 * instance specifying a CRL distribution point.
 * @param criticality <code>true</code> to mark the extension as 
 * critical; <code>false</code> otherwise.
 */
	public CRLDistPointExtension(CRLDistPoint distPoint,  
			boolean criticality) 
	{
		super(TYPE, criticality);
		// Going through addCRLDistPoint appends the first point to the initial empty Vector and
		// encodes it in one step.
		addCRLDistPoint(distPoint);
	}

/**
 * Construct a CRL Distribution Points extension by decoding ASN.1 
 * data from an <code>InputStream</code>.
 * @param stream a stream from which ASN.1 encoded data can be read.
 * @throws IOException if an I/O error occured while data are read 
 * from <code>InputStream</code>. 
 */
	public CRLDistPointExtension(InputStream stream)
		throws IOException
	{
		super(stream);
	}

/**
 * Add a CRL Distribution Point to the extension.
 * @param distPoint a <code>CRLDistPoint</code> instance
 * specifying a CRL distribution point.
 */
	public void addCRLDistPoint(CRLDistPoint distPoint)
	{
		if (!isDecoded && getValue() != null)
			decodeValue();
		this.distPoint.addElement(distPoint);
		// The encoded value is rebuilt from the full list on every addition.
		setValue(toByteArray());
	}

/**
 * Retrieve the CRL distribution points of this extension.
 * @return a <code>Vector</code> of <code>CRLDistPoint</code>. 
 * @see CRLDistPoint 
 */ 
	public Vector getCRLDistPoints()
	{
		if (!isDecoded)
			decodeValue();
		// The Vector itself is returned; changing it directly does not re-encode the value, so
		// only addCRLDistPoint keeps the bytes in step.
		return distPoint;
	}

	private byte[] toByteArray()
	{
		byte[] retVal = Utils.toBytes(new ASN1Sequence(distPoint));
		isDecoded = true;
		return retVal;
	}

	private void decodeValue()
	{
		UnsyncByteArrayInputStream byteIn = null;
		try {
			byteIn = new UnsyncByteArrayInputStream(getValue());
			ASN1SequenceInputStream in = new ASN1SequenceInputStream(byteIn);
			// An existing Vector is emptied and reused, so a reference handed out earlier sees the
			// decoded points.
			if (distPoint == null)
				distPoint = new Vector();
			else
				distPoint.removeAllElements();
			while (in.hasMoreData()) {
				distPoint.addElement(new CRLDistPoint(in));
			}
			in.terminate();
			// A SEQUENCE with no points is refused, so a decoded object always has at least one.
			if (distPoint.size() == 0)
				throw new ASN1FormatException("Malformed extension contents");
		} catch (IOException e) {
			// Rethrown unchecked; isDecoded stays false, so the next call parses again.
			throw new IllegalStateException(e.toString());
		}
		isDecoded = true;
	}

	public String toString()
	{
		if (!isDecoded)
			decodeValue();
		StringBuffer str = new StringBuffer ("crlDistPointExtension ")
			.append("{ oid = ").append(TYPE.toStringCompact())
			.append(", critical = ").append(getCritical())
			.append(", value = [");
		// Points are listed inside braces separated by ", ", and useComma keeps the separator off
		// the first point.
		if (getCRLDistPoints() != null) {
			str.append("CRLDistributionPoints = { ");
			boolean useComma = false;
			int n = getCRLDistPoints().size();
			for (int i = 0; i < n; i++) {
				if (useComma) str.append(", ");
				str.append(((CRLDistPoint)getCRLDistPoints().elementAt(i)).toString());
				useComma = true;
			}
			str.append(" }");
		}
		str.append("] }");
		return str.toString();
	}
}
