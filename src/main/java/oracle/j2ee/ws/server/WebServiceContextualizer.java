package oracle.j2ee.ws.server;

import javax.xml.rpc.handler.MessageContext;

/**
 * Creates the endpoint context of a transport (servlet, JMS) and binds it to
 * the message context of each request.
 */
public interface WebServiceContextualizer {
    Object createEndpointContext();

    void setupEndpointContext(Object endpointContext, MessageContext messageContext);

    void clearEndpointContext(Object endpointContext);
}
