/*
 * An output stream into an array of a size known beforehand; toByteArray hands the array itself
 * back when it is full.
 */
package com.ixvetro.utils;

import java.io.IOException;
import java.io.OutputStream;

/** A byte-array output stream of fixed capacity.
 */
public class FixedByteArrayOutputStream extends OutputStream {

    private byte[] buf;
    private int count;

    public FixedByteArrayOutputStream(int size) {
	buf = new byte[size];
    }

    public void write(int b) throws IOException {
	if (count >= buf.length) throw new IOException("Buffer full.");
	buf[count++] = (byte) b;
    }

    public void write(byte[] b, int off, int len) throws IOException {
	if (count + len > buf.length) throw new IOException("Buffer full.");
	System.arraycopy(b, off, buf, count, len);
	count += len;
    }

    public byte[] toByteArray() {
	if (count == buf.length) return buf;
	byte[] b = new byte[count];
	System.arraycopy(buf, 0, b, 0, count);
	return b;
    }
}
