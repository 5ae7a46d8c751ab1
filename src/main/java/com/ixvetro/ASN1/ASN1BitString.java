/*
 * Holds a BER BIT STRING as a byte array plus a count of unused low-order bits in its last byte,
 * and initialize keeps a matching header in step. Values come from raw bytes, a bit count, a
 * BigInteger or a BER stream, and input accepts both the primitive form and the constructed form
 * made of nested segments. Bits are numbered from the most significant bit of the first byte. The
 * BigInteger constructor and intValue map integer bit i to string bit i in that numbering. output
 * writes the header, the unused count and the bytes with their padding bits cleared.
 */
package com.ixvetro.ASN1;

import com.ixvetro.utils.UnsyncByteArrayOutputStream;
import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;

/** 
 * The ASN.1 container for a bit string.
 */

public class ASN1BitString implements ASN1TaggedObject {
    /**
     * Rebuilt by every initialize call, so its body length is value.length plus one for the
     * unused-count octet.
     */
    private ASN1Header header;
    /**
     * Stored without copying; getValue returns this same array, and setBit and clearBit modify it
     * in place.
     */
    private byte[] value;
    /**
     * Unused low-order bits of the last byte, kept within 0..7 and forced to 0 for an empty value.
     */
    private int unused;

    /** 
     * Constructs an empty container.
     * 
     */
    public ASN1BitString() {
        this(new byte[0],0);
    }

    /** 
     * Constructs a container for a bit string.
     * 
     */
    public ASN1BitString(byte[] bytes) {
        initialize(bytes, 0);
    }

    /** 
     * Constructs a container for a bit string.
     * 
     */
    public ASN1BitString(byte[] bytes, int unused) {
        initialize(bytes, unused);
    }

    /** 
     * Constructs an uninitialized bit string (clear by default).
     * 
     */
    public ASN1BitString(int bits) {
        // Rounds up to whole bytes and pads the rest; e.g. 10 bits gives 2 bytes with 6 unused,
        // and 16 bits gives 2 bytes with 0 unused.
        int bytes = bits == 0 ? 0 : ((bits-1)/8)+1;
        initialize(new byte[bytes], bytes*8 - bits);
    }

    /** 
     * Constructs a bit string from an integer.
     * 
     */
    public ASN1BitString(BigInteger number) {
        // Integer bit i, counted from the least significant end, becomes string bit i counted from
        // the top of the first byte; e.g. 5 (binary 101) gives one byte 0xA0 with 5 unused bits.
        this(number.bitLength());
        int bitLength = bitLength();
        for (int i = 0; i < bitLength; ++i)
            if (number.testBit(i))
                setBit(i);
    }

    /** 
     * Constructs a bit string from an input stream.
     * 
     */
    public ASN1BitString(InputStream in) throws IOException {
        input(in);
    }

    private void initialize(byte[] bytes, int unused) {
        // An empty value has no last byte, so any requested unused count is dropped rather than
        // rejected.
        if (bytes.length == 0) unused = 0;

        if (unused < 0 || unused > 7)
            throw new IllegalArgumentException();

        this.value = bytes;
        this.unused = unused;
        // tag BIT STRING (3), universal class, primitive encoding
        this.header = new ASN1Header(3, 0, 0, value.length+1);
    }

    /** 
     * Returns the header.
     * 
     */
    public ASN1Header getHeader() {
        return header;
    }

    /** 
     * Returns the bytes.
     * 
     */
    public byte[] getValue() {
        return value;
    }

    /** 
     * Returns this bit string as an int.
     * 
     */
    public int intValue() {
        if (value.length == 0) return 0;

        // Only the 3 most significant bytes are used.
        int i, bigIntVal = 0;
        // Packs at most the first three bytes into the top of an int, with byte 0 in bits 24-31,
        // and masks off the unused bits when the last byte is reached. Bits past the 24th
        // therefore read as zero.
        for (i = 0; i < 3; ++i) {
            if (i == value.length-1) {
                bigIntVal += ((value[i] & 0xff) & (0xff << unused)) << 8*(3-i);
                break;
            } else
                bigIntVal += (value[i] & 0xff) << 8*(3-i);
        }
            
        int intVal = 0;
        int bits = bitLength();
        // Reads the packed bits from the top down and places string bit i at integer bit i, the
        // inverse of the BigInteger constructor: 0xA0 with 5 unused yields bits 0 and 2, giving 5.
        for (i = 0; i < bits; ++i) {
            intVal += (bigIntVal & 0x80000000) != 0 ? 1 << i : 0;
            bigIntVal <<= 1;
        }

        return intVal;
    }

    /** 
     * Returns the number of unused bits in the last byte.
     * 
     */
    public int getUnused() {
        return unused;
    }

    /** 
     * Returns the number of significant bits.
     * 
     */
    public int bitLength() {
        return value.length*8 - unused;
    }

