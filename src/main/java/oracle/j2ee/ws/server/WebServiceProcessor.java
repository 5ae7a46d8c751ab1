package oracle.j2ee.ws.server;

import com.dorbevel.security.User;
import com.dorbevel.server.ThreadState;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.PrivilegedExceptionAction;
import java.util.Map;
import java.util.logging.Level;

import javax.security.auth.Subject;
import javax.wsdl.WSDLException;
import javax.xml.namespace.QName;
import javax.xml.rpc.handler.Handler;
import javax.xml.rpc.soap.SOAPFaultException;
import javax.xml.soap.Detail;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPMessage;

import oracle.dms.instrument.ExecutionContext;
import oracle.j2ee.util.ExecutionContextLogger;
import oracle.j2ee.ws.common.mgmt.runtime.OperationResolver;
import oracle.j2ee.ws.common.soap.SOAPEnvelopeConstants;
import oracle.j2ee.ws.common.soap.SOAPVersion;
import oracle.j2ee.ws.common.soap.fault.SOAP11FaultException;
import oracle.j2ee.ws.common.soap.fault.SOAP12FaultException;
import oracle.j2ee.ws.common.soap.message.SOAPMessageContext;
import oracle.j2ee.ws.server.deployment.WebServicesDescriptor;
import oracle.j2ee.ws.server.management.DatabindingStatsticsCollectorImpl;
import oracle.j2ee.ws.server.management.mbeans.WebServiceOperation;
import oracle.j2ee.ws.server.management.mbeans.WebServicePort;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.webservices.WebServiceEndpointInfo;
import oracle.xml.parser.schema.XSDException;
import oracle.xml.parser.v2.XMLParseException;

