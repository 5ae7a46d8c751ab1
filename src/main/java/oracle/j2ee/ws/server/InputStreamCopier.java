/*
 * Wraps an input stream and keeps a copy of every byte consumed through it, whether by read or
 * skip, so getBytes can return everything read so far as a new array.
 */
package oracle.j2ee.ws.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class InputStreamCopier extends InputStream {

  InputStream input;
  ByteArrayOutputStream buffer;
  byte[] skipBuff = new byte[1024];

  public InputStreamCopier(InputStream input) {
    this.input = input;
    buffer = new ByteArrayOutputStream();
  }

  public byte[] getBytes() {
    return buffer.toByteArray();
  }

  public int read() throws IOException {
    int c = input.read();
    if (c > -1)
      buffer.write(c);
    return c;
  }

  public int read(byte[] b) throws IOException {
    int bytesRead = input.read(b);
    if (bytesRead > 0)
      buffer.write(b, 0, bytesRead);
    return bytesRead;
  }

  public int read(byte[] b, int off, int len) throws IOException  {
    int bytesRead = input.read(b, off, len);
    if (bytesRead > 0)
      buffer.write(b, off, bytesRead);
    return bytesRead;
  }

  public long skip(long n) throws IOException {
    long skipped = 0;

    boolean eos = false;
    while (skipped < n && !eos) {
      // Skipping reads through this class in chunks of at most 1024 bytes so skipped bytes are
      // recorded too; at end of stream it stops early and returns the shorter count.
      int numRead = this.read(skipBuff, 0, (int) Math.min(n-skipped, skipBuff.length));
      if (numRead < 0) {
        eos = true;
      } else {
        skipped += numRead;
      }
    }

    return skipped;
  }

  public int available() throws IOException {
    return input.available();
  }

  // mark and reset not supported
}
