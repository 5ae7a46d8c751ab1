/*
 * Holds a Diffie-Hellman parameter set, optionally with j and with the seed and counter needed to
 * rebuild it, and converts it to and from a DER SEQUENCE. The encoding lists p, g and q, then an
 * optional INTEGER j, then an optional inner SEQUENCE holding the seed as a BIT STRING and
 * pgenCounter. input and toASN1Sequence follow the same order, so a written set reads back with
 * the same values. The encoded form is built once and cached in contents for output and length.
 * isValidParams rebuilds q and p with DHParameterGenerator's static routines from the stored seed
 * and counter and compares them with the given values.
 */
package com.ixvetro.crypto;

import com.ixvetro.ASN1.ASN1BitString;
import com.ixvetro.ASN1.ASN1Integer;
import com.ixvetro.ASN1.ASN1Object;
import com.ixvetro.ASN1.ASN1Sequence;
import com.ixvetro.ASN1.ASN1SequenceInputStream;
import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;

/**
 * DHParams holds Diffie-Hellman parameters as an ASN1Object. 
 * The parameters P, Q, and G are for the Diffie-Hellman agreement algorithm. J, 
 * seed, and pgenCounter are used to validate the parameters P, G, and Q.
 *
 * @see com.ixvetro.crypto.DHParameterGenerator
 * @see com.ixvetro.crypto.DHPublicKey
 * @see com.ixvetro.crypto.DHPrivateKey
 */
public class DHParams implements ASN1Object {
    private BigInteger p;

    private BigInteger g;

    private BigInteger q;

    /**
     * Equals (p-1)/q when supplied; when null it is neither encoded nor checked by isValidParams.
     */
    private BigInteger j;

    /**
     * Seed that produced q; when null the set carries no validation data, and pgenCounter is
     * neither encoded nor printed.
     */
    private byte[] seed;

    /**
     * Index of the generateP attempt that produced p.
     */
    private int pgenCounter;

    /**
     * Built on the first call to output or length and reused on every later call.
     */
    private ASN1Sequence contents;

    private final static BigInteger one = BigInteger.valueOf(1);
    private final static BigInteger two = BigInteger.valueOf(2);

    /**
     * Creates Diffie-Hellman parameters p, g and q.
     */
    public DHParams(BigInteger p, BigInteger g, BigInteger q) {
        this.p = p;
        this.g = g;
        this.q = q;
    }
    
    /**
     * Creates Diffie-Hellman parameters p, g, q, and j.
     */
    public DHParams(BigInteger p, BigInteger g, BigInteger q, BigInteger j) {
        this(p, g, q);
        this.j = j;
    }

    /**
     * Creates Diffie-Hellman parameters p, g, q, seed, and pgenCounter.
     */
    public DHParams(BigInteger p, BigInteger g, BigInteger q, byte[] seed, 
                                                int pgenCounter) {
        // The seed array is stored by reference as passed, while getSeed hands out a copy.
        this(p, g, q);
        this.seed = seed;
        this.pgenCounter = pgenCounter;
    }

    /**
     * Creates Diffie-Hellman parameters p, g, q, j, seed, and pgenCounter.
     */
    public DHParams(BigInteger p, BigInteger g, BigInteger q, 
                                    BigInteger j, byte[] seed, 
                                    int pgenCounter) {
        this(p, g, q, seed, pgenCounter);
        this.j = j;
    }

    /**
     * Creates Diffie-Hellman parameters from a DER encoding.
     */
    public DHParams(InputStream in) throws IOException {
        // All fields are read from the stream; see input for the accepted layout.
        this.input(in);
    }

    /**
     * Gets parameter p.
     */
    public BigInteger getP() {
        return p;
    }

    /**
     * Gets parameter q.
     */
    public BigInteger getQ() {
        return q;
    }

    /**
     * Gets parameter g.
     */
    public BigInteger getG() {
        return g;
    }

    /**
     * Gets parameter j.
     */
    public BigInteger getJ() {
        return j;
    }

    /**
     * Gets parameter seed, or null if there is none.
     */
    public byte[] getSeed() {
        // Returns a copy, so a caller cannot change the stored seed through the result.
        return seed == null ? null : seed.clone();
    }

    /**
     * Gets parameter pgenCounter.
     */
    public int getPGenCounter() {
        return pgenCounter;
    }

