/* Stand-in for the web-service runtime's XML text helpers. */
package oracle.j2ee.ws.mdds.util;

public class XMLWriter {
    public static String escapeText(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
