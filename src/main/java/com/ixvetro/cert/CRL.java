/*
 * Builds, signs, encodes, parses and checks X.509 certificate revocation lists. A CRL is either
 * filled in through the setters and addCertificate and then signed with the issuer's private key,
 * or read from an encoding by input, which also checks that the inner and outer signature
 * algorithms agree and that the issuer is the expected one. Three caches are shared across the
 * class: the to-be-signed sequence, the signature bytes and the full signed sequence. Every setter
 * that changes encoded content calls reset to drop them, and the encoding methods rebuild them
 * lazily, signing on demand when no signature is held.
 */
package com.ixvetro.cert;

import com.ixvetro.ASN1.ASN1BitString;
import com.ixvetro.ASN1.ASN1ConstructedInputStream;
import com.ixvetro.ASN1.ASN1Date;
import com.ixvetro.ASN1.ASN1GenericConstructed;
import com.ixvetro.ASN1.ASN1Integer;
import com.ixvetro.ASN1.ASN1Object;
import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.ASN1.ASN1Sequence;
import com.ixvetro.ASN1.ASN1SequenceInputStream;
import com.ixvetro.crypto.AlgorithmIdentifier;
import com.ixvetro.crypto.AlgorithmIdentifierException;
import com.ixvetro.crypto.AuthenticationException;
import com.ixvetro.crypto.InvalidKeyException;
import com.ixvetro.crypto.PrivateKey;
import com.ixvetro.crypto.PublicKey;
import com.ixvetro.crypto.RandomBitsSource;
import com.ixvetro.crypto.Signature;
import com.ixvetro.crypto.SignatureException;
import com.ixvetro.utils.CryptoUtils;
import com.ixvetro.utils.OutputGenerationException;
import com.ixvetro.utils.StreamableOutputException;
import com.ixvetro.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**Capable of signing CRLs and doing basic operations on
   already-parsed CRLs.
*/   
   
public class CRL implements ASN1Object
{
	/**
	 * Cached to-be-signed sequence. getTBSCertList builds it from the fields, or input takes it
	 * verbatim from the parsed encoding, and reset clears it.
	 */
	private ASN1Sequence tbsCertList = null;
	private AlgorithmIdentifier sigAlgID = null;
	/**
	 * Signature over the encoded tbsCertList. Null means unsigned, and in that case getSigBytes
	 * signs on demand.
	 */
	private byte[] sigBytes = null;
	private X500Name issuer;
	private Date thisUpdate = new Date ();
	private Date nextUpdate = null;
	/**
	 * Maps each revoked serial number to its entry, while serialNo keeps the same keys in encoding
	 * order. Both are created and cleared together, and both stay null when there are no entries.
	 */
	private Hashtable revokedCertificates = null;
	private Vector serialNo = null;
	private X509ExtensionSet extensions = null; 
	/**
	 * privKey is used only for signing and pubKey only by verifySignature. Neither is part of the
	 * encoding, which is why setPublicKey does not call reset.
	 */
	private PrivateKey privKey;
	private PublicKey pubKey;
	private X509 issuerCert;
	/**
	 * Cached signed sequence of tbsCertList, algorithm and signature bit string. resetContents
	 * clears only this cache, so it can be rebuilt after signing.
	 */
	private ASN1Sequence contents = null;

	public CRL () {}
	
	public CRL (InputStream in) throws IOException
	{
		this ();
		input (in);
	}
	
	public CRL (File f) throws IOException
	{
		this ();
		FileInputStream s = new FileInputStream (f);
		try { input (s); }
		finally { s.close (); }
	}
	
	public CRL (URL url) throws IOException
	{
		this ();
		InputStream in = url.openStream ();
		try { input (in); }
		finally { in.close (); }
	}
	
	public CRL (ASN1Sequence seq) throws IOException
	{
		input (seq);
	}
	
	/**
	 * The issuer is taken from the certificate's subject, so a later input rejects a CRL naming
	 * any other issuer. The public key is kept for verifySignature.
	 */
	public CRL (X509 issuerCert)
	{
		setIssuer (issuerCert.getSubject ());
		setPublicKey (issuerCert.getPublicKey ());
	}

