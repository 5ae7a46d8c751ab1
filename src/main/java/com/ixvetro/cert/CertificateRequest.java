package com.ixvetro.cert;

import com.ixvetro.ASN1.ASN1BitString;
import com.ixvetro.ASN1.ASN1FormatException;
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
import com.ixvetro.crypto.KeyPair;
import com.ixvetro.crypto.PrivateKey;
import com.ixvetro.crypto.PublicKey;
import com.ixvetro.crypto.RandomBitsSource;
import com.ixvetro.crypto.Signature;
import com.ixvetro.crypto.SignatureException;
import com.ixvetro.utils.CryptoUtils;
import com.ixvetro.utils.OutputGenerationException;
import com.ixvetro.utils.UnsyncByteArrayInputStream;
import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * This class implements a certificate request in the PKCS #10
 * format and can be used to create a request for given subject
 * with a given public key, and eventually sign it with a properly
 * initialized private key.<br><br>
 * <em>Example:</em><pre>
 * // cert is the Certificate for the subject
 * //   for which we want to create a certificate request.
 * // keyPair is the KeyPair to be associated with the certificate request.
 * 
 * // Create the object and set the subject and public key fields.
 * CertificateRequest certReq = new CertificateRequest();
 * certReq.setSubject(cert.getSubject());
 * certReq.setPublicKey(keyPair.getPublic());
 * <br>
 * // Sign the request for proof-of-possession.
 * // Use the private key of keyPair for requests only,
 * //   as it is not normally escrowed!
 * certReq.setPrivateKey(keyPair.getPrivate());
 * certReq.sign();
 * </pre>
 */
public class CertificateRequest implements ASN1Object {
    private X500Name subject;
    private PublicKey pubKey;
    private AttributeSet attributes;

    private ASN1Sequence certReqInfo;
    private PrivateKey privKey;
    private AlgorithmIdentifier sigAlgID;
    private byte [] sigBytes;

    private boolean useWrongFormat;

    // contents is set lazily to the ASN.1 encoding of this object.
    // It needs to be reset whenever certReqInfo, sigAlgID, or sigBytes is
    // reset.
    private ASN1Sequence contents = null;

    /**
     * Constructs an uninitialized certificate request object.
     */
    public CertificateRequest() {}

    public CertificateRequest(X500Name subject, KeyPair keyPair) {
	this(subject, keyPair, false);
    }

    public CertificateRequest(X500Name subject, KeyPair keyPair, boolean useWrongFormat) {
	this.subject = subject;
	this.pubKey = keyPair.getPublic();
	privKey = keyPair.getPrivate();
	this.useWrongFormat = useWrongFormat;
    }

    public CertificateRequest(InputStream in) throws IOException {
	input(in);		    // input() checks the sig, too
    }

    public CertificateRequest(byte[] certReqBytes) throws IOException {
	this(new UnsyncByteArrayInputStream(certReqBytes));
    }

    /**
     * Signs this certificate request using the private key given
     * with setPrivateKey() and the algorithm identifier given
     * with setSigAlgID() or the one derived from the private key
     * if that is none.
     *
     * @exception SignatureException if a signature cannot be
     * generated with this key and algorithm.
     */
    public void sign() throws SignatureException {
	sign(RandomBitsSource.getDefault());
    }

    /**
     * Generates a signature with the private key and algorithm
     * that had been set (in setPrivateKey() and setSigAlgID())
     *
     * @param rbs The source of random bits to use.
     * @exception SignatureException if a signature cannot be
     * generated with this key and algorithm.
     */
    public void sign(RandomBitsSource rbs) throws SignatureException {
	getCertReqInfo();		// have to do this anyway
	try {
	    Signature sig = Signature.getInstance(privKey);
	    if (sigAlgID != null)   // use the given algorithm, else take the signer's one
		sig.setAlgID(sigAlgID);
	    else
		sigAlgID = sig.getAlgID();
	    sig.setRandomBitsSource(rbs);
	    sig.setDocument(Utils.toBytes(certReqInfo));
	    sigBytes = sig.sign();
	}
	catch (AlgorithmIdentifierException e) {
	    throw new SignatureException(e.toString());
	}
	reset();		// only the encoding needs to be reset here
    }

    /**
     * Returns the signature of this certificate request.
     * Generates it if neccesary with the current certificate request data.
     * @exception SignatureException if a signature cannot be
     * generated for this object.
     */
    public byte [] getSigBytes() throws SignatureException {
	if (sigBytes == null)
	    sign();
	return sigBytes;
    }

