/*
 * Builds the server-side management interceptor pipeline for one provider port and runs messages
 * through it. The constructor takes an InterceptorContainer from the subclass and creates a
 * ProviderProcessor when none is given. It then fills in the processor's endpoint from the
 * processed WSDL: binding, operations, SOAP action, style and use. Next it has the subclass build
 * the handler chain from a HandlerInfo carrying the processor, and records itself on the
 * processor's config if no pipeline is set there. Finally it has the subclass register MBeans. At
 * run time the three execute methods forward to the chain, and the fault state of the message
 * context decides between the response path and the fault path.
 */
package oracle.j2ee.ws.server.provider.management;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.management.InstanceAlreadyExistsException;
import javax.management.MBeanServer;
import javax.wsdl.Binding;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Operation;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.handler.Handler;
import javax.xml.rpc.handler.HandlerInfo;
import javax.xml.rpc.handler.MessageContext;
import javax.xml.rpc.handler.soap.SOAPMessageContext;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.mgmt.runtime.AbstractInterceptorPipeline;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorContainer;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.j2ee.ws.server.provider.ProviderConfigImpl;
import oracle.j2ee.ws.server.provider.ProviderDescription;
import oracle.j2ee.ws.server.provider.ProviderOperation;
import oracle.j2ee.ws.server.provider.ProviderPlatformManager;
import oracle.j2ee.ws.server.provider.ProviderPort;
import oracle.j2ee.ws.server.provider.ProviderProcessor;
import oracle.webservices.WebServiceEndpointInfo;
import oracle.webservices.management.PortId;
import oracle.webservices.portability.ProviderPlatformAdapter;
import oracle.webservices.portability.management.ProviderInterceptorPipeline;
import oracle.webservices.provider.ProviderProcessorInfo;

import org.w3c.dom.Element;

/**
 * Abstract implementation for Interceptor pipeline specialized for Handling 
 * facility of the ProcessorPlatformAdapter.
 * 
 * Creates the interceptor chain with a explicit ProviderProcesorInfo
 * instance for server side instrumentation.
 *
 */
public abstract class AbstractProviderInterceptorPipeline implements ProviderInterceptorPipeline {
    
	/**
	 * Set only by the full-argument constructor. After the default constructor it stays null, and
	 * getEndpoint then returns null.
	 */
	protected ProviderProcessor m_processor = null;
    
    /**
     * While this is null, requests continue and the response and fault calls do nothing.
     */
    protected Handler m_pipeline = null;
    
    /**
     * Default constructor.
     *
     */
    public AbstractProviderInterceptorPipeline() {
        // NOOP
    }
    /**
     * Full-arg contructor to create a fully configured instance.
     * 
     * Creates all necessary management, runtime, and registers mbeans in the
     * mBeanServer if not already registered.
     * 
     * @param portId Uniquely identifies the port to be used in this pipeline
     * @param processor An existing ProviderProcessor instance
     * @param processWsdl The processed WSDL for wrapping of the server-side
     * plumbing.
     * @param config 
     * 
     * @throws InstanceAlreadyExistsException
     */
    public AbstractProviderInterceptorPipeline(PortId portId,
	    String pathInfo, URL wsdlUrl,
	    ProviderProcessor processor,
	    Definition processWsdl, Element config) throws InstanceAlreadyExistsException {
        
        // Called before m_processor is assigned, so a subclass's getInterceptorContainer cannot
        // read the processor.
        InterceptorContainer container = getInterceptorContainer();
        
        if (processor == null) {
            // A new processor has no endpoint, so configureProcessorAndEndpoint takes the dynamic
            // path for it.
            processor = new ProviderProcessor(portId.getAppName(), portId.getModuleName());
        } 
        
        //Note: need to configure the processor and endpoint before creating the
        //management layer from a non-managed provider. Else, the management 
        //layer will not be configured properly.
        
        this.configureProcessorAndEndpoint(processor, processWsdl,
    	    portId, pathInfo, wsdlUrl, config);
        
        // Must be assigned before createServerPipeline, because createPipelineConfiguration reads
        // m_processor and would fail on null.
        this.m_processor = processor;
        
        this.m_pipeline = this.createServerPipeline(container,
                this.createPipelineConfiguration());
        
        // Only the first pipeline built for this provider config is recorded on it; later ones
        // leave the existing entry alone.
        if(processor.getProviderConfig().getProviderInterceptorPipeline(null) == null) {
        	((ProviderConfigImpl) processor.getProviderConfig()).setProviderInterceptorPipeline(this);
        }
        
        // InstanceAlreadyExistsException reaches the caller unchanged. Any other exception is
        // wrapped in the unchecked JAXRPCException.
        try {
            this.registerWebServiceMBeans();
        } catch (InstanceAlreadyExistsException e) {
            throw e;
        } catch (Exception e) {
            throw new JAXRPCException(e);
        }
    }
    
