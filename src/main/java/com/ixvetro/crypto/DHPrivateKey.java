/*
 * Represents a Diffie-Hellman private value x together with its DHParams, and moves it to and from
 * a PKCS#8 encoding. input reads the version, the AlgorithmIdentifier and the OCTET STRING holding
 * x, then passes the identifier and the decoded INTEGER to initialize, which sets params and x.
 * The PKCS#8 encoding is built from this key by CryptoUtils.privateKeyInfo on the first output or
 * length call and cached in pki. initialize and setParams clear that cache.
 */
package com.ixvetro.crypto;

import com.ixvetro.ASN1.ASN1Integer;
import com.ixvetro.ASN1.ASN1Object;
import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.ASN1.ASN1OctetString;
import com.ixvetro.ASN1.ASN1Sequence;
import com.ixvetro.ASN1.ASN1Utils;
import com.ixvetro.utils.CryptoUtils;
import com.ixvetro.utils.InvalidInputException;
import com.ixvetro.utils.StreamableOutputException;
import com.ixvetro.utils.Utils;
import com.ixvetro.utils.VersionException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;

/**
 * DHPrivateKey is an implementation of PrivateKey and represents a Diffie-Hellman (DH) 
 * private key.
 *
 * @see com.ixvetro.crypto.DHParams
 * @see com.ixvetro.crypto.DHParameterGenerator
 * @see com.ixvetro.crypto.DHPublicKey
 */
public class DHPrivateKey extends DHKey implements PrivateKey {
    /**
     * OID that every AlgorithmIdentifier passed to initialize must carry; getAlgID reports it.
     */
    private final static ASN1ObjectID algOID = AlgID.dh.getOID();
    /**
     * Private value x; null for an empty or erased key.
     */
    private BigInteger x;

    // A buffered reference to the PKCS#8 ASN1Sequence.
    private ASN1Sequence pki;

    /**
     * Creates an empty DH private key.
     */
    public DHPrivateKey() {
    }
    
    /**
     * Creates a DHPrivate key object by DHParams and private value x.
     *
     * @param       x       The private value.
     * @param       params  The DHParams object.
     */
    public DHPrivateKey(BigInteger x, DHParams params) {
        super(params);
        this.x = x;
    }

    /**
     * Creates a DHPrivateKey from an input stream of a PKCS#8 encoding.
     *
     * @param       in      The input stream.
     * @exception IOException   Error reading the input stream.
     */
    public DHPrivateKey(InputStream in) throws IOException {
        super(in);
    }

    /**
     * Creates a DHPrivateKey from a PKCS#8 encoded file.
     *
     * @param       fname   The file.
     * @exception IOException   Error reading the file.
     */
    public DHPrivateKey(File fname) throws IOException {
        FileInputStream in = new FileInputStream(fname);
        try {
            input(in);
        }
        finally {
            in.close();
        }
    }

    /**
     * Initializes this DH private key with an algorithm identifier and a DER encoded contents. 
     * The contents stand for the private value x of type ASN1Integer.
     *
     * @param       algID           The algorithm identifer specifying DH and containing DHParams.
     * @param       contents        The DER encoded contents.
     * @exception AlgorithmIdentifierException  Error in the algorithm identifier.
     * @exception InvalidInputException The contents are invalid.
     */
    public void initialize(AlgorithmIdentifier algID,
                    ASN1Object contents) 
                    throws AlgorithmIdentifierException, InvalidInputException {
        // Rejects an identifier whose OID is not the DH one before params or x are changed.
        if (!algOID.equals(algID.getOID())) {
            throw new AlgorithmIdentifierException(
                "Wrong algorithm identifier for Diffier-Hellman key");
        }
        try {
            ASN1Object o = algID.getParameters();
            // Parameters may arrive as a DHParams object or as an ASN1Sequence, which is reparsed
            // through a stream. When they are absent, the key keeps its current params.
            if (o != null) {
                if (o instanceof DHParams) {
                    params = (DHParams)o;
                }
                else {
                    params = new DHParams(Utils.toStream((ASN1Sequence)o));
                }
            }
        }
        catch (IOException ex) {
            throw new AlgorithmIdentifierException("Invalid DH parameters.");
        }
        catch (ClassCastException ex) {
            // A parameter object of any other type fails the cast and is reported here.
            throw new AlgorithmIdentifierException("Invalid DH parameters.");
        }
        try {
            // The contents must be an ASN1Integer holding x; any other type is reported as invalid
            // input.
            ASN1Integer value = (ASN1Integer)contents;
            x = value.getValue();
        }
        catch (ClassCastException ex) {
            throw new InvalidInputException("Contents invalid.");
        }
        // A buffered reference to PKCS#8 encoding is invalid
        pki = null;
    }

