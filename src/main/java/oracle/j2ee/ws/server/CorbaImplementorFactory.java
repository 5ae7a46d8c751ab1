package oracle.j2ee.ws.server;

import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;

/**
 * Creates the implementors of CORBA endpoints.
 */
public class CorbaImplementorFactory implements ImplementorFactory {
    public J2EEImplementor createImplementor(Object context, WebServiceEndpoint endpoint) {
        return new J2EECorbaImplementor(context, endpoint);
    }
}
