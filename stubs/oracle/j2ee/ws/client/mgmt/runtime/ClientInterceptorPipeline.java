/* Stand-in for the web-service runtime's client-side management pipeline (a JAX-RPC handler over an interceptor chain). */
package oracle.j2ee.ws.client.mgmt.runtime;

import java.util.Map;

import oracle.j2ee.ws.common.mgmt.runtime.AbstractInterceptorPipeline;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorContainer;
import oracle.webservices.management.PortId;

import org.w3c.dom.Element;

public abstract class ClientInterceptorPipeline extends AbstractInterceptorPipeline {
    protected InterceptorContainer container;
    protected Element config;
    protected Map attributes;
    protected PortId portId;

    public String getRole() { return "Client"; }
}
