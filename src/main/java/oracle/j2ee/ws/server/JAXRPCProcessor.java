package oracle.j2ee.ws.server;

import com.dorbevel.server.ThreadState;
import com.dorbevel.server.ejb.AbstractEJBHome;
import com.oracle.server.Invocation;

import java.rmi.Remote;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.handler.Handler;
import javax.xml.rpc.handler.HandlerInfo;
import javax.xml.rpc.handler.MessageContext;
import javax.xml.rpc.server.ServiceLifecycle;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.processor.model.OperationID;
import oracle.j2ee.ws.common.soap.SOAPVersion;
import oracle.j2ee.ws.common.soap.message.SOAPMessageContext;
import oracle.j2ee.ws.common.util.xml.XmlUtil;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.management.mbeans.WebServiceOperation;
import oracle.j2ee.ws.server.management.mbeans.WebServicePort;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.webservices.WebServiceEndpointInfo;
import oracle.webservices.WebServiceOperationInfo;
import oracle.webservices.portability.DeploymentAdapter;

import org.w3c.dom.Element;

/**
 * Executes request processing and endpoint invocation of a ws.
 * 
 */
public class JAXRPCProcessor extends WebServiceProcessor {

  public static final String LOGGER_NAME = JAXRPCProcessor.class.getPackage().getName();

  public static final String RESOURCE_BUNDLE_NAME = LOGGER_NAME + ".Resources";

  // Application name. 
  private String applicationName = null;

  // Module name. 
  private String moduleName = null;

  // Implementor cache for this endpoint
  private J2EEImplementorCache implementors;

  // Interceptor pipeline class, loaded reflectively
  private static final String WSM_SERVER_INTERCEPTOR_PIPELINE_CLASS_NAME = "oracle.j2ee.ws.server.mgmt.runtime.ServerInterceptorPipeline";

  /**
   * Processes the request, serializing access for stateful endpoints
   * according to their scope.
   * 
   */
  public void doService(ProcessorContext pc) throws javax.xml.soap.SOAPException,
      WebServiceException {
    WebServiceEndpoint endpoint = (WebServiceEndpoint)getEndpoint();
    if (WebServicesDescriptorRuntime.isStateful(endpoint)) {
      String entScope = (String)endpoint.getImplementorParamMap().get("scope");
      if ("session".equalsIgnoreCase(entScope)) {
        /*
         * For the session scope we need to get the http session, and then lock
         * the session so no two requests are serviced concurrently.
         *
         * We need to get the session by looking at MessageContext properties
         */
        HttpServletRequest httpRequest = 
          (HttpServletRequest)pc.getMessageContext().getProperty(
              "transport.http.servletRequest");
        final Object session_lock = httpRequest.getSession();
        synchronized(session_lock) {
          processRequest(pc);
        }
      } else if ("endpoint".equalsIgnoreCase(entScope)) {
        processRequestSerialized(pc);
      } else {
        processRequest(pc);
      }
    } else {
      processRequest(pc);
    }
  }

  //
  // Serializes access to the endpoint.
  //
  private synchronized void processRequestSerialized(ProcessorContext pc)
    throws javax.xml.soap.SOAPException, WebServiceException {
    processRequest(pc);
  }

