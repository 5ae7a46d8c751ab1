package oracle.j2ee.ws.server;

/**
 * The context an endpoint implementation runs in: named properties set by the
 * processor (such as the endpoint URL) for the current request.
 */
public interface EndpointContext {
    Object getProperty(String propertyName);

    void setProperty(String propertyName, Object value);
}
