package oracle.j2ee.ws.server;

import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;

/**
 * Creates the implementors of JMS endpoints.
 */
public class JmsImplementorFactory implements ImplementorFactory {
    public J2EEImplementor createImplementor(Object context, WebServiceEndpoint endpoint) {
        return new J2EEJmsImplementor(context, endpoint);
    }
}
