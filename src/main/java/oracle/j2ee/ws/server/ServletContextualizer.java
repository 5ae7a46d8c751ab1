/*
 * Links one servlet request and response to a JAX-RPC endpoint context. createEndpointContext
 * makes a context bound to the servlet context, and setupEndpointContext fills it with the message
 * context, the request and the implementor while publishing the servlet objects as message-context
 * properties. clearEndpointContext resets it.
 */
package oracle.j2ee.ws.server;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.rpc.handler.MessageContext;

public class ServletContextualizer implements WebServiceContextualizer {

    private ServletContext servletContext;
    private HttpServletRequest request;
    private HttpServletResponse response;

    public ServletContextualizer(ServletContext servletContext, 
	    HttpServletRequest request, HttpServletResponse response) { 

        this.servletContext = servletContext;
	this.request = request;
        this.response = response;
    }

    public Object createEndpointContext() {
        return new ServletEndpointContextImpl(servletContext);
    }

    public void setupEndpointContext(Object endpointContext, 
            MessageContext messageContext) {
	// Both setup and clear reject, with IllegalArgumentException, any context that is not a
	// ServletEndpointContextImpl.
	if (!(endpointContext instanceof ServletEndpointContextImpl)) {
	    throw new IllegalArgumentException("Invalid servlet endpoint context");
	}

	((ServletEndpointContextImpl) endpointContext).setMessageContext(messageContext);

	((ServletEndpointContextImpl) endpointContext).setHttpServletRequest(request);

        messageContext.setProperty("oracle.j2ee.ws.server.http.ServletContext", servletContext);
        messageContext.setProperty("oracle.webservices.server.HttpServletRequest", request);
        messageContext.setProperty("oracle.j2ee.ws.server.http.HttpServletResponse", response);

	// The implementor is read from the message context, so that property must be set before setup;
	// otherwise null is stored.
	J2EEImplementor implementor = 
	    (J2EEImplementor) messageContext.getProperty("oracle.j2ee.ws.server.http.Implementor");
	((ServletEndpointContextImpl) endpointContext).setImplementor(implementor);
    }

    public void clearEndpointContext(Object endpointContext) {
	if (!(endpointContext instanceof ServletEndpointContextImpl)) {
	    throw new IllegalArgumentException("Invalid servlet endpoint context");
	}
	((ServletEndpointContextImpl) endpointContext).clear();
    }
}
