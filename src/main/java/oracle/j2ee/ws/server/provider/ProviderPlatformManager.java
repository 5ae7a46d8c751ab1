package oracle.j2ee.ws.server.provider;

import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.webservices.portability.ProviderPlatformAdapter;

/**
 * Gives the provider code the provider adapter of the platform it runs on.
 */
public class ProviderPlatformManager {

    public static ProviderPlatformAdapter getProviderPlatformAdapter() {
        return PlatformAdapterManager.getInstance().getProviderAdapter();
    }
}
