/*
 * Holds the key usage flags of a certificate extension as one boolean per bit position and keeps
 * them in step with the extension's DER value, which is a BIT STRING. A value read from a stream
 * is parsed lazily: each reader calls decodeValue on first use, guarded by the inherited isDecoded
 * flag. Each mutator first decodes any existing value, changes the boolean array, then re-encodes
 * through toByteArray and setValue. toByteArray also marks the state as decoded, so the fresh
 * bytes are not parsed again.
 */
package com.ixvetro.cert.extension;

import com.ixvetro.ASN1.ASN1BitString;
import com.ixvetro.ASN1.ASN1FormatException;
import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.cert.PKIX;
import com.ixvetro.cert.X509Extension;
import com.ixvetro.utils.UnsyncByteArrayInputStream;
import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;

/**
 * KeyUsageExtension. Extension that indicates key usage for a certificate's subject's
 * public key.
 */
public class KeyUsageExtension extends X509Extension {
    /**
     * These are bit positions within the BIT STRING, and they also index keyUsage, description and
     * LIST, so all three must keep this order.
     */
    public final static int DIGITAL_SIGNATURE = 0;

    public final static int NON_REPUDIATION = 1;

    public final static int KEY_ENCIPHERMENT = 2;

    public final static int DATA_ENCIPHERMENT = 3;

    public final static int KEY_AGREEMENT = 4;

    public final static int KEY_CERT_SIGN = 5;

    public final static int CRL_SIGN = 6;

    public final static int ENCIPHER_ONLY = 7;

    public final static int DECIPHER_ONLY = 8;

    private final static String[] description = { "DIGITAL SIGNATURE", "NON REPUDIATION", "KEY ENCIPHERMENT",
            "DATA ENCIPHERMENT", "KEY AGREEMENT", "KEY CERT_SIGN", "CRL SIGN", "ENCIPHER ONLY", "DECIPHER ONLY" };

    private final static int[] LIST = { DIGITAL_SIGNATURE, NON_REPUDIATION, KEY_ENCIPHERMENT, DATA_ENCIPHERMENT,
            KEY_AGREEMENT, KEY_CERT_SIGN, CRL_SIGN, ENCIPHER_ONLY, DECIPHER_ONLY };

    private static final ASN1ObjectID TYPE = PKIX.id_ce_keyUsage;

    /**
     * Holds one entry per bit; after decoding, its length equals the decoded bit count, which can
     * be shorter or longer than nine.
     */
    private boolean[] keyUsage = new boolean[LIST.length];

    public KeyUsageExtension() {
        super(TYPE);
    }

    /**
     * Encodes the empty flag set right away so the extension has a value even when no usage is
     * set.
     */
    public KeyUsageExtension(boolean critical) {
        super(TYPE, critical);
        setValue(toByteArray());
    }

    public KeyUsageExtension(int[] flags, boolean critical) {
        super(TYPE, critical);
        setUsageFlags(flags);
    }

    public KeyUsageExtension(InputStream in) throws IOException {
        super(in);
    }

    /**
     * Check if a certificate has a specific key usage.
     * 
     * @param usage
     *                the use being checked for.
     */
    public boolean hasUsageFlag(int usage) {
        if (!isDecoded)
            decodeValue();

        // An index past the array reads as unset: with a three-bit decoded value,
        // hasUsageFlag(KEY_CERT_SIGN) returns false instead of throwing.
        return (keyUsage != null) && (usage < keyUsage.length) && keyUsage[usage];
    }

    /**
     * Set the key usage.
     * 
     * @param usage
     *                the key usage.
     */
    public void setUsageFlag(int usage) {
        // Decoding first when bytes exist makes the new flag add to the stored ones instead of
        // replacing them.
        if (!isDecoded && getValue() != null)
            decodeValue();
        doSetUsageFlag(usage);
        setValue(toByteArray());
    }

    /**
     * Set the key usages.
     * 
     * @param flags
     *                the key usages.
     */
    public void setUsageFlags(int[] flags) {
        if (!isDecoded && getValue() != null)
            decodeValue();
        for (int i = 0; i != flags.length; i++) {
            doSetUsageFlag(flags[i]);
        }
        setValue(toByteArray());
    }

    /**
     * Clear the key usage.
     * 
     * @param usage
     */
    public void clearUsageFlag(int usage) {
        if (!isDecoded && getValue() != null)
            decodeValue();
        if (keyUsage != null && usage < keyUsage.length)
            keyUsage[usage] = false;
        setValue(toByteArray());
    }

    /**
     * Clear key usage.
     * 
     */
    public void clearAllUsageFlags() {
        // There is no decode step here, since every bit ends up cleared whatever the stored value
        // held, and the re-encode then overwrites that value.
        if (keyUsage != null) {
            int i;
            for (i = 0; i != keyUsage.length; i++) {
                keyUsage[i] = false;
            }
            setValue(toByteArray());
        }
    }

    // helper
    private void doSetUsageFlag(int usage) {
        // A decoded value may be shorter than LIST, so the array is widened to nine entries and
        // the existing bits are copied before the index is set; an index of nine or more still
        // throws ArrayIndexOutOfBoundsException.
        if (keyUsage == null || keyUsage.length < LIST.length) {
            boolean[] t = new boolean[LIST.length];

            if (keyUsage != null)
                System.arraycopy(keyUsage, 0, t, 0, keyUsage.length);

            keyUsage = t;
        }
        keyUsage[usage] = true;
    }

    private byte[] toByteArray() {
        // For example, the flags {DIGITAL_SIGNATURE, KEY_CERT_SIGN} give a nine-bit string with
        // bits 0 and 5 set.
        ASN1BitString bs = new ASN1BitString(keyUsage.length); // maximum length.
        byte[] data;
        int i;

        for (i = 0; i != keyUsage.length; i++) {
            if (keyUsage[i])
                bs.setBit(i);
        }

        data = Utils.toBytes(bs);
        isDecoded = true;
        return data;
    }

    private void decodeValue() {
        try {
            UnsyncByteArrayInputStream bis = new UnsyncByteArrayInputStream(getValue());
            ASN1BitString bs = new ASN1BitString(bis);
            int i = 0;

            // Sizing the array from the decoded bit length keeps every bit the value carries,
            // including positions past DECIPHER_ONLY.
            keyUsage = new boolean[bs.bitLength()];

            try {
                for (; i != keyUsage.length; i++) {
                    keyUsage[i] = bs.testBit(i);
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                throw new ASN1FormatException("Unknown key usage flag: " + i);
            }
        } catch (IOException e) {
            // I/O failures are rethrown unchecked so that accessors such as hasUsageFlag need not
            // declare IOException.
            throw new IllegalStateException(e.toString());
        }

        isDecoded = true;
    }

    public String toString() {
        if (!isDecoded)
            decodeValue();

        StringBuffer s = new StringBuffer("keyUsageExtension {oid = " + TYPE.toStringCompact() + ", critical = "
                + getCritical() + ", value = [");
        boolean sofar = false;

        // Only the nine named positions are listed, so extra decoded bits are left out of the
        // text.
        for (int i = 0; i != LIST.length; i++) {
            if (hasUsageFlag(i)) {
                if (sofar)
                    s.append(", ");
                s.append(description[i]);
                sofar = true;
            }
        }
        s.append("]}");

        return s.toString();

    }

}
