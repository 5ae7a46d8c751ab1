/*
 * Message-ID constants for XML entity-resolver log messages, each a "J2EE XML-nnnnn" key, held as
 * implicitly public static final interface fields. The fifteen values run 00001 to 00015 without
 * gaps, so a new key takes the next free number.
 */
package oracle.j2ee.logging;

public interface XMLMessageIDs
{
    public static final String KEY_MISSING_ENTITY_RESOLVER_CONFIG_FILE  = "J2EE XML-00001";

    public static final String KEY_IOE_ENTITY_RESOLVER_CONFIG_FILE      = "J2EE XML-00002";

    public static final String KEY_REGISTER_ENTITY_PUBLIC_ID            = "J2EE XML-00003";

    public static final String KEY_REGISTER_ENTITY_SYSTEM_ID            = "J2EE XML-00004";

    public static final String KEY_XML_EXCEPTION                        = "J2EE XML-00005";

    public static final String KEY_RESOLVE_SUCCESS                      = "J2EE XML-00006";

    public static final String KEY_NOT_FOUND_AS_FILE_CHECK_CLASSPATH    = "J2EE XML-00007";

    public static final String KEY_FOUND_AS_FILE                        = "J2EE XML-00008";

    public static final String KEY_FOUND_IN_CLASSPATH                   = "J2EE XML-00009";

    public static final String KEY_NOT_FOUND_IN_CLASSPATH               = "J2EE XML-00010";

    public static final String KEY_CREATED_ENTITY_RESOLVER_WITH_FILE    = "J2EE XML-00011";

    public static final String KEY_CREATED_ENTITY_RESOLVER_WITH_URL     = "J2EE XML-00012";

    public static final String KEY_IOE_ENTITY_RESOLVER_CONFIG           = "J2EE XML-00013";

    public static final String KEY_SAXE_ENTITY_RESOLVER_CONFIG          = "J2EE XML-00014";

    /**
     * Last key in the range; the next new key would be "J2EE XML-00016", since each value here
     * must stay distinct.
     */
    public static final String KEY_IOE_CLOSING_ENTITY_RESOLVER_CONFIG_STREAM    = "J2EE XML-00015";
}