  /**
   * Performs request processing, i.e. obtains an instance of the target and
   * invokes the operation for the specified processor context.
   *
   * @param pc
   *          Web Service Processor Context.
   * @return the processing status.
   */
  protected int doRequestProcessing(ProcessorContext pc)
      throws Exception {
    int status = 0;
    J2EEImplementor implementor = null;
    SOAPMessageContext sMsgContext = pc.getMessageContext();
    WebServicePort portMbean = null;
    try {
      WebServiceEndpoint endpoint = (WebServiceEndpoint)getEndpoint();
      // initialize invocation
      if (endpoint.isJsr109Compliant()) {
        initializeInvocation();
      } else {
        ServerMessages.fineMsgNonJsr109();
      }

      // Retrieve the port MBean associated with the endpoint.
      portMbean = WebServicesDescriptorRuntime.getMbean(endpoint);
      if (portMbean != null && portMbean.getstate() != 1) {
        throw new EndpointNotRunningException();
      }

      try {
        Remote target = null;
        String entScope = null;

        implementor = getAndInitializeImplementor(pc, endpoint, sMsgContext);

        entScope = (String)endpoint.getImplementorParamMap().get("scope");
        if (WebServicesDescriptorRuntime.isStateful(endpoint)
            || WebServicesDescriptorRuntime.isSessionDatabase(endpoint)) {
          // The target is chosen per scope, so the endpoint context
          // gets a reference to the implementor.
          ((ServletEndpointContextImpl)implementor.getContext())
              .setImplementor(implementor);

          target = null;
          if (entScope != null) {
            if (entScope.equalsIgnoreCase("session")) {
              target = implementor.getTarget(endpoint);
            } else if (entScope.equalsIgnoreCase("call")) {
              target = implementor.createTarget();
              callInitIfImplementsServiceLifecycle(target, implementor);
            }
          }
          if (target != null) {
            implementor.getTie().setTarget(target);
          }
        }

        if (endpoint.isJsr109Compliant()) {
          setInvocation(implementor, sMsgContext);
        }

        invokeEndpointImplementation(pc, implementor);

        boolean isOneWayMessage = "true".equals(sMsgContext.getProperty(
            "OneWayMessage"));
        boolean isOneWayAck = "true".equals(sMsgContext.getProperty(
              "OneWayAck"));
        if ((sMsgContext.isFailure() && isMessageSOAP12SenderFault(sMsgContext.getMessage()))) {
          status = 4;
        }
        if (isOneWayMessage && !isOneWayAck) {
          sMsgContext.setMessage(null);
          status = 1;
        }
        cleanupSesssionStateForCallScopeRequest(endpoint, entScope, target);
      } finally {
        if (implementor != null) {
          pc.getContextualizer().clearEndpointContext(implementor.getContext());
        }
      }
    } catch (Exception e) {
      throw e;
    }
    return status;
  }

  // For the call scope the target is not stored between requests,
  // so destroy is called on it here.
  private void cleanupSesssionStateForCallScopeRequest(
      WebServiceEndpoint endpoint, String entScope, Remote target) {
    if (WebServicesDescriptorRuntime.isStateful(endpoint)) {
      if (entScope != null) {
        if (entScope.equalsIgnoreCase("call")) {
          // The Target was not stored so lets destroy it immediately.
          callDestroyIfImplementsServiceLifecycle(target);
        }
      }
    }
  }

  private J2EEImplementor getAndInitializeImplementor(ProcessorContext pc,
      WebServiceEndpoint endpoint, SOAPMessageContext sMsgContext)
      throws WebServiceException, SOAPException {
    J2EEImplementor implementor = getImplementor(pc, endpoint);
    sMsgContext.setProperty("oracle.j2ee.ws.server.http.Implementor",
        implementor);

    pc.getContextualizer().setupEndpointContext(implementor.getContext(), sMsgContext);
    ((EndpointContext)implementor.getContext()).setProperty(
      "oracle.j2ee.ws.runtime.endpoint-url", pc.getEndpointURL());
    return implementor;
  }

  protected void recordAbort (WebServicePort portMbean, long dmsToken) {
    if (portMbean != null && dmsToken != 0) {
      portMbean.getPostPhaseEvent().abort(dmsToken);
    }
  }

  protected void recordStop (WebServicePort portMbean, long dmsToken) {
    if (portMbean != null && dmsToken != 0) {
      portMbean.getPostPhaseEvent().stop(dmsToken);
    }
  }

  protected long recordStart (WebServicePort portMbean, long dmsToken) throws EndpointNotRunningException {
    if (portMbean != null) {
      dmsToken = portMbean.getPostPhaseEvent().start();
      portMbean.setLastAccessTime();
    }
    return dmsToken;
  }

