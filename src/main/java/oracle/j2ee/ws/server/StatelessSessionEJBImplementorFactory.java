package oracle.j2ee.ws.server;

import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;

/**
 * Creates the implementors of stateless session bean endpoints.
 */
public class StatelessSessionEJBImplementorFactory implements ImplementorFactory {
    public J2EEImplementor createImplementor(Object context, WebServiceEndpoint endpoint) {
        return new J2EEStatelessSessionEJBImplementor(context, endpoint);
    }
}
