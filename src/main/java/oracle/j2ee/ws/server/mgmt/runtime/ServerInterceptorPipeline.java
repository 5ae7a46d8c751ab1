/*
 * JAX-RPC handler that connects one endpoint to the shared interceptor container. The no-argument
 * constructor takes a container reference, and destroy releases it. init reads the processor,
 * operation resolver and application attributes from the handler configuration and builds the
 * PortId. It then writes the port descriptor's runtime and operation settings into the container's
 * config, and finally sets up the port and each of its operations. For each request,
 * initRequestData copies those objects into the MessageContext, flags a disabled endpoint and
 * returns the port's interceptor chain.
 */
package oracle.j2ee.ws.server.mgmt.runtime;

import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.rpc.handler.HandlerInfo;
import javax.xml.rpc.handler.MessageContext;

import oracle.j2ee.ws.common.mgmt.InterceptorGlobalDescriptor;
import oracle.j2ee.ws.common.mgmt.runtime.AbstractInterceptorPipeline;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorChain;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorContainer;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorRegistry;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorRuntime;
import oracle.j2ee.ws.common.mgmt.runtime.OperationResolver;
import oracle.j2ee.ws.common.mgmt.runtime.PortRuntime;
import oracle.j2ee.ws.common.mgmt.util.XMLUtil;
import oracle.j2ee.ws.server.WebServiceProcessor;
import oracle.j2ee.ws.server.WebServicesDescriptorRuntime;
import oracle.j2ee.ws.server.management.mbeans.WebServicePort;
import oracle.webservices.WebServiceEndpointInfo;
import oracle.webservices.WebServiceOperationInfo;
import oracle.webservices.management.InterceptorConfig;
import oracle.webservices.management.OperationId;
import oracle.webservices.management.PortId;

import org.w3c.dom.Element;

/**
 * This class can be added as JAXRPC Handler to the list of handlers.
 * The class reads the interceptor configuration from the port
 * descriptor element of the endpoint.
 */
public class ServerInterceptorPipeline extends AbstractInterceptorPipeline {

    /**
     * container and config are set in the constructor, the rest in init. endpoint and portId stay
     * null when the handler configuration carries no processor or the processor has no endpoint.
     */
    InterceptorContainer container;
    InterceptorConfig config;
    WebServiceProcessor processor;
    WebServiceEndpointInfo endpoint;
    PortId portId;
    OperationResolver resolver;
    Map attributes;

    HandlerInfo info;
  
  /**
   * Constructs new ServerInterceptorPipeline.
   */
    public ServerInterceptorPipeline() {
        // Acquires a reference from the factory, creating the container on first use; destroy
        // gives it back.
        this(InterceptorContainerFactory.acquireInstance());
    }

  /**
   * Constructs new  ServerInterceptorPipeline.
   */
    public ServerInterceptorPipeline(InterceptorContainer container) {
        this.container = container;
        // The config is captured once, from whichever container this pipeline holds at
        // construction.
        this.config = container.getConfig();
    }
    
    /* ========== javax.xml.rpc.handler.Handler interfaces ========== */
    
    public void init(HandlerInfo info) {
        this.info = info;
        // Any of the three configuration entries may be missing, which leaves the field null.
        // Without a processor, no port or operation setup happens.
        this.processor = (WebServiceProcessor)
                info.getHandlerConfig().get("oracle.j2ee.ws.mgmt.interceptor.processor");
        this.resolver = (OperationResolver)
                info.getHandlerConfig().get("oracle.j2ee.ws.mgmt.interceptor.operation-resolver");
        this.attributes = (Map)
                info.getHandlerConfig().get("oracle.j2ee.ws.mgmt.interceptor.application.attributes");
        if (processor != null) {
            endpoint = processor.getEndpoint();

            if (endpoint != null) {
                portId = createPortId(endpoint);

                // The descriptor is parsed into the config first, and only then are the port and
                // its operations set up in the container.
                parsePortDescriptorElement(endpoint.getDescriptorElement());
            
                container.setupPort(portId);
                setupOperations();
            }
        }
    }
    
    public void destroy() {
        InterceptorContainerFactory.releaseInstance(container);
    }
    
    public String getRole() {
            return "Server";
    }
  
    /* ========== Utility methods ========== */
    
    /**
     * Instantiates all the registered WebService operations across 
     * this port.
     */
    private void setupOperations() {
        // Each operation's id builds its PortId from that operation's own endpoint info, not from
        // this.portId.
        Iterator iter = endpoint.getOperations().iterator();
        while (iter.hasNext()) {
            WebServiceOperationInfo operation =
                (WebServiceOperationInfo)iter.next();
            
            container.setupOperation(createOperationId(operation));
        }
    }
    
    /**
     * Parses the Port descriptor element.
     */
    private void parsePortDescriptorElement(Element element) {
        if (element != null) {
            // A missing runtime element is tolerated because parsePortRuntimeElement ignores null.
            // Operations are then visited one "operation" sibling at a time, in document order.
            Element portConfigElement = XMLUtil.getFirstChildElementWithName(
                    element, "runtime");
            parsePortRuntimeElement(portConfigElement);
            
            Element operationsElement = XMLUtil.getFirstChildElementWithName(
                    element, "operations");
            Element operationElement = XMLUtil.getFirstChildElementWithName(
                    operationsElement, "operation");
            while (operationElement != null) {
                parseOperationElement(operationElement);
                operationElement = XMLUtil.getNextSiblingElementWithName(
                        operationElement, "operation");
            }
        }
    }
    
