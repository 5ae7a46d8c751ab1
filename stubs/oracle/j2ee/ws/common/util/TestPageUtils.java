/* Stand-in for the web-service runtime's test page helpers: encodings. */
package oracle.j2ee.ws.common.util;

public class TestPageUtils {
    public static String encode(String s, String charset, boolean spaceAsPlus) throws java.io.UnsupportedEncodingException {
        if (s == null) return "";
        String e = java.net.URLEncoder.encode(s, charset);
        return spaceAsPlus ? e : e.replace("+", "%20");
    }

    public static boolean rejectScripting(String query) {
        return oracle.j2ee.ws.testpage.TestPageUtils.rejectScripting(query);
    }

    public static String htmlEncode(String s) {
        return oracle.j2ee.ws.testpage.TestPageUtils.htmlEncode(s);
    }
}
