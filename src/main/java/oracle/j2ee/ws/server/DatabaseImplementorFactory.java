package oracle.j2ee.ws.server;

import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;

/**
 * Creates the database implementors: J2EESessionDatabaseImplementor where the endpoint keeps state, else J2EEDatabaseImplementor.
 */
public class DatabaseImplementorFactory implements ImplementorFactory {
    public J2EEImplementor createImplementor(Object context, WebServiceEndpoint endpoint) {
        if (WebServicesDescriptorRuntime.isSessionDatabase(endpoint)) {
            return new J2EESessionDatabaseImplementor(context, endpoint);
        }
        return new J2EEDatabaseImplementor(context, endpoint);
    }
}
