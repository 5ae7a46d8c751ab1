/* Stand-in for the web-service runtime's request stream: counts the bytes read and refuses more than a limit. */
package oracle.j2ee.ws.common.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AdaptorInputStream extends FilterInputStream {
    private final long max;
    private long length;
    private boolean finished;

    public AdaptorInputStream(InputStream in) { this(in, -1); }

    /** max: the most bytes that may be read (-1: no limit). */
    public AdaptorInputStream(InputStream in, long max) {
        super(in);
        this.max = max;
    }

    private int count(int n) throws IOException {
        if (n < 0) finished = true;
        else {
            length += n;
            if (max >= 0 && length > max) throw new IOException("The request is larger than " + max + " bytes");
        }
        return n;
    }

    public int read() throws IOException {
        int b = super.read();
        count(b < 0 ? -1 : 1);
        return b;
    }

    public int read(byte[] b, int off, int len) throws IOException { return count(super.read(b, off, len)); }

    public long getLength() { return length; }

    public boolean isReadingFinished() { return finished; }
}