    /** 
     * Returns true if the specified bit is set.
     * 
     */
    public boolean testBit(int i) {
        // Valid indices run from 0 to bitLength()-1, so padding bits cannot be addressed; e.g. bit
        // 9 is byte 1 under mask 0x40.
        if (i < 0 || i >= (value.length*8) - unused)
            throw new ArithmeticException("Bit index out of bounds");
        
        // bit i is in byte i/8, in position i%8.
        return (value[i/8] & (1 << (7-(i%8)))) != 0;
    }

    /** 
     * Sets the specified bit.
     * 
     */
    public void setBit(int i) {
        // Same index range and bit layout as testBit; only addressable bits can be set.
        if (i < 0 || i >= (value.length*8) - unused)
            throw new ArithmeticException("Bit index out of bounds");
        
        // bit i is in byte i/8, in position i%8.
        value[i/8] |= (1 << (7-(i%8)));
    }

    /** 
     * Clears the specified bit.
     * 
     */
    public void clearBit(int i) {
        // Same index range and bit layout as testBit; the mask is inverted to clear the single
        // bit.
        if (i < 0 || i >= (value.length*8) - unused)
            throw new ArithmeticException("Bit index out of bounds");
        
        // bit i is in byte i/8, in position i%8.
        value[i/8] &= ~(1 << (7-(i%8)));
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("BIT STRING ");
        buf.append(Utils.toHexString(value));
        if (unused != 0)
            buf.append("(" + unused + " unused)");
        return buf.toString();
    }

    /** 
     * Inputs this object from the specified stream.
     * 
     */
    public void input(InputStream in) throws IOException {
        ASN1Header asn1Header = new ASN1Header(in);

        // Only universal tag 3 is accepted; checkTagClass and checkTag reject any other header.
        asn1Header.checkTagClass(0);
        asn1Header.checkTag(3);
        if (asn1Header.getEncodingMethod() == 0) {
            if (asn1Header.getBodyLength() == 0)
                throw new ASN1FormatException("Body is empty.");
            // The first body octet is the unused count; masking with 7 keeps it within range, so
            // initialize never rejects it here.
            unused = Utils.inputByte(in) & 7;
            initialize(Utils.inputBytes(in, asn1Header.getBodyLength()-1), unused);
        } else {
            // Constructed form: each nested segment is read as a complete bit string and its bytes
            // are concatenated. Only the last segment may have unused bits, so a segment after one
            // with a nonzero count is rejected. The final count comes from the last segment.
            int unused = 0;
            UnsyncByteArrayOutputStream bytes = new UnsyncByteArrayOutputStream();
            ASN1ConstructedInputStream cin = new ASN1ConstructedInputStream(in, asn1Header);
            while (cin.hasMoreData()) {
                ASN1BitString bitString = new ASN1BitString(cin);
                if (unused != 0)
                    throw new ASN1FormatException("Illegal encoding of bit-string.");
                bytes.write(bitString.getValue());
                unused = bitString.getUnused();
            }
            // Ends the constructed body after all segments are read, before the combined value is
            // stored.
            cin.terminate();
            initialize(bytes.toByteArray(), unused);
        }
    }

    /** 
     * Inputs the contents octets for this object from the specified 
     * stream.
     * 
     */
    public static byte[] inputValue(InputStream in) throws IOException {
        // Parses a whole BIT STRING and returns only its bytes; the unused count is discarded.
        return new ASN1BitString(in).getValue();
    }

    /** 
     * Outputs this object to the specified stream.
     * 
     */
    public void output(OutputStream out) throws IOException {
        header.output(out);
        // The unused count comes before the bytes, which is why the header body length is
        // value.length+1.
        out.write(unused);
        if (unused == 0)
            out.write(value);
        else {
            out.write(value, 0, value.length-1);
            // Padding bits are written as zero whatever the array holds; e.g. unused 3 with a last
            // byte of 0xFF is written as 0xF8.
            out.write((value[value.length-1] & (0xff << unused)) & 0xff);
        }
    }

    /** 
     * Returns the length in octets this object takes when stored in BER
     * format.
     * 
     */
    public int length() {
        return header.totalLength();
    }

    /** 
     * Outputs the given bytes as a universal BIT STRING with no unused bits.
     * 
     */
    public static void outputValue(OutputStream out, byte[] value) throws IOException {
        outputValueWithTag(out, value, 3, 0);
    }

    /** 
     * Outputs the given bytes as a bit string with the given
     * context-specific tag and no unused bits.
     * 
     */
    public static void outputValueWithTag(OutputStream out, byte[] value, int tag) throws IOException {
        // Tag class 128 is context-specific.
        outputValueWithTag(out, value, tag, 128);
    }

    private static void outputValueWithTag(OutputStream out, byte[] value, int tag, int tagClass) throws IOException {
        // The identifier is written as the header writes it, with the constructed bit clear. The
        // length counts the leading zero unused-count octet written next.
        new ASN1Header(tag, tagClass, 0, 0).outputTag(out);
        ASN1Utils.outputLengthBytes(out, value.length+1);
        out.write(0);
        out.write(value);
    }
}