	public CRL (X509 issuerCert, InputStream in) throws IOException
	{
		this (issuerCert);
		input (in);
	}

	public CRL (X509 issuerCert, File f) throws FileNotFoundException, IOException
	{
		this (issuerCert);
		FileInputStream s = new FileInputStream (f);
		try { input (s); }
		finally { s.close (); }
	}
	
	public CRL (X509 issuerCert, URL url) throws IOException
	{
		this (issuerCert);

		InputStream in = url.openStream ();
		try { input (in); }
		finally { in.close (); }
	}
	
	public CRL (X509 issuerCert, ASN1Sequence seq) throws IOException
	{
		this (issuerCert);
		input (seq);
	}
	
	/** Constructor for CRL generation.
	*/
	public CRL (X500Name issuer, PrivateKey priv, Date thisUpdate, Date nextUpdate,
		Vector revokedCertificates)
	{
		this (issuer, priv);
		setDates (thisUpdate, nextUpdate);
		setRevokedCertificates (revokedCertificates);
	}

	/** Constructor for CRL generation.
		@param expirationDays Set this CRL to expire in expirationDays days (from today)
		 if it is positive.
	*/
	public CRL (X500Name issuer, PrivateKey priv, int expirationDays)
	{
		this (issuer, priv);
		// A zero or negative value leaves thisUpdate at construction time and nextUpdate null, so
		// the CRL has no upper validity bound.
		if (expirationDays > 0)
			setDates (expirationDays);
	}

	public CRL (X500Name issuer, PrivateKey priv)
	{
		setIssuer (issuer);
		setPrivateKey (priv);
	}

	public void setIssuer (X500Name i)
	{
		issuer = i;
		reset ();
	}

	/**
	 * The issuer is filled in only when none is set yet, and unlike setIssuer this method does not
	 * reset the caches.
	 */
	public void setIssuerCertificate (X509 cert)
	{
		issuerCert = cert;
		if (this.issuer == null)
			this.issuer = cert.getSubject ();
		setPublicKey (cert.getPublicKey ());
	}
	
	public X500Name getIssuer () { return issuer; } 

	public void setPublicKey (PublicKey key)
	{
		pubKey = key;
	}

	public void setPrivateKey (PrivateKey key)
	{
		setPrivateKey (key, null);
	}
	
	public void setPrivateKey (PrivateKey key, AlgorithmIdentifier sigAlgID)
	{
		privKey = key;
		setSigAlgID (sigAlgID);
	}

	public void setSigAlgID (AlgorithmIdentifier id)
	{
		this.sigAlgID = id;
		reset ();
	}
	
	public Date getDate () { return thisUpdate; }
	public Date getNextDate () { return nextUpdate; }
	
	/**
	 * Entries are returned in serialNo order. The result is null, not empty, when the CRL has no
	 * entries.
	 */
	public Vector getRevokedCertificates ()
	{
		Vector v=null;
		if (this.revokedCertificates != null)
		{
			v=new Vector();
			for (Enumeration e = serialNo.elements(); e.hasMoreElements (); )
				v.addElement ((RevokedCertificate) this.revokedCertificates.get (e.nextElement ()));
		}
		return v;
	}

	public Enumeration revokedSerialNos ()
		{ return serialNo != null ? this.serialNo.elements () : new Vector ().elements (); }

	public void setRevokedCertificates (Vector v)
	{
		// A non-empty vector replaces all current entries. A null or empty vector leaves the
		// entries and caches untouched. When a serial number repeats, the later entry wins and the
		// serial moves to the end of the order.
		if (v != null && v.size () > 0)
		{
			this.revokedCertificates = new Hashtable ();
			this.serialNo = new Vector ();

			RevokedCertificate revokedCert;
			for (Enumeration e= v.elements (); e.hasMoreElements (); )
			{
				revokedCert = (RevokedCertificate)e.nextElement ();
				if (revokedCertificates.put (revokedCert.getSerialNo (), revokedCert)
					!= null)
				{
					serialNo.removeElement (revokedCert.getSerialNo ());
				}
				serialNo.addElement (revokedCert.getSerialNo ());
			}
			reset ();
		}
	}

