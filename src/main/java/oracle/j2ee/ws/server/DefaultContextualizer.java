package oracle.j2ee.ws.server;

import javax.xml.rpc.handler.MessageContext;

/**
 * The contextualizer a processor context starts with: a plain endpoint context
 * bound to the request's message context.
 */
public class DefaultContextualizer implements WebServiceContextualizer {

    public Object createEndpointContext() {
        return new EndpointContextImpl();
    }

    public void setupEndpointContext(Object endpointContext, MessageContext messageContext) {
        ((EndpointContextImpl) endpointContext).setMessageContext(messageContext);
    }

    public void clearEndpointContext(Object endpointContext) {
        ((EndpointContextImpl) endpointContext).clear();
    }
}
