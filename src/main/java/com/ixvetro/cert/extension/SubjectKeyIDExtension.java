/*
 * Holds the key identifier bytes of a subject key identifier extension and maps them to and from a
 * DER OCTET STRING value, decoding lazily on first read through the inherited isDecoded flag.
 */
package com.ixvetro.cert.extension;

import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.ASN1.ASN1OctetString;
import com.ixvetro.cert.PKIX;
import com.ixvetro.cert.X509Extension;
import com.ixvetro.utils.UnsyncByteArrayInputStream;
import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;

/**
 * SubjectKeyIDExtension. Extension that uniquely identifies the subject's public key.
 */
public class SubjectKeyIDExtension extends X509Extension {
    private static final ASN1ObjectID TYPE = PKIX.id_ce_subjectKeyIdentifier;

    /**
     * The caller's array is stored without copying, and getSubjectKeyID returns this same array.
     */
    private byte[] keyID = null;

    public SubjectKeyIDExtension() {
        super(TYPE);
    }

    /**
     * Generate extension for subject's public key.
     * 
     * @param keyID
     */
    public SubjectKeyIDExtension(byte[] keyID) {
        // This form marks the extension non-critical.
        this(keyID, false);
    }

    public SubjectKeyIDExtension(byte[] keyID, boolean critical) {
        super(TYPE, critical);

        this.keyID = keyID;
        setValue(toByteArray());
    }

    public SubjectKeyIDExtension(InputStream in) throws IOException {
        super(in);
    }

    /**
     * Get the identifying key value.
     */
    public byte[] getSubjectKeyID() {
        if (!isDecoded)
            decodeValue();

        return keyID;
    }

    private byte[] toByteArray() {
        byte[] data = Utils.toBytes(new ASN1OctetString(keyID));
        isDecoded = true;

        return data;
    }

    private void decodeValue() {
        try {
            UnsyncByteArrayInputStream bis = new UnsyncByteArrayInputStream(getValue());

            // The content of the OCTET STRING becomes the identifier.
            this.keyID = ASN1OctetString.inputValue(bis);
        } catch (IOException e) {
            throw new IllegalStateException(e.toString());
        }

        isDecoded = true;
    }

    public String toString() {
        if (!isDecoded)
            decodeValue();

        // A null identifier prints as an empty value; otherwise the bytes appear in hex.
        return "subjectKeyIDExtension {oid = " + TYPE.toStringCompact() + ", critical = " + getCritical()
                + ", value = " + (getSubjectKeyID() != null ? Utils.toHexString(getSubjectKeyID()) : "")
                + "}";
    }
}