  protected long recordParseStart (WebServicePort portMbean, long dmsToken) {
    if (portMbean != null) {
      dmsToken = portMbean.getParsePhaseEvent().start();
    }
    return dmsToken;
  }

  protected void recordParseStop (WebServicePort portMbean, long dmsToken) {
    if ((portMbean != null) && (dmsToken != 0)) {
      portMbean.getParsePhaseEvent().stop(dmsToken);
    }
  }

  protected void recordParseAbort (WebServicePort portMbean, long dmsToken) {
    if ((portMbean != null) && (dmsToken != 0)) {
      portMbean.getParsePhaseEvent().abort(dmsToken);
    }
  }

  public long recordDeserializeStart (WebServicePort portMbean, long dmsToken) {
    if (portMbean != null) {
      dmsToken = portMbean.getDeserializePhaseEvent().start();
    }
    return dmsToken;
  }

  public void recordDeserializeStop (WebServicePort portMbean, long dmsToken) {
    if ((portMbean != null) && (dmsToken != 0)) {
      portMbean.getDeserializePhaseEvent().stop(dmsToken);
    }
  }

  public void recordDeserializeAbort (WebServicePort portMbean, long dmsToken) {
    if ((portMbean != null) && (dmsToken != 0)) {
      portMbean.getDeserializePhaseEvent().abort(dmsToken);
    }
  }

  public long recordSerializeStart (WebServicePort portMbean, long dmsToken) {
    if (portMbean != null) {
      dmsToken = portMbean.getSerializePhaseEvent().start();
    }
    return dmsToken;
  }

  public void recordSerializeStop (WebServicePort portMbean, long dmsToken) {
    if ((portMbean != null) && (dmsToken != 0)) {
      portMbean.getSerializePhaseEvent().stop(dmsToken);
    }
  }

  public void recordSerializeAbort (WebServicePort portMbean, long dmsToken) {
    if ((portMbean != null) && (dmsToken != 0)) {
      portMbean.getSerializePhaseEvent().abort(dmsToken);
    }
  }

  /**
   * Do the protocol handling of a request for the endpoint.
   * 
   * @param handler
   * @param pc
   */
  protected SOAPMessage doEndpointProcessing(Object handler,
      ProcessorContext pc) throws Exception {
    SOAPMessage out = null;
    J2EEImplementor implementor = (J2EEImplementor)handler;
    implementor.getTie().handle(pc.getMessageContext());
    return out;
  }

  private void initializeInvocation() {
    ThreadState ts = ThreadState.getCurrentState();
    Invocation inv = new Invocation();
    inv.isWebService = true;
    ts.setCurrentInvocation(inv);
  }

  private void setInvocation(final J2EEImplementor implementor,
      SOAPMessageContext sMsgContext) {
    ThreadState ts = ThreadState.getCurrentState();
    Invocation inv = ts.getCurrentInvocation();
    inv.setWebServiceTie(implementor.getTie());
    if (descriptor.isEJBWebService()) {
      ServerMessages.fineMsgProcessorEjbservice();
      inv.abstractEjbHome = 
        (AbstractEJBHome) ((Ejb21Implementor)implementor).getHome();
      inv.messageContext = sMsgContext;
    }
  }

  // Check if the SOAPMessage has a fault
  private boolean hasFault(SOAPMessage m) {
    boolean bResult = false;
    SOAPBody body = null;

    if (m != null) {
      try {
        body = m.getSOAPBody();
        bResult = body.hasFault();
      } catch (SOAPException catchThrough) {
      }
    }
    return bResult;
  }

  protected boolean executeInterceptorRequestChain(ProcessorContext pc) {
    SOAPMessageContext sMsgContext = pc.getMessageContext();
    setCommonMsgContextProperties(pc, sMsgContext);
    boolean bResult = true;
    if (interceptor != null) {
      bResult = interceptor.handleRequest(sMsgContext);
      ServerMessages.finerMsgProcessorInterceptorHandledRequest();
    }
    return bResult;
  }