    private ASN1Sequence getCertReqInfo() {
	if (certReqInfo == null) {
	    certReqInfo = new ASN1Sequence();
	    certReqInfo.addElement(new ASN1Integer(0L));
	    certReqInfo.addElement(subject);
	    certReqInfo.addElement(CryptoUtils.subjectPublicKeyInfo(pubKey));
	    if (attributes != null) {
		certReqInfo.addElement(new ASN1GenericConstructed(attributes.toASN1Set().elements(), 0));
	    }
	    else if (!useWrongFormat) {
		certReqInfo.addElement(new ASN1GenericConstructed(new Vector(), 0));
	    }
	}
	return certReqInfo;
    }

    /**
     * Inputs a BER-encoded CertificateRequest from an InputStream.
     * When input() returns, this object has been initialized
     * from the InputStream.
     *
     * @param inStream the InputStream to get the BER-encoding from.
     * @exception IOException when the input is invalid,
     * access to the stream provided fails, or end of stream is prematurely reached.
     */
    public void input(InputStream inStream) throws IOException {
	resetAll();
	attributes = null;
	ASN1SequenceInputStream seq = new ASN1SequenceInputStream(inStream);
	certReqInfo = new ASN1Sequence(seq);
	sigAlgID = new AlgorithmIdentifier(seq);
	sigBytes = ASN1BitString.inputValue(seq);
	seq.terminate();

	// Now parse the cert.req. info.
	seq = new ASN1SequenceInputStream(Utils.toStream(certReqInfo));
	int ver = ASN1Integer.inputValue(seq).intValue();
	if (ver != 0) {
	    throw new ASN1FormatException("Expected version 0, got "+ver);
	}
	subject = new X500Name(seq);
	pubKey = CryptoUtils.inputSPKI(seq);
	if (seq.hasMoreData()) {
	    int tag = seq.getCurrentTag();
	    if (tag != 0)
		throw new ASN1FormatException("Expected tag 0, got "+tag);
	    seq.setCurrentTag(17 /* SET */);
	    attributes = new AttributeSet(seq);
	}
	seq.terminate();

	try {
	    if (!verifySignature())
		throw new IOException("Certificate request signature does not verify");
	}
	catch (AuthenticationException e) {
	    throw new IOException(e.toString());
	}
    }

    /**
     * Checks the signature of this certificate request using its
     * public key, the signature algorithm specified
     * in sigAlgID, and the information in certReqInfo and sigBytes.
     *
     * @return true, if the signature checks out, false otherwise.
     * @exception AuthenticationException  if the signature check fails
     * due to problems with the algorithms specified or key use.
     */
    public boolean verifySignature() throws AuthenticationException {
	try {
	    Signature sig = Signature.getInstance(sigAlgID);
	    sig.setPublicKey(pubKey);
	    sig.setDocument(Utils.toBytes(certReqInfo));
	    sig.setSigBytes(sigBytes);
	    return sig.verify();
	}
	catch (AlgorithmIdentifierException e) {
	    throw new AuthenticationException(e.toString());
	}
	catch (InvalidKeyException e) {
	    throw new AuthenticationException(e.toString());
	}
    }

    /**
     * Outputs the BER-encoding of this object to OutputStream out.
     * If the object is uninitialized, an invalid encoding may
     * be generated.
     *
     * @param out OutputStream to which the encoding will be written.
     * @exception IOException if writing to out fails.
     */
    public void output(OutputStream out) throws IOException {
	try {
	    toASN1Sequence().output(out);
	}
	catch (SignatureException e) {
	    // Signature exception that we could have thrown before
	    // has caused us to just *have* to throw this...
	    throw new OutputGenerationException(e.toString());
	}
    }

    /**
     * Return the length of the BER-encoding of this object. If the
     * object is invalid, the length may be invalid, too.
     *
     * @return the length of the BER-encoding
     */
    public int length() {
	try {
	    return toASN1Sequence().length();
	}
	catch (SignatureException e) {
	    return 0;		// don't have a length, too awkward
	}
    }

    ASN1Sequence toASN1Sequence() throws SignatureException {
	if (contents == null) {
	    // This "getSigBytes" should force lazy evaluation of things
	    // that are needed, including certReqInfo and sigBytes if
	    // necessary.
	    getSigBytes();

	    ASN1Sequence ret = new ASN1Sequence();
	    ret.addElement(certReqInfo);
	    ret.addElement(sigAlgID);
	    ret.addElement(new ASN1BitString(sigBytes));
	    contents = ret;
	}
	return contents;
    }