	public void setDate (Date thisUpdate)
	{
		this.thisUpdate = thisUpdate;
		reset ();
	}

	public void setDates (Date thisUpdate, Date nextUpdate)
	{
		this.thisUpdate = thisUpdate;
		this.nextUpdate = nextUpdate;
		reset ();
	}

	/**Set dates based on thisdt (today) and days from today.
	*/
	public void setDates (int days)
		{ setDates (new Date (), Utils.daysFromNow (days)); }

	/**
	 * The revocation date defaults to the current time.
	 */
	public void addCertificate (BigInteger serialNo)
		{ addCertificate (serialNo, new Date ()); }
	public void addCertificate (BigInteger serialNo, Date date)
		{ addCertificate (new RevokedCertificate (serialNo, date)); }
	public void addCertificate (RevokedCertificate cert)
	{
		if (revokedCertificates == null)
		{
			revokedCertificates = new Hashtable ();
			serialNo = new Vector (); 
		}

		// Re-adding a serial replaces its entry and moves it to the end. For example, adding
		// serials 5, 7 and 5 gives the order 7, 5, with the second entry kept for 5.
		if (revokedCertificates.put (cert.getSerialNo (), cert) != null)
		{
			serialNo.removeElement (cert.getSerialNo ());
		}

		serialNo.addElement (cert.getSerialNo ());
		reset ();
	}
	
	public void setExtensions (Vector v) { setExtensions (new X509ExtensionSet (v)); }

	public void setExtensions (X509ExtensionSet extensions)
	{
		this.extensions = extensions;
		reset ();
	}

	/**
	 * The attributes are converted first and the existing extensions are appended after them.
	 * setExtensions then resets the caches.
	 */
	public void setAttributes (X509Attributes attributes)
	{
		X509ExtensionSet existingExtensions = this.extensions;
		X509ExtensionSet newExtensions = X509Attributes.toExtensionSet (attributes);
		if (existingExtensions != null)
		{
			Vector v = existingExtensions.getExtensions ();
			for (int i = 0, length = v.size (); i < length; ++i)
				newExtensions.addExtension ((X509Extension)v.elementAt (i));
		}

		setExtensions (newExtensions);
	}
	
	public void addExtension (X509Extension extension)
	{
		if (this.extensions == null)
			this.extensions = new X509ExtensionSet ();

		this.extensions.addExtension (extension);
		reset ();
	}

	public Vector getExtensions () { return extensions != null ? extensions.getExtensions () : null; }
	public X509ExtensionSet getExtensionSet () { return extensions; }
	public X509Extension getExtension (ASN1ObjectID oid) {return extensions != null ? extensions.getExtension (oid) : null;}

	public RevokedCertificate getRevokedCertificate (BigInteger serialNo)
		{ return this.revokedCertificates != null ? (RevokedCertificate)this.revokedCertificates.get (serialNo) : null; }
	
	public Date revocationDate (BigInteger serialNo)
	{
		RevokedCertificate cert = getRevokedCertificate (serialNo);
		return cert != null ? cert.getRevocationDate () : null;
	}

	public boolean isRevoked (BigInteger serialNo)
		{ return getRevokedCertificate (serialNo) != null; }

	/**
	 * The CRL-level extensions are checked first, then each entry's own extension set in serialNo
	 * order.
	 */
	public boolean hasUnrecognizedCriticalExtension ()
	{
		if (this.extensions != null && extensions.hasUnrecognizedCriticalExtension ())
			return true;

		if (this.revokedCertificates != null)
		{
			RevokedCertificate cert;
			X509ExtensionSet exts;

			for (Enumeration e = revokedSerialNos (); e.hasMoreElements (); )
			{
				cert = getRevokedCertificate ((BigInteger)e.nextElement ());
				if (cert != null && (exts = cert.getExtensionSet ()) != null &&
					exts.hasUnrecognizedCriticalExtension ())
				{
					return true;
				}
			}
		}

		return false;
	}
	
