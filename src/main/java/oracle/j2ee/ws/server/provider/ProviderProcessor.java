/*
 * Hosts a Provider implementation behind the web-service request pipeline. init() first fills a
 * ProviderConfig from the port and its description, then loads the implementation class through
 * the context class loader and validates the WSDL service and port settings for the default path
 * and each dynamic endpoint path. Only after that does it build the interceptor pipeline and
 * register a management MBean, so setEndpoint must be called before init. At request time, the
 * transport.http.pathInfo property of the PROVIDER_MSG_CTX context selects, through that pipeline,
 * which processor serves the call, falling back to this one. doRequestProcessing wraps schema
 * validation, the provider call and statistics recording in that processor's execution context.
 * Operation names for statistics come from determineOperationID, which caches its answer on the
 * message context.
 */
package oracle.j2ee.ws.server.provider;

import java.io.IOException;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.management.InstanceAlreadyExistsException;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.xml.namespace.QName;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPBodyElement;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.processor.model.OperationID;
import oracle.j2ee.ws.common.soap.SOAPVersion;
import oracle.j2ee.ws.common.soap.message.SOAPMessageContext;
import oracle.j2ee.ws.common.util.WSDLTypesToXMLSchema;
import oracle.j2ee.ws.common.util.xml.XmlUtil;
import oracle.j2ee.ws.saaj.soap.MessageImpl;
import oracle.j2ee.ws.server.EndpointNotRunningException;
import oracle.j2ee.ws.server.ProcessorContext;
import oracle.j2ee.ws.server.ServerMessages;
import oracle.j2ee.ws.server.WebServiceException;
import oracle.j2ee.ws.server.WebServiceProcessor;
import oracle.j2ee.ws.server.management.mbeans.WebServicePort;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.j2ee.ws.server.provider.management.ProviderInterceptorPipelineManager;
import oracle.webservices.WebServiceEndpointInfo;
import oracle.webservices.WebServiceOperationInfo;
import oracle.webservices.management.PortId;
import oracle.webservices.portability.ProviderPlatformAdapter;
import oracle.webservices.portability.ProviderPlatformStatisticsAdapter;
import oracle.webservices.portability.management.ProviderInterceptorPipeline;
import oracle.webservices.provider.MessageContext;
import oracle.webservices.provider.Provider;
import oracle.webservices.provider.ProviderConfig;
import oracle.webservices.provider.ProviderException;
import oracle.webservices.provider.ProviderProcessorInfo;
import oracle.xml.parser.schema.XMLSchema;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Element;
import org.xml.sax.SAXParseException;

/**
 * ProviderProcessor implements ProviderProcessorInfo interface(get some info)
 * It extends WebServiceProcessor and perform request processing logic.
 */
