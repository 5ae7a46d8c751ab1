/*
 * Holds one CRL distribution point made of an optional name, optional reason flags and an optional
 * list of CRL issuer names. At least one of these must be present, both when encoding and after
 * parsing. Setters change the fields and call update to drop the cached encoding, which toASN1
 * rebuilds lazily for output and length. input parses the fields in order under context tags [0],
 * [1] and [2].
 */
package com.ixvetro.cert;

import com.ixvetro.ASN1.ASN1BitString;
import com.ixvetro.ASN1.ASN1ConstructedInputStream;
import com.ixvetro.ASN1.ASN1FormatException;
import com.ixvetro.ASN1.ASN1GenericConstructed;
import com.ixvetro.ASN1.ASN1GenericPrimitive;
import com.ixvetro.ASN1.ASN1Object;
import com.ixvetro.ASN1.ASN1Sequence;
import com.ixvetro.ASN1.ASN1SequenceInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public class CRLDistPoint implements ASN1Object
{
	private CRLDistPointName distPointName = null;
	/**
	 * Flags are indexed by CRLReason.getValue(). reasonsCount counts set calls and bits read, is
	 * reset by clearAllReasonFlags, and toASN1 writes the reasons field only when it is positive.
	 */
	private boolean[] reasons;
	private int reasonsCount;
	private Vector crlIssuer = null;
	private transient ASN1Object contents = null;

	public CRLDistPoint (CRLDistPointName name)
		{ this.distPointName = name; }

	public CRLDistPoint (GeneralName name)
	{
		this.crlIssuer = new Vector ();
		this.crlIssuer.addElement (name);
	}
	
	public CRLDistPoint (InputStream in) throws IOException
		{ input (in); }
		
	public void setDistPointName (CRLDistPointName name)
	{
		this.distPointName = name;
		update ();
	}

	public CRLDistPointName getDistPointName ()
		{ return this.distPointName; }

	public boolean hasReasonFlag (CRLReason reason)
	{
		int code = reason.getValue ();

		// A null array, or a code beyond the array length, reads as not set.
		if (reasons != null && code < reasons.length)
			return reasons[code];
		return false;
	}

	public void setReasonFlag (CRLReason reason)
	{
		doSetReasonFlag (reason); 
		update ();
	}
	
	public void setReasonFlags (CRLReason[] reasons)
	{
		for (int i = 0; i < reasons.length; ++i)
			doSetReasonFlag (reasons[i]);
		update ();
	}

	public void clearReasonFlag (CRLReason reason)
	{ 
		int code = reason.getValue ();
		if (reasons != null && code < reasons.length)
			reasons[code] = false;
		update ();
	}
	
	public void clearAllReasonFlags ()
	{
		if (reasons != null)
		{
			for (int i = 0, length = reasons.length; i < length; ++i)
				reasons[i] = false;
			reasonsCount = 0;
			update ();
		}
	}

	private void doSetReasonFlag (CRLReason r)
	{
		// Grows the array to CRLReason.LIST.length, copying the existing flags, so any listed
		// reason code fits. A shorter array read by input is widened here.
		if (reasons == null || reasons.length < CRLReason.LIST.length)
		{
			boolean[] newReasons = new boolean[CRLReason.LIST.length];
			if (reasons != null)
				System.arraycopy (reasons, 0, newReasons, 0, reasons.length);
			reasons = newReasons;
		}

		reasons[r.getValue ()] = true;
		++reasonsCount;
	}

	public void addCRLIssuerName (GeneralName name)
	{
		if (crlIssuer == null)
			crlIssuer = new Vector ();
		crlIssuer.addElement (name);
		update ();
	}

	public Vector getCRLIssuerNames () { return crlIssuer; }
	
	public void input (InputStream in) throws IOException
	{
		// The cached encoding is dropped first, so output reflects the parsed fields.
		update ();
		ASN1SequenceInputStream ss = new ASN1SequenceInputStream (in);

		// [0] distributionPoint
		if (ss.hasMoreData () && ss.getCurrentTag () == 0)
		{
			ASN1ConstructedInputStream d =
				new ASN1ConstructedInputStream (ss, 0);
			distPointName = new CRLDistPointName (d);
			d.terminate ();
		}
		else
			distPointName = null;

		// [1] reasons, read as a BIT STRING (tag 3)
		if (ss.hasMoreData () && ss.getCurrentTag () == 1)
		{
			// The field is implicitly tagged [1], so it is retagged as BIT STRING (3) for the
			// bit-string reader to accept it.
			ss.setCurrentTag (3);
			ASN1BitString bs = new ASN1BitString (ss);

			// The array length equals the encoded bit length, and reasonsCount grows once per bit,
			// whether that bit is set or not.
			reasons = new boolean[bs.bitLength ()];
	
			int i = 0;
			try
			{
				for (; i < reasons.length; ++i)
				{
					reasons[i] = bs.testBit (i);
					++reasonsCount;
				}
			}
			catch (ArrayIndexOutOfBoundsException e)
				{ throw new ASN1FormatException ("Unknown reasons flag: " + i); }
		}
		else
		{
			reasons = null;
			reasonsCount = 0;
		}

		// [2] cRLIssuer, read as a SEQUENCE (tag 16)
		if (ss.hasMoreData () && ss.getCurrentTag () == 2)
		{
			// The field is implicitly tagged [2], so it is retagged as SEQUENCE (16) before
			// reading the GeneralName list.
			ss.setCurrentTag (16);
			crlIssuer = new Vector ();
			ASN1SequenceInputStream cs = new ASN1SequenceInputStream (ss);
			for (; cs.hasMoreData (); )
				crlIssuer.addElement (new GeneralName (cs));
			cs.terminate ();
		}
		else
			crlIssuer = null;

		ss.terminate ();
		if (distPointName == null && reasons == null && crlIssuer == null) {
			throw new ASN1FormatException ("Empty DRLDistPoint input");
		}

	}

	private ASN1Object toASN1 ()
	{
		if (contents == null)
		{
			// The same all-absent rule as input, enforced before encoding.
			if (distPointName == null && reasons == null && crlIssuer == null)
				throw new IllegalStateException ("Invalid CRLDistPoint, all fields missing");

			ASN1Sequence s = new ASN1Sequence ();

			if (distPointName != null)
				s.addElement (new ASN1GenericConstructed (distPointName, 0));

			if (reasons != null && this.reasonsCount > 0)
			{
				ASN1BitString reasonsBS = new ASN1BitString (reasons.length);
				for (int i = 0; i < reasons.length; ++i)
					if (reasons[i]) reasonsBS.setBit (i);
				// The bit string is written under implicit tag [1], mirroring the retagging in
				// input.
				s.addElement (new ASN1GenericPrimitive (reasonsBS, 1));
			}

			if (crlIssuer != null)
				s.addElement (new ASN1GenericConstructed (crlIssuer, 2));

			contents = s;
		}
		
		return contents;
	}

	public void output (OutputStream out) throws IOException
		{ toASN1 ().output (out); }

	public int length ()
		{ return toASN1 ().length (); }
	
	private void update ()
		{ contents = null; }
}