	/**
	 * The checks run in this order and stop at the first failure, returning false. Only a
	 * signature processing error escapes, as an AuthenticationException.
	 */
	public boolean verify () throws AuthenticationException
	{
		if (this.hasUnrecognizedCriticalExtension ())
		{
			return false;
		}

		if (!verifyDate ())
		{
			return false;
		}

		if (!verifySignature ())
		{
			return false;
		}

		return true;
	}
	
	/**
	 * Both bounds are inclusive, because before and after are strict. For example, with thisUpdate
	 * on Jan 1 and nextUpdate on Jan 8, a check on Jan 5 passes and one on Jan 9 fails.
	 */
	public boolean verifyDate ()
	{
		Date now = new Date ();
		if (now.before (thisUpdate))
			return false;
		else
		{
			if (nextUpdate != null)
			{
				if (now.after (nextUpdate))
					return false;
			}
		}

		return true;
	}
	
	public boolean verifySignature () throws AuthenticationException
	{
		try
		{
			// For a parsed CRL, toASN1Sequence holds the parsed tbsCertList and the signature
			// bytes that were read, so the original encoding is what gets checked. For an unsigned
			// locally built CRL, it signs first with privKey.
			return CryptoUtils.verifySignedASN1 (toASN1Sequence (), this.pubKey);
		}
		catch (SignatureException e)
			{ throw new AuthenticationException (e.toString ()); }
	}

	public void sign () throws SignatureException
		{ sign (RandomBitsSource.getDefault ()); }
		
	public void sign (RandomBitsSource rbs) throws SignatureException
	{
		// getTBSCertList must run first, because it may derive sigAlgID from privKey, and
		// Signature.getInstance below needs that value.
		ASN1Sequence toSign = getTBSCertList ();
		try
		{
			Signature sig = Signature.getInstance (this.sigAlgID);
			sig.setPrivateKey (privKey);
			sig.setRandomBitsSource (rbs);
			sig.setDocument (Utils.toBytes (toSign));
			sigBytes = sig.sign ();
		}
		catch (AlgorithmIdentifierException e)
			{ throw new SignatureException (e.toString ()); }
		catch (InvalidKeyException e)
			{ throw new SignatureException (e.toString ()); }
		finally
			{ resetContents (); }
	}
	
	public byte[] getSigBytes () throws SignatureException
	{
		// Signs lazily, so any encoding of an unsigned CRL needs privKey to be set.
		if (sigBytes==null) sign();	
		return sigBytes;
	}
	
