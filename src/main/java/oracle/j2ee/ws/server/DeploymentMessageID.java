package oracle.j2ee.ws.server;

/**
 * Identifiers shared by the deployment message bundles.
 */
public interface DeploymentMessageID {
    Object[] OJDL_MARKER_CONTENTS = {"OJDL_MARKER", "oracle.webservices.deployment"};
}