  protected void executeInterceptorResponseChain(ProcessorContext pc) {
    SOAPMessageContext sMsgContext = pc.getMessageContext();
    // Don't call any interceptors if there is a fault in the message
    if (interceptor != null) {
      if (!hasFault(sMsgContext.getMessage())) {
        interceptor.handleResponse(sMsgContext);
        ServerMessages.finerMsgProcessorInterceptorHandledResponse();
      }
    }
  }

  protected void executeFaultInterceptorChain(ProcessorContext pc) {
    if (pc != null && pc.getMessageContext() != null) {
      if (hasFault(pc.getMessageContext().getMessage())) {
        // Move the context to the error status unless its
        // status is already one of the listed ones.
        int currStatus = pc.getStatus();
        switch (currStatus) {
        case 1:
        case 3:
        case 4:
        case 5:
        case 7:
          break;
        default:
          pc.setStatus(2);
          break;
        }

        if (interceptor != null) {
          try {
            interceptor.handleFault(pc.getMessageContext());
            ServerMessages.finerMsgProcessorInterceptorHandledFault();
          } catch (Exception xcp) {
            ServerMessages.fineMsgProcessorInterceptorFaultException(xcp);
          }
        }
      }
    }
  }

  /**
   * Returns a reference to the implementor associated with the request.
   * 
   * @param pc
   *          Processor context.
   * @param endpoint
   *          Web Service endpoint.
   * @return Instance of the <code>J2EEImplementor</code>.
   */
  protected J2EEImplementor getImplementor(final ProcessorContext pc,
      WebServiceEndpoint endpoint) throws WebServiceException, SOAPException {
    J2EEImplementor implementor = null;
    implementor = implementors.getImplementor(
        pc.getContextualizer() instanceof ServletContextualizer);
    if (implementor == null) {
      implementor = createImplementor(pc, endpoint);
    }
    return implementor;
  }

  /**
   * For the given endpoint in the context create a J2EEImplementor.
   * @param pc
   * @return the created implementor
   * @throws WebServiceException
   */
  protected J2EEImplementor createImplementor(final ProcessorContext pc,
      WebServiceEndpoint endpoint) throws WebServiceException, SOAPException {
    J2EEImplementor implementor = null;
    String clientImplType = null; // Requested implementor type.
    String currImplType = null; // this is the eventual actual type.

    if (descriptor.isEJBWebService()) {
      clientImplType = "ejb2.1";
    } else {
      clientImplType = endpoint.getImplementorType();
      if (clientImplType == null) {
        clientImplType = "java";
      }
    }

    currImplType = clientImplType;
    ImplementorFactory factory = ImplementorFactoryFactory.getFactory(currImplType);

    Object oEndpointContext = pc.getContextualizer().createEndpointContext();

    SOAPMessageContext sMsgContext = pc.getMessageContext();
    try {
      implementor = factory.createImplementor(oEndpointContext, endpoint);
      implementors.insert(implementor);
    } catch (JAXRPCException je) {
      // Put a SOAP fault into the message context, then rethrow.
      insertSOAPFault(sMsgContext, je);
      throw je;
    }

    return implementor;
  }

  static void callInitIfImplementsServiceLifecycle(Remote target,
      J2EEImplementor impl) throws EndpointInitializationException {
    if (target instanceof ServiceLifecycle) {
      try {
        ((ServiceLifecycle)target).init(impl.getContext());
      } catch (ServiceException se) {
        throw new EndpointInitializationException("The endpoint '"
            + target + "' failed to initialize", se);
      }
    }
  }

  static void callDestroyIfImplementsServiceLifecycle(Remote target) {
    if (target != null) {
      if (target instanceof ServiceLifecycle) {
        ((ServiceLifecycle)target).destroy();
      }
    }
  }

