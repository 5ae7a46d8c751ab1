/*
 * Keeps the permitted and excluded name lists of a name constraints extension as Vectors of
 * GeneralName and converts them to and from the extension's DER value. Encoding wraps each name in
 * its own SEQUENCE and groups the names under context tag [0] for permitted and [1] for excluded,
 * leaving out any list that is empty or null. Decoding is lazy: the getters and toString parse the
 * stored value on first use through the inherited isDecoded flag. The add methods decode any
 * existing value before appending a name and re-encoding.
 */
package com.ixvetro.cert.extension;

import com.ixvetro.ASN1.ASN1FormatException;
import com.ixvetro.ASN1.ASN1GenericConstructed;
import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.ASN1.ASN1Sequence;
import com.ixvetro.ASN1.ASN1SequenceInputStream;
import com.ixvetro.cert.GeneralName;
import com.ixvetro.cert.PKIX;
import com.ixvetro.cert.X509Extension;
import com.ixvetro.utils.UnsyncByteArrayInputStream;
import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * NameConstraintsExtension. Indicates a name space within which all subject names
 * in subsequent certificates in a certification path must be located.
 */
public class NameConstraintsExtension extends X509Extension {
    private static final ASN1ObjectID TYPE = PKIX.id_ce_nameConstraints;

    /**
     * Both lists hold GeneralName objects, and either may stay null when its subtree group is
     * absent.
     */
    private Vector permitted;

    private Vector excluded;

    public NameConstraintsExtension() {
        super(TYPE);
    }

    /**
     * Generate extension with name constraints.
     * 
     * @param permitted
     * @param excluded
     */
    public NameConstraintsExtension(Vector permitted, Vector excluded) {
        // This form marks the extension critical.
        this(permitted, excluded, true);
    }

    public NameConstraintsExtension(Vector permitted, Vector excluded, boolean critical) {
        super(TYPE, critical);

        // The caller's Vectors are kept as given, not copied, so later add calls append to them.
        this.permitted = permitted;
        this.excluded = excluded;
        setValue(toByteArray());
    }

    public NameConstraintsExtension(InputStream in) throws IOException {
        super(in);
    }

    /**
     * Get the subtree of names that may occur in the certification path.
     */
    public Vector getPermittedSubtrees() {
        if (!isDecoded)
            decodeValue();

        // The internal Vector itself is returned, and changes made through it are not re-encoded
        // until an add method runs.
        return permitted;
    }

    /**
     * Get the subtree of names which may not occur in the certification path.
     */
    public Vector getExcludedSubtrees() {
        if (!isDecoded)
            decodeValue();

        return excluded;
    }

    /**
     * Add an additional name to the subtree.
     * 
     * @param name
     */
    public void addPermittedSubtree(GeneralName name) {
        // Decoding the existing bytes first means the new name joins the stored lists rather than
        // replacing them.
        if (!isDecoded && getValue() != null)
            decodeValue();

        if (permitted == null)
            permitted = new Vector();

        permitted.addElement(name);
        setValue(toByteArray());
    }

    /**
     * Add an additional name to the subtree.
     * 
     * @param name
     */
    public void addExcludedSubtree(GeneralName name) {
        if (!isDecoded && getValue() != null)
            decodeValue();

        if (excluded == null)
            excluded = new Vector();

        excluded.addElement(name);
        setValue(toByteArray());
    }

    private byte[] toByteArray() {
        ASN1Sequence s = new ASN1Sequence();
        int i, n;
        ASN1Sequence t;

        if (permitted != null && permitted.size() > 0) {
            ASN1GenericConstructed x = new ASN1GenericConstructed(0);

            // Each name becomes a subtree SEQUENCE holding only its base name; for example, two
            // permitted names give [0] { SEQ{name1}, SEQ{name2} }.
            for (i = 0, n = permitted.size(); i != n; i++) {
                t = new ASN1Sequence();
                t.addElement((GeneralName) permitted.elementAt(i));
                x.addElement(t);
            }
            s.addElement(x);
        }

        if (excluded != null && excluded.size() > 0) {
            ASN1GenericConstructed x = new ASN1GenericConstructed(1);

            for (i = 0, n = excluded.size(); i != n; i++) {
                t = new ASN1Sequence();
                t.addElement((GeneralName) excluded.elementAt(i));
                x.addElement(t);
            }
            s.addElement(x);
        }

        // When both lists are null or empty, the result is an empty SEQUENCE.
        byte[] data = Utils.toBytes(s);

        isDecoded = true;

        return data;
    }

    private void decodeValue() {
        try {
            UnsyncByteArrayInputStream bis = new UnsyncByteArrayInputStream(getValue());
            ASN1SequenceInputStream sis = new ASN1SequenceInputStream(bis);

            // Tag [0] must come before [1], matching the order toByteArray writes; a value holding
            // only [1] skips this block and is picked up by the next check.
            if (sis.hasMoreData() && (sis.getCurrentTag() == 0)) {
                // Retagging as SEQUENCE (16) makes the content readable as a plain sequence of
                // subtrees.
                sis.setCurrentTag(16); // stop peeking into things
                ASN1SequenceInputStream contentStream = new ASN1SequenceInputStream(sis);

                permitted = new Vector();

                while (contentStream.hasMoreData()) {
                    ASN1Sequence subj = new ASN1Sequence(contentStream);

                    // Only the first element of each subtree, the base name, is read, and any
                    // further elements in it are dropped.
                    permitted.addElement(new GeneralName(Utils.toStream(subj.elementAt(0))));
                }
                contentStream.terminate();
            }

            if (sis.hasMoreData() && (sis.getCurrentTag() == 1)) {
                sis.setCurrentTag(16); // stop peeking into things
                ASN1SequenceInputStream contentStream = new ASN1SequenceInputStream(sis);

                excluded = new Vector();

                while (contentStream.hasMoreData()) {
                    ASN1Sequence subj = new ASN1Sequence(contentStream);

                    excluded.addElement(new GeneralName(Utils.toStream(subj.elementAt(0))));
                }
                contentStream.terminate();
            }

            sis.terminate();

            // A value that holds neither group is rejected as malformed.
            if (permitted == null && excluded == null)
                throw new ASN1FormatException("No name constraints defined for extension");
        } catch (IOException e) {
            // I/O failures become unchecked so that the getters need not declare IOException.
            throw new IllegalStateException(e.toString());
        }

        isDecoded = true;
    }

    public String toString() {
        if (!isDecoded)
            decodeValue();

        StringBuffer s = new StringBuffer("nameConstraintsExtension {oid = " + TYPE.toStringCompact() + ", critical = "
                + getCritical() + ", value = [");
        boolean sofar = false, sofar2;
        int i, n;

        // A null list is left out of the text, while an empty one prints as an empty pair of
        // braces.
        if (getPermittedSubtrees() != null) {
            s.append("permitted = {");

            sofar2 = false;

            for (i = 0, n = getPermittedSubtrees().size(); i != n; i++) {
                if (sofar2)
                    s.append(", ");
                s.append(((GeneralName) getPermittedSubtrees().elementAt(i)).toString());
                sofar2 = true;
            }
            s.append("}");
            sofar = true;
        }

        if (getExcludedSubtrees() != null) {
            if (sofar)
                s.append(", ");
            s.append("excluded = {");

            sofar2 = false;

            for (i = 0, n = getExcludedSubtrees().size(); i != n; i++) {
                if (sofar2)
                    s.append(", ");
                s.append(((GeneralName) getExcludedSubtrees().elementAt(i)).toString());
                sofar2 = true;
            }
            s.append("}");
        }

        s.append("]}");

        return s.toString();
    }
}
