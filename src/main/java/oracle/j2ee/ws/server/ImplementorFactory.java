package oracle.j2ee.ws.server;

import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;

/**
 * Creates the implementor of one kind (Java, EJB, database, CORBA, JMS) for an endpoint.
 */
public interface ImplementorFactory {
    J2EEImplementor createImplementor(Object context, WebServiceEndpoint endpoint);
}