    /**
     * A processor that already has an endpoint is treated as managed: its existing port only gets
     * path info from the platform adapter. Otherwise a new port is built. In both cases the
     * descriptor element is replaced only for a non-null config. The binding name must be set
     * before addOperationsToEndpoint, which looks the binding up by that name.
     */
    private ProviderPort configureProcessorAndEndpoint(ProviderProcessor processor,
	    Definition processWsdl, PortId portId, String pathInfo, URL wsdlLocation,
	    Element config) {
        
        ProviderPort endpoint = null;
        boolean managed = processor.getEndpoint() != null;
        
        if(managed) {
            endpoint = this.doStaticProviderConfiguration(processor);
        } else {
            endpoint = this.doDynamicProviderConfiguration(portId, processor, wsdlLocation,
        	    pathInfo);
        }
        
        if (config != null) {
            endpoint.setDescriptorElement(config);
        }
        endpoint.setBinding(this.getBindingName(processWsdl, portId));
        
        this.addOperationsToEndpoint(processWsdl, endpoint);
        
        return endpoint;
    }
    
    /**
     * The path info is computed by the platform adapter from the provider config and the
     * endpoint's servlet link.
     */
    private ProviderPort doStaticProviderConfiguration(ProviderProcessor processor) {
        ProviderPort endpoint = (ProviderPort) processor.getEndpoint(); 
        ProviderPlatformAdapter platformAdapter = ProviderPlatformManager.getProviderPlatformAdapter();
        endpoint.setPathInfo(platformAdapter.getPathInfo(processor.getProviderConfig(),
    	    endpoint.getServletLink()));
        return endpoint;
    }
    
    /**
     * Records the WSDL URL on the config, then installs the new port on the processor, so later
     * getEndpoint calls return it.
     */
    private ProviderPort doDynamicProviderConfiguration(PortId portId, ProviderProcessor processor,
	    URL wsdlLocation, String pathInfo) {
        //create a new dummy endpoint
        ProviderPort endpoint = new ProviderPort(portId.getServiceName());
        
        ((ProviderConfigImpl) processor.getProviderConfig()).setWSDLURL(wsdlLocation);
        this.configureDynamicEndpoint(endpoint, processor, pathInfo, portId);
        
        //init the endpoint
        processor.setEndpoint(endpoint);
        
        return endpoint;
    }
    
    private void configureDynamicEndpoint(ProviderPort endpoint, ProviderProcessor processor,
	    String pathInfo, PortId portId) {
        endpoint.setProviderConfig(processor.getProviderConfig());
        endpoint.setPathInfo(pathInfo);
        endpoint.setProviderName(portId.getPortName());
        endpoint.setProviderDescription(new ProviderDescription());
    }
    
    /**
     * Returns null when no service in the definition matches the port's service name. When a
     * service matches, it must contain a port with the PortId's port name.
     */
    private QName getBindingName(Definition definition, PortId portId) {
        QName bindingName = null;
        
        Service service = this.getServiceFromDefinition(definition, portId);
        
        if(service != null) {
    	bindingName = service.getPort(portId.getPortName()).getBinding().getQName();
        }
        
        return bindingName;
    }
    
