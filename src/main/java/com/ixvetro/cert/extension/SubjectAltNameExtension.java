/*
 * Holds the GeneralName entries of a subject alternative name extension in a Vector and encodes
 * them as a DER SEQUENCE of GeneralName. A value read from a stream is parsed on first access
 * through the inherited isDecoded flag. addSubjectAltName decodes an existing value before
 * appending and re-encoding, so the parsed names are kept.
 */
package com.ixvetro.cert.extension;

import com.ixvetro.ASN1.ASN1FormatException;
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
import java.util.Enumeration;
import java.util.Vector;

/**
 * SubjectAltNameExtension. Indicates one or more names to be bound to the subject of
 * the certificate.
 */
public class SubjectAltNameExtension extends X509Extension {
    private static final ASN1ObjectID TYPE = PKIX.id_ce_subjectAltName;

    private Vector subjAltName = new Vector();

    public SubjectAltNameExtension() {
        super(TYPE);
    }

    public SubjectAltNameExtension(GeneralName name) {
        this(name, false);
    }

    public SubjectAltNameExtension(GeneralName name, boolean critical) {
        super(TYPE, critical);

        // The Vector starts empty from the field initializer, so this single name becomes the only
        // entry.
        subjAltName.addElement(name);
        setValue(toByteArray());
    }

    public SubjectAltNameExtension(Vector names) {
        this(names, false);
    }

    public SubjectAltNameExtension(Vector names, boolean critical) {
        super(TYPE, critical);

        // The caller's Vector is used directly, so names added later land in it too.
        this.subjAltName = names;
        setValue(toByteArray());
    }

    public SubjectAltNameExtension(InputStream in) throws IOException {
        super(in);
    }

    /**
     * Get all names to be bound to subject of this certificate.
     * 
     * @return an {@link com.ixvetro.cert.GeneralName GeneralName} enumeration.
     */
    public Enumeration subjectAltName() {
        if (!isDecoded)
            decodeValue();

        // The enumeration reads the internal Vector rather than a copy.
        return subjAltName.elements();
    }

    /**
     * Add a name to be bound to the subject.
     * 
     * @param name
     */
    public void addSubjectAltName(GeneralName name) {
        if (!isDecoded && getValue() != null)
            decodeValue();

        subjAltName.addElement(name);
        setValue(toByteArray());
    }

    private byte[] toByteArray() {
        // For example, two names produce SEQUENCE { name1, name2 }, and an empty Vector gives an
        // empty SEQUENCE.
        byte[] data = Utils.toBytes(new ASN1Sequence(subjAltName));

        isDecoded = true;

        return data;
    }

    private void decodeValue() {
        try {
            UnsyncByteArrayInputStream bis = new UnsyncByteArrayInputStream(getValue());
            ASN1SequenceInputStream sis = new ASN1SequenceInputStream(bis);

            // A fresh Vector replaces any earlier contents, so decoding never merges with stale
            // names.
            this.subjAltName = new Vector();

            while (sis.hasMoreData()) {
                subjAltName.addElement(new GeneralName(sis));
            }

            sis.terminate();

            // An empty sequence is rejected as malformed.
            if (subjAltName.size() == 0)
                throw new ASN1FormatException("No GeneralName defined for extension");
        } catch (IOException e) {
            // Rethrowing unchecked keeps subjectAltName() free of IOException.
            throw new IllegalStateException(e.toString());
        }

        isDecoded = true;
    }

    public String toString() {
        if (!isDecoded)
            decodeValue();

        StringBuffer s = new StringBuffer("subjectAltNameExtension {oid = " + TYPE.toStringCompact() + ", critical = "
                + getCritical() + ", value = [");
        boolean sofar;
        int i, n;

        // A null list is left out of the text, and an empty one prints as empty braces.
        if (subjAltName != null) {
            s.append("subjectAltNames = {");
            sofar = false;
            for (i = 0, n = subjAltName.size(); i != n; i++) {
                if (sofar)
                    s.append(", ");
                s.append(((GeneralName) subjAltName.elementAt(i)).toString());
                sofar = true;
            }
            s.append("}");
        }
        s.append("]}");

        return s.toString();
    }
}
