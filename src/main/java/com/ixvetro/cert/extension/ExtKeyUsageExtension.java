package com.ixvetro.cert.extension;

import com.ixvetro.ASN1.ASN1FormatException;
import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.ASN1.ASN1Sequence;
import com.ixvetro.ASN1.ASN1SequenceInputStream;
import com.ixvetro.cert.PKIX;
import com.ixvetro.cert.X509Extension;
import com.ixvetro.utils.UnsyncByteArrayInputStream;
import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * ExtKeyUsageExtension. The purposes for which the certified public key may be used
 * (SEQUENCE OF KeyPurposeId, each an OBJECT IDENTIFIER).
 */
public class ExtKeyUsageExtension extends X509Extension {
    private static ASN1ObjectID kp(int n) {
        return new ASN1ObjectID(new int[] { 1, 3, 6, 1, 5, 5, 7, 3, n });
    }

    public final static ASN1ObjectID SERVER_AUTH = kp(1);

    public final static ASN1ObjectID CLIENT_AUTH = kp(2);

    public final static ASN1ObjectID CODE_SIGNING = kp(3);

    public final static ASN1ObjectID EMAIL_PROTECTION = kp(4);

    public final static ASN1ObjectID TIME_STAMPING = kp(8);

    public final static ASN1ObjectID OCSP_SIGNING = kp(9);

    private static final ASN1ObjectID TYPE = PKIX.id_ce_extKeyUsage;

    private Vector keyPurposes = new Vector();

    public ExtKeyUsageExtension() {
        super(TYPE);
    }

    /**
     * @param purposes
     *                the key purposes ({@link ASN1ObjectID}s).
     */
    public ExtKeyUsageExtension(Vector purposes, boolean critical) {
        super(TYPE, critical);

        this.keyPurposes = purposes;
        setValue(toByteArray());
    }

    public ExtKeyUsageExtension(InputStream in) throws IOException {
        super(in);
    }

    /**
     * @return the key purposes, a <code>Vector</code> of {@link ASN1ObjectID}.
     */
    public Vector getKeyPurposeIDs() {
        if (!isDecoded)
            decodeValue();

        return keyPurposes;
    }

    /**
     * Check if the key may be used for a purpose.
     * 
     * @param purpose
     *                the purpose being checked for.
     */
    public boolean hasKeyPurposeID(ASN1ObjectID purpose) {
        return getKeyPurposeIDs().contains(purpose);
    }

    private byte[] toByteArray() {
        byte[] data = Utils.toBytes(new ASN1Sequence(keyPurposes));

        isDecoded = true;

        return data;
    }

    private void decodeValue() {
        try {
            UnsyncByteArrayInputStream bis = new UnsyncByteArrayInputStream(getValue());
            ASN1SequenceInputStream sis = new ASN1SequenceInputStream(bis);

            this.keyPurposes = new Vector();

            while (sis.hasMoreData()) {
                keyPurposes.addElement(new ASN1ObjectID(sis));
            }

            sis.terminate();

            if (keyPurposes.size() == 0)
                throw new ASN1FormatException("No KeyPurposeId defined for extension");
        } catch (IOException e) {
            throw new IllegalStateException(e.toString());
        }

        isDecoded = true;
    }

    public String toString() {
        if (!isDecoded)
            decodeValue();

        StringBuffer s = new StringBuffer("extKeyUsageExtension {oid = " + TYPE.toStringCompact() + ", critical = "
                + getCritical() + ", value = [");
        for (int i = 0, n = keyPurposes.size(); i != n; i++) {
            if (i > 0)
                s.append(", ");
            s.append(((ASN1ObjectID) keyPurposes.elementAt(i)).toStringCompact());
        }
        s.append("]}");

        return s.toString();
    }
}