    /**
     * Matches on the local part only, ignoring the namespace. The first match in the services
     * map's iteration order wins.
     */
    private Service getServiceFromDefinition(Definition definition, PortId portId) {
        Service result = null;
       
        Iterator iter = definition.getServices().values().iterator();
        
        while(iter.hasNext()) {
            Service service = (Service) iter.next();
            
            if(service.getQName().getLocalPart().equals(portId.getServiceName())) {
        	result = service;
        	break;
            }
        }
        
        return result;
    }
    
    /**
     * The binding-level style comes from the last soap:binding element, defaulting to "document".
     * A soap:operation style overrides it per operation. For example, a binding with style rpc and
     * an operation whose soap:operation gives style document yields document for that operation,
     * while an operation with no style yields rpc. The soapAction comes from the last
     * soap:operation element and is null if there is none.
     */
    private void addOperationsToEndpoint(Definition processWsdl, ProviderPort endpoint) {
        Binding binding = processWsdl.getBinding(endpoint.getBindingName());
        
        String soapBindingStyle = null;
        List bExt = binding.getExtensibilityElements();
        if(bExt != null) {
            Object obj = null;
            for(int i = 0; i < bExt.size(); i++) {
                obj = bExt.get(i);
                if(obj instanceof SOAPBinding) {
                    soapBindingStyle = ((SOAPBinding) obj).getStyle();
                }
            }
        }
        if(soapBindingStyle == null) {
            soapBindingStyle = "document";
        }
        
        PortType portType = binding.getPortType();
        Iterator iter = portType.getOperations().iterator();
      
       
        while(iter.hasNext()) {
            Operation operation = (Operation) iter.next();
            String soapAction = null;
            String style = null;
            // Passes null input and output names, so the lookup is by operation name only.
            BindingOperation bop = binding.getBindingOperation(operation.getName(),null,null);
            if(bop != null) {
                List ext = bop.getExtensibilityElements();
                if(ext != null) {
                    Object obj = null;
                    for(int i = 0; i < ext.size(); i++) {
                        obj = ext.get(i);
                        if(obj instanceof SOAPOperation) {
                            soapAction = ((SOAPOperation) obj).getSoapActionURI();
                            style = ((SOAPOperation) obj).getStyle();
                            
                        }
                    }
                }
            }
            if(style == null) {
                style = soapBindingStyle;
            }
            
            // Each operation is added under the port type's namespace.
            endpoint.addOperation(portType.getQName().getNamespaceURI(),
        	    operation, soapAction, style);
        }
        
        // This second pass covers every operation the endpoint holds, including any it had before
        // this call.
        iter = endpoint.getOperations().iterator();
        ProviderOperation providerOp = null;
        while(iter.hasNext()) {
            providerOp = (ProviderOperation) iter.next();
            providerOp.setUse(this.getUseAndSetStyleFromBinding(providerOp, binding,
        	    endpoint));
        }
    }
    