	/**
	 * Elements are added in TBSCertList order: an optional version, the signature algorithm, the
	 * issuer, thisUpdate, an optional nextUpdate, the optional revoked list, and the optional
	 * explicit [0] extensions.
	 */
	private ASN1Sequence getTBSCertList ()
	{
		if (tbsCertList == null)
		{ 
			ASN1Sequence tbsCertList = new ASN1Sequence ();
			// a version is written only if the CRL or one of its entries has extensions
test:
			{ 
				// The version INTEGER 1 marks v2. The labelled block is left as soon as one entry
				// with extensions is found, so the version is added at most once.
				if (this.extensions != null && this.extensions.size () > 0)
					tbsCertList.addElement (new ASN1Integer (1L));
				else if (this.revokedCertificates != null && this.revokedCertificates.size () > 0)
				{
					RevokedCertificate cert;
					for (Enumeration e = serialNo.elements (); e.hasMoreElements (); ) {
						cert = (RevokedCertificate)this.revokedCertificates.get (e.nextElement ());
						if (cert.getExtensions () != null && cert.getExtensions ().size () > 0) {
							tbsCertList.addElement (new ASN1Integer (1L));
							break test;
						}
					}
				}
			}

			if (sigAlgID == null)
			{
				// Without an explicit algorithm, it is derived from privKey. A missing key
				// surfaces as a NullPointerException, which is rethrown as an
				// IllegalStateException.
				try { sigAlgID = Signature.getInstance (privKey).getAlgID (); }
				catch (SignatureException e)
					{ throw new IllegalStateException (e.toString ()); }
				catch (NullPointerException e)
					{ throw new IllegalStateException ("Issuer signing key must be set befor output"); }
			}
			
			tbsCertList.addElement (this.sigAlgID);
			tbsCertList.addElement (issuer); 

			Calendar cal = Calendar.getInstance ();
			cal.setTime (thisUpdate);
			// The flag is true only for years after 2049, where X.509 switches from UTCTime to
			// GeneralizedTime. For example, 2049 gives false and 2050 gives true.
			tbsCertList.addElement (new ASN1Date (thisUpdate, cal.get (Calendar.YEAR) > 2049));
			
			if (this.nextUpdate != null)
			{
				cal = Calendar.getInstance ();
				cal.setTime (nextUpdate);
				tbsCertList.addElement (new ASN1Date (nextUpdate, cal.get (Calendar.YEAR) > 2049));
			}
			
			if (this.revokedCertificates != null && this.revokedCertificates.size () > 0)
			{
				ASN1Sequence revokedCerts = new ASN1Sequence ();
				Object o;
				for (Enumeration e = serialNo.elements (); e.hasMoreElements (); )
				{
					o = e.nextElement ();
					// Entries are written in serialNo order, so the insertion order, with re-added
					// serials moved last, fixes the encoding.
					revokedCerts.addElement ((RevokedCertificate)this.revokedCertificates.get (o));
				}
				tbsCertList.addElement (revokedCerts);
			}
						
			if (this.extensions != null && this.extensions.size () > 0)
				tbsCertList.addElement (new ASN1GenericConstructed (this.extensions, 0));

			this.tbsCertList = tbsCertList;
		}

		return this.tbsCertList;
	}
	
	public ASN1Sequence outputASN1 () throws IOException
	{
		try { return toASN1Sequence (); }
		catch (SignatureException e)
			{ throw new OutputGenerationException (e.toString ()); }
	}

	/**
	 * Builds the three-element signed structure once and caches it. getSigBytes may sign here.
	 */
	private ASN1Sequence toASN1Sequence () throws SignatureException
	{
		if (this.contents == null)
		{
			ASN1Sequence contents = new ASN1Sequence ();
			contents.addElement (getTBSCertList ());
			contents.addElement (sigAlgID);
			contents.addElement (new ASN1BitString (getSigBytes ()));
			this.contents = contents;
		}

		return this.contents;
	}

	public void output (OutputStream out) throws IOException
	{
		try { toASN1Sequence ().output (out); }
		catch (SignatureException e)
			{ throw new OutputGenerationException (e.toString ()); }
	}

