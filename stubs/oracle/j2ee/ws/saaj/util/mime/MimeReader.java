/*
 * Stand-in for the web-service runtime's streaming multipart/related reader: each nextPart()
 * reads the part's headers and returns a stream of its body up to the next boundary.
 */
package oracle.j2ee.ws.saaj.util.mime;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class MimeReader {

    private final PushbackInputStream in;
    private final byte[] delimiter;
    private final Map headers = new LinkedHashMap();
    private PartInputStream current;
    private boolean done;

    public MimeReader(InputStream in, String boundary) throws IOException {
        this.delimiter = ("\r\n--" + boundary).getBytes("ISO-8859-1");
        this.in = new PushbackInputStream(in, delimiter.length + 4);
        // skip the preamble up to the first boundary line ("--boundary")
        this.in.unread(new byte[] {'\r', '\n'});
        skipTo();
        skipLine();
    }

    /** The body of the next part, or null after the last. */
    public InputStream nextPart() throws IOException {
        if (current != null) {
            current.drain();
            skipLine();
        }
        if (done) return null;
        headers.clear();
        for (String line = readLine(); line.length() > 0; line = readLine()) {
            int colon = line.indexOf(':');
            if (colon > 0) headers.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
        }
        return current = new PartInputStream();
    }

    public Set getHeaderNames() { return headers.keySet(); }

    public String getHeader(String name) { return (String) headers.get(name); }

    private String readLine() throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) if (c != '\r') b.write(c);
        return b.toString("ISO-8859-1");
    }

    // after a delimiter: "--" ends the message, else the rest of the line is skipped
    private void skipLine() throws IOException {
        int a = in.read(), b = in.read();
        if (a == '-' && b == '-') {
            done = true;
            return;
        }
        if (b >= 0) in.unread(b);
        if (a >= 0) in.unread(a);
        readLine();
    }

    private void skipTo() throws IOException {
        while (readPartByte() >= 0) {
        }
    }

    /** The next body byte, or -1 at the delimiter (consumed) or the end. */
    private int readPartByte() throws IOException {
        int c = in.read();
        if (c < 0) {
            done = true;
            return -1;
        }
        if (c != delimiter[0]) return c;
        byte[] buf = new byte[delimiter.length];
        buf[0] = (byte) c;
        int n = 1;
        while (n < delimiter.length) {
            int d = in.read();
            if (d < 0) break;
            buf[n++] = (byte) d;
            if (buf[n - 1] != delimiter[n - 1]) break;
        }
        if (n == delimiter.length && buf[n - 1] == delimiter[n - 1]) return -1;
        in.unread(buf, 1, n - 1);
        return c;
    }

    /** The body of one part. */
    public class PartInputStream extends InputStream {
        private boolean ended;

        public int read() throws IOException {
            if (ended) return -1;
            int c = readPartByte();
            if (c < 0) ended = true;
            return c;
        }

        void drain() throws IOException {
            while (read() >= 0) {
            }
        }

        public void forceClose() throws IOException { drain(); }
    }
}