    /**
     * Use is "literal" unless a soap:body in the binding input has a non-null use; the last such
     * element wins. The style this sets is endpoint-wide: first a SOAPBinding among the input
     * extensions, then the first binding-level soap:binding with a non-null style, and otherwise
     * "document". Because this runs once per operation, the endpoint style is written again each
     * time. For example, binding style rpc with an input body using encoded returns "encoded" and
     * sets the style to rpc.
     */
    private String getUseAndSetStyleFromBinding(ProviderOperation providerOp,
	    Binding binding,
	    ProviderPort endpoint) {
        
        String use = "literal"; //default
        
        boolean styleSet = false;
        
        if(binding != null) {
            BindingOperation bop = binding.getBindingOperation(providerOp.getOperationName().getLocalPart(),
        		null, null);
            if(bop != null) {
        	BindingInput input = bop.getBindingInput();
            
        	//Note: the BindingOperation elements depend upon the 
                //exersised portType, so they may be null.
        	if(input != null) {
                    List ext = bop.getBindingInput().getExtensibilityElements();
                    if(ext != null) {
                        Object obj = null;
                        for(int i = 0; i < ext.size(); i++) {
                            obj = ext.get(i);
                            if(obj instanceof SOAPBody && ((SOAPBody) obj).getUse() != null) {
                                use = ((SOAPBody) obj).getUse();
                            }
                            if(!styleSet && obj instanceof SOAPBinding) {
                                endpoint.setStyle(((SOAPBinding) obj).getStyle());
                                styleSet = true;
                            }
                        }
                    }
        	}
            }
        }
        
         
        if(!styleSet && binding != null && binding.getExtensibilityElements() != null) {
            Iterator bIter = binding.getExtensibilityElements().iterator();
            while(!styleSet && bIter.hasNext()) {
                Object bObj = bIter.next();
                if(bObj instanceof SOAPBinding && ((SOAPBinding) bObj).getStyle() != null) {
                    endpoint.setStyle(((SOAPBinding) bObj).getStyle());
                    styleSet = true;
                }
            }
        }
        if(!styleSet) {
            endpoint.setStyle("document");//default
        }
        
        return use;
    }
    
    // Finds the first binding in the WSDL whose port type equals the given one
    private Binding getBindingForPortType(Definition processWsdl, PortType portType) {
        Iterator iter = processWsdl.getBindings().values().iterator();
        
        Binding binding = null;
        while(binding == null && iter.hasNext()) {
            binding = (Binding) iter.next();
            if(!binding.getPortType().equals(portType)) {
        	binding = null;
            }
        }
        
        return binding;
    }
    
    /**
     * The processor is stored under both the processor key and the operation-resolver key.
     * PortableServerInterceptorPipeline.init reads the processor key and the attributes map from
     * this configuration.
     */
    private HandlerInfo createPipelineConfiguration() {
        HandlerInfo handlerInfo = new HandlerInfo();
        Map handlerConfig = new HashMap();
        handlerConfig.put("oracle.j2ee.ws.mgmt.interceptor.processor", this.m_processor);
        handlerConfig.put("oracle.j2ee.ws.mgmt.interceptor.operation-resolver", this.m_processor);
        Map attributes = new HashMap();
        attributes.put("oracle.j2ee.ws.mgmt.interceptor.application.directory",
                this.m_processor.getOwsmConfigDir());
        handlerConfig.put("oracle.j2ee.ws.mgmt.interceptor.application.attributes", attributes);
        handlerInfo.setHandlerConfig(handlerConfig);
        
        return handlerInfo;
    }
    
    /**
     * The implementor should intialize a 
     * {@link oracle.j2ee.ws.common.mgmt.runtime.PortRuntime portRuntime} 
     * instance if run-time configuration is needed.
     * @param container The InterceptorContainer intialized with 
     * InterceptorRuntime and PortRuntime instances.
     * @param configuration
     * @return
     */
    abstract protected AbstractInterceptorPipeline createServerPipeline(InterceptorContainer container,
    	HandlerInfo configuration);
    
    /**
     * Check and flesh out PortId object from the given WebServiceEndpointInfo.
     * @param endpoint
     * @return
     */
    protected PortId getPortId(WebServiceEndpointInfo endpoint) {
        // Uses the service QName's local part, or else the web service name, and the port QName's
        // local part, or else the endpoint name. The application and module names come from
        // m_processor, so it must be set.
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
        return new PortId(this.m_processor.getAppName(),
                this.m_processor.getModuleName(),
                serviceName,
                portName,
                endpoint.implementedByEjbComponent());
    }
    /**
     * Returns MBeanServer from the {@link oracle.j2ee.ws.server.portability.PlatformAdapterManager PlatformAdapterManager}.
     * @return MBeanServer
     */
    protected MBeanServer getMBeanServer() {
        return PlatformAdapterManager.getInstance().getManagementAdapter().getMBeanServer();
    }
    
