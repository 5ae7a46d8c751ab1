/*
 * Carries the two optional integers of a policy constraints extension, requireExplicit and
 * inhibitMapping, and converts them to and from a DER SEQUENCE. In that SEQUENCE they appear as
 * tagged [0] and [1] INTEGERs. A value read from a stream is decoded on first access through the
 * inherited isDecoded flag. The constructors that take values encode them immediately.
 */
package com.ixvetro.cert.extension;

import com.ixvetro.ASN1.ASN1FormatException;
import com.ixvetro.ASN1.ASN1GenericPrimitive;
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
 * PolicyConstraintsExtension. Provides the ability to inhibit policy mapping, or
 * require that each certificate in a path contain an acceptable policy identifier.
 */
public class PolicyConstraintsExtension extends X509Extension {
    private static final ASN1ObjectID TYPE = PKIX.id_ce_policyConstraints;

    /**
     * Either field may be null, which means its element is left out of the encoding.
     */
    private BigInteger requireExplicit;

    private BigInteger inhibitMapping;

    public PolicyConstraintsExtension() {
        super(TYPE);
    }

    public PolicyConstraintsExtension(BigInteger requireExplicit, BigInteger inhibitMapping) {
        // This form marks the extension non-critical.
        this(requireExplicit, inhibitMapping, false);
    }

    public PolicyConstraintsExtension(BigInteger requireExplicit, BigInteger inhibitMapping, boolean critical) {
        super(TYPE, critical);

        this.requireExplicit = requireExplicit;
        this.inhibitMapping = inhibitMapping;
        setValue(toByteArray());
    }

    public PolicyConstraintsExtension(InputStream in) throws IOException {
        super(in);
    }

    /**
     * Get the number of additional certificates that may appear in the path before an
     * explicit policy is required for the entire path.
     */
    public BigInteger getRequireExplicitPolicy() {
        if (!isDecoded)
            decodeValue();

        return requireExplicit;
    }

    /**
     * Get the number of additional certificates that may appear in the path before
     * policy mapping is no longer permitted.
     */
    public BigInteger getInhibitPolicyMapping() {
        if (!isDecoded)
            decodeValue();

        return inhibitMapping;
    }

    private byte[] toByteArray() {
        ASN1Sequence s = new ASN1Sequence();

        // For example, requireExplicit 0 with inhibitMapping null writes a SEQUENCE holding only
        // [0] 0.
        if (requireExplicit != null) {
            s.addElement(new ASN1GenericPrimitive(new ASN1Integer(requireExplicit), 0));
        }

        if (inhibitMapping != null) {
            s.addElement(new ASN1GenericPrimitive(new ASN1Integer(inhibitMapping), 1));
        }

        byte[] data = Utils.toBytes(s);

        isDecoded = true;

        return data;
    }

    private void decodeValue() {
        try {
            UnsyncByteArrayInputStream bis = new UnsyncByteArrayInputStream(getValue());
            ASN1SequenceInputStream sis = new ASN1SequenceInputStream(bis);

            // The tags are checked in order, so [0] must come before [1] in the input.
            if (sis.hasMoreData() && (sis.getCurrentTag() == 0)) {
                // Retagging as INTEGER (2) lets ASN1Integer read the tagged content.
                sis.setCurrentTag(2); // stop peeking into things
                requireExplicit = ASN1Integer.inputValue(sis);
            } else {
                // An absent element is reset to null so that no earlier value survives a decode.
                requireExplicit = null;
            }

            if (sis.hasMoreData() && (sis.getCurrentTag() == 1)) {
                sis.setCurrentTag(2); // stop peeking into things
                inhibitMapping = ASN1Integer.inputValue(sis);
            } else {
                inhibitMapping = null;
            }

            // At least one constraint must be present, so an empty SEQUENCE is rejected.
            if (requireExplicit == null && inhibitMapping == null)
                throw new ASN1FormatException("Malformed extension contents");

            sis.terminate();
        } catch (IOException e) {
            // The unchecked rethrow keeps the getters free of IOException.
            throw new IllegalStateException(e.toString());
        }

        isDecoded = true;
    }

    public String toString() {
        if (!isDecoded)
            decodeValue();

        StringBuffer s = new StringBuffer("policyConstraintsExtension {oid = " + TYPE.toStringCompact()
                + ", critical = " + getCritical() + ", value = [");
        boolean sofar = false;

        // Each present value is printed in decimal, with a comma between them when both appear.
        if (getRequireExplicitPolicy() != null) {
            s.append("requireExplicit = " + getRequireExplicitPolicy());
            sofar = true;
        }

        if (getInhibitPolicyMapping() != null) {
            if (sofar)
                s.append(", ");
            s.append("inhibitMapping = " + getInhibitPolicyMapping());
        }

        s.append("]}");

        return s.toString();
    }

}
