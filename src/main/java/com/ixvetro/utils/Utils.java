/*
 * Byte, stream and text helpers of the toolkit: the stream form of Streamable objects, hex and
 * base64 text, comparisons and erasure of arrays, conversions between numbers and big-endian bytes,
 * and dates some days away.
 */
package com.ixvetro.utils;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Date;
import java.util.Vector;

/** Utility methods.
 */
public final class Utils {

    private Utils() {
    }

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** @return The encoding of a streamable object. */
    public static byte[] toBytes(Streamable s) {
	UnsyncByteArrayOutputStream out = new UnsyncByteArrayOutputStream(Math.max(s.length(), 16));
	try {
	    s.output(out);
	} catch (IOException e) {
	    throw new StreamableOutputException(e.toString());
	}
	return out.toByteArray();
    }

    /** @return A stream that reads the encoding of a streamable object. */
    public static InputStream toStream(Streamable s) {
	return new UnsyncByteArrayInputStream(toBytes(s));
    }

    /** @return A stream that reads the given bytes. */
    public static InputStream toStream(byte[] b) {
	return new UnsyncByteArrayInputStream(b);
    }

    /** @return An int hash of the encoding of an object. */
    public static int hashBytes(Streamable s) {
	return java.util.Arrays.hashCode(toBytes(s));
    }

    /** Reads one byte. @throws EOFException at the end of the stream. */
    public static byte inputByte(InputStream in) throws IOException {
	int b = in.read();
	if (b < 0) throw new EOFException("Unexpected end of stream.");
	return (byte) b;
    }

    /** Fills the array from the stream. */
    public static void inputByteArray(byte[] b, InputStream in) throws IOException {
	int off = 0;
	while (off < b.length) {
	    int n = in.read(b, off, b.length - off);
	    if (n < 0) throw new EOFException("Unexpected end of stream.");
	    off += n;
	}
    }

    /** Reads the given number of bytes. */
    public static byte[] inputBytes(InputStream in, int length) throws IOException {
	byte[] b = new byte[length];
	inputByteArray(b, in);
	return b;
    }

    public static String toHexString(byte[] b) {
	if (b == null) return "null";
	char[] c = new char[b.length * 2];
	for (int i = 0; i < b.length; i++) {
	    c[2 * i] = HEX[(b[i] >> 4) & 0xF];
	    c[2 * i + 1] = HEX[b[i] & 0xF];
	}
	return new String(c);
    }

    public static byte[] fromHexString(String s) {
	if ((s.length() & 1) != 0) throw new InvalidFormatException("Odd number of hex digits.");
	byte[] b = new byte[s.length() / 2];
	for (int i = 0; i < b.length; i++) {
	    int hi = Character.digit(s.charAt(2 * i), 16);
	    int lo = Character.digit(s.charAt(2 * i + 1), 16);
	    if (hi < 0 || lo < 0) throw new InvalidFormatException("Not a hex digit in " + s);
	    b[i] = (byte) ((hi << 4) | lo);
	}
	return b;
    }

    public static String toBase64(byte[] b) {
	return Base64.getEncoder().encodeToString(b);
    }

    public static byte[] fromBase64(String s) {
	return Base64.getMimeDecoder().decode(s);
    }

    public static boolean areEqual(byte[] a, byte[] b) {
	return java.util.Arrays.equals(a, b);
    }

    public static void setArray(byte[] a, byte value) {
	if (a != null) java.util.Arrays.fill(a, value);
    }

    public static void setArray(int[] a, int value) {
	if (a != null) java.util.Arrays.fill(a, value);
    }

    /** @return a XOR b, as long as the shorter of them. */
    public static byte[] xor(byte[] a, byte[] b) {
	byte[] r = new byte[Math.min(a.length, b.length)];
	for (int i = 0; i < r.length; i++) r[i] = (byte) (a[i] ^ b[i]);
	return r;
    }

    /** @return The number of bytes of the magnitude of n. */
    public static int length(BigInteger n) {
	return (n.bitLength() + 7) / 8;
    }

    /** @return The magnitude of n, without a sign byte. */
    public static byte[] toByteArray(BigInteger n) {
	byte[] b = n.toByteArray();
	if (b.length > 1 && b[0] == 0) {
	    byte[] r = new byte[b.length - 1];
	    System.arraycopy(b, 1, r, 0, r.length);
	    return r;
	}
	return b;
    }

    /** Writes the magnitude of n, right-aligned in length bytes, into a at offset. */
    public static void toByteArray(BigInteger n, byte[] a, int offset, int length) {
	byte[] b = toByteArray(n);
	java.util.Arrays.fill(a, offset, offset + length, (byte) 0);
	int l = Math.min(b.length, length);
	System.arraycopy(b, b.length - l, a, offset + length - l, l);
    }

    public static byte[] toUTF8(String s) {
	return s.getBytes(StandardCharsets.UTF_8);
    }

    public static String fromUTF8(byte[] b) {
	return new String(b, StandardCharsets.UTF_8);
    }

    /** @return The UTF-16 big-endian bytes of the string. */
    public static byte[] unicodeToBytes(String s) {
	return s.getBytes(StandardCharsets.UTF_16BE);
    }

    public static byte[] shortToBytes(short s) {
	return new byte[] { (byte) (s >> 8), (byte) s };
    }

    public static byte[] wordToBytes(int i) {
	return new byte[] { (byte) (i >> 24), (byte) (i >> 16), (byte) (i >> 8), (byte) i };
    }

    public static byte[] longToBytes(long l) {
	byte[] b = new byte[8];
	for (int i = 0; i < 8; i++) b[i] = (byte) (l >> (56 - 8 * i));
	return b;
    }

    public static void shortsToBytes(short[] s, byte[] b) {
	for (int i = 0; i < s.length; i++) System.arraycopy(shortToBytes(s[i]), 0, b, 2 * i, 2);
    }

    public static void wordsToBytes(int[] w, byte[] b) {
	for (int i = 0; i < w.length; i++) System.arraycopy(wordToBytes(w[i]), 0, b, 4 * i, 4);
    }

    public static void longsToBytes(long[] l, byte[] b) {
	for (int i = 0; i < l.length; i++) System.arraycopy(longToBytes(l[i]), 0, b, 8 * i, 8);
    }

    /** @return The date the given number of days after now. */
    public static Date daysFromNow(int days) {
	return daysFrom(new Date(), days);
    }

    /** @return The date the given number of days after the given date. */
    public static Date daysFrom(Date date, int days) {
	return new Date(date.getTime() + days * 86400000L);
    }

    /** @return The elements, separated by commas. */
    public static String toString(Vector v) {
	StringBuffer b = new StringBuffer("{");
	for (int i = 0; i < v.size(); i++) {
	    if (i > 0) b.append(", ");
	    b.append(v.elementAt(i));
	}
	return b.append('}').toString();
    }
}
