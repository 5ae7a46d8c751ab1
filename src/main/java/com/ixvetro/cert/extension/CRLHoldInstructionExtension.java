/*
 * Carries a hold instruction code, which is an object identifier, as an X.509 CRL entry extension
 * value. The value constructor stores the OID and encodes it at once through toByteArray. A
 * stream-built object keeps only the bytes until getHoldInstruction or toString runs decodeValue.
 * The OID is checked neither when it is set nor when it is read back, so any identifier passes.
 */
package com.ixvetro.cert.extension;

import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.cert.PKIX;
import com.ixvetro.cert.X509Extension;
import com.ixvetro.utils.UnsyncByteArrayInputStream;
import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;

/**
 * A CRL Hold Instruction Code Extension.  OID = <i>
 * id-ce-holdInstructionCode</i>.
 * <P>
 * <BR><B>Note:</B> the extension will allow the caller to 
 * input invalid <code>holdInstruction</code> values.
 */
public class CRLHoldInstructionExtension extends X509Extension {
	private static final ASN1ObjectID TYPE 
		= PKIX.id_ce_holdInstructionCode; 	
	/**
	 * Null until the constructor sets it or decodeValue parses it.
	 */
	private ASN1ObjectID holdInstruction = null;

/**
 * Constructs an empty CRL Hold Instruction Code extension.
 */
	public CRLHoldInstructionExtension() 
	{
		super(TYPE);
	}
	
/**
 * Constructs a CRL Hold Instruction Code extension. 
 * The criticality is set to <code>false</code>.
 * @param holdInstruction a <code>ASN1ObjectID</code> containing
 * the hold instruction code for the certificate.
 */
	public CRLHoldInstructionExtension(ASN1ObjectID holdInstruction) 
	{
		this(holdInstruction, false);
	}

/**
 * Constructs a CRL Hold Instruction Code extension.
 * @param holdInstruction a <code>ASN1ObjectID</code> containing
 * the hold instruction code for the certificate.
 * @param criticality <code>true</code> to mark the extension as 
 * critical; <code>false</code> otherwise.
 */
	public CRLHoldInstructionExtension(ASN1ObjectID holdInstruction, 
			boolean criticality) 
	{
		super(TYPE, criticality);
		this.holdInstruction = holdInstruction;
		// Encoding happens here, and toByteArray marks the object decoded, so the getter returns
		// this OID without parsing.
		setValue(toByteArray());
	}

/**
 * Construct a CRL Hold Instruction Code extension by decoding 
 * ASN.1 data from an <code>InputStream</code>.
 * @param stream a stream from which ASN.1 encoded data can be read.
 * @throws IOException if an I/O error occured while data are read 
 * from <code>InputStream</code>. 
 */
	public CRLHoldInstructionExtension(InputStream stream)
		throws IOException
	{
		super(stream);
	}

/**
 * Retrieve the hold instruction of this extension.
 * @return a <code>ASN1ObjectID</code> containing the 
 * hold instruction of this extension. 
 */ 
	public ASN1ObjectID getHoldInstruction()
	{
		if (!isDecoded)
			decodeValue();
		return holdInstruction;
	}

	private byte[] toByteArray()
	{
		// The value is the OID's own encoding, with no wrapping SEQUENCE.
		byte retVal[] = Utils.toBytes(holdInstruction);
		isDecoded = true;
		return retVal;
	}

	private void decodeValue()
	{
		UnsyncByteArrayInputStream byteIn = null;
		try {
			byteIn = new UnsyncByteArrayInputStream(getValue());
			// The whole value is read as one OID, and this code makes no check that the bytes end
			// after it.
			holdInstruction = new ASN1ObjectID(byteIn);
		} catch (IOException e) {
			// Read errors become IllegalStateException and leave isDecoded false.
			throw new IllegalStateException(e.toString());
		}
		isDecoded = true;
	}

	public String toString()
	{
		if (!isDecoded)
			decodeValue();
		return new StringBuffer("CRLHoldInstructionExtension ")
			.append("{oid = ").append(TYPE.toStringCompact())
			.append(", critical = ").append(getCritical())
			.append(", value = ")
			.append(getHoldInstruction())
			.append("}")
			.toString();
	}
}
