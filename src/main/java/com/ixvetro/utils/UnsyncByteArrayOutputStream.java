/*
 * A ByteArrayOutputStream for a single thread, without the locking of the JDK's class.
 */
package com.ixvetro.utils;

import java.io.OutputStream;

/** An unsynchronized byte-array output stream.
 */
public class UnsyncByteArrayOutputStream extends OutputStream {

    protected byte[] buf;
    protected int count;

    public UnsyncByteArrayOutputStream() {
	this(64);
    }

    public UnsyncByteArrayOutputStream(int size) {
	buf = new byte[Math.max(size, 1)];
    }

    private void ensure(int n) {
	if (count + n > buf.length) {
	    byte[] b = new byte[Math.max(buf.length << 1, count + n)];
	    System.arraycopy(buf, 0, b, 0, count);
	    buf = b;
	}
    }

    public void write(int b) throws java.io.IOException {
	ensure(1);
	buf[count++] = (byte) b;
    }

    public void write(byte[] b, int off, int len) {
	ensure(len);
	System.arraycopy(b, off, buf, count, len);
	count += len;
    }

    public void write(byte[] b) {
	write(b, 0, b.length);
    }

    public void reset() {
	count = 0;
    }

    public int size() {
	return count;
    }

    public byte[] toByteArray() {
	byte[] b = new byte[count];
	System.arraycopy(buf, 0, b, 0, count);
	return b;
    }
}
