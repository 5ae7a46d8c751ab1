/*
 * Message-ID constants for RMI log messages, each a string key of the form "J2EE RMI-nnnnn"; being
 * interface fields they are implicitly public, static and final, so a class that implements this
 * interface can use the names without qualification. The keys run in two separate numeric ranges:
 * 00001–00009, then 01001 upward for the tunneled request, response, auth header and SSL
 * configuration messages.
 */
package oracle.j2ee.logging;

public interface RMIMessageIDs
{
    public static final String KEY_RELEASE_ERR_DURING_SHUTDOWN          = "J2EE RMI-00001";

    public static final String KEY_RELEASE_ERR_CREATING_SOCKET          = "J2EE RMI-00002";

    public static final String KEY_UNKNOWN_USERNAME                     = "J2EE RMI-00003";

    public static final String KEY_BAD_PASSWORD                         = "J2EE RMI-00004";

    public static final String KEY_MAY_NOT_LOGIN                        = "J2EE RMI-00005";

    public static final String KEY_REMOTE_BIND_FAILED                   = "J2EE RMI-00006";

    public static final String KEY_FINER_THROWABLE                      = "J2EE RMI-00007";

    public static final String KEY_FINER_THROWABLE_NO_MESSAGE           = "J2EE RMI-00008";

    public static final String KEY_EXCEPTION_ON_REMOTE_SERVER           = "J2EE RMI-00009";

    /**
     * Numbering restarts at 01001 here, so these tunneled keys form their own range apart from the
     * 0000x keys above; new keys belong in the range matching their group.
     */
    public static final String KEY_TUNNELED_REQUEST_SENT                = "J2EE RMI-01001";

    public static final String KEY_TUNNELED_REQUEST_SENT_FULL           = "J2EE RMI-01002";

    public static final String KEY_TUNNELED_RESPONSE_RECVD              = "J2EE RMI-01003";

    public static final String KEY_TUNNELED_RESPONSE_RECVD_FULL         = "J2EE RMI-01004";

    public static final String KEY_TUNNELED_AUTH_HEADER                 = "J2EE RMI-01005";

    public static final String KEY_TUNNELED_SSL_CONFIG_BAD              = "J2EE RMI-01006";
}