	public void input (InputStream in) throws IOException
	{
		// Clearing the caches first drops any stale signature. The fields are then refilled from
		// the encoding, and tbsCertList and sigBytes keep the parsed values.
		reset ();
		
		ASN1SequenceInputStream s = new ASN1SequenceInputStream (in);
		tbsCertList = new ASN1Sequence (s);
		sigAlgID = new AlgorithmIdentifier (s);
		sigBytes = ASN1BitString.inputValue (s);
		s.terminate ();
		
		// verify that the signature algorithms inside and outside sequence match
		ASN1SequenceInputStream tbs = new ASN1SequenceInputStream (Utils.toStream (tbsCertList));

		// INTEGER tag: optional version, read but not checked
		if (tbs.getCurrentTag () == 2)
		{
			ASN1Integer.inputValue (tbs);
		}

		AlgorithmIdentifier alg2 = new AlgorithmIdentifier (tbs);
		if (!alg2.equals (sigAlgID))
			throw new IOException ("Inconsistent signature algorithm IDs");
		
		X500Name newIssuer = new X500Name (tbs); 
		// When an issuer was preset, for example from an issuer certificate, a different issuer in
		// the data is rejected with an IOException.
		if (this.issuer == null)
			this.issuer = newIssuer;
		else
		{
			if (!this.issuer.equals (newIssuer))
			{
				throw new IOException ("Expected issuer {" + this.issuer 
					+ "}, got issuer {" + newIssuer + "}");
			}
		}

		thisUpdate = ASN1Date.inputValue (tbs);
		
		// UTCTime (23) or GeneralizedTime (24): optional nextUpdate
		if (tbs.getCurrentTag () == 23 || tbs.getCurrentTag () == 24)
		{ 
			nextUpdate = ASN1Date.inputValue (tbs);
		}
		else nextUpdate = null;
		
		// SEQUENCE (16): optional list of revoked certificates
		if (tbs.getCurrentTag () == 16)
		{
			ASN1SequenceInputStream seq = new ASN1SequenceInputStream (tbs);
			revokedCertificates = new Hashtable ();
			serialNo = new Vector ();
			for (;seq.hasMoreData ();)
			{
				RevokedCertificate newCert = new RevokedCertificate (seq);
				// Repeated serials are handled as in addCertificate: the last entry wins and its
				// serial moves to the end.
				if (this.revokedCertificates.put (newCert.getSerialNo (), newCert) != null)
					serialNo.removeElement (newCert.getSerialNo ());
				serialNo.addElement (newCert.getSerialNo ());
			}
			seq.terminate ();
		}
		else { revokedCertificates = null; serialNo = null; }
			
		// Context tag [0] holds the explicitly tagged CRL extensions. When it is absent,
		// extensions is null.
		if (tbs.getCurrentTag () == 0)
		{
			ASN1ConstructedInputStream ext = new ASN1ConstructedInputStream (tbs);
			extensions = new X509ExtensionSet (ext);
			ext.terminate ();
		}
		else extensions = null;
		
		tbs.terminate ();
	}

	private void input (ASN1Sequence enc) throws IOException
		{ input (Utils.toStream (enc)); }
	/**
	 * Clears all three caches. Every setter that changes encoded content calls this method.
	 */
	private void reset ()
	{
		resetContents ();
		tbsCertList = null;
		sigBytes = null;
	}

	private void resetContents ()
		{ contents = null; }
	
	public int length () { 
		// length declares no checked exception, so a signing failure is wrapped in
		// StreamableOutputException.
		try { return toASN1Sequence ().length (); }
		catch (SignatureException e)
			{ throw new StreamableOutputException (e.toString ()); }
		
	}

    public boolean equals (Object o)
    {
		if (o != null && o instanceof CRL)
			return equals ((CRL)o);
		return false;
    }
    
    /**
     * Two CRLs are equal only when their byte encodings from Utils.toBytes match exactly,
     * regardless of field-by-field content.
     */
    private boolean equals (CRL o)
    {
    	byte[] bytes1 = Utils.toBytes (this), bytes2 = Utils.toBytes (o);
    	return Utils.areEqual (bytes1, bytes2);
	}
	
	public String toString ()
	{
		String s = "issuer = " + this.issuer + ", thisUpdate = " + thisUpdate;
		if (this.nextUpdate != null)
			s += ", nextUpdate = " + nextUpdate;
		s += ", revokedCertificates = {" ;
		Object o;
		RevokedCertificate crt;
		for(Enumeration e = revokedSerialNos (); e.hasMoreElements (); )
		{
			o = e.nextElement (); 
			crt = (RevokedCertificate)this.revokedCertificates.get (o);
			
			s += "(" + crt + ")";
			if (e.hasMoreElements ()) s+=", ";
		}
		s += "}";

		if (extensions != null && extensions.size () > 0)
			s += ", extensions = " + extensions;

		return s;
	}

    public byte[] getEncoded ()
    	{ try { return Utils.toBytes (toASN1Sequence ()); }
    		catch (SignatureException e) { throw new StreamableOutputException (e.toString ()); } }
}