    /**
     * Returns the interceptor container to configure the runtime layer during
     * interceptor chain instantiation.
     * 
     * The implementer must intialize an {@link oracle.j2ee.ws.common.mgmt.runtime.PortRuntime PortRuntime}
     * instance if run-time configuration is needed.
     * 
     */
    abstract protected InterceptorContainer getInterceptorContainer();
    
    /**
     * Returns the ProcessorInfo instance of this pipeline.
     * @return ProcessorInfo
     */
    public ProviderProcessorInfo getProcessor() {
        return this.m_processor;
    }
    
    public WebServiceEndpointInfo getEndpoint() {
        return this.m_processor == null ? null : this.m_processor.getEndpoint();
    }
    
    /**
     * Registers the mbeans in the MBeanServer.
     * 
     * An InstanceAlreadyExistsException is passed on to the caller.
     */
    abstract protected void registerWebServiceMBeans() throws Exception ;  
    
    /**
     * Returns the status of the given mgmt feature.
     * 
     * @param feature
     * @return boolean
     */
    abstract public boolean isManagementFeatureEnabled(String feature);
    
    /**
     * Executes the fault chain in the opposite direction.
     * @param msgContext
     */
    public void executeInterceptorFaultChain(MessageContext msgContext) {
        if(this.m_pipeline == null) {
            return;
        }
        
        // The fault chain runs only when hasFault finds a fault. Any exception from handleFault is
        // discarded and never reaches the caller.
        if(hasFault((SOAPMessageContext) msgContext)) {
        	try
        	{
        	    this.m_pipeline.handleFault(msgContext);
        	}
        	catch(Exception e)
        	{
        	}
        }
        
        return;
    }
    
    /**
     * Executes the interceptor chain in the response direction.
     * @param msgContext
     */
    public void executeResponseInterceptorChain(MessageContext msgContext) {
        if(this.m_pipeline == null) {
            return;
        }
        
        // The response chain is skipped for faulted messages, which go through
        // executeInterceptorFaultChain instead.
        if(!hasFault((SOAPMessageContext) msgContext)) {
            this.m_pipeline.handleResponse(msgContext);
        }
        
        return;
    }
    
    /**
     * A fault is found if any of these hold: the context's failure flag, either fault property, or
     * a fault in the SOAP body. The cast needs the runtime's own SOAPMessageContext type; any
     * other context type throws ClassCastException.
     */
    private boolean hasFault(SOAPMessageContext msgContext) {
        boolean hasFault = msgContext.getProperty("oracle.j2ee.ws.common.mgmt.interceptor.fault.exception") != null ||
    		msgContext.getProperty("oracle.j2ee.ws.runtime.fault") != null;
        return ((oracle.j2ee.ws.common.soap.message.SOAPMessageContext) msgContext).isFailure() || hasFault
                || this.hasFault(msgContext.getMessage());
    }
    
    private boolean hasFault(SOAPMessage message) {
        boolean hasFault = false;
        
        if(message != null) {
            try {
                // A SOAPException while reading the body is treated as no fault.
                hasFault = message.getSOAPBody().hasFault();
            } catch (SOAPException ignored) {
	    }
        }
        
        return hasFault;
    }
    
    /**
     * Executes the interceptor chain in the request direction.
     * The result of this interception is to continue or suspend the current invocation.
     * 
     * @param msgContext
     */
    public boolean executeRequestInterceptorChain(MessageContext msgContext) {
        // Without a chain the invocation always continues. Otherwise the chain's handleRequest
        // result decides, and false suspends the invocation.
        boolean doContinue = true;
        
        if(this.m_pipeline != null) {
            doContinue = this.m_pipeline.handleRequest(msgContext);
        }
        
        return doContinue;
    }
    
}
