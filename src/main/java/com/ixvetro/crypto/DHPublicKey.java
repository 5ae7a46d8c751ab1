/*
 * Represents a Diffie-Hellman public value y together with its DHParams, and moves it to and from
 * an X.509 SubjectPublicKeyInfo encoding. input reads the AlgorithmIdentifier and the BIT STRING
 * holding the DER INTEGER y, then calls initialize, which checks the OID and sets params and y.
 * The encoding is produced by CryptoUtils.subjectPublicKeyInfo on the first output or length call
 * and cached in spki. initialize and setParams clear that cache.
 */
package com.ixvetro.crypto;

import com.ixvetro.ASN1.ASN1BitString;
import com.ixvetro.ASN1.ASN1Integer;
import com.ixvetro.ASN1.ASN1Object;
import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.ASN1.ASN1Sequence;
import com.ixvetro.ASN1.ASN1Utils;
import com.ixvetro.utils.CryptoUtils;
import com.ixvetro.utils.InvalidInputException;
import com.ixvetro.utils.StreamableOutputException;
import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;

/**
 * DHPublicKey is an implementation of PublicKey and represents a Diffie-Hellman  (DH) 
 * public key.
 *
 * @see com.ixvetro.crypto.DHParams
 * @see com.ixvetro.crypto.DHParameterGenerator
 * @see com.ixvetro.crypto.DHPrivateKey
 */
public class DHPublicKey extends DHKey implements PublicKey {
    /**
     * Only identifiers carrying this OID are accepted by initialize; getAlgID reports it.
     */
    private final static ASN1ObjectID algOID = AlgID.dh.getOID();
    /**
     * Public value y; null for an empty or erased key.
     */
    private BigInteger y;

    // A buffered reference to the X.509 ASN1Sequence.
    private ASN1Sequence spki;

    /**
     * Creates an empty DH public key.
     */
    public DHPublicKey() {}

    /**
     * Creates a DHPublicKey by DHParams and public value y.
     *
     * @param       y       The public value y.
     * @param       params  A DHParams object.
     */
    public DHPublicKey(BigInteger y, DHParams params) {
        super(params);
        this.y = y;
    }

    /**
     * Creates a DHPublicKey by an input stream of DER encoding.
     *
     * @param       in      The input stream.
     * @exception IOException   Error in reading the input.
     */
    public DHPublicKey(InputStream in) throws IOException {
        super(in);
    }

    /**
     * Initializes a DHPublicKey by algorithm identifier and contents.
     *
     * @param       algID   Algorithm identifier containing Dffie-Hellman OID and params.
     * @param       contents        The DER encoded contents of the key (an ASN1Integer).
     * @exception AlgorithmIdentifierException  Error in the algorithm identifier.
     * @exception InvalidInputException The contents are invalid.
     */
    public void initialize(AlgorithmIdentifier algID, 
                    ASN1Object contents) 
                    throws AlgorithmIdentifierException, InvalidInputException {
        // Rejects a non-DH OID before params or y are changed.
        if (!algOID.equals(algID.getOID())) {
            throw new AlgorithmIdentifierException("Wrong algorithm " +
                "identifier for Diffier-Hellman key.");
        }
        try {
            ASN1Object o = algID.getParameters();
            // Parameters may arrive as a DHParams object or as an ASN1Sequence that is reparsed
            // through a stream. When they are absent, the current params are kept.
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
            throw new AlgorithmIdentifierException("Invalid DH parameters.");
        }
        try {
            // The contents must be an ASN1Integer holding y; any other type becomes
            // InvalidInputException.
            ASN1Integer value = (ASN1Integer)contents;
            y = value.getValue();
        }
        catch (ClassCastException ex) {
            throw new InvalidInputException("Contents invalid.");
        }
        spki = null;
  }
    
    /**
     * Gets the algorithm identifer of the DH public key.
     *
     * @return      DH algorithm OID and DH params.
     */
    public AlgorithmIdentifier getAlgID() {
        // Builds a new identifier from the current params on each call.
        return new AlgorithmIdentifier(algOID, params);
    }

    /**
     * Gets the contents of this DH public key.
     *
     * @return      The contents.
     */
    public ASN1Object getContents() {
        return new ASN1Integer(y);
    }

    public String getFormat() {
        return "X.509";
    }

    public void erase() {
        params = null;
        y = null;
        spki = null;
    }

    /**
     * Each part is copied by encoding and decoding it again; parts that are null stay null in the
     * clone.
     */
    public Object clone() {
        DHPublicKey theClone = new DHPublicKey();
        try {
            if (spki != null)
                theClone.spki = new ASN1Sequence(Utils.toStream(spki));
        }
        catch (IOException ex) {
            // Encoding failures become the unchecked StreamableOutputException, since clone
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
        if (y != null) {
            theClone.y = new BigInteger(y.toByteArray());
        }
        return theClone;
    }

    /**
    * Sets the parameters of this DH public key.
     *
     * @param       dhparams        The DHParams representing the parameters.
    */
    public void setParams(DHParams dhparams) {
        // p, q and g must all be present. The cached encoding is dropped because it embeds the
        // parameters.
        if (dhparams.getP() != null && dhparams.getQ() != null &&
                                dhparams.getG() != null) {
            params = dhparams;
            spki = null;
        }
        else {
            throw new IllegalArgumentException(
                                    "Missing P or Q or G in the params");
        }
    }

    /**
     * Gets the public value y of this DH public key.
     *
     * @return      The y value.
     */
    public  BigInteger getY() {
        return y;
    }

    /**
     * Returns a string representation of this DH public key, which includes the 
     * DH parameters and the public value.
     *
     * @return      The string representation.
     */
    public String toString() {
        return ("{params = " + params + ", y = " + y + "}");
    }

    /**
     * Inputs a DER encoded X.509 DH public key.
     *
     * @param       in      The input stream.
     * @exception IOException   Error reading the input stream.
     */
    public void input(InputStream in) throws IOException {
        // The outer sequence is parsed before the try block, so read errors here propagate as they
        // are instead of as InvalidInputException.
        ASN1Sequence s = new ASN1Sequence(in);

        try {
            AlgorithmIdentifier algID = new AlgorithmIdentifier(
                                    (ASN1Sequence)s.elementAt(0));
            // The bytes of the BIT STRING hold the DER encoding of y; they are decoded here, and
            // initialize checks that the result is an INTEGER.
            ASN1Object contents = ASN1Utils.inputASN1Object(
                                    ((ASN1BitString)s.elementAt(1)).getValue());

            initialize(algID, contents);
        }
        catch (AlgorithmIdentifierException ex) {
            throw new InvalidInputException(ex.toString());
        }
        catch (ClassCastException ex) { 
            throw new InvalidInputException(ex.toString());
        }
    }

    private ASN1Sequence toASN1Sequence() {
        // Built on first use and reused until initialize, setParams or erase clear it.
        if (spki == null)
            spki = CryptoUtils.subjectPublicKeyInfo(this);
        return spki;
    }
    /**
     * Generates a DER encoding of this DH public key.
     *
     * @param       out     The output stream.
     * @exception IOException   Error in writing to the output stream.
     */
    public void output(OutputStream out) throws IOException {
        toASN1Sequence().output(out);
    }
    /**
     * Gets the number of bytes of the DER encoding of this DH public key.
     *
     * @return      The number of bytes.
     */
    public int length() {
        return toASN1Sequence().length();
    }
}
