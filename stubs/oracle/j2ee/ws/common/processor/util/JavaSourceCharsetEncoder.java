/* Stand-in for the web-service runtime's code generator: the charset it writes Java sources in (UTF-8 when none is set). */
package oracle.j2ee.ws.common.processor.util;

public class JavaSourceCharsetEncoder {
    private static String encoding;

    public static void setEncoding(String e) { encoding = e; }

    public static String getEncoding() { return encoding == null ? "UTF-8" : encoding; }
}
