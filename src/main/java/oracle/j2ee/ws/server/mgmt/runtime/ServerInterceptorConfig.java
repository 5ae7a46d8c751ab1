package oracle.j2ee.ws.server.mgmt.runtime;

import oracle.webservices.management.ConfigurationStore;

/**
 * The management configuration of the server side (wsmgmt.xml), read and
 * written through the given store.
 */
public class ServerInterceptorConfig extends OC4JInterceptorConfig {
    public ServerInterceptorConfig(ConfigurationStore store) {
        super(store);
    }
}
