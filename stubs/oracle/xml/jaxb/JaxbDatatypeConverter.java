/* Stand-in for the XML parser's JAXB datatype converter: lexical forms of the XML Schema types. */
package oracle.xml.jaxb;

import java.math.BigInteger;

public class JaxbDatatypeConverter {

    public static String parseString(String s) { return s; }
    public static String printString(String s) { return s; }

    public static String parseAnySimpleType(String s) { return s; }
    public static String printAnySimpleType(String s) { return s; }

    public static boolean parseBoolean(String s) {
        return s != null && ("true".equals(s.trim()) || "1".equals(s.trim()));
    }
    public static String printBoolean(boolean b) { return b ? "true" : "false"; }

    public static BigInteger parseInteger(String s) { return s == null ? null : new BigInteger(s.trim()); }
    public static String printInteger(BigInteger i) { return i == null ? null : i.toString(); }

    public static long parseLong(String s) { return s == null ? 0 : Long.parseLong(s.trim()); }
    public static String printLong(long l) { return Long.toString(l); }
}
