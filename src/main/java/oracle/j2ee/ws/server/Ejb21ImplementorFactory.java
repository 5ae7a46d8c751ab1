package oracle.j2ee.ws.server;

import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;

/**
 * Creates the implementors of EJB 2.1/3.0 bean endpoints.
 */
public class Ejb21ImplementorFactory implements ImplementorFactory {
    public J2EEImplementor createImplementor(Object context, WebServiceEndpoint endpoint) {
        return new Ejb21Implementor(context, endpoint);
    }
}
