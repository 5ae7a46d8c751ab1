package oracle.security.jazn.spi.ldap;

/**
 * The "{903}" credential obfuscation. Its algorithm is not part of this
 * code base: a credential in that form cannot be read, and none is made.
 * Every call is refused; keep credentials in the clear "!" form.
 */
public final class ChecksumHelper
{
    private static final String REFUSED =
        "The {903} credential obfuscation is not available; use a clear (\"!\") credential.";

    private ChecksumHelper() {}

    /** Refused: a "{903}" credential cannot be made. */
    public static String encAsc(byte[] clear)
    {
        throw new UnsupportedOperationException(REFUSED);
    }

    /** Refused: a "{903}" credential cannot be read. */
    public static String decAsc(String obfuscated)
    {
        throw new UnsupportedOperationException(REFUSED);
    }

    /** Refused: a "{903}" credential cannot be read. */
    public static byte[] db(byte[] obfuscated)
    {
        throw new UnsupportedOperationException(REFUSED);
    }
}