    /**
     * Returns a string representation of the DH parameters.
     *
     * @return      A string representation.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("{p = ");
        sb.append(p);
        sb.append(", g = ");
        sb.append(g);
        sb.append(", q = ");
        sb.append(q);
        if (j != null) {
            sb.append(", j = ");
            sb.append(j);
        }
        // The seed and counter are printed together, matching how they are encoded as one pair.
        if (seed != null) {
            sb.append(",\nseed = ");
            sb.append(Utils.toHexString(seed));
            sb.append(", pgenCounter = ");
            sb.append(pgenCounter);
        }
        sb.append(" }");
        return sb.toString();
    }
    
    /**
     * Validate DH parameters p, q, and g.
     *
     * @param d		A DHParams object containing p, q, g, j, seed, and 
       pgenCounter.
     * @param l		size of p.
     * @param m		size of q.
     * @return		true if d is a set of valid DH parameters.
     */
    public static boolean isValidParams(DHParams d, int l, int m) {
        // Bad sizes and a missing seed throw an exception, while a parameter set that fails any
        // later check returns false.
        if (!(l%256 == 0 && l >= 1024 && m >= 160)) {
            throw new IllegalArgumentException("Invalid parameters bit " +
                "length: L=" + l + ", m=" + m);
        }

        byte[] seed = d.getSeed();
        int counter = d.getPGenCounter();

        if (seed == null) {
            throw new IllegalArgumentException("Missing validation parameters");
        }

        // Same attempt limit as the generator: 4096 times the ceiling of l/1024.
        int offsetMultiple = l/1024;
        if (offsetMultiple * 1024 < l) {
            ++offsetMultiple;
        }

        // check count
        if (!(counter < 4096*offsetMultiple && counter >= 0)) {
            return false;
        }

        BigInteger p = d.getP();
        BigInteger q = d.getQ();
        BigInteger j = d.getJ();

        // check j*q+1 == p if j != null;
        if ( j != null) {
            // When j is present it must be at least 2 and satisfy p = j*q + 1 exactly.
            if (!((j.compareTo(two)) >= 0 &&
                  (p.compareTo(j.multiply(q).add(one))) == 0)) {
                return false;
            }
        }

        MessageDigest md = null;
        try {
            // this may throw an exception if SHA1 is not available.
            md = MessageDigest.getInstance(AlgID.sha_1);
        }
        catch (AlgorithmIdentifierException ex) {
            throw new RuntimeException(ex.toString());
        }

        // Compute q. Should be exactly the q generated before.

        // An integer that is rejustified by the seed.
        BigInteger newQ = DHParameterGenerator.generateQ(seed, m, md);
        // Regenerating from the seed must reproduce q exactly and give a probable prime; otherwise
        // q did not come from this seed.
        if (!(newQ.isProbablePrime(100) && newQ.compareTo(q) == 0)) { 
            return false;
        }

        // Compute p again. It is valid if it is found at exactly the
        // stored counter and equals the given p.
        BigInteger newP = null;
        int newCounter = 0;
        // Repeats the generator's search from attempt 0, stopping at the first prime above 2^(l-1)
        // or once attempt counter has been tried.
        do {
            newP = DHParameterGenerator.generateP(newQ, seed, newCounter, l, m, md);
            if (newP.compareTo(one.shiftLeft(l-1)) > 0 && 
                                        newP.isProbablePrime(100)) {
                // p is a prime greater than 2^(l-1)
                break;
            }
            else {
                ++newCounter;
            }
        } while (newCounter <= counter);

        // The first prime must appear exactly at the stored counter and equal p. If none was
        // found, newCounter ends at counter + 1 and the check fails. For example, a stored counter
        // of 5 with a prime found at attempt 3 gives false.
        if (!(newCounter == counter && newP.compareTo(p) == 0)) {
            return false;
        }

        BigInteger g = d.getG();

        // check g
        BigInteger pMinus2 = newP.subtract(BigInteger.valueOf(2));
        // g must lie in [2, p-2] and satisfy g^q = 1 mod p, which places it in the subgroup of
        // order q.
        if (!(g.compareTo(two) >= 0 && g.compareTo(pMinus2) <=0 &&
                                g.modPow(q, p).compareTo(one) == 0)) {
            return false;
        }

        // return true if all tests pass.
        return true;
    }

    /**
     * Reads a DER encoded representation into this object.
     *
     * @param       in      An input stream containing the DER encoding.
     * @exception IOException   Error occurred in reading input stream.
     */
    public void input(InputStream in) throws IOException {
        contents = null;
        ASN1SequenceInputStream sin = new ASN1SequenceInputStream(in);
        p = ASN1Integer.inputValue(sin);
        g = ASN1Integer.inputValue(sin);
        q = ASN1Integer.inputValue(sin);

        // 2 is the ASN.1 INTEGER tag
        if ( sin.hasMoreData() && sin.getCurrentTag() == 2) {
            j = ASN1Integer.inputValue(sin);
        }
        else {
            j = null;
        }

        // Any remaining data is read as the inner sequence of seed and counter; without it, seed
        // is null and pgenCounter is 0.
        if (sin.hasMoreData()) {
            ASN1SequenceInputStream ssin = new ASN1SequenceInputStream(sin);
            seed = ASN1BitString.inputValue(ssin);
            pgenCounter = (new ASN1Integer(ssin)).intValue();
            ssin.terminate();
        }
        else {
            seed = null;
            pgenCounter = 0;
        }
        sin.terminate();
    }

    /**
     * Writes a DER encoded representation of this object to an output stream.
     *
     * @param       out             The output stream.
     * @exception IOException   Error in writing to the output stream.
     */
    public void output(OutputStream out) throws IOException {
        (toASN1Sequence()).output(out);
    }

    private ASN1Sequence toASN1Sequence() {
        if (contents == null) {
            ASN1Sequence a = new ASN1Sequence();
            a.addElement(new ASN1Integer(p));
            a.addElement(new ASN1Integer(g));
            a.addElement(new ASN1Integer(q));

            // Optional parts are added only when set, so the output has the same optional layout
            // that input accepts.
            if (j != null)
                a.addElement(new ASN1Integer(j));

            if (seed != null) {
                ASN1Sequence validationParms = new ASN1Sequence();
                validationParms.addElement(new ASN1BitString(seed));
                validationParms.addElement(new ASN1Integer(pgenCounter));
                a.addElement(validationParms);
            }
            contents = a;
        }
        return contents;
    }

    /**
     * Gets the number of bytes of the DER encoding of this object.
     *
     * @return      Number of bytes of the DER encoding.
     */
    public int length() {
        return (toASN1Sequence()).length();
    }
}
