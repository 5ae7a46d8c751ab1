package example.ws;

import oracle.j2ee.ws.server.provider.GenericProviderPlatform;
import oracle.j2ee.ws.server.provider.oc4j.OC4JProviderPlatform;
import oracle.webservices.provider.ProviderConfig;

/**
 * The application server's provider platform as the host runs it: everything
 * is OC4JProviderPlatform's (server interceptors, statistics, management),
 * but the host's web module is a plain servlet context under Jetty, not the
 * server's HttpApplication, so the application and module names and the path
 * info are read as on a plain servlet container.
 */
public class HostProviderPlatform extends OC4JProviderPlatform {

    private final GenericProviderPlatform servletContainer = new GenericProviderPlatform();

    public String getApplicationName(ProviderConfig config) {
        return servletContainer.getApplicationName(config);
    }

    public String getModuleName(ProviderConfig config) {
        return servletContainer.getModuleName(config);
    }

    public String getPathInfo(ProviderConfig config, String servletName) {
        return servletContainer.getPathInfo(config, servletName);
    }
}
