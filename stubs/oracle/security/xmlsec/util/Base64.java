/*
 * Stand-in for the XML security toolkit's Base64 helper (outside code),
 * over java.util.Base64.
 */
package oracle.security.xmlsec.util;

public final class Base64
{
    private Base64() {}

    /** @exception IllegalArgumentException when the text is not Base64 */
    public static byte[] fromBase64(String s)
    {
        return java.util.Base64.getMimeDecoder().decode(s);
    }

    /** With <code>lineBreaks</code> the text is broken into lines of 76. */
    public static String toBase64(byte[] b, boolean lineBreaks)
    {
        return lineBreaks ? java.util.Base64.getMimeEncoder().encodeToString(b)
                          : java.util.Base64.getEncoder().encodeToString(b);
    }
}
