/*
 * A ByteArrayInputStream for a single thread, without the locking of the JDK's class.
 */
package com.ixvetro.utils;

import java.io.InputStream;

/** An unsynchronized byte-array input stream.
 */
public class UnsyncByteArrayInputStream extends InputStream {

    protected byte[] buf;
    protected int pos;
    protected int count;
    protected int mark = 0;

    public UnsyncByteArrayInputStream(byte[] buf) {
	this(buf, 0, buf.length);
    }

    public UnsyncByteArrayInputStream(byte[] buf, int offset, int length) {
	this.buf = buf;
	this.pos = offset;
	this.count = Math.min(offset + length, buf.length);
	this.mark = offset;
    }

    public int read() {
	return pos < count ? (buf[pos++] & 0xFF) : -1;
    }

    public int read(byte[] b, int off, int len) {
	if (pos >= count) return -1;
	if (len > count - pos) len = count - pos;
	if (len <= 0) return 0;
	System.arraycopy(buf, pos, b, off, len);
	pos += len;
	return len;
    }

    public long skip(long n) {
	if (n > count - pos) n = count - pos;
	if (n < 0) return 0;
	pos += (int) n;
	return n;
    }

    public int available() {
	return count - pos;
    }

    public boolean markSupported() {
	return true;
    }

    public void mark(int readLimit) {
	mark = pos;
    }

    public void reset() {
	pos = mark;
    }
}
