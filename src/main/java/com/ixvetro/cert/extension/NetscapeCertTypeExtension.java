/*
 * Holds the certificate type bits of the Netscape extension as one boolean per bit and mirrors
 * them into the extension's DER BIT STRING value. Readers decode the stored value lazily on first
 * use through the inherited isDecoded flag. Each mutator decodes any existing value, edits the
 * array and re-encodes it with toByteArray and setValue, which marks the state as decoded again.
 */
package com.ixvetro.cert.extension;

import com.ixvetro.ASN1.ASN1BitString;
import com.ixvetro.ASN1.ASN1FormatException;
import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.cert.X509Extension;
import com.ixvetro.utils.UnsyncByteArrayInputStream;
import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Netscape's certificate type extension.
 */
public class NetscapeCertTypeExtension extends X509Extension {
    public final static int SSL_CLIENT = 0;

    public final static int SSL_SERVER = 1;

    public final static int SMIME = 2;

    public final static int OBJECT_SIGNING = 3;

    /**
     * Bit 4 has no public constant; RESERVED fills that slot so the positions stay contiguous.
     */
    public final static int SSL_CA = 5;

    public final static int SMIME_CA = 6;

    public final static int OBJECT_SIGNING_CA = 7;

    private final static int RESERVED = 4;

    /**
     * Entry i of LIST and of description corresponds to bit i, so both arrays hold eight entries,
     * including the reserved bit.
     */
    private final static int[] LIST = { SSL_CLIENT, SSL_SERVER, SMIME, OBJECT_SIGNING, RESERVED, SSL_CA, SMIME_CA,
            OBJECT_SIGNING_CA };

    private final static String[] description = { "SSL CLIENT", "SSL SERVER", "SMIME", "OBJECT SIGNING", "RESERVED",
            "SSL_CA", "SMIME CA", "OBJECT SIGNING_CA" };

    private static final ASN1ObjectID TYPE = X509Extension.id_netscape_ce_type;

    /**
     * Its length follows the decoded bit count, so it can differ from eight after decoding.
     */
    private boolean[] certUsage = new boolean[LIST.length];

    public NetscapeCertTypeExtension() {
        super(TYPE);
    }

    public NetscapeCertTypeExtension(boolean critical) {
        super(TYPE, critical);
        // Stores an encoding of the all-clear flag set so the extension has a value from the
        // start.
        setValue(toByteArray());
    }

    public NetscapeCertTypeExtension(int[] flags, boolean critical) {
        super(TYPE, critical);
        setUsageFlags(flags);
    }

    public NetscapeCertTypeExtension(InputStream in) throws IOException {
        super(in);
    }

    /**
     * Check if a certificate has a specific certificate type usage.
     * 
     * @param usage
     *                the use being checked for.
     */
    public boolean hasUsageFlag(int usage) {
        if (!isDecoded)
            decodeValue();

        // An out-of-range index answers false: hasUsageFlag(SMIME_CA) on a two-bit decoded value
        // returns false.
        return (certUsage != null) && (usage < certUsage.length) && certUsage[usage];
    }

    /**
     * Set the certificate type usage.
     * 
     * @param usage
     *                the usage.
     */
    public void setUsageFlag(int usage) {
        // Decoding first keeps the flags already present in a parsed value.
        if (!isDecoded && getValue() != null)
            decodeValue();

        doSetUsageFlag(usage);
        setValue(toByteArray());
    }

    /**
     * Set the certificate type usages.
     * 
     * @param flags
     *                the usages.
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
     * Clear the certificate type usage.
     * 
     * @param usage
     */
    public void clearUsageFlag(int usage) {
        if (!isDecoded && getValue() != null)
            decodeValue();

        if (certUsage != null && usage < certUsage.length)
            certUsage[usage] = false;
        setValue(toByteArray());
    }

    /**
     * Clear all certificate type usages.
     * 
     */
    public void clearAllUsageFlags() {
        // Clearing needs no decode, because every stored bit is discarded anyway.
        if (certUsage != null) {
            int i;
            for (i = 0; i != certUsage.length; i++) {
                certUsage[i] = false;
            }
            setValue(toByteArray());
        }
    }

    // helper
    private void doSetUsageFlag(int usage) {
        // Widens a short decoded array to eight entries, keeping its bits, before setting the
        // index; an index of eight or more throws ArrayIndexOutOfBoundsException.
        if (certUsage == null || certUsage.length < LIST.length) {
            boolean[] t = new boolean[LIST.length];

            if (certUsage != null)
                System.arraycopy(certUsage, 0, t, 0, certUsage.length);

            certUsage = t;
        }
        certUsage[usage] = true;
    }

    private byte[] toByteArray() {
        // For example, SSL_SERVER and SSL_CA set bits 1 and 5 of an eight-bit string.
        ASN1BitString bs = new ASN1BitString(certUsage.length); // maximum length.
        byte[] data;
        int i;

        for (i = 0; i != certUsage.length; i++) {
            if (certUsage[i])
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

            this.certUsage = new boolean[bs.bitLength()];

            try {
                for (; i != this.certUsage.length; i++) {
                    this.certUsage[i] = bs.testBit(i);
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                throw new ASN1FormatException("Unknown cert usage flag: " + i);
            }
        } catch (IOException e) {
            // Wrapping the IOException keeps the accessors free of checked exceptions.
            throw new IllegalStateException(e.toString());
        }

        isDecoded = true;
    }

    public String toString() {
        if (!isDecoded)
            decodeValue();

        StringBuffer s = new StringBuffer("netscapeCertTypeExtension {oid = " + TYPE.toStringCompact()
                + ", critical = " + getCritical() + ", value = [");
        boolean sofar = false;

        // Reserved bit 4 is printed as RESERVED when it is set, and bits beyond position seven are
        // not printed.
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
