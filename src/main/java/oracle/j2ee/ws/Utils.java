package oracle.j2ee.ws;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import oracle.wsdl.internal.QName;

/**
 * Helpers of the SOAP-RPC servlets: URL encoding of query values, the XML
 * Schema types their test page and GET invocations handle as text, and the
 * Java value of such a text.
 */
class Utils {

    static final String XSD = "http://www.w3.org/2001/XMLSchema";

    private static final Set SIMPLE_TYPES = new HashSet(Arrays.asList(new String[] {
        "string", "boolean", "int", "integer", "long", "short", "byte", "float", "double", "decimal"}));

    static String encode(String s, String charset, boolean spaceAsPlus) throws UnsupportedEncodingException {
        String e = URLEncoder.encode(s, charset);
        return spaceAsPlus ? e : e.replace("+", "%20");
    }

    static String decodeUnit(String s, String charset) throws UnsupportedEncodingException {
        return URLDecoder.decode(s, charset);
    }

    /** True for the XML Schema simple types a value can be typed in as text. */
    static boolean isTypeSupported(QName type) {
        return type != null && XSD.equals(type.getNamespaceURI()) && SIMPLE_TYPES.contains(type.getLocalName());
    }

    /** The Java value of a text of an XML Schema simple type. */
    static Object returnTypeValue(String type, String value) {
        String v = value.trim();
        if ("boolean".equals(type)) {
            return Boolean.valueOf(v);
        }
        if ("int".equals(type)) {
            return Integer.valueOf(v);
        }
        if ("integer".equals(type)) {
            return new BigInteger(v);
        }
        if ("long".equals(type)) {
            return Long.valueOf(v);
        }
        if ("short".equals(type)) {
            return Short.valueOf(v);
        }
        if ("byte".equals(type)) {
            return Byte.valueOf(v);
        }
        if ("float".equals(type)) {
            return Float.valueOf(v);
        }
        if ("double".equals(type)) {
            return Double.valueOf(v);
        }
        if ("decimal".equals(type)) {
            return new BigDecimal(v);
        }
        return value;
    }

    /** The number of lines of a text (at least 1). */
    static int countLines(String text) {
        if (text == null) {
            return 1;
        }
        int lines = 1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\n') {
                lines++;
            }
        }
        return lines;
    }
}