    private void reset() {
	contents = null;
    }

    private void resetAll() {
	reset();
	certReqInfo = null;
	sigBytes = null;
    }

    /**
     * Sets the subject name of this certificate request.
     */
    public void setSubject(X500Name subject) {
	this.subject = subject;
	resetAll();
    }

    /**
     * Returns the subject of this certificate request.
     */
    public X500Name getSubject() {
	return subject;
    }

    /**
     * Sets the public key this certificate request should
     * request to be certified for.
     */
    public void setPublicKey(PublicKey pubKey) {
	this.pubKey = pubKey;
	resetAll();
    }

    /**
     * Returns the public key of this certificate request.
     */
    public PublicKey getPublicKey() {
	return pubKey;
    }

    /**
     * The private key to sign the certificate request with.
     * The private key is only used for creating the proof-of-possession
     * signature, it never appears in the certificate request.
     * Use a key pair only used for requests! Otherwise you'd
     * be exposing private keys you may want to key escrow.
     */
    public void setPrivateKey(PrivateKey privKey) {
	setPrivateKey(privKey, null);
    }

    /**
     * Sets the private key to sign the certificate request with,
     * or derive the signature algorithm from.
     *
     * @param privKey the private key that will be used for signing the request.
     * @param sigAlgID the signature algorithm identifier to use, can be null.
     */
    public void setPrivateKey(PrivateKey privKey, AlgorithmIdentifier sigAlgID) {
	this.privKey = privKey;
	setSigAlgID(sigAlgID);
    }

    /**
     * Sets the signature algorithm identifier to sign with.
     */
    public void setSigAlgID(AlgorithmIdentifier sigAlgID) {
	this.sigAlgID = sigAlgID;
	resetAll();
    }

    public Attribute addAttribute(ASN1ObjectID oid, ASN1Object val) {
	return addAttribute(new Attribute(oid, val));
    }

    public Attribute addAttribute(Attribute attr) {
	resetAll();
	if (attributes == null)
	    attributes = new AttributeSet();
	return attributes.addAttribute(attr);
    }

    public Attribute getAttribute(ASN1ObjectID oid) {
	if (attributes != null) {
	    return attributes.getAttribute(oid);
	}
	else
	    return null;
    }

    public AttributeSet getAttributes() {
	return attributes;
    }

    /**
     * Adds an extension to be included with the X.509 Certificate.
     *
     * @param ext to be included with the X.509 Certificate.
     * @return X509Extension any already existing extension of the same type.
     */
    public X509Extension addExtension(X509Extension ext) {
	X509ExtensionSet exts = getExtensions();
	if (exts == null)
	    exts = new X509ExtensionSet();
	X509Extension old = exts.getExtension(ext.getType());
	exts.addExtension(ext);
	setExtensions(exts);
	return old;
    }

    /**
     * Sets the extensions to be included with the X.509 Certificate,
     * replacing any extensions that have already been set.
     *
     * @param exts extensions to be included with the X.509 Certificate.
     * @return X509ExtensionSet any previously existing extensions.
     */
    public X509ExtensionSet setExtensions(X509ExtensionSet exts) {
	Attribute a = addAttribute(PKIX.extensionRequest, exts);
	if (a != null) {
	    try {
		return new X509ExtensionSet
		    (Utils.toStream((ASN1Object) a.getValues().elementAt(0)));
	    }
	    catch (IOException e) {
		// o.k., can this happen?
		throw new RuntimeException(e.toString());
	    }
	}
	return null;
    }

    /**
     * Returns the extensions in this certificate request.
     */
    public X509ExtensionSet getExtensions() {
	Attribute a = getAttribute(PKIX.extensionRequest);
	if (a != null) {
	    try {
		return new X509ExtensionSet
		    (Utils.toStream((ASN1Object) a.getValues().elementAt(0)));
	    }
	    catch (IOException e) {
		// o.k., can this happen?
		throw new RuntimeException(e.toString());
	    }
	}
	else
	    return null;
    }

    public void setUseWrongFormat(boolean useWrongFormat) {
	this.useWrongFormat = useWrongFormat;
	resetAll();
    }

    /**
     * Returns whether the nonstandard encoding, which omits the empty
     * attributes field, is used. This is not meant for general use!
     */
    public boolean getUseWrongFormat() {
	return useWrongFormat;
    }

    public String toString() {
	return "subject = "+subject+", pubKey = "+pubKey;
    }
}
