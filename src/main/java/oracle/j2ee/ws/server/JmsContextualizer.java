/*
 * Creates an EndpointContextImpl as the endpoint context, attaches each MessageContext to it on
 * setup and clears it afterwards; setup and clear do nothing for context objects of any other
 * type.
 */
package oracle.j2ee.ws.server;

import javax.xml.rpc.handler.MessageContext;

public class JmsContextualizer implements WebServiceContextualizer {

    public Object createEndpointContext() {
        return new EndpointContextImpl();
    }

    public void setupEndpointContext(Object endpointContext, MessageContext messageContext) {
        if (endpointContext instanceof EndpointContextImpl) {
            ((EndpointContextImpl)endpointContext).setMessageContext(messageContext);
        }
    }
    
    public void clearEndpointContext(Object endpointContext) {
        if (endpointContext instanceof EndpointContextImpl) {
            ((EndpointContextImpl)endpointContext).clear();
        }        
    }
}
