/* Stand-in for the web-service runtime's test page helpers: query checks and encodings. */
package oracle.j2ee.ws.testpage;

public class TestPageUtils {
    /** True where a query string carries markup or script (it is refused). */
    public static boolean rejectScripting(String query) {
        if (query == null) return false;
        String q;
        try {
            q = java.net.URLDecoder.decode(query, "UTF-8").toLowerCase();
        } catch (Exception e) {
            q = query.toLowerCase();
        }
        return q.indexOf('<') >= 0 || q.indexOf('>') >= 0 || q.contains("script") || q.contains("javascript:");
    }

    public static String htmlEncode(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
