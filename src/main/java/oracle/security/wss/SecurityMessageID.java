package oracle.security.wss;

/**
 * Identifiers shared by the security message bundles.
 */
public interface SecurityMessageID {
    /** The first row of every bundle: marks the table as an OJDL message table. */
    Object[] OJDL_MARKER_CONTENTS = {"OJDL_MARKER", "oracle.webservices.security"};
}