public abstract class WebServiceProcessor
    implements OperationResolver {
    protected SOAPVersion soapVersion;

    // Key under which the WebServiceProcessor is made available.
    public static final String WEB_SERVICE_PROCESSOR = "oracle.j2ee.ws.mgmt.interceptor.processor";

    // This is used to indicate the interface to ask for resolving an operation
    public static final String WSM_OPERATION_RESOLVER = "oracle.j2ee.ws.mgmt.interceptor.operation-resolver";

    // This is used to indicate the operation ID associated with the message context
    public static final String WSM_OPERATION_ID = "oracle.j2ee.ws.mgmt.interceptor.operation-id";

    protected static final String SUBJECT = "oracle.security.wss.subject";

    protected String portName;
    protected URLPatternRegistry registry;

    protected Handler interceptor;

    public static final String URL_PATTERN = "oracle.j2ee.ws.runtime.url-pattern";
    public static final String ENDPOINT_URL = "oracle.j2ee.ws.runtime.endpoint-url";
    public static final String GENERATED_SOAP_FAULT = "oracle.j2ee.ws.runtime.fault";

    private static final String APP_NAME_CONTEXT_ATTRIBUTE = "J2EE_APP.name";
    private static final String MODULE_NAME_CONTEXT_ATTRIBUTE = "J2EE_MODULE.name";
    private static final String WEBSERVICE_NAME_EXECUTION_CONTEXT_ATTRIBUTE =
        "WEBSERVICE.name";
    private static final String WEBSERVICE_PORT_NAME_EXECUTION_CONTEXT_ATTRIBUTE =
        "WEBSERVICE_PORT.name";

    protected WebServicesDescriptor descriptor = null;

    public void doService(ProcessorContext processorContext)
            throws SOAPException, WebServiceException, XMLParseException, IOException, WSDLException {

        processRequest(processorContext);
    }

    protected void processRequest(ProcessorContext processorContext)
                                        throws SOAPException, WebServiceException {
        int status = 0;

        SOAPMessageContext messageContext = processorContext.getMessageContext();

        try {
            boolean doInvoke = executeInterceptorRequestChain(processorContext);
            if (doInvoke) {
                status = doRequestProcessing (processorContext);
            }

            executeInterceptorResponseChain(processorContext);

        } catch (Exception e) {
            status = insertSOAPFault(messageContext, e);
            ServerMessages.fineMsgProcessorFault(e);

            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else if (e instanceof SOAPException) {
                throw (SOAPException) e;
            } else if (e instanceof WebServiceException) {
                throw (WebServiceException) e;
            }
        } finally {
            processorContext.setStatus(status);
            messageContext.setProperty("oracle.j2ee.ws.processor.context", processorContext);
            executeFaultInterceptorChain(processorContext);
            // if the message is returned back in the message context ensure
            // that the character set that was picked on the request is honored
            SOAPMessage message = messageContext.getMessage();
            String charset =
                (String)processorContext.getMessageContext().getProperty("oracle.j2ee.ws.server.http.request.charset");
            if (message != null && charset != null) {
                if (Charset.isSupported(charset)) {
                    message.setProperty(SOAPMessage.CHARACTER_SET_ENCODING, charset);
                }
            }
            if (message != null && message.saveRequired()) {
                message.saveChanges();
            }
        }
    }

    protected abstract int doRequestProcessing(ProcessorContext processorContext)
                        throws Exception, WebServiceException, XMLParseException,
                                IOException, WSDLException, XSDException;

    protected boolean isMessageSOAP12SenderFault(SOAPMessage message)
                            throws SOAPException {
        boolean result = false;

        if (soapVersion.equals(SOAPVersion.SOAP_12)) {
            SOAPFault fault = message.getSOAPPart().getEnvelope().getBody().getFault();
            if (fault != null) {
                QName clientCodeQName =
                    SOAPEnvelopeConstants.getSOAPEnvelopeConstants(soapVersion).getQNameFaultCodeClient();
                String clientCode = clientCodeQName.getPrefix()+":"+clientCodeQName.getLocalPart();
                result = clientCode.equals(fault.getFaultCode());
            }
        }
        return result;
    }

    protected int insertSOAPFault(SOAPMessageContext messageContext, Exception e)
                                                throws SOAPException {

        int status = 2;
        String faultCodeLocalPart = "Server";
        QName faultCode = null;
        String faultString = null;
        String faultActor = null;
        Detail faultDetail = null;

        if (isEndpointDisabled(messageContext)) {
            status = 5;
            faultCodeLocalPart = "Server";
            faultString = "This service is currently disabled";
        } else if (e instanceof SOAPFaultException) {
            SOAPFaultException sfe = (SOAPFaultException)e;
            faultCode = sfe.getFaultCode();
            faultString = sfe.getFaultString();
            faultActor = sfe.getFaultActor();
            faultDetail = sfe.getDetail();
            if ("Server.Unauthorized".equals(faultCode.getLocalPart())) {
                status = 7;
            }
        } else if (e instanceof SOAPException) {
            status = 4;
            faultCodeLocalPart = "Client";
            faultString = e.getMessage();
        } else if (e instanceof WebServiceException) {
            faultCodeLocalPart = ((WebServiceException) e).getFaultCode();
            if (faultCodeLocalPart == null) {
                faultCodeLocalPart = "Server";
            }
            faultString = ((WebServiceException) e).getFaultString();
            if (faultString == null) {
                faultString = "TODO";
            }
            if (e instanceof EndpointNotFoundException) {
                status = 3;
            } else if (e instanceof EndpointNotRunningException) {
                status = 5;
            }
        } else {
            faultCodeLocalPart = "Server";
            faultString = e.getMessage();
        }

        SOAPEnvelopeConstants envelopeConstants =
            SOAPEnvelopeConstants.getSOAPEnvelopeConstants(soapVersion);
        if (faultCode == null) {
            faultCode = new QName(envelopeConstants.getEnvelope(), faultCodeLocalPart, "env");
        }

        oracle.j2ee.ws.common.soap.fault.SOAPFaultException sfe;
        if (soapVersion.equals(SOAPVersion.SOAP_11)) {
            sfe = new SOAP11FaultException(faultCode, faultString, faultActor, faultDetail);
        } else {
            sfe = new SOAP12FaultException(faultCode, faultString, faultActor, faultDetail);
        }


        SOAPMessage message = sfe.createSOAPFaultForException(messageContext);

        messageContext.setProperty(GENERATED_SOAP_FAULT, sfe);
        messageContext.setMessage(message);

        return status;
    }

    private boolean isEndpointDisabled(SOAPMessageContext messageContext) {
        Boolean endpointDisabled = (Boolean) messageContext.getProperty("oracle.j2ee.ws.common.mgmt.interceptor.endpoint.disabled");
        if (endpointDisabled != null)
            return endpointDisabled.booleanValue();
        return false;
    }

    /**
     * Called when the response message size is known.
     *
     * @param processorContext Context information related to request-response
     * @param responseLength the response message size in bytes
     */
    public abstract void recordResponseSize(ProcessorContext processorContext, long responseLength);

    /**
     * Called when the request message size is known.
     *
     * @param processorContext Context information related to request-response
     * @param requestLength the request message size in bytes
     */
    public abstract void recordRequestSize(ProcessorContext processorContext, long requestLength);

    /**
     * Called when a SOAP Fault occurred during request processing.
     *
     * @param processorContext Context information related to request-response
     */
    public void recordSOAPFaultEvent(ProcessorContext processorContext) {
        if (hasFault(processorContext.getMessageContext())) {
            WebServiceEndpointInfo ep = getEndpoint(processorContext);
            if (ep != null) {
                WebServicePort port = WebServicesDescriptorRuntime.getMbean(ep);
                if (port != null) {
                    port.faultOccurred();
                }
                QName on = determineOperationQName(processorContext.getMessageContext());
                if (on != null) {
                    WebServiceOperation wso =
                        WebServicesDescriptorRuntime.getMbean(ep, on.getLocalPart());
                    if (wso != null) {
                        wso.faultOccurred();
                    }
                }
            }
        }
    }

    /**
     * Called just before the web service processor bails out of further
     * processing the fault.
     *
     * @param wsPort Context information related to request-response
     * @param delta time taken to abort the service
     */
    protected abstract void recordAbort(WebServicePort wsPort, long delta);

    /**
     * Called just before the web service processor completes its processing
     * of the message.
     *
     * @param wsPort Context information related to request-response
     * @param delta time taken to serve the service
     */
    protected abstract void recordStop(WebServicePort wsPort, long delta);

    /**
     * Called just before a web service request is about to be processed.
     *
     * @param wsPort Context information related to request-response
     * @param delta time taken to serve the service
     */
    protected abstract long recordStart(WebServicePort wsPort, long delta)
        throws EndpointNotRunningException;

    /**
     * Called just before an attempt to parse the incoming request is started.
     *
     * @param wsPort Context information related to request-response
     * @param delta time taken to serve the service
     */
    protected abstract long recordParseStart(WebServicePort wsPort, long delta);

    /**
     * Called just after parsing the request successfully.
     *
     * @param wsPort Context information related to request-response
     * @param delta time taken to serve the service
     */
    protected abstract void recordParseStop(WebServicePort wsPort, long delta);

    /**
     * Called when there is some error in parsing the request.
     *
     * @param wsPort Context information related to request-response
     * @param delta time taken to serve the service
     */
    protected abstract void recordParseAbort(WebServicePort wsPort, long delta);

    /**
     * Called just before an attempt to deserialize, i.e convert a request into
     * a java object, is started
     *
     * @param wsPort Context information related to request-response
     * @param delta time taken to serve the service
     */
    public abstract long recordDeserializeStart(WebServicePort wsPort, long delta);

    /**
     * Called just after the deserialize step is successfully finished
     *
     * @param wsPort Context information related to request-response
     * @param delta time taken to serve the service
     */
    public abstract void recordDeserializeStop(WebServicePort wsPort, long delta);

    /**
     * Called when an exception occurred during the deserialize step
     *
     * @param wsPort Context information related to request-response
     * @param delta time taken to serve the service
     */
    public abstract void recordDeserializeAbort(WebServicePort wsPort, long delta);

    /**
     * Called just before serialization, i.e converting the return value into a SOAP
     * message, starts.
     *
     * @param wsPort Context information related to request-response
     * @param delta time taken to serve the service
     */
    public abstract long recordSerializeStart(WebServicePort wsPort, long delta);

    /**
     * Called just after serialization.
     *
     * @param wsPort Context information related to request-response
     * @param delta time taken to serve the service
     */
    public abstract void recordSerializeStop(WebServicePort wsPort, long delta);

    /**
     * Called when an exception occurrs during serialization.
     *
     * @param wsPort Context information related to request-response
     * @param delta time taken to serve the service
     */
    public abstract void recordSerializeAbort(WebServicePort wsPort, long delta);

    /*
     *  A message context has a fault if it is marked as failed or carries
     *  a fault exception or a generated SOAP fault.
     */
    public boolean hasFault(SOAPMessageContext msgContext) {
        boolean hasFault = (msgContext.getProperty("oracle.j2ee.ws.common.mgmt.interceptor.fault.exception") != null) ||
                    (msgContext.getProperty(GENERATED_SOAP_FAULT) != null);
        if (msgContext.isFailure() || hasFault) {
            return true;
        } else {
            return false;
        }
    }

    public abstract void destroy();

    public abstract WebServiceEndpointInfo getEndpoint();

    public WebServiceEndpointInfo getEndpoint(ProcessorContext processorContext) {
        return getEndpoint();
    }

    protected abstract boolean executeInterceptorRequestChain(ProcessorContext processorContext);
    protected abstract void executeInterceptorResponseChain(ProcessorContext processorContext);
    protected abstract void executeFaultInterceptorChain(ProcessorContext processorContext);

    public abstract String getAppName();

    public abstract String getModuleName();

    public WebServicesDescriptor getDescriptor() {
        return descriptor;
    }

    protected void setCommonMsgContextProperties(
                                        ProcessorContext processorContext,
                                        SOAPMessageContext messageContext) {
        String urlPattern = processorContext.getURLPattern();
        messageContext.setProperty(URL_PATTERN, urlPattern);

        String endpointUrl = processorContext.getEndpointURL();
        messageContext.setProperty(ENDPOINT_URL, endpointUrl);
    }

    protected String getOwsmConfigDir() {
        File owsmConfigDir = PlatformAdapterManager.getInstance()
            .getManagementAdapter().getOWSMConfigurationDirectory();
        // Returns the interceptors directory path, whether or not it exists.
        File agentConfig = new File(owsmConfigDir, "interceptors");
        return agentConfig.getAbsolutePath();
    }

    protected SOAPMessage invokeEndpointImplementation(
        ProcessorContext processorContext, Object implementor) throws Exception {

        SOAPMessage response = null;

        SOAPMessageContext messageContext = processorContext.getMessageContext();

        Subject subject = (Subject)messageContext.getProperty(SUBJECT);

        // Get and set the wsm operation id on the message context.
        determineOperationID(messageContext);

        // now that we know the operation name set a statistics collector
        // on the message context
        processorContext.getMessageContext().setStatsCollector(
            new DatabindingStatsticsCollectorImpl(this));

        if (subject == null) {
            response = doEndpointProcessing(implementor, processorContext);
        } else {

            // Put the authenticated user on the thread state and run the
            // endpoint as the subject.
            establishSubjectOnThreadContext(messageContext);
            ProcessorContext newProcessorContext = processorContext;
            Object newImplementor = implementor;
            response = (SOAPMessage)Subject.doAs(subject, new PrivilegedExceptionAction() {
                public Object run() throws Exception {
                    return doEndpointProcessing(newImplementor, newProcessorContext);
                }
            });
        }

        return response;
    }

    protected abstract SOAPMessage doEndpointProcessing(Object implementor,
        ProcessorContext processorContext) throws Exception;

    public void setupExecutionContext() {
        ExecutionContext ec = ExecutionContext.get();

        ec.setAttribute(APP_NAME_CONTEXT_ATTRIBUTE, getAppName());

        ec.setAttribute(MODULE_NAME_CONTEXT_ATTRIBUTE, getModuleName());

        ec.setAttribute(WEBSERVICE_NAME_EXECUTION_CONTEXT_ATTRIBUTE,
                        getEndpoint().getWebServiceName());

        ec.setAttribute(WEBSERVICE_PORT_NAME_EXECUTION_CONTEXT_ATTRIBUTE,
                        getEndpoint().getEndpointName());

        Level level = getEndpoint().getLoggingLevel();
        if (level != null) {
            ExecutionContextLogger.setContextLevel(level);
        }
    }

    public void resetExecutionContext() {
        ExecutionContext ec = ExecutionContext.get();

        Map map = ec.getAttributeMap();

        map.remove(APP_NAME_CONTEXT_ATTRIBUTE);

        map.remove(MODULE_NAME_CONTEXT_ATTRIBUTE);

        map.remove(WEBSERVICE_NAME_EXECUTION_CONTEXT_ATTRIBUTE);

        map.remove(WEBSERVICE_PORT_NAME_EXECUTION_CONTEXT_ATTRIBUTE);

        ExecutionContextLogger.setContextLevel(null);
    }

    private void establishSubjectOnThreadContext(SOAPMessageContext messageContext) {
        User user =
            (User)messageContext.getProperty(J2EEServerConstants.AUTH_PRINCIPAL);

        ThreadState.getCurrentState().runAsUser = user;
        ThreadState.getCurrentState().user = user;

    }

}
