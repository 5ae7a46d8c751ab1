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
 * IssuerAltNameExtension. Indicates one or more names bound to the issuer of the
 * certificate or CRL (GeneralNames).
 */
public class IssuerAltNameExtension extends X509Extension {
    private static final ASN1ObjectID TYPE = PKIX.id_ce_issuerAltName;

    private Vector issuerAltName = new Vector();

    public IssuerAltNameExtension() {
        super(TYPE);
    }

    public IssuerAltNameExtension(GeneralName name) {
        this(name, false);
    }

    public IssuerAltNameExtension(GeneralName name, boolean critical) {
        super(TYPE, critical);

        issuerAltName.addElement(name);
        setValue(toByteArray());
    }

    public IssuerAltNameExtension(InputStream in) throws IOException {
        super(in);
    }

    /**
     * Get all names bound to the issuer.
     * 
     * @return an {@link com.ixvetro.cert.GeneralName GeneralName} enumeration.
     */
    public Enumeration issuerAltName() {
        if (!isDecoded)
            decodeValue();

        return issuerAltName.elements();
    }

    /**
     * Add a name bound to the issuer.
     * 
     * @param name
     */
    public void addIssuerAltName(GeneralName name) {
        if (!isDecoded && getValue() != null)
            decodeValue();
        issuerAltName.addElement(name);
        setValue(toByteArray());
    }

    private byte[] toByteArray() {
        byte[] data = Utils.toBytes(new ASN1Sequence(issuerAltName));

        isDecoded = true;

        return data;
    }

    private void decodeValue() {
        try {
            UnsyncByteArrayInputStream bis = new UnsyncByteArrayInputStream(getValue());
            ASN1SequenceInputStream sis = new ASN1SequenceInputStream(bis);

            this.issuerAltName = new Vector();

            while (sis.hasMoreData()) {
                issuerAltName.addElement(new GeneralName(sis));
            }

            sis.terminate();

            if (issuerAltName.size() == 0)
                throw new ASN1FormatException("No GeneralName defined for extension");
        } catch (IOException e) {
            throw new IllegalStateException(e.toString());
        }

        isDecoded = true;
    }

    public String toString() {
        if (!isDecoded)
            decodeValue();

        StringBuffer s = new StringBuffer("issuerAltNameExtension {oid = " + TYPE.toStringCompact() + ", critical = "
                + getCritical() + ", value = [issuerAltNames = {");
        for (int i = 0, n = issuerAltName.size(); i != n; i++) {
            if (i > 0)
                s.append(", ");
            s.append(((GeneralName) issuerAltName.elementAt(i)).toString());
        }
        s.append("}]}");

        return s.toString();
    }
}
