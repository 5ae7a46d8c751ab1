/* Stand-in for the web-service runtime's streaming multipart/related writer. */
package oracle.j2ee.ws.saaj.util.mime;

import java.io.IOException;
import java.io.OutputStream;

public class MimeWriter {
    private final OutputStream out;
    private final String boundary;
    private boolean inHeaders;

    public MimeWriter(OutputStream out, String boundary) {
        this.out = out;
        this.boundary = boundary;
    }

    public static String createBoundaryString() {
        return "----=_Part_" + Long.toHexString(System.nanoTime()) + "_" + Long.toHexString(Double.doubleToLongBits(Math.random()));
    }

    public static String makeContentType(String rootContentType, String boundary) {
        String type = rootContentType == null ? "text/xml" : rootContentType;
        int semi = type.indexOf(';');
        if (semi >= 0) type = type.substring(0, semi).trim();
        return "multipart/related; type=\"" + type + "\"; boundary=\"" + boundary + "\"";
    }

    private void write(String s) throws IOException { out.write(s.getBytes("ISO-8859-1")); }

    public void startMessage() {
    }

    public void startPart() throws IOException {
        write("\r\n--" + boundary + "\r\n");
        inHeaders = true;
    }

    public void addHeader(String name, String value) throws IOException { write(name + ": " + value + "\r\n"); }

    public void streamBytes(byte[] b, int off, int len) throws IOException {
        if (inHeaders) {
            write("\r\n");
            inHeaders = false;
        }
        out.write(b, off, len);
    }

    public void endPart() throws IOException {
        if (inHeaders) {
            write("\r\n");
            inHeaders = false;
        }
    }

    public void endMessage() throws IOException { write("\r\n--" + boundary + "--\r\n"); }
}
