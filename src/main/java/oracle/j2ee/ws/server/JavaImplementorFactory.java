package oracle.j2ee.ws.server;

import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;

/**
 * Creates the java implementors: J2EEStatefulJavaImplementor where the endpoint keeps state, else J2EEJavaImplementor.
 */
public class JavaImplementorFactory implements ImplementorFactory {
    public J2EEImplementor createImplementor(Object context, WebServiceEndpoint endpoint) {
        if (WebServicesDescriptorRuntime.isStateful(endpoint)) {
            return new J2EEStatefulJavaImplementor(context, endpoint);
        }
        return new J2EEJavaImplementor(context, endpoint);
    }
}