  public void destroy() {
    descriptor = null;
    // If the target of the implementor implements
    // ServiceLifecycle, destroy should be called on
    // it.
    if (implementors != null) {
      J2EEImplementor oImpl = implementors.getImplementor();

      if (oImpl != null) {
        Remote oTarget = oImpl.getTarget();
        if (oTarget != null) {
          callDestroyIfImplementsServiceLifecycle(oTarget);
        }
        // Free up the memory.
        implementors.invalidateCache();
        implementors = null;
      }
    }
    if (interceptor != null) {
      interceptor.destroy();
    }

    applicationName = null;
    moduleName = null;
  }


  /**
   * Returns <code>true</code> if publishing of the WSDL
   * is allowed.
   * @return <code>true</code> if publishing of the WSDL
   *         is allowed.
   */
  public boolean canPublishWSDL() {
    WebServiceEndpoint endpoint = (WebServiceEndpoint)getEndpoint();
    if (endpoint != null) {
      return endpoint.getExposeWsdl();
    }
    return false;
  }

  /**
   * Returns <code>true</code> if the target endpoint
   * allows test page to be generated.
   * @return <code>true</code> if the target endpoint
   *         allows test page to be generated.
   */
  public boolean canExposeTestPage() {
    WebServiceEndpoint endpoint = (WebServiceEndpoint)getEndpoint();
    if (endpoint != null) {
      return endpoint.getExposeTestPage();
    }
    return false;
  }

  /**
   * This is the application in which the target for this endpoint
   * exists.
   * @return <code>String</code> representing the application name.
   */
  public String getAppName() {
    return applicationName;
  }

  public String getModuleName() {
    return moduleName;
  }

  /**
   * Gets the port name of this endpoint.
   * @return <code>String</code> portName.
   */
  public String getPortName() {
    return portName;
  }

  /**
   * This determines the Operation QName on the JAXRPC endpoint
   *
   * @param messageContext The message context from a
   *        request or response for the given service on which we want to
   *        resolve the operation.
   * @return Operation QName for the operation that we need to resolve,
   * or <code>null</code> if the name cannot be established.
   */
  public QName determineOperationQName (MessageContext messageContext) {
    QName opName = null;

    OperationID opId = determineOperationID (messageContext);

    if (opId != null) {
      opName = opId.getOperationName();
    }
    return opName;
  }

  /**
   * Try to figure out the operation using the cached value, the SOAPAction,
   * the sole operation in this port and finally the first element of the
   * SOAP body.
   */
  public OperationID determineOperationID(
    MessageContext messageContext) {
    // First check if there's a cached value
    OperationID opId =
        (OperationID)
          messageContext.getProperty("oracle.j2ee.ws.mgmt.interceptor.operation-id");

    if (opId == null) {
      // Then check if specified through Impl
      J2EEImplementor implementor = 
        (J2EEImplementor)messageContext.getProperty(
          "oracle.j2ee.ws.server.http.Implementor");
      String soapAction =
          (String)messageContext.getProperty("oracle.j2ee.ws.server.http.SOAPAction");
      if (implementor != null && soapAction != null) {
        opId = ((TieBase)implementor.getTie())
              .getOperationID(soapAction);
      }
    }

    // If still not resolved
    if (opId == null) {
      Collection opsInfo = ((WebServiceEndpoint)getEndpoint()).getOperations();
      // and if there's only one operation on this port
      // resolve to that operation
      if (opsInfo.size() == 1) {
        WebServiceOperationInfo wso =
          (WebServiceOperationInfo)opsInfo.iterator().next();
        opId = new OperationID(wso.getOperationName(), wso.getInputName(), wso.getOutputName());
      }
    }

    // If still not resolved
    if (opId == null) {
      try {
        // Resolve the operation from the first element of the SOAP body
        javax.xml.soap.SOAPMessage m =
            ((javax.xml.rpc.handler.soap.SOAPMessageContext)messageContext)
              .getMessage();
        if (m != null) {
          javax.xml.soap.SOAPBody body = m.getSOAPBody();
          if (body != null) {
            Element childElement =
                XmlUtil.getFirstChildElement(body);
            if (childElement != null) {
              QName inputElementName =
                new QName(childElement.getNamespaceURI(),
                                             childElement.getLocalName());
              WebServiceOperationInfo wso = null;
              // Load the operation from the service model.
              wso =
                  ((WebServiceEndpoint)getEndpoint())
                    .getOperationByInputType(inputElementName);
              if (wso != null) {
                opId = new OperationID(
                    wso.getOperationName(), wso.getInputName(),
                    wso.getOutputName());
              }
            }
          }
      }

      } catch (Exception e) { }
    }
    // Cache the resolved operation as a property
    if (opId != null) {
      messageContext.setProperty("oracle.j2ee.ws.mgmt.interceptor.operation-id", opId);
    } else {
      ServerMessages.warningMsgFailedDetermineId();
    }

    return opId;
  }


