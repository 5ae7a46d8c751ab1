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
import com.ixvetro.cert.extension.BasicConstraintsExtension;
import com.ixvetro.cert.extension.KeyUsageExtension;
import com.ixvetro.crypto.AlgID;
import com.ixvetro.crypto.AlgorithmIdentifier;
import com.ixvetro.crypto.AlgorithmIdentifierException;
import com.ixvetro.crypto.AuthenticationException;
import com.ixvetro.crypto.InvalidKeyException;
import com.ixvetro.crypto.MessageDigest;
import com.ixvetro.crypto.PrivateKey;
import com.ixvetro.crypto.PublicKey;
import com.ixvetro.crypto.RandomBitsSource;
import com.ixvetro.crypto.Signature;
import com.ixvetro.crypto.SignatureException;
import com.ixvetro.utils.CryptoUtils;
import com.ixvetro.utils.InvalidInputException;
import com.ixvetro.utils.OutputGenerationException;
import com.ixvetro.utils.StreamableOutputException;
import com.ixvetro.utils.UnsyncByteArrayInputStream;
import com.ixvetro.utils.Utils;

import java.io.Externalizable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 An X509 represents an X.509 certificate issued in the normal PKIX
 way.

 <h3>Note</h3>

 This class currently does not support the <i>issuerUniqueID</i>
 and <i>subjectUniqueID</i> fields in the TBSCertificate.
