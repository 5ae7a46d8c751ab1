/*
 * Message-ID constants for security log messages, each a "J2EE SECUR-nnnnn" key, held as
 * implicitly static final interface fields. The values jump from 00008 to 00020, 00030 and 00100,
 * so each block of keys keeps its own slot in the numbering.
 */
package oracle.j2ee.logging;

public interface SecurityMessageIDs
{
    public static final String KEY_ACCESS_GRANTED_US_UA                 = "J2EE SECUR-00001";

    public static final String KEY_ACCESS_GRANTED_US_A                  = "J2EE SECUR-00002";

    public static final String KEY_ACCESS_GRANTED_S_UA                  = "J2EE SECUR-00003";

    public static final String KEY_ACCESS_GRANTED_S_A                   = "J2EE SECUR-00004";

    public static final String KEY_ACCESS_DENIED_US_UA                 = "J2EE SECUR-00005";

    public static final String KEY_ACCESS_DENIED_US_A                   = "J2EE SECUR-00006";

    public static final String KEY_ACCESS_DENIED_S_UA                   = "J2EE SECUR-00007";

    public static final String KEY_ACCESS_DENIED_S_A                    = "J2EE SECUR-00008";

    /**
     * Numbering skips from 00008 to 00020 here; the SSL keys below start at 00030 and the last key
     * sits alone at 00100.
     */
    public static final String KEY_KEYEXCHANGE_BITLEN_WARN_1            = "J2EE SECUR-00020";

    public static final String KEY_SSL_GETSECURESOCKET                  = "J2EE SECUR-00030";

    public static final String KEY_SSL_READINGKEYSTORE                  = "J2EE SECUR-00031";

    public static final String KEY_SSL_ALREADYCONFIGURED                = "J2EE SECUR-00032";

    public static final String KEY_CUSTOMER_ADVISORY_DESUPPROT_TAG_S    = "J2EE SECUR-00100";
}