    /**
     * Gets algorithm ID of the private key.
     *
     * @return      The algorithm identifier.
     */
    public AlgorithmIdentifier getAlgID() {
        // Builds a new identifier from the current params on each call.
        return new AlgorithmIdentifier(algOID, params);
    }

    /**
     * Gets the contents of this key.
     *
     * @return      DER encoded contents of x.
     */
    public ASN1Object getContents() {
        return new ASN1Integer(x);
    }

    public String getFormat() {
        return "PKCS#8";
    }

    public void erase() {
        params = null;
        x = null;
        pki = null;
    }

    /**
     * Copies each part by encoding it and decoding it again, so the clone gets its own encoding,
     * parameter and value objects; parts that are null stay null.
     */
    public Object clone() {
        DHPrivateKey theClone = new DHPrivateKey();
        try {
            if (pki != null)
                theClone.pki = new ASN1Sequence(Utils.toStream(pki));
        }
        catch (IOException ex) {
            // Encoding failures surface as the unchecked StreamableOutputException, since clone
            // declares no checked exceptions.
            throw new StreamableOutputException(
                "Error writing key contents to stream");
        }
        try {
            if (params != null) {
                theClone.params = new DHParams(Utils.toStream(params));
            }
        }
        catch (IOException ex) {
            throw new StreamableOutputException(
                "Error writing key DH parameters to stream");
        }
        if (x != null) {
            theClone.x = new BigInteger(x.toByteArray());
        }
        return theClone;
    }

    /**
     * Sets the parameters of this DH private key.
     *
     * @param       dhparams        The DHParams representing the parameters.
     */
    public void setParams(DHParams dhparams) {
        // Only a set with p, q and g present is accepted. The cached encoding is dropped because
        // it embeds the parameters.
        if (dhparams.getP() != null && dhparams.getQ() != null &&
                                dhparams.getG() != null) {
            params = dhparams;
            pki = null;
        }
        else {
            throw new IllegalArgumentException(
                "Missing P or Q or G in the params");
        }
    }

    /**
     * Gets the private value x of this DH private key.
     *
     * @return      The x value.
     */
    public BigInteger getX() {
        return x;
    }

    /**
     * Returns a string representation of this DH private key, which includes the 
     * DH parameters and the private value.
     *
     * @return      The string representation.
     */
    public String toString() {
        return ("params = {" + params + "}" + ", x = " + x + "}");
    }

    /**
     * Inputs a PKCS#8 encoded DH private key.
     *
     * @param       in      The input stream.
     * @exception IOException   Error in reading the input stream.
     */
    public void input(InputStream in) throws IOException {
        try {
            ASN1Sequence s = new ASN1Sequence(in);
            ASN1Integer version = (ASN1Integer)s.elementAt(0);
            // Only version 0 is accepted.
            if (!version.equals(0)) {
                throw new VersionException(version.getValue(), 0);
            }
            AlgorithmIdentifier algID = new AlgorithmIdentifier(
                (ASN1Sequence)s.elementAt(1));
            // x is held DER-encoded inside the OCTET STRING; it is decoded here, and initialize
            // then checks that it is an INTEGER.
            ASN1Object contents = ASN1Utils.inputASN1Object(
                ((ASN1OctetString)s.elementAt(2)).getValue());

            initialize(algID, contents);
        }
        catch (AlgorithmIdentifierException ex) {
            // Identifier errors and wrong element types in the outer sequence are both reported as
            // InvalidInputException.
            throw new InvalidInputException(ex.toString());
        }
        catch (ClassCastException ex) { 
            throw new InvalidInputException(ex.toString());
        }
    }

    private ASN1Sequence toASN1Sequence() {
        // Built on first use and reused until initialize or setParams clear it.
        if (pki == null)
            pki = CryptoUtils.privateKeyInfo(this);
        return pki;
    }

    /** 
     * Outputs a PKCS#8 encoding to an output stream.
     *
     * @param       out             The output stream.
     * @exception IOException   Error in writing to the output stream.
     */
    public void output(OutputStream out) throws IOException {
        toASN1Sequence().output(out);
    }

    /**
     * Gets the number of bytes of the PKCS#8 encoding.
     *
     * @return      The number of bytes of the PKCS#8 encoding.
     */
    public int length() {
        return toASN1Sequence().length();
    }
}
