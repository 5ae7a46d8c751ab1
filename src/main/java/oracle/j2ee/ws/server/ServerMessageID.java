package oracle.j2ee.ws.server;

/**
 * Identifiers shared by the server's message bundles.
 */
public interface ServerMessageID {
    /** The first row of every bundle: marks the table as an OJDL message table. */
    Object[] OJDL_MARKER_CONTENTS = {"OJDL_MARKER", "oracle.webservices.service"};
}