    /**
     * Parses the "port/runtime" element: the configuration of each known
     * interceptor and the pipeline given by the "enabled" attribute.
     */
    private void parsePortRuntimeElement(Element element) {
        if (element != null) {
            // Each child whose tag name is a registered server interceptor is stored as that
            // interceptor's port configuration; unrecognised children are skipped silently.
            Element configElement = XMLUtil.getFirstChildElement(element);
            while (configElement != null) {
                String name = configElement.getNodeName();
                if (isValidInterceptorName(name)) {
                    config.setPortConfig(name, portId, configElement, true);
                }
                configElement = XMLUtil.getNextSiblingElement(configElement);
            }
            // Example: enabled="logging auditing" becomes the pipeline ["logging", "auditing"]. An
            // absent attribute yields no tokens and so an empty pipeline. With no runtime element
            // at all, setPipeline is never called.
            String[] pipeline = parsePipeline(element.getAttribute("enabled"));
            config.setPipeline(portId, pipeline, true);
        }
    }
    
    /**
     * Parses the "port/operations/operation" element, identified by its
     * "name", "inputName" and "outputName" attributes.
     */
    private void parseOperationElement(Element element) {
        if (element != null) {

            // Per DOM, a missing attribute reads as an empty string, so the OperationId is always
            // built, even from a sparse element.
            String opName = element.getAttribute("name");
            String inName = element.getAttribute("inputName");
            String outName = element.getAttribute("outputName");
            OperationId operationId =
                    new OperationId(portId, opName, inName, outName);
            
            // Operations only get per-interceptor configuration; unlike the port, they have no
            // pipeline of their own.
            Element opConfigElement = XMLUtil.getFirstChildElementWithName(element, "runtime");
            if (opConfigElement != null) {
                
                Element configElement = XMLUtil.getFirstChildElement(opConfigElement);
                while (configElement != null) {
                    String name = configElement.getNodeName();
                    if (isValidInterceptorName(name)) {
                        config.setOperationConfig(name, operationId, configElement, true);
                    }
                    configElement = XMLUtil.getNextSiblingElement(configElement);
                }
            }
        }
    }
    
    private String[] parsePipeline(String pipeline) {
        // StringTokenizer splits on whitespace and collapses runs of it, so "a  b\tc" gives 3
        // tokens. countTokens sizes the array exactly before filling it.
        StringTokenizer parser = new StringTokenizer(pipeline);
        String[] array = new String[parser.countTokens()];
        int i = 0;
        while (parser.hasMoreTokens()) {
            array[i++] = parser.nextToken();
        }
        return array;
    }
    
    private PortId createPortId(WebServiceEndpointInfo endpoint) {
        // The port is identified by the processor's application and module names, plus the
        // endpoint's service name, endpoint name and EJB flag.
        return new PortId(processor.getAppName(),
                      processor.getModuleName(),
                      endpoint.getWebServiceName(),
                      endpoint.getEndpointName(),
                      endpoint.implementedByEjbComponent());
    }
    
    private OperationId createOperationId(WebServiceOperationInfo operation) {
        return new OperationId(createPortId(operation.getEndpointInfo()),
                               operation.getOperationName().getLocalPart(),
                               operation.getInputName(),
                               operation.getOutputName());
    }
    
    /**
     * initRequestData sets information in the MessageContext
     */
    protected InterceptorChain initRequestData(MessageContext mc) {
        // The objects go back in under the same keys used in the handler configuration, so
        // interceptors can find them in the MessageContext. Null values are not set.
        if (processor != null) {
            mc.setProperty("oracle.j2ee.ws.mgmt.interceptor.processor", processor);
        }
        if (resolver != null) {
            mc.setProperty("oracle.j2ee.ws.mgmt.interceptor.operation-resolver", resolver);
        }
        if (attributes != null) {
            mc.setProperty("oracle.j2ee.ws.mgmt.interceptor.application.attributes", attributes);
        }  
        // The disabled flag is only ever set to TRUE; an enabled endpoint leaves the property
        // untouched.
        if(!isServiceEnabled())
            mc.setProperty("oracle.j2ee.ws.common.mgmt.interceptor.endpoint.disabled", Boolean.TRUE);
            
        InterceptorRuntime globalRuntime = container.getRuntime();
        // This depends on init having set up portId. The chain is looked up on every request,
        // using the HandlerInfo stored by init.
        PortRuntime portRuntime = globalRuntime.getPort(portId);
        InterceptorChain chain = portRuntime.getInterceptorChain(info);
        return chain;
    }
    
    private static boolean isValidInterceptorName(String name) {
        // Names are always checked against the server registry singleton; a name is valid only if
        // that registry returns a descriptor for it.
        InterceptorRegistry registry = ServerInterceptorRegistry.getRegistry();
        InterceptorGlobalDescriptor igd =
                registry.getInterceptorDescriptorByName(name);
        return (igd != null);
    }

    private boolean isServiceEnabled() {
        boolean enabled = true;
        // If no MBean is found, the port counts as enabled; any state other than 1 counts as
        // disabled.
        WebServicePort wsp = WebServicesDescriptorRuntime.getMbean(endpoint);
        // state 1 means the port is enabled
        if(wsp != null && wsp.getstate() != 1)
            enabled = false;
        return enabled;
    }
}