  public void recordRequestSize(ProcessorContext pc, long requestSize)
  {
      WebServiceEndpoint ep = (WebServiceEndpoint)getEndpoint();
      if (ep != null) {
          QName    on = determineOperationQName (pc.getMessageContext());
          if (on != null) {
              WebServiceOperation wso = WebServicesDescriptorRuntime.getMbean(ep, on.getLocalPart());
              if (wso != null) {
                  wso.updateRequestSize (requestSize);
              }
          }
      }
  }

  public void recordResponseSize(ProcessorContext pc, long responseSize)
  {
      WebServiceEndpoint ep = (WebServiceEndpoint)getEndpoint();
      if (ep != null) {
          QName    on = null;
          on = determineOperationQName (pc.getMessageContext());
          if (on != null) {
              WebServiceOperation wso = WebServicesDescriptorRuntime.getMbean(ep, on.getLocalPart());
              if (wso != null) {
                  wso.updateResponseSize (responseSize);
              }
          }
      }
  }

  public WebServiceEndpointInfo getEndpoint() {
    return registry.getEndpoint();
  }

  /**
   * Initializes the processor for the service.
   * 
   * @param config
   *          Deployment Configuration.
   *
   * @exception WebServiceException
   */

  public void init(ProcessorConfig config) throws WebServiceException {
    // get the deployment adapter for the platform.
    DeploymentAdapter depAdapter = 
      PlatformAdapterManager.getInstance().getDeploymentAdapter();
    ServletContext serContext = config.getServletContext();
    applicationName = depAdapter.getApplicationName(serContext);
    moduleName = depAdapter.getModuleName(serContext);
    descriptor = config.getDescriptor();
    portName = config.getPortName();
    implementors = new J2EEImplementorCache();
    registry = new URLPatternRegistry();
    registry.registerURLPattern(descriptor, applicationName, portName);
    createAntInitWsmgmtInterceptor();
  }

  private void createAntInitWsmgmtInterceptor() {
    if (registry.getEndpoint().isJsr109Compliant()) {
      try {
        Class clazz = Class.forName(
          WSM_SERVER_INTERCEPTOR_PIPELINE_CLASS_NAME, true,
            Thread.currentThread().getContextClassLoader());
        interceptor = (Handler)clazz.newInstance();
        HandlerInfo info = new HandlerInfo();
        Map handlerConfig = new HashMap();
        handlerConfig.put("oracle.j2ee.ws.mgmt.interceptor.processor", this);
        handlerConfig.put("oracle.j2ee.ws.mgmt.interceptor.operation-resolver", this);
        Map wsConfig =  descriptor.getAttributes();
        wsConfig.put("oracle.j2ee.ws.mgmt.interceptor.application.directory", getOwsmConfigDir());
        handlerConfig.put("oracle.j2ee.ws.mgmt.interceptor.application.attributes", wsConfig);
        info.setHandlerConfig(handlerConfig);
        interceptor.init(info);
      } catch (Throwable t) {
        ServerMessages.warningMsgFailedLoadingPipeline(t);
      }
    }
  }

  public void setSOAPVersion (SOAPVersion soapVersion) {
    this.soapVersion = soapVersion;
  }

  private static void dumpStackTrace(String s){
   Throwable t = new Throwable(s);
   t.fillInStackTrace();
   t.printStackTrace();
  }
}
