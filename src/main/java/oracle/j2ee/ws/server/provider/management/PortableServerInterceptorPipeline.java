/*
 * A server-role variant of the client interceptor pipeline, built around a given
 * InterceptorContainer. init reads the config element, the attributes map and the
 * ProviderProcessor from the HandlerInfo's handler config; AbstractProviderInterceptorPipeline
 * fills in the attributes and processor keys. It then derives a PortId from the processor's
 * endpoint, registers that port in the container, and takes the interceptor chain from the port's
 * runtime. The constructor must supply the container because init uses it.
 */
package oracle.j2ee.ws.server.provider.management;

import java.util.Map;

import javax.xml.rpc.handler.HandlerInfo;

import oracle.j2ee.ws.client.mgmt.runtime.ClientInterceptorPipeline;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorContainer;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorRuntime;
import oracle.j2ee.ws.common.mgmt.runtime.PortRuntime;
import oracle.j2ee.ws.server.provider.ProviderProcessor;
import oracle.webservices.WebServiceEndpointInfo;
import oracle.webservices.management.PortId;

import org.w3c.dom.Element;

/**
 * Interceptor pipeline specialization for the  Portable PlatformAdapter.
 * 
 * Assumes the processor, pipeline chain, MBean registration all took place 
 * in the AbstractProviderInterceptorPipeline during module startup.
 * 
 *
 */
public class PortableServerInterceptorPipeline
        extends ClientInterceptorPipeline {
	
    /**
     * Stores the container in the inherited field; init needs it to be non-null once an endpoint
     * is present.
     */
    public PortableServerInterceptorPipeline(InterceptorContainer container) {
      
	// for server-side runtime computing is required.
	this.container = container;
    }
    
    /** This intializes the config, attributes, portId and chain fields. */
    public void init(HandlerInfo handlerInfo) {
        // A missing key leaves this null, and a value that is not an Element throws
        // ClassCastException.
        this.config = (Element) handlerInfo.getHandlerConfig().get(
    		"oracle.wsmgmt.config-element");
        
        this.attributes = (Map) handlerInfo.getHandlerConfig().get(
        	"oracle.j2ee.ws.mgmt.interceptor.application.attributes");
        
        ProviderProcessor processor = (ProviderProcessor) handlerInfo.getHandlerConfig().get(
	    "oracle.j2ee.ws.mgmt.interceptor.processor");
        
        // Without a processor or an endpoint, portId and chain are left unchanged.
        if(processor != null) {
            WebServiceEndpointInfo endpoint = processor.getEndpoint();
            
            if(endpoint != null) {
                // Same naming rule as getPortId in AbstractProviderInterceptorPipeline: the
                // QName's local part first, then the web service or endpoint name.
                String serviceName = null;
                if (endpoint.getServiceName() != null) {
                    serviceName = endpoint.getServiceName().getLocalPart();
                } else {
                    serviceName = endpoint.getWebServiceName();
                }
                String portName = null;
                if (endpoint.getPortName() != null) {
                    portName = endpoint.getPortName().getLocalPart();
                } else {
                    portName = endpoint.getEndpointName();
                }
                this.portId = new PortId(processor.getAppName(),
                        processor.getModuleName(),
                        serviceName,
                        portName,
                        endpoint.implementedByEjbComponent());
                // The port is set up before the runtime lookup, so its PortRuntime exists when it
                // is fetched.
                this.container.setupPort(portId);
                InterceptorRuntime globalRuntime = this.container.getRuntime();
                PortRuntime portRuntime = globalRuntime.getPort(portId);
                // The chain is built from the same HandlerInfo that init was given.
                this.chain = portRuntime.getInterceptorChain(handlerInfo);
            }
        }
    }

    /**
     * Returns "Server"
     */
    public String getRole() {
        return "Server";
    }
    
}
