/* Stand-in for the web-service runtime's response stream: counts the bytes written (a null target only counts). */
package oracle.j2ee.ws.common.util;

import java.io.IOException;
import java.io.OutputStream;

public class AdaptorOutputStream extends OutputStream {
    private final OutputStream out;
    private long length;
    private boolean finished;

    public AdaptorOutputStream(OutputStream out) { this.out = out; }

    public void write(int b) throws IOException {
        if (out != null) out.write(b);
        length++;
    }

    public void write(byte[] b, int off, int len) throws IOException {
        if (out != null) out.write(b, off, len);
        length += len;
    }

    public void flush() throws IOException {
        if (out != null) out.flush();
    }

    public void close() throws IOException {
        finished = true;
        if (out != null) out.close();
    }

    public long getLength() { return length; }

    public boolean isWritingFinished() { return finished; }
}
