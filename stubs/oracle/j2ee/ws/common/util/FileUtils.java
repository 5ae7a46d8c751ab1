/* Stand-in for the web-service runtime's file and stream helpers. */
package oracle.j2ee.ws.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    public static void pipe(InputStream in, OutputStream out) throws IOException { pipe(in, out, 8192); }

    public static void pipe(InputStream in, OutputStream out, int bufferSize) throws IOException {
        byte[] buf = new byte[bufferSize];
        for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
    }
}