public class ProviderProcessor extends WebServiceProcessor
  implements ProviderProcessorInfo
{
    /**
     * Created by initProvider from the port's implementation class name, or injected with
     * setProvider; null again after destroy or after init fails validation.
     */
    private Provider provider;
    /**
     * Shared configuration: it is handed to provider.init and to the port, and it also holds the
     * per-path WSDL, service, port and interceptor pipeline data used by the lookups below.
     * destroy sets it to null.
     */
    private ProviderConfig providerConfig = new ProviderConfigImpl();

    /**
     * Read by init without a null check, so it must be set through setEndpoint first;
     * canPublishWSDL and canExposeTestPage treat null as false.
     */
    private ProviderPort pPort;

    /** Creates a new instance of ProviderProcessor */
    public ProviderProcessor() {}

    /**
     * The names are stored as config properties before init, so the provider sees them in the
     * config it receives.
     */
    public ProviderProcessor(String appName, String moduleName) {
        this();
        providerConfig.setProperty("ws.provider.app.name", appName);
        providerConfig.setProperty("ws.provider.module.name", moduleName);
    }

    /**
     * initialize processor, by call provider implementation
     * class's init function.
     */
    public void init() throws Exception {
        // Order matters: the config must be filled before the provider's init receives it, and the
        // provider must exist before validation so that a failure can destroy it.
        initproviderConfig(pPort);
        initProvider();
        //if validation fails - destroy the provider
        try {
            // Any validation failure destroys the provider and the config and rethrows, so
            // management is never configured for an endpoint that failed to start.
            doValidations();
        }
        catch(Exception e) {
            destroy();
            provider = null;
            throw e;
        }
        configureProviderManagement();
    }

    public void setEndpoint(ProviderPort port) {
        this.pPort = port;
    }

    public WebServiceEndpointInfo getEndpoint() {
        return pPort;
    }

    /**
     * Resolves the processor for this request's path; any exception during that lookup, such as a
     * missing PROVIDER_MSG_CTX property, yields null instead of propagating.
     */
    public WebServiceEndpointInfo getEndpoint(ProcessorContext messageContextInfo) {
        ProviderProcessor processor = null;
        
        try {
            processor = getProviderProcessor(getPathInfo(messageContextInfo));

            return processor.getEndpoint();
        } catch (Exception e) {
            return null;
        } 
    }

    public ProviderConfig getProviderConfig() {
        return providerConfig;
    }

    /**
     * Loads the class with initialize=true through the thread context class loader and needs a
     * public no-argument constructor. Each call replaces the field without destroying the previous
     * instance.
     */
    private void initProvider() throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        provider = (Provider) Class.forName(pPort.getImplementationClassName(), true,
          Thread.currentThread().getContextClassLoader()).newInstance();
        provider.init(providerConfig);
    }

    protected void setProvider(Provider provider)
    {
        this.provider = provider;
    }

    /**
     * Returns the cached instance, or creates one and recurses once; newInstance never returns
     * null, so the second call always takes the cached branch.
     */
    protected Provider getProvider() throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        // If this o is attached, use that. If not, look up based on
        // what we have for an impl class name.
        if (provider != null) {
            return provider;
        }

        initProvider();

        return getProvider();
    }

    /**
     * Links port and config both ways, and gives the config the service and port QNames, which may
     * be filled in from the WSDL. Description properties are copied before port properties, so for
     * a shared name the port value is set last: a description value X=a and a port value X=b leave
     * X=b.
     */
    private void initproviderConfig(ProviderPort pPort) throws WSDLException, IOException {
        pPort.setProviderConfig(providerConfig);
        ((ProviderConfigImpl) providerConfig).setProviderPort(pPort, getServiceQName(pPort), getPortQName(pPort));

        //setup properties on ProviderConfig: ProviderPort properties override ProviderDescription properties
        for(Iterator itr = pPort.getProviderDescription().getPropertyNames(); itr.hasNext();) {
            String apName = (String) itr.next();
            providerConfig.setProperty(apName, pPort.getProviderDescription().getProperty(apName));
        }

        for(Iterator itr = pPort.getPropertyNames(); itr.hasNext();) {
            String apName = (String) itr.next();
            providerConfig.setProperty(apName, pPort.getProperty(apName));
        }        
    }

    /**
     * Without a service name in the description, takes the first service that the WSDL's service
     * map yields and writes it back to the description, so later calls skip the WSDL. Returns null
     * when there is no WSDL.
     */
    private QName getServiceQName(ProviderPort pPort) throws IOException, WSDLException {
        Definition definition;

        QName serviceName = pPort.getProviderDescription().getService();
        if(serviceName == null) {
            definition = getDefinition(pPort.getPathInfo());
            if(definition != null) {
                // With more than one service the choice depends on map iteration order; a WSDL
                // with no services makes next() throw NoSuchElementException.
                Service service = (Service) definition.getServices().values().iterator().next();
                serviceName = service.getQName();
                pPort.getProviderDescription().setService(serviceName);
            }
        }
        return serviceName;
    }

    /**
     * Prefers the definition already held by the config for this path, and otherwise loads it from
     * the config's WSDL URL for the same path.
     */
    private Definition getDefinition(String pathInfo) throws IOException, WSDLException {
        Definition definition = providerConfig.getWSDL(pathInfo);
        if (definition == null) {
            definition = WSDLUtils.getWSDLDefinition(providerConfig.getWSDLURL(pathInfo));
        }
        return definition;
    }

    /**
     * Without a configured port name, uses the first port of the first service. The QName takes
     * the service's namespace because a WSDL port name is a plain local name; the result is
     * recorded on the port through setWsdlPort.
     */
    private QName getPortQName(ProviderPort pPort) throws IOException, WSDLException {
        Definition definition;
        QName portName = pPort.getPortName();
        if(portName == null) {
            definition = getDefinition(pPort.getPathInfo());
            if(definition != null) {
                Service service = (Service) definition.getServices().values().iterator().next();
                Port port = (Port) service.getPorts().values().iterator().next();
                portName = new QName(service.getQName().getNamespaceURI(), port.getName());
                pPort.setWsdlPort(portName);
            }
        }
        return portName;
    }

    /**
     * Setup the managment part of the Provider.
     * By setting the binding, creating the interceptor pipeline and
     * registering the endpoint management MBean.
     **/
    private void configureProviderManagement() {
        // Every failure, checked or not, is wrapped in ProviderException; since this method
        // declares no throws clause, that type is unchecked, so init propagates it.
        try {
            Definition definition = getDefinition(pPort.getPathInfo());

            if(definition != null) {
                // Follows service, then port, then binding in the WSDL. Without a WSDL, neither
                // the binding nor the pipeline is set, but the MBean is still registered.
                pPort.setBinding(definition.getService(getServiceQName(pPort)).
                  getPort(getPortName(definition)).getBinding().getQName());

                ((ProviderConfigImpl)providerConfig).setProviderInterceptorPipeline(
                  ProviderInterceptorPipelineManager.getInstance().createProviderInterceptorPipeline(
                    getPortId(definition), this, definition));
            }
            registerProviderEndpointManagementMBean();
        } catch (WSDLException e) {
            throw new ProviderException(e);
        } catch (IOException e) {
            throw new ProviderException(e);
        } catch (InstanceAlreadyExistsException e) {
            throw new ProviderException(e);
        } catch (Exception e) {
            throw new ProviderException(e);
        }
    }

    public void registerProviderEndpointManagementMBean() throws Exception {
        ProviderPlatformManager.getProviderPlatformAdapter().registerProviderEndpointMBean(this);
    }

    /**
     * Identifies the port by application, module, service local name and port local name, as
     * resolved by the helpers below.
     */
    private PortId getPortId(Definition definition) {
        PortId portId = new PortId(getAppName(), getModuleName(),
          getServiceName(definition), getPortName(definition), false);

        return portId;
    }

    /**
     * Prefers the endpoint's configured port name; otherwise takes the first port of the first
     * service in the WSDL.
     */
    private String getPortName(Definition definition) {
        String portName = null;
        QName portQName = getEndpoint().getPortName();

        if (portQName != null) {
            portName = portQName.getLocalPart();
        } else {
            Service service = (Service) definition.getServices().
              values().iterator().next();
            Port port = (Port) service.getPorts().values().iterator().next();
            portName = port.getName();
        }
        return portName;
    }

    /**
     * When the endpoint has no service name, takes the first WSDL service's local name and caches
     * it on the endpoint, which is cast to ProviderPort.
     */
    private String getServiceName(Definition definition) {
        String serviceName = getEndpoint().getWebServiceName();

        if (serviceName == null) {
            Service service = (Service) definition.getServices().
              values().iterator().next();
            serviceName = service.getQName().getLocalPart();
            ((ProviderPort)getEndpoint()).setWebServiceName(serviceName);
        }
        return serviceName;
    }

    /**
     * Validates each dynamic endpoint path, then the default path (null); the first failure aborts
     * init.
     */
    private void doValidations() throws WebServiceException, IOException, WSDLException {
        for (Iterator pathIterator = providerConfig.getProviderEndpointPaths(); pathIterator.hasNext();) {
            validateWSDL((String) pathIterator.next());
        }

        //do the default path!
        validateWSDL(null);
        
    }

    /**
     * Rules: with a WSDL and a service name, the service must exist, and a configured port must
     * exist inside it. With a WSDL and only a port, every service is searched, and the first one
     * holding that port is recorded. Without a WSDL, neither a port nor a service may be
     * configured. Example: port P with services S1 {A} and S2 {P} records S2.
     */
    private void validateWSDL(String pathInfo) throws WebServiceException, IOException, WSDLException {
        Definition definition = getDefinition(pathInfo);

        URL wsdlURL = providerConfig.getWSDLURL(pathInfo);

        if (definition != null) {
            Port port = null;
            QName serviceName = providerConfig.getWSDLService(pathInfo);
            Service service;

            if (serviceName != null) {
                if ((service = definition.getService(serviceName)) == null) {
                    throw new WebServiceException("wsdl-service-name : " +
                      serviceName +
                      " could not be found inside static wsdl" +
                      wsdlURL,
                      "Server", "wsdl-service-name : " + serviceName +
                      " could not be found inside  wsdl " +
                      wsdlURL);
                } else {
                    QName portQName = providerConfig.getWSDLPort(pathInfo);
                    if (portQName != null) {
                        port = service.getPort(portQName.getLocalPart());
                        if (port == null) {
                            throw new WebServiceException("wsdl-port : " +
                              portQName +
                              " could not be found inside static wsdl" +
                              wsdlURL,
                              "Server", "wsdl-port : " + portQName +
                              " could not be found inside wsdl " +
                              wsdlURL);
                        }
                    }
                }
            } else {            
                //validate wsdl-port 
                QName portQName = providerConfig.getWSDLPort(pathInfo);
                Map.Entry serviceEntry;
                boolean exists = false;
                port = null;

                if (portQName != null) {
                    for(Iterator serviceIt = definition.getServices().entrySet().iterator();
                              serviceIt.hasNext();) {
                        serviceEntry = (Map.Entry) serviceIt.next();
                        service = (Service) serviceEntry.getValue();
                        // Matching uses only the local part of the configured port; its namespace
                        // is ignored.
                        if ((port = service.getPort(providerConfig.getWSDLPort(pathInfo).getLocalPart())) != null) {
                            // A dynamic path records the service on its own DynamicService entry
                            // and re-adds it; the default path records it on the config itself.
                            if (pathInfo != null) {
                                ProviderConfigImpl.DynamicService serviceI =
                                  ((ProviderConfigImpl) providerConfig).getDynamicServiceEndpoint(pathInfo);

                                serviceI.setWSDLService(service.getQName());
                                ((ProviderConfigImpl) providerConfig).addService(pathInfo, serviceI);
                            } else {
                                ((ProviderConfigImpl) providerConfig).setWSDLService(service.getQName());
                            }    
                            exists = true;
                            break;
                        }
                    }
                    if (!exists) {
                        throw new WebServiceException("wsdl-port : " +
                          portQName +
                          " could not be found inside  wsdl" +
                          wsdlURL,
                          "Server", "wsdl-port : " + portQName +
                          " could not be found inside wsdl " +
                          wsdlURL);
                    }
                    // The port was found and its service recorded, so nothing is left to check for
                    // this path.
                    return;
                }
            }
        } else {
          //wsdl location not provided
          if (providerConfig.getWSDLPort(pathInfo) != null || providerConfig.getWSDLService(pathInfo) != null) {
               throw new WebServiceException("wsdl location (wsdl-file) should be specified if either a wsdl-port or wsdl-service-name is specified",
                 "Server", "wsdl location (wsdl-file) should be specified if either a wsdl-port or wsdl-service-name is specified ");
          }
        }
    }

    public void setSOAPVersion(SOAPVersion version) {
        // soapVersion is inherited from WebServiceProcessor.
        this.soapVersion = version;
    }

    /**
     * Do request processing.
     * Invokes the provider for the request and records request and
     * operation statistics.
     */
    protected int doRequestProcessing(ProcessorContext processorContext) throws Exception {
        // Status stays 0 for a normal reply, becomes 4 when the reply is a SOAP 1.2 Sender fault,
        // and becomes 1 when the provider returns no message.
        int status = 0;
        SOAPMessage reqMsg;
        SOAPMessage respMsg;
        MessageContext msgCtx;
        // Tokens start at -1; each start call receives the current token and returns the one later
        // passed to stop or abort.
        long requestStatsToken = -1L;
        long operationStatsToken = -1L;
        Provider wsp = null;
        ProviderPlatformStatisticsAdapter statsAdapter = null;
        // The path-specific processor supplies the execution context and the endpoint used for
        // statistics; the provider instance itself comes from this object's getProvider.
        ProviderProcessor processor = getProviderProcessor(getPathInfo(processorContext));
        WebServiceEndpointInfo endpoint = processor.getEndpoint();

        try {
            
            // Paired with resetExecutionContext in the finally block, so the context is reset on
            // every exit, including exceptions.
            processor.setupExecutionContext();

            statsAdapter = getProviderPlatformAdapter().getStatisticsAdapter();
            requestStatsToken = statsAdapter.recordRequestStart(endpoint, requestStatsToken);

            // obtain provider instance
            try {
                // Class-loading failures are turned into SOAPException, which the outer catch
                // records as a request abort.
                wsp = getProvider();
            } catch (ClassNotFoundException cnf) {
                throw new SOAPException("provider class not found", cnf);
            } catch (IllegalAccessException iae) {
                throw new SOAPException("provider cannot be instantiated", iae);
            } catch (InstantiationException ite) {
                throw new SOAPException("provider cannot be instantiated", ite);
            }
            // Stick runtime.url-pattern into the msg context for
            // use by runtime extensions
            processorContext.getMessageContext().setProperty("oracle.j2ee.ws.runtime.url-pattern",
              processorContext.getURLPattern());

            reqMsg = processorContext.getMessageContext().getMessage();

            msgCtx = (MessageContext) processorContext.getMessageContext().getProperty("PROVIDER_MSG_CTX");
            // schema validate the body xml
            schemaValidateContent(getSOAPBodyElement(reqMsg), msgCtx);


                // invoke endpoint implementation
                try {
                    // The operation name comes from determineOperationQName, which caches the
                    // operation id on the message context, so the later stop or abort usually
                    // reuses that first lookup.
                    operationStatsToken = statsAdapter.recordOperationStart(
                        endpoint,
                        processor.determineOperationQName(processorContext.getMessageContext()),
                        operationStatsToken);

                    // invoke endpoint implementation
                    respMsg = invokeEndpointImplementation(processorContext, wsp);

                    // Look up the processor and endpoint again after the invocation.
                    processor = getProviderProcessor(getPathInfo(processorContext));
                    endpoint = processor.getEndpoint();

                    statsAdapter.recordOperationStop(
                        endpoint, 
                        processor.determineOperationQName(processorContext.getMessageContext()), 
                        operationStatsToken);
                } catch (ProviderException e) {
                    // Only ProviderException aborts the operation statistics; other exceptions are
                    // recorded only as a request abort by the outer catch.
                    statsAdapter.recordOperationAbort(
                        endpoint,
                        processor.determineOperationQName(processorContext.getMessageContext()),
                        operationStatsToken);
                    throw e;
                }

            if (respMsg != null) {
                // An equal message means the provider answered with the request object itself, so
                // that object becomes the reply and only saveRequired is called on it.
                if (!respMsg.equals(reqMsg)) {
                    if (respMsg instanceof MessageImpl) {
                        // Compares SOAP versions only when the reply is a MessageImpl, and casts
                        // the request to MessageImpl as well; a mismatch raises a VersionMismatch
                        // fault naming the provider.
                        if (!((MessageImpl) respMsg).getSOAPVersion().equals(((MessageImpl) reqMsg).getSOAPVersion())) {
                            throw new WebServiceException("the version of incoming SOAP message does not match the one returned from provider: " +
                              providerConfig.getProviderName(),
                              "VersionMismatch",
                              "the version of incoming SOAP message does not match the one returned from provider: " +
                              providerConfig.getProviderName());
                        }
                    }

                    // A SOAP 1.2 Sender fault still becomes the reply, but with status 4 instead
                    // of 0.
                    if (isMessageSOAP12SenderFault(respMsg)) {
                        status = 4;
                    }
                    respMsg.saveRequired();
                    processorContext.getMessageContext().setMessage(respMsg);

                } else {
                    reqMsg.saveRequired();
                }
            } else {
                // With no reply, the context's message is cleared so that no stale request is sent
                // back.
                processorContext.getMessageContext().setMessage(null);
                status = 1;
            }

            statsAdapter.recordRequestStop(endpoint, requestStatsToken);

        } catch (Exception e) {
            // Records the request abort and rethrows unchanged, so the caller still sees the
            // original exception.
            statsAdapter.recordRequestAbort(endpoint, requestStatsToken);
            throw e;
        } finally {
            processor.resetExecutionContext();
        }
        return status;
    }

    /**
     * The provider context lives under the PROVIDER_MSG_CTX property; if that property is missing,
     * this throws NullPointerException.
     */
    private String getPathInfo(ProcessorContext processorContext) {
        MessageContext providerMessageContext =
              (MessageContext)processorContext.getMessageContext().getProperty(
                "PROVIDER_MSG_CTX");
        
        return(String)providerMessageContext.getProperty("transport.http.pathInfo");
    }

    /**
     * Same lookup for a JAX-RPC handler context.
     */
    private String getPathInfo(javax.xml.rpc.handler.MessageContext mContext) {
        MessageContext providerMessageContext =
              (MessageContext)mContext.getProperty(
                "PROVIDER_MSG_CTX");

        return(String)providerMessageContext.getProperty("transport.http.pathInfo");
    }

    /**
     * Skips body children that are not SOAPBodyElement, such as text nodes, and returns the first
     * one that is, or null for an empty body.
     */
    private SOAPElement getSOAPBodyElement(SOAPMessage reqMsg) throws SOAPException {
        SOAPElement soapBodyElem = null;
        Iterator itor = reqMsg.getSOAPPart().getEnvelope().getBody().getChildElements();
        Object elem = null;

        while (itor.hasNext() && soapBodyElem == null) {
            elem = itor.next();
            if (elem instanceof SOAPBodyElement) {
                soapBodyElem = (SOAPElement) elem;
            }
        }
        return soapBodyElem;
    }

    /**
     * Statistics for this processor go through the platform statistics adapter in
     * doRequestProcessing; these inherited hooks do nothing, and each start hook returns -1L.
     */
    protected void recordAbort(WebServicePort mbean, long dmsToken) {
    }

    protected void recordStop(WebServicePort mbean, long dmsToken) {
    }

    protected long recordStart(WebServicePort mbean, long dmsToken) throws EndpointNotRunningException {
        return -1L;
    }

    protected long recordParseStart(WebServicePort mbean, long dmsToken) {
        return -1L;
    }

    protected void recordParseStop(WebServicePort mbean, long dmsToken) {
    }

    public long recordDeserializeStart(WebServicePort mbean, long dmsToken) {
        return -1L;
    }

    public void recordDeserializeStop(WebServicePort mbean, long dmsToken) {
    }

    public long recordSerializeStart(WebServicePort mbean, long dmsToken) {
        return -1L;
    }

    public void recordSerializeStop(WebServicePort mbean, long dmsToken) {
    }

    protected void recordParseAbort(WebServicePort mbean, long dmsToken) {
    }

    public void recordDeserializeAbort(WebServicePort mbean, long dmsToken) {
    }

    public void recordSerializeAbort(WebServicePort mbean, long dmsToken) {
    }

    private void schemaValidateContent(SOAPElement req, MessageContext msgCtx) throws WebServiceException, WSDLException, IOException {
        // Validation is on only when the property text parses as true (Boolean.valueOf, ignoring
        // case); a missing property or any other text turns it off.
        boolean schemaValidateContents = false;
        String flag = null;

        if ((flag = (String) providerConfig.getProperty("oracle.webservices.provider.validateSoapSchema")) != null) {
            schemaValidateContents = Boolean.valueOf(flag).booleanValue();
        }
        if (schemaValidateContents) {
            Object pathInfo = msgCtx.getProperty("transport.http.pathInfo");
            Definition defn = getDefinition((String) pathInfo);
            if (defn != null) {
                // The schema is rebuilt from the WSDL types on every validated request; a null
                // schema or a null body element skips validation without error.
                XMLSchema schema = WSDLTypesToXMLSchema.createXMLSchemaFromWSDLTypes(defn);
                if (schema != null && req != null) {
                    try {
                        try {
                            // Clears any error left on the element from earlier processing;
                            // failures while doing so are ignored.
                            if (((XMLElement) req).getXMLError() != null) {
                                ((XMLElement) req).getXMLError().reset();
                            }
                        } catch (Exception e) {
                        }
                        // Assumes the SAAJ element is an oracle XMLElement; a false result and a
                        // SAXParseException both become a Client fault.
                        if (!((XMLElement) req).validateContent(schema)) {
                            throw new WebServiceException("incomming payload is NOT schema validatable", "Client", "incomming payload is NOT schema validatable");
                        }
                    } catch (SAXParseException se) {
                        throw new WebServiceException("incomming payload is NOT schema validatable: " + se.getMessage(), "Client", "incomming payload is NOT schema validatable: " + se.getMessage());
                    }

                }

            } else {
                // Validation is turned on but there is no WSDL for this path, so the request is
                // rejected as a Client fault.
                throw new WebServiceException("soap payload can not be schema validated without a wsdl defnintion",
                  "Client", "soap payload can not be schema validated without a wsdl defnintion");
            }
        }
    }

    /**
     * Destroys the provider and cleans up the config, then clears both fields, so a second call
     * does nothing; getProviderConfig returns null afterwards.
     */
    public void destroy() {
        if (provider != null) {
            provider.destroy();
        }

        if (providerConfig != null) {
            ((ProviderConfigImpl) providerConfig).cleanUp();
        }
        providerConfig = null;
        provider = null;
    }

    /**
     * Checks to see if user wants to publish WSDL or not
     **/
    boolean canPublishWSDL() {
        if (pPort == null) {
            return false;
        }
        return pPort.isExposeWSDL();
    }

    /**
     * Checks to see if user wants to publish test page or not
     **/
    boolean canExposeTestPage() {
        if (pPort == null) {
            return false;
        }
        return pPort.isJExposeTestPage();
    }

    /**
     * returns application name
     **/
    public String getAppName() {
        // Asks the platform adapter for the name, based on this processor's config.
        return getProviderPlatformAdapter().getApplicationName(getProviderConfig());
    }

    /**
     * returns module name
     **/
    public String getModuleName() {
        return getProviderPlatformAdapter().getModuleName(getProviderConfig());
    }

    /**
     * Statistics are keyed by this processor's endpoint and the operation resolved from the
     * message context.
     */
    public void recordRequestSize(ProcessorContext processorContext, long requestSize) {
        getProviderPlatformAdapter().getStatisticsAdapter().
          recordRequestSize(getEndpoint(),
          determineOperationQName(processorContext.getMessageContext()), requestSize);
    }

    public void recordResponseSize(ProcessorContext processorContext, long responseSize) {
        getProviderPlatformAdapter().getStatisticsAdapter().
          recordResponseSize(getEndpoint(),
          determineOperationQName(processorContext.getMessageContext()), responseSize);
    }

    /**
     * Common properties are set on the context before the pipeline is chosen by path. If the
     * path-specific processor cannot be resolved, the chain still runs, without an execution
     * context. The returned flag tells the caller whether to continue processing.
     */
    protected boolean executeInterceptorRequestChain(ProcessorContext processorContext) {
        boolean continueProcessing = true;
        // saajmessagecontext
        SOAPMessageContext messageContext = processorContext.getMessageContext();
        setCommonMsgContextProperties(processorContext, messageContext);
        ProviderInterceptorPipeline pipeline =  getProviderInterceptorPipeline(messageContext);
        ProviderProcessor processor = null;
                
        try {
            processor = getProviderProcessor(getPathInfo(processorContext));
        } catch (Exception e) {
            //dont worry
        } 

        try {
            if (processor != null) {
                processor.setupExecutionContext();
            }

            continueProcessing = pipeline.executeRequestInterceptorChain(messageContext);
            
            return continueProcessing;
        } finally {
            if (processor != null) {
                processor.resetExecutionContext();
            }
        }
    }

    /**
     * Chooses the pipeline registered for the request's path, read from the provider context under
     * PROVIDER_MSG_CTX.
     */
    private ProviderInterceptorPipeline getProviderInterceptorPipeline(SOAPMessageContext messageContext) {
        MessageContext providerMsgContext =
          (MessageContext) messageContext.getProperty("PROVIDER_MSG_CTX");
        return providerConfig.getProviderInterceptorPipeline((String)providerMsgContext.getProperty(
          "transport.http.pathInfo"));
    }

    /**
     * Same shape as the request chain: resolve the path processor if possible, then run the
     * response chain inside its execution context.
     */
    protected void executeInterceptorResponseChain(ProcessorContext processorContext) {
        // saajmessagecontext
        SOAPMessageContext messageContext = processorContext.getMessageContext();

        ProviderInterceptorPipeline pipeline = getProviderInterceptorPipeline(messageContext);
        ProviderProcessor processor = null;
        
        try {
            processor = getProviderProcessor(getPathInfo(processorContext));
        } catch (Exception e) {
            //dont worry
        }

        try {
            if (processor != null) {
                processor.setupExecutionContext();
            }

            pipeline.executeResponseInterceptorChain(messageContext);
        } finally {
            if (processor != null) {
                processor.resetExecutionContext();
            }
        }
    }

    /**
     * Runs the fault chain the same way, resetting the execution context even if the chain throws.
     */
    protected void executeFaultInterceptorChain(ProcessorContext processorContext) {
        SOAPMessageContext messageContext = processorContext.getMessageContext();
        ProviderInterceptorPipeline pipeline = getProviderInterceptorPipeline(messageContext);
        ProviderProcessor processor = null;

        try {
            processor = getProviderProcessor(getPathInfo(processorContext));
        } catch (Exception e) {
            //dont worry
        }
        try {
            if (processor != null) {
                processor.setupExecutionContext();
            }

            pipeline.executeInterceptorFaultChain(messageContext);
        } finally {
            if (processor != null) {
                processor.resetExecutionContext();
            }
        }
    }

    /**
     * Returns null when no operation could be identified.
     */
    public QName determineOperationQName(javax.xml.rpc.handler.MessageContext messageContext) {
        QName qname = null;
        OperationID id = determineOperationID(messageContext);
        if (id != null) {
            qname = id.getOperationName();
        }
        return qname;
    }

    /**
     * Resolution order: the operation id cached on the context; then SOAPAction matched against
     * operation local names, bare or quoted, skipping the empty value written as two quote
     * characters; then the only operation of a single-operation endpoint; then the first body
     * element. Example: SOAPAction "\"getQuote\"" matches operation getQuote. A found id is
     * cached; a failure logs a warning on every call.
     */
    public OperationID determineOperationID(javax.xml.rpc.handler.MessageContext messageContext){
        OperationID operationID =
                (OperationID)messageContext.getProperty("oracle.j2ee.ws.mgmt.interceptor.operation-id");

        if (operationID == null) {
            String soapAction =
              (String)messageContext.getProperty("oracle.j2ee.ws.server.http.SOAPAction");

            if (soapAction != null && !(soapAction.equals("\"\""))) {
                Iterator operations = getEndpoint().getOperations().iterator();

                while (operations.hasNext()) {
                    WebServiceOperationInfo wso = (WebServiceOperationInfo)operations.next();
                    QName operationName = wso.getOperationName();

                    if (operationName != null) {
                        String name = operationName.getLocalPart();

                        if (name != null) {
                            String quotedName = "\"" + name + "\"";

                            if (name.equals(soapAction) ||
                                    quotedName.equals(soapAction)) {
                                operationID =
                                        new OperationID(operationName, wso.getInputName(), wso.getOutputName());
                                break;
                            }
                        }
                    }
                }
            }
        }

        if (operationID == null) {
            Collection operations = getEndpoint().getOperations();

            if (operations.size() == 1) {
                WebServiceOperationInfo wso =
                  (WebServiceOperationInfo)operations.iterator().next();
                operationID = new OperationID(wso.getOperationName(), wso.getInputName(), wso.getOutputName());
            }
        }

        if (operationID == null) {
            try {
                // Needs a JAX-RPC SOAPMessageContext; any exception here, including a failed cast,
                // is swallowed and leaves the id null.
                SOAPMessage soapMessage = ((javax.xml.rpc.handler.soap.SOAPMessageContext)messageContext).getMessage();

                if (soapMessage != null) {
                    SOAPBody soapBody = soapMessage.getSOAPBody();

                    if (soapBody != null) {
                        Element body = XmlUtil.getFirstChildElement(soapBody);
                        if (body != null) {
                            // The QName carries only the local name and no namespace, so an rpc
                            // match in getOperationByBodyName succeeds only for operations whose
                            // QName also has an empty namespace.
                            QName typeName = new QName(body.getLocalName());
                            WebServiceOperationInfo wso = getOperationByBodyName(typeName);
                            if (wso != null) {
                                operationID = new OperationID(wso.getOperationName(), wso.getInputName(), wso.getOutputName());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // ignore
            }
        }

        if (operationID != null) {
            messageContext.setProperty("oracle.j2ee.ws.mgmt.interceptor.operation-id", operationID);
        } else {
            ServerMessages.warningMsgFailedDetermineId();
        }

        return operationID;
    }

    /**
     * Casts every operation to ProviderOperation. rpc operations match on the full operation
     * QName, and document operations on the local part against the input message part's element
     * name. A null or other style is skipped, and the first match wins.
     */
    private WebServiceOperationInfo getOperationByBodyName(QName elementName) {
        WebServiceOperationInfo operation = null;
        Collection operations = getEndpoint().getOperations();
        if (elementName != null) {
            Iterator itor = operations.iterator();
            ProviderOperation wso = null;
            while (itor.hasNext()) {
                wso = (ProviderOperation) itor.next();
                String style = wso.getStyle();
                if (style != null) {
                    if (style.equals("rpc")) {
                        if (elementName.equals(wso.getOperationName())) {
                            operation = wso;
                            break;
                        }
                    } else if (style.equals("document")) {
                        if (elementName.getLocalPart().equals(wso.getInputMessagePartElementName())) {
                            operation = wso;
                            break;
                        }
                    }
                }
            }
        }
        return operation;
    }

    /**
     * A null path, or a pipeline with no processor, gives this instance; a path without a
     * registered pipeline throws NullPointerException.
     */
    protected ProviderProcessor getProviderProcessor(String pathInfo)
      throws IOException, WSDLException
    {
        ProviderProcessor processor = null;
        
        if (pathInfo != null) {
            processor =
              (ProviderProcessor)providerConfig.getProviderInterceptorPipeline(pathInfo).getProcessor();
        }

        return processor == null ? this : processor;
    }

    public boolean isManagementFeatureEnabled(String interceptorName) {
        // The null path selects the default endpoint's pipeline.
        return isManagementFeatureEnabled(null, interceptorName);
    }

    public boolean isManagementFeatureEnabled(String pathInfo, String interceptorName) {
        return providerConfig.getProviderInterceptorPipeline(pathInfo).isManagementFeatureEnabled(interceptorName);
    }

    public String getOwsmConfigDir() {
        return super.getOwsmConfigDir();
    }

    protected SOAPMessage doEndpointProcessing(Object implementor,
            ProcessorContext processorContext) throws Exception {
        // The implementor must be a Provider; it receives the current SAAJ message and the
        // provider context, and its return value becomes the reply checked in doRequestProcessing.
        Provider provider = (Provider) implementor;

        SOAPMessageContext messageContext = processorContext.getMessageContext();

        return provider.processMessage(
                messageContext.getMessage(),
                (MessageContext)messageContext.getProperty("PROVIDER_MSG_CTX"));
    }

    private ProviderPlatformAdapter getProviderPlatformAdapter() {
        // Looked up from the PlatformAdapterManager singleton on every call rather than cached.
        return PlatformAdapterManager.getInstance().getProviderAdapter();
    }

}