*/
public class X509 extends Certificate
    implements ASN1Object, Externalizable {

    private ASN1Sequence tbsCert;
    private AlgorithmIdentifier sigAlgID;
    private byte [] sigBytes;

    private BigInteger serialNo;
    private X500Name issuer;
    private Date notBeforeDate, notAfterDate;
    private X509ExtensionSet extensions = null;

    private PrivateKey issuerPrivateKey;
    private CRL issuerCRL;
    private X509 issuerCertificate;

    protected boolean isDecoded = false;
    private ASN1Sequence contents = null;
    private transient MessageDigest md5 = null;


    /**
     Constructs an empty X509.
    */
    public X509 () {}


    /**
     Constructs an X509 specified in the given binary form.
    */
    public X509 (InputStream cert) throws IOException {
	input (cert);
    }


    /**
     Constructs an X509 specified in the given binary form.
    */
    public X509 (File cert) throws IOException {
	InputStream in = new FileInputStream (cert);
	try {
	    input (in);
	} finally {
	    in.close ();
	}
    }


    /**
     Constructs an X509 specified in the given binary form.

     @param cert URL you can use to fetch the certificate in DER format.
    */
    public X509 (URL cert) throws IOException {
        InputStream in = cert.openStream ();
        try {
            input (in);
        } finally {
            in.close ();
        }
    }


    /**
     Constructs an X509 specified in the given binary form.
    */
    public X509 (byte [] b) throws IOException {
	this (new UnsyncByteArrayInputStream (b));
    }


    /**
     Constructs a new X509, based on the information in a
     CertificateRequest.

     @param request The request this X509 is generated for.
     @param issuerCert The certificate of the issuing entity.
     Its public key is ignored. Only its Subject is used.
     @param issuerPrivateKey The private key used to sign this X509.
    */
    public X509 (CertificateRequest request,
		 X509 issuerCert,
		 com.ixvetro.crypto.PrivateKey issuerPrivateKey,
		 BigInteger serialNo,
		 int days)
	throws com.ixvetro.crypto.SignatureException
    {
	this ();

	holder = request.getSubject ();
	key = request.getPublicKey ();
	setIssuerCertificate (issuerCert);
	issuer = (X500Name) issuerCert.getHolder ();
	this.issuerPrivateKey = issuerPrivateKey;
	this.serialNo = serialNo;
	setValidity (days);
	sign ();
    }


    /**
     Constructs a new X509, based on the information in a
     SPKAC structure.

     @param spkac The SPKAC this X509 is generated for.
     @param issuerCert The certificate of the issuing entity.
     Its public key is ignored. Only its Subject is used.
     @param issuerPrivateKey The private key used to sign this X509.
    */
    public X509 (X500Name subject,
		 SPKAC spkac,
		 X509 issuerCert,
		 com.ixvetro.crypto.PrivateKey issuerPrivateKey,
		 BigInteger serialNo,
		 int days)
	throws com.ixvetro.crypto.SignatureException
    {
	this ();

	holder = subject;
	key = spkac.getPublicKey ();
	setIssuerCertificate (issuerCert);
	issuer = (X500Name) issuerCert.getHolder ();
	this.issuerPrivateKey = issuerPrivateKey;
	this.serialNo = serialNo;
	setValidity (days);
	sign ();
    }


    /**
     Constructs a new X509 with the given parameters.
     @param holder The holder of the certificate.
     @param key The public key certified by the certificate.
     @param issuer The issuer of the certificate.
     @param issuerPrivateKey The private key used for signing the certificate.
     @param days Number of days starting from now until which
     the certificate is valid.
     @param serialNo A number uniquely identifying this certificate.
    */
    public X509 (X500Name holder,
		 PublicKey key,
		 X500Name issuer,
		 PrivateKey issuerPrivateKey,
		 BigInteger serialNo,
		 int days
		 ) throws com.ixvetro.crypto.SignatureException {
	this ();
	this.holder = holder;
	this.key = key;
	this.issuer = issuer;
	this.issuerPrivateKey = issuerPrivateKey;
	this.serialNo = serialNo;
	setValidity (days);
        sign ();
    }


    /**
     Constructs a new X509 with the given parameters.
     @param holder The holder of the certificate.
     @param key The public key certified by the certificate.
     @param issuer The issuer of the certificate.
     @param issuerPrivateKey The private key used for signing the certificate.
     @param notBeforeDate Beginning of the validity period
     of the certificate.
     @param notAfterDate End of the validity period
     of the certificate.
     @param serialNo A number uniquely identifying this certificate.
    */
    public X509 (X500Name holder,
		 PublicKey key,
		 X500Name issuer,
		 PrivateKey issuerPrivateKey,
		 BigInteger serialNo,
		 Date notBeforeDate,
		 Date notAfterDate
		 ) throws com.ixvetro.crypto.SignatureException {
	this ();
	this.holder = holder;
	this.key = key;
	this.issuer = issuer;
	this.issuerPrivateKey = issuerPrivateKey;
	this.serialNo = serialNo;
	this.notBeforeDate = notBeforeDate;
	this.notAfterDate = notAfterDate;
	sign ();
    }


    /**
     Marks the fields of this X509 as decoded.
    */
    protected void decode () {
	isDecoded = true;
    }


    /**
     Signs this X509 using the default source of randomness.
    */
    public void sign () throws com.ixvetro.crypto.SignatureException {
	sign (RandomBitsSource.getDefault ());
    }


    /**
     Signs this X509 using a given source of randomness.
    */
    public void sign (RandomBitsSource rbs)
	throws com.ixvetro.crypto.SignatureException {

	if (!isDecoded)
	    decode ();

	if (issuerPrivateKey == null)
	    throw new com.ixvetro.crypto.SignatureException
		("Cannot sign certificate, no issuer private key set");

	ASN1Sequence tbs = getTBSCert ();

	try {
	    Signature sig = Signature.getInstance (issuerPrivateKey);
	    if (sigAlgID == null)
		throw new com.ixvetro.crypto.SignatureException
		    ("Cannot sign certificate, no signature algorithm set");
	    sig.setAlgID (sigAlgID);
	    sig.setRandomBitsSource (rbs);
	    sig.setDocument (Utils.toBytes (tbs));
	    sigBytes = sig.sign ();
	} catch (AlgorithmIdentifierException e) {
	    throw new com.ixvetro.crypto.SignatureException (e.toString ());
	}
	reset ();
    }


    /**
     Returns the signature bytes of this certificate, signing it
     if necessary.
    */
    public byte [] getSigBytes () throws com.ixvetro.crypto.SignatureException {
	if (!isDecoded)
	    decode ();

	if (sigBytes == null)
	    sign ();

	return sigBytes;
    }


    /**
     Initializes the contents of this X509 from the given binary
     representation. Currently the same as calling input(InputStream);
    */
    public void initialize (InputStream in) throws IOException {
	input (in);
    }


    /**
     Saves the contents of this X509. Currently the same as calling output (OutputStream).
    */
    public void save (OutputStream out) throws IOException {
	output (out);
    }


    /**
     Reads from a stream.
    */
    public void input (InputStream stream) throws IOException {
	ASN1SequenceInputStream in = new ASN1SequenceInputStream (stream);

	// Certificate ::= SEQUENCE { tbsCertificate TBSCertificate,
	//                            signatureAlgorithm AlgorithmIdentifier,
	//			      signatureValue BIT STRING }
	//
	// TBSCertificate ::= SEQUENCE {
	//        version         [0]  Version DEFAULT v1,
	//        serialNumber         CertificateSerialNumber,
	//        signature            AlgorithmIdentifier,
	//        issuer               Name,
	//        validity             Validity,
	//        subject              Name,
	//        subjectPublicKeyInfo SubjectPublicKeyInfo,
	//        issuerUniqueID  [1]  IMPLICIT UniqueIdentifier OPTIONAL,
	//                             -- If present, version shall be v2 or v3
	//        subjectUniqueID [2]  IMPLICIT UniqueIdentifier OPTIONAL,
	//                             -- If present, version shall be v2 or v3
	//        extensions      [3]  Extensions OPTIONAL
	//                             -- If present, version shall be v3 }
	//
	//
	// CertificateSerialNumber  ::=  INTEGER
	//
	// Validity ::= SEQUENCE { notBefore      Time,
	//                         notAfter       Time }
	//
	// Time ::= CHOICE { utcTime        UTCTime,
	//                   generalTime    GeneralizedTime }
	//
	// UniqueIdentifier ::= BIT STRING
	//
	// SubjectPublicKeyInfo ::= SEQUENCE {
	//      algorithm            AlgorithmIdentifier,
	//      subjectPublicKey     BIT STRING }
	//
	// Extensions ::= SEQUENCE SIZE (1..MAX) OF Extension
	//
	// Extension ::= SEQUENCE {
	//      extnId          OBJECT IDENTIFIER,
	//      critical        BOOLEAN DEFAULT FALSE,
	//      extnValue       OCTET STRING }

	tbsCert = new ASN1Sequence (in);
	sigAlgID = new AlgorithmIdentifier (in);
	sigBytes = ASN1BitString.inputValue (in);

	in.terminate ();

	ASN1SequenceInputStream tbs
	    = new ASN1SequenceInputStream (Utils.toStream (tbsCert));

	if (tbs.getCurrentTag () == 0) {
	    ASN1ConstructedInputStream tmp
		= new ASN1ConstructedInputStream (tbs);
	    ASN1Integer.inputValue (tmp);
	    tmp.terminate ();
 	}

	serialNo = ASN1Integer.inputValue (tbs);

	AlgorithmIdentifier tbssigAlgID = new AlgorithmIdentifier (tbs);
	if (!tbssigAlgID.equals (sigAlgID))
	    throw new IOException ("Inconsistent signature algorithm IDs");

	X500Name t = new X500Name (tbs);
	if (issuer == null)
	    issuer = t;
	else if (!issuer.equals (t))
	    throw new IOException ("Expected issuer {"
				   + issuer + "}, got issuer {" + t + "}");

	in = new ASN1SequenceInputStream (tbs);

	notBeforeDate = ASN1Date.inputValue (in);
	notAfterDate = ASN1Date.inputValue (in);
	in.terminate ();
	holder = new X500Name (tbs);
	key = CryptoUtils.inputSPKI (tbs);

	if (tbs.getCurrentTag () == 1) { // IssuerUniqueID, read as BIT STRING
	    tbs.setCurrentTag (3);
	    ASN1BitString.inputValue (tbs);
	}

	if (tbs.getCurrentTag () == 2) { // subjectUniqueID, read as BIT STRING
	    tbs.setCurrentTag (3);
	    ASN1BitString.inputValue (tbs);
	}

	if (tbs.getCurrentTag () == 3) { // CONSTRUCTED TAGGED OPTIONAL
	    ASN1ConstructedInputStream ext
		= new ASN1ConstructedInputStream (tbs);
	    extensions = new X509ExtensionSet (ext);
	    ext.terminate ();
	} else {
	    extensions = null;
	}

	tbs.terminate ();

	reset ();
    }


    /**
     Reads from a sequence.
    */
    public void input (ASN1Sequence seq)
	throws IOException {
	input (Utils.toStream (seq));
    }


    /**
     Returns the to-be-signed certificate as a Sequence.
     */
    private ASN1Sequence getTBSCert ()
	throws com.ixvetro.crypto.SignatureException {
	if (!isDecoded)
	    decode ();

	if (tbsCert == null) {
	    ASN1Sequence tmp = new ASN1Sequence ();

	    if (extensions != null
		&& extensions.size () > 0) // Version 3 certificate
		tmp.addElement
		    (new ASN1GenericConstructed
			(new ASN1Integer (2L), 0));

	    // CertificateSerialNumber
	    tmp.addElement (new ASN1Integer (serialNo));

	    if (sigAlgID == null && issuerPrivateKey != null)
		sigAlgID = Signature.getInstance (issuerPrivateKey)
		    .getAlgID ();

	    if (sigAlgID == null)
		throw new com.ixvetro.crypto.SignatureException
		    ("Cannot build to-be-signed certificate, "
		     + "no signature algorithm set");
	    tmp.addElement (sigAlgID);
	    tmp.addElement (issuer);

	    // Validity
	    ASN1Sequence seq = new ASN1Sequence ();

	    Calendar notBeforeCal = Calendar.getInstance ();
	    notBeforeCal.setTime (notBeforeDate);
	    Calendar notAfterCal = Calendar.getInstance ();
	    notAfterCal.setTime (notAfterDate);
	    
	    seq.addElement (new ASN1Date (notBeforeDate,
					  notBeforeCal.get (Calendar.YEAR)
					  > 2049));
	    seq.addElement (new ASN1Date (notAfterDate,
					  notAfterCal.get (Calendar.YEAR)
					  > 2049));
				
	    tmp.addElement (seq);

	    tmp.addElement ((X500Name) holder);

	    // SubjectPublicKeyInfo ::= SEQUENCE {
	    //      algorithm            AlgorithmIdentifier,
	    //      subjectPublicKey     BIT STRING }
	    tmp.addElement (CryptoUtils.subjectPublicKeyInfo (key));

	    if (extensions != null
		&& extensions.size () > 0)
		tmp.addElement
		    (new ASN1GenericConstructed (extensions, 3)); // ctxt 3

	    tbsCert = tmp;
	}
	return tbsCert;
    }


    private ASN1Sequence toASN1Sequence ()
	throws com.ixvetro.crypto.SignatureException {

	// Certificate ::= SEQUENCE { tbsCertificate TBSCertificate,
	//                            signatureAlgorithm AlgorithmIdentifier,
	//			      signatureValue BIT STRING }
	if (contents == null) {
	    ASN1Sequence seq = new ASN1Sequence ();
	    seq.addElement (getTBSCert ());
	    seq.addElement (sigAlgID);
	    seq.addElement (new ASN1BitString (getSigBytes ()));
	    contents = seq;
	}

	return contents;
    }


    private void reset () {
	contents = null;
    }


    private void resetAll () {
	reset ();
	tbsCert = null;
	sigBytes = null;
    }


    /**
     Writes to a stream.
    */
    public void output (OutputStream out) throws IOException {
	try {
	    toASN1Sequence ().output (out);
	} catch (com.ixvetro.crypto.SignatureException e) {
	    throw new OutputGenerationException (e.toString ());
	}
    }


    /**
     Returns the size of this object.
    */
    public int length () {
	try {
	    return toASN1Sequence ().length ();
	} catch (com.ixvetro.crypto.SignatureException e) {
	    throw new StreamableOutputException (e.toString ());
	}
    }


    /**
     Returns the DER encoding of this object.
    */
    public byte [] getEncoded () {
	try {
	    return Utils.toBytes (toASN1Sequence ());
	} catch (com.ixvetro.crypto.SignatureException e) {
	    throw new StreamableOutputException (e.toString ());
	}
    }


    /**
     Does the following checks:
     <ul>
     <li>Has no unknown, critical extension
     <li>Valid for the current date
     <li>Verifies signature of issuer
     </ul>

     @return true if all tests were successful.
     false if at least one test failed.
     @exception AuthenticationException Failed to verify certificate.
    */
    public boolean verify ()
	throws AuthenticationException {
	if (!isDecoded)
	    decode ();

	if (hasUnrecognizedCriticalExtension ()) return false;
	if (!verifyCertDate ()) return false;

	if (issuerCertificate != null) {

	    if (!verifyCertSigner ()) return false;

	    if (!issuer.equals (issuerCertificate.getSubject ())) return false;

	    if (!verifyCertSignature ()) return false;
	}

	if (issuerCRL != null
	    && !verifyCertCRL ())
	    return false;

	return true;
    }


    private boolean verifyCertSigner () {
	if (!isDecoded)
	    decode ();

	BasicConstraintsExtension basicConstraints = (BasicConstraintsExtension)
	    issuerCertificate.getExtension (PKIX.id_ce_basicConstraints);

	if (basicConstraints != null
	    && !basicConstraints.getCA ()) return false;

	// a version 3 issuer certificate must assert the CA flag
	X509ExtensionSet issuerExts = issuerCertificate.getExtensionSet ();
	if (basicConstraints == null
	    && issuerExts != null
	    && issuerExts.size () > 0) return false;

	KeyUsageExtension ku = (KeyUsageExtension)
	    issuerCertificate.getExtension (PKIX.id_ce_keyUsage);

	if (ku != null
	    && !ku.hasUsageFlag (KeyUsageExtension.KEY_CERT_SIGN))
	    return false;

	return true;
    }


    /**
     Verifies that the certificate is valid for the current date.

     @return true if the certificate is valid for the current date.
     false otherwise.
    */
    public boolean verifyCertDate () {
	if (!isDecoded)
	    decode ();

	Date now = new Date ();
	return !(now.before (notBeforeDate) || now.after (notAfterDate));
    }


    /**
     Verifies the signature on this certificate.

     @return true if the signature was successfully verified.
     false if the signature could not be verified.
     @exception AuthenticationException Failed to verify certificate.
    */
    public boolean verifyCertSignature ()
	throws AuthenticationException {
	if (!isDecoded)
	    decode ();

	if (issuerCertificate == null)
	    throw new IllegalStateException ("Issuer certificate not set");

	try {
	    Signature sig = Signature.getInstance (new AlgorithmIdentifier (getSigAlgOID ()));
	    sig.setPublicKey (issuerCertificate.getPublicKey ());
	    sig.setDocument (Utils.toBytes (getTBSCert ()));
	    sig.setSigBytes (getSigBytes ());
	    return sig.verify ();

	} catch (AuthenticationException e) {
	    return false;

	} catch (com.ixvetro.crypto.AlgorithmIdentifierException e) {
	    throw new AuthenticationException (e.toString ());

	} catch (com.ixvetro.crypto.InvalidKeyException e) {
	    throw new AuthenticationException (e.toString ());

	} catch (com.ixvetro.utils.StreamableOutputException e) {
	    throw new AuthenticationException (e.toString ());

	} catch (com.ixvetro.crypto.SignatureException e) {
	    throw new AuthenticationException (e.toString ());
	}
    }


    /**
     Verifies that the certificate is not in the issuer's CRL.

     @return true if the certificate is not in the issuer's CRL.
     false if the certificate is revoked.
    */
    public boolean verifyCertCRL () {
	if (!isDecoded)
	    decode ();

	if (issuerCRL == null)
	    throw new IllegalStateException ("Issuer CRL not set");
	return !issuerCRL.isRevoked (serialNo);  
    }


    /**
     Returns the entity this certificate describes.
    */
    public Entity getHolder () {
	if (!isDecoded)
	    decode ();
	return holder;
    }


    /**
     Sets the entity this certificate describes.
    */
    public void setHolder (X500Name subject) {
	holder = subject;
	resetAll ();
    }


    /**
     Same as getPublicKey ()
    */
    public PublicKey getKey () {
	return getPublicKey ();
    }


    /**
     Same as setPublicKey (PublicKey key).
    */
    public void setKey (PublicKey key) {
	setPublicKey (key);
    }

    
    /**
     Returns the public key this certificate attests to.
    */
    public PublicKey getPublicKey () {
	if (!isDecoded)
	    decode ();
	return key;
    }


    /**
     Sets the public key this certificate attests to.
    */
    public void setPublicKey (PublicKey key) {
	this.key = key;
	resetAll ();
    }


    /**
     Returns the "not before" date of this certificate.
    */
    public Date getNotBeforeDate () {
	if (!isDecoded)
	    decode ();
	return notBeforeDate;
    }


    /**
     Sets the "not before" date of this certificate.
    */
    public void setNotBeforeDate (Date notBeforeDate) {
	this.notBeforeDate = notBeforeDate;
	resetAll ();
    }


    /**
     Returns the "not after" date of this certificate.
    */
    public Date getNotAfterDate () {
	if (!isDecoded)
	    decode ();
	return notAfterDate;
    }


    /**
     Sets the "not after" date of this certificate.
    */
    public void setNotAfterDate (Date notAfterDate) {
	this.notAfterDate = notAfterDate;
	resetAll ();
    }


    /**
     Sets the start of validity period for this X509
     to the current date. Sets the expiration date
     to the given number of days from now.
    */
    public void setValidity (int days) {
	this.notBeforeDate = new Date ();
	this.notAfterDate = Utils.daysFrom (notBeforeDate, days);
	resetAll ();
    }


    /**
     Returns the entity this certificate describes.
    */
    public X500Name getSubject () {
	if (!isDecoded)
	    decode ();
	return (X500Name) holder;
    }


    /**
     Sets the entity this certificate describes.
    */
    public void setSubject (X500Name subject) {
	this.holder = subject;
	resetAll ();
    }


    /**
     Returns the entity that issued this certificate.
    */
    public X500Name getIssuer () {
	if (!isDecoded)
	    decode ();
	return issuer;
    }


    /**
     Sets the entity that issued this certificate.
    */
    public void setIssuer (X500Name issuer) {
	this.issuer = issuer;
	if (issuerCRL != null
	    && !issuer.equals (issuerCRL.getIssuer ()))
	    throw new IllegalStateException
		("Certificate issuer does not match CRL issuer");
	resetAll ();
    }


    public void setIssuerCertificate (X509 cert) {
	issuerCertificate = cert;
	if (issuer == null)
	    setIssuer (cert.getSubject ());

    }


    public void setIssuerPrivateKey (PrivateKey pvt) {
	// sigAlgID must be redefined if there was a pre-defined one
	setIssuerPrivateKey (pvt, null);
    }


    public void setIssuerPrivateKey (PrivateKey pvt,
				     AlgorithmIdentifier sigAlgID) {
	issuerPrivateKey = pvt;
	setSigAlgID (sigAlgID);
    }


    public void setSigAlgID (AlgorithmIdentifier sigAlgID) {
	this.sigAlgID = sigAlgID;
	resetAll ();
    }


    /**
     Sets the issuer's CRL to be used for verification of
     this certificate.

     @exception IllegalStateException If the issuer of this certificate
     is already set and does not match the CRL.
    */
    public void setIssuerCRL (CRL crl) {

	if (!isDecoded)
	    decode ();

	issuerCRL = crl;
	if (issuer != null
	    && !issuer.equals (crl.getIssuer ()))
	    throw new IllegalStateException
		("CRL issuer does not match certificate issuer");
    }


    /**
     Returns the serial number that corresponds to this certificate.
    */
    public BigInteger getSerialNo () {
	if (!isDecoded)
	    decode ();
	return serialNo;
    }


    /**
     Sets the serial number that corresponds to this certificate.
    */
    public void setSerialNo (BigInteger serialNo) {
	this.serialNo = serialNo;
	resetAll ();
    }


    /**
     Determins whether this certificate has an unrecognized critical
     extension.

     @return true if this certificate has an unrecognized critical extension.
    */
    public boolean hasUnrecognizedCriticalExtension () {
	if (!isDecoded)
	    decode ();

	if (extensions != null
	    && extensions.hasUnrecognizedCriticalExtension ())
	    return true;

	return false;
    }


    /**
     Returns the extensions of this certificate.
    */
    public Vector getExtensions () {
	if (!isDecoded)
	    decode ();

	return extensions == null ? null : extensions.getExtensions ();
    }


    /**
     Returns the extensions of this certificate.
    */
    public X509ExtensionSet getExtensionSet () {
	if (!isDecoded)
	    decode ();

	return extensions;
    }


    /**
     Returns the extension of this certificate with the given
     object ID.

     @return The certificate extension with the given object ID.
     null if no extension found with the given object ID.
    */
    public X509Extension getExtension (ASN1ObjectID oid) {
	if (!isDecoded)
	    decode ();

	return (extensions == null) ? null : extensions.getExtension (oid);
    }


    /**
     Sets the certificate extensions.
    */
    public void setExtensions (Vector v) {
	setExtensions (new X509ExtensionSet (v));
    }


    /**
     Sets the certificate extensions.
    */
    public void setExtensions (X509ExtensionSet e) {
	extensions = e;
	resetAll ();
    }


    /**
     Adds another certificate extension to the be added
     to this certificate.
    */
    public void addExtension (X509Extension e) {
	if (!isDecoded)
	    decode ();

	if (extensions == null)
	    extensions = new X509ExtensionSet ();
	extensions.addExtension (e);
	resetAll ();
    }


    /**
     Returns the attributes of this certificate. This method
     supports the new X509Attributes interface.
     @see X509Attributes
    */
    public X509Attributes getAttributes () {
	if (!isDecoded)
	    decode ();
	return X509Attributes.fromExtensionSet (extensions, 0);
    }


    /**
     Sets the attributes of this certificate.
    */
    public void setAttributes (X509Attributes a) {
	if (!isDecoded)
	    decode ();

	X509ExtensionSet oldExts = extensions;
	extensions = X509Attributes.toExtensionSet (a);
	if (oldExts != null) {
	    Enumeration en = oldExts.getExtensions ().elements ();
	    while (en.hasMoreElements ())
		extensions.addExtension ((X509Extension) en.nextElement ());
	}
	resetAll ();
    }


    /**
     Returns the MD5 fingerprint of this certificate.
    */
    public byte [] getFingerprint() {
	if (!isDecoded)
	    decode ();

	try {
	    if (md5 == null)
		md5 = MessageDigest.getInstance (AlgID.md5);
	    return md5.computeDigest (Utils.toBytes (toASN1Sequence ()));
	} catch (AlgorithmIdentifierException e) {
	    throw new IllegalStateException ("MD5 class not found. "
					     + e.toString ());
	} catch (com.ixvetro.crypto.SignatureException e) {
	    throw new IllegalStateException (e.toString ());
	}
    }


    /**
     Returns an OCSP certID for a certificate specified by its
     issuer and serial number.
    */
    public static byte [] getCertID (X500Name issuer, BigInteger serialNo,
				     MessageDigest md) {
	md.init ();
	md.updateASCII (issuer.toString ());
	md.updateASCII (serialNo.toString ());
	md.computeCurrent ();
	return md.getDigestBits ();
    }


    /**
     Returns an OCSP certID for this certificate.
    */
    public byte [] getCertID (MessageDigest md) {
	
	if (!isDecoded)
	    decode ();
	return getCertID (issuer, serialNo, md);
    }


    public ASN1ObjectID getSigAlgOID ()
	{
	    try
	    {
		getTBSCert();
	    }
	    catch (com.ixvetro.crypto.SignatureException e)
	    {
		throw new IllegalStateException(e.toString());
	    }
	    
	    if (sigAlgID != null)
		return sigAlgID.getOID ();
	    else
		throw new IllegalStateException
		    ("Signature algorithm not defined");
	}

    
    public String getSigAlgString ()
	{
	    return getSigAlgOID().toStringCompact();
	}


    /**
     Verifies the contents of this object, assuming it represents
     a signature. See verifySignature(byte [] data, byte [] sigBytes,
     AlgorithmIdentifier sigAlgID).

     <p>The public key of this X509 is used for verification.

     @return true if the message matches the signature.
     false if the message does not match the signature.
    */
    public boolean verifySignature (byte [] document, byte [] sigBytes)
	throws AuthenticationException {

	if (!isDecoded)
	    decode ();

	return CryptoUtils.verifySignature (key, document, sigBytes);
    }


    /**
     Verifies the contents of this object, assuming it represents
     a signature. See verifySignature(byte [] data, byte [] sigBytes,
     AlgorithmIdentifier sigAlgID).

     @return true if the message matches the signature.
     false if the message does not match the signature.
    */
    public boolean verifySignature (byte [] document,
				    byte [] sigBytes,
				    AlgorithmIdentifier sigAlgID)
	throws AuthenticationException {

	if (!isDecoded)
	    decode ();

	try {
	    Signature sig = Signature.getInstance (sigAlgID);
	    sig.setPublicKey (key);
	    sig.setDocument (document);
	    sig.setSigBytes (sigBytes);
	    return sig.verify ();

	} catch (AlgorithmIdentifierException e) {
	    throw new AuthenticationException (e.toString ());

	} catch (com.ixvetro.crypto.InvalidKeyException e) {
	    throw new AuthenticationException (e.toString ());

	}
    }

    
    /**
     Checks if the other object represents the same X509 as this one.
    */
    public boolean equals (Object o) {

	if (!isDecoded)
	    decode ();

	if (o != null
	    && o instanceof X509)
	    return equals ((X509) o);
	return false;
    }


    private boolean equals (X509 cert) {
	if (!isDecoded)
	    decode ();

	byte [] e1 = Utils.toBytes (this);
	byte [] e2 = Utils.toBytes (cert);
	return Utils.areEqual (e1, e2);
    }


    /**
     Returns a hashcode representative of this object.
    */
    public int hashCode () {
	if (!isDecoded)
	    decode ();

	return new String (Utils.toBytes (this)).hashCode ();
    }


    /**
     Prints a human readable form of this object.
    */
    public String toString () {

	if (!isDecoded)
	    decode ();

	String s = "";

	s += "{ fingerprint = " + Utils.toHexString (getFingerprint ());
	s += ", notBefore = " + notBeforeDate;
	s += ", notAfter = " + notAfterDate;
	s += ", holder = " + holder;
	s += ", issuer = " + issuer;
	s += ", serialNo = " + serialNo;
	s += ", sigAlgOID = " + getSigAlgString ();
	s += ", key = " + key;

	if (extensions != null && extensions.size () > 0) {
	    s += ", extensions = {";
	    boolean first = true;
	    Enumeration en = extensions.getExtensions().elements ();
	    while (en.hasMoreElements ()) {
		if (!first)
		    s += ", ";
		else
		    first = false;

		s += (X509Extension) en.nextElement ();
	    }
	    s += " }";
	}
	s += " }";
	return s;
    }


    public void writeExternal (ObjectOutput out)
	throws IOException {
	out.writeObject (Utils.toBytes (this));
    }


    public void readExternal (ObjectInput in)
	throws IOException, ClassNotFoundException {

	byte [] b;

	try {
	    b = (byte []) in.readObject ();
	} catch (ClassCastException e) {
	    throw new InvalidInputException (e);
	}
	input (new UnsyncByteArrayInputStream (b));
    }
}
