/*
 * Handles HTTP traffic for one web service port: init builds a JAXRPCProcessor from the web
 * services deployment descriptor, fixes the SOAP version, prepares the JavaScript test page and
 * registers management MBeans. POST handling runs through the superclass, which calls the
 * overridden hooks here to build the request message, fill the processor context and write the
 * response, streaming attachments when present. GET requests are dispatched to REST invocation, to
 * WSDL and generated stub files, to test-page images or to the test page itself. The processor,
 * the inherited soapVersion, mddsModel and testPageProvider are set during init and read by every
 * request, so init must complete first.
 */
package oracle.j2ee.ws.server;

import com.dorbevel.server.http.deployment.HttpApplicationDescriptor;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.mail.internet.ContentType;
import javax.mail.internet.ParseException;
import javax.management.MBeanServer;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.namespace.QName;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.attachments.AttachmentsImpl;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorContainer;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorPortRuntime;
import oracle.j2ee.ws.common.soap.SOAPVersion;
import oracle.j2ee.ws.common.soap.message.SOAPMessageContext;
import oracle.j2ee.ws.saaj.util.mime.MimeReader;
import oracle.j2ee.ws.server.deployment.WebService;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.deployment.WebServicesDescriptor;
import oracle.j2ee.ws.server.management.mbeans.ExtendedModelMBean;
import oracle.j2ee.ws.server.management.mbeans.WebServiceOperation;
import oracle.j2ee.ws.server.management.mbeans.WebServicePort;
import oracle.j2ee.ws.server.mgmt.runtime.InterceptorContainerFactory;
import oracle.j2ee.ws.server.mgmt.runtime.mbean.ServerInterceptorPortRuntime;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.j2ee.ws.testpage.MddsJsTestPage;
import oracle.j2ee.ws.testpage.TestPageUtils;
import oracle.webservices.WebServiceOperationInfo;
import oracle.webservices.management.PortId;
import oracle.webservices.model.Port;
import oracle.webservices.portability.DeploymentAdapter;

/**
 * The entry point class of the generated servlets.
 */
public class JAXRPCServlet extends WebServiceServlet {

    /**
     * Looked up as a web-application resource; when the file is absent getResource yields null and
     * that null URL is passed on to ProcessorConfig.
     */
    public static final String DEFAULT_INTERCEPTOR_CONFIG = "/WEB-INF/interceptor-config.xml";

    /**
     * Created lazily on the first WSDL GET for an endpoint that is not JSR-109 compliant, then
     * reused.
     */
    private WSDL904Presenter wsdlPresenter = null;

    /**
     * Created in init and dereferenced by every request method, so requests must not arrive before
     * init completes.
     */
    private JAXRPCProcessor processor = null;

    /**
     * Order matters: the descriptor must exist before the processor is configured, the endpoint
     * comes from the initialized processor, and REST and test-page setup depend on that endpoint.
     */
    public void init() throws ServletException {
        super.init();

        WebServicesDescriptor webServicesDescriptor = null;
        ServletContext sc = getServletContext();
        try {
            DeploymentAdapter deploymentAdapter = PlatformAdapterManager.getInstance().getDeploymentAdapter();
            webServicesDescriptor = (WebServicesDescriptor) deploymentAdapter.getDescriptor(sc);
            // Fallback when the platform adapter has no descriptor; the cast requires the
            // ServletContext to be an HttpApplicationDescriptor, and any failure, including a
            // failed cast, aborts init.
            if (webServicesDescriptor == null) {
                try {
                    webServicesDescriptor =
                        WebServiceUtils.getDescriptor((HttpApplicationDescriptor) sc);
                    ServerMessages.fineMsgWsDescriptor(webServicesDescriptor.toString());
                } catch (Exception e) {
                    ServerMessages.warningMsgLoadDdsError();
                    throw new ServletException("Bad configuration ", e);
                }
            }
        } catch (Exception e) {
            // Covers failures of the adapter lookup itself; it also catches the ServletException
            // thrown by the inner fallback block.
            ServerMessages.warningMsgLoadDdsError();
            throw new ServletException("Bad configuration ", e);
        }

        URL interceptorConfig = null;
        try {
            interceptorConfig = sc.getResource(DEFAULT_INTERCEPTOR_CONFIG);
        } catch (MalformedURLException e) {
            throw new ServletException("Bad configuration url", e);
        }

        // Assigned before init so the catch block below can read the endpoint's port name from it.
        processor = new JAXRPCProcessor();

        try {
            ProcessorConfig processorConfig = new ProcessorConfig(getServletConfig(), webServicesDescriptor, interceptorConfig);

            processor.init(processorConfig);
        } catch (WebServiceException e) {
            ServerMessages.severeMsgServletException(processor.getEndpoint().getPortName(), e);
            ServerMessages.fineMsgServletTrace(e);
            throw new ServletException("The processor failed to initialize", e);
        }

        WebServiceEndpoint endpoint = (WebServiceEndpoint) processor.getEndpoint();
        // Only JSR-109 endpoints go into the shared registry, together with the context class
        // loader; destroy deregisters under the same condition.
        if (endpoint.isJsr109Compliant()) {
            ProcessorRegistry.getInstance().register(endpoint, processor, Thread.currentThread().getContextClassLoader());
        }
        // Computed once here; getSOAPVersion returns this value for every request regardless of
        // headers.
        soapVersion = getSOAPVersionFromEndpoint(endpoint);
        processor.setSOAPVersion(soapVersion);

        // For REST endpoints a model failure aborts init, whereas a failure inside
        // initMddsTestPage below is only logged.
        if (endpoint.isRestSupported()) {
            try {
                initMddsModel(null);
            } catch (Exception e) {
                throw new ServletException(e);
            }
        }

        // A null request is passed because no request exists yet at init time; doGet calls this
        // again with a real request if the model is still missing.
        initMddsTestPage(null);

        try {
            // MBean registration is optional: a failure is logged at fine level and the servlet
            // still starts.
            registerWebServiceMBeans();
        } catch (Exception e) {
            ServerMessages.fineMsgServletRegisterError(endpoint.getPortName(), e);
        }

        ServerMessages.fineMsgServletInitialized(endpoint.getPortName());

        // Runs last, after every use of the endpoint during init.
        endpoint.cleanUp();
    }

    /**
     * Builds the model if needed, writes the generated JavaScript files into the WSDL directory,
     * then always installs a fresh MddsJsTestPage, even when generation failed and mddsModel is
     * still null.
     */
    protected void initMddsTestPage(HttpServletRequest request) {
        final File tempDir = (File) getServletContext().getAttribute("javax.servlet.context.tempdir");
        final WebServiceEndpoint webServiceEndpoint = (WebServiceEndpoint) processor.getEndpoint();
        final WebService webService = webServiceEndpoint.getWebService();
        final QName portName = webServiceEndpoint.getPortName();
        // The prefix must follow the same rule as in doGet so query keys such as prefix +
        // "stub.js" match the generated files; an EJB endpoint with service "HelloService" and
        // endpoint "Port1" gives "HelloServicePort1", otherwise the servlet name is used.
        String filePrefix = "";
        if (webServiceEndpoint.implementedByEjbComponent()) {
            filePrefix =
                webServiceEndpoint.getServiceName().getLocalPart() + webServiceEndpoint.getEndpointName();
        } else {
            filePrefix = getServletName();
        }
        try {
            if (mddsModel == null) {
                initMddsModel(request);
            }
            
            Port port = getCorrectPortFromModel(mddsModel, portName);
            
            generateJsFiles(webService.getWSDLDirectory(), port, filePrefix);
            
        } catch (Exception e) {
            // Errors are only logged so that a test-page problem never stops the servlet.
            ServerMessages.fineMsgServletTestpageError(e.getMessage());
        }
        
       
        testPageProvider = new MddsJsTestPage();
        testPageProvider.init(tempDir, mddsModel, mddsErrorHandler, portName.getLocalPart(), filePrefix, processor
            .canPublishWSDL());

    }

    /**
     * Deregisters from the shared registry under the same JSR-109 condition used in init; a
     * processor that was never created is skipped.
     */
    public void destroy() {
        if (processor != null) {
            WebServiceEndpoint endpoint = (WebServiceEndpoint) processor.getEndpoint();
            if (endpoint != null && endpoint.isJsr109Compliant()) {
                ProcessorRegistry.getInstance().deRegister(endpoint, processor);
            }
        }
        super.destroy();
    }

    protected void initProcessorContext(HttpServletRequest request, HttpServletResponse response, ProcessorContext processorContext)
        throws IOException, SOAPException, WebServiceException {
        // Installed before the superclass initialization so the contextualizer is already in place
        // when that code runs.
        processorContext.setContextualizer(new ServletContextualizer(getServletContext(), request, response));
        super.initProcessorContext(request, response, processorContext);
        SOAPMessageContext messageContext = processorContext.getMessageContext();
        String[] soapActions = messageContext.getMessage().getMimeHeaders().getHeader("SOAPAction");
        // Only the first SOAPAction value is kept; when the header is absent the property stays
        // unset.
        if (soapActions != null && soapActions.length > 0) {
            messageContext.setProperty("oracle.j2ee.ws.server.http.SOAPAction", soapActions[0]);
        }

        // Set the MIME reader on the messageContext's attachments
        // according to the message's incoming MIME properties
        MimeReader mimeReader = (MimeReader) messageContext.getMessage().getProperty("IncomingAttachments");
        // A reader is present only for streamed multipart requests, which is also when
        // createSOAPMessage stored the AttachmentsImpl this block retrieves from the context.
        if (mimeReader != null) {
            // There are incoming attachments.
            // Set the mime reader in the context attachments
            AttachmentsImpl attachments =
                (AttachmentsImpl) messageContext.getProperty("oracle.j2ee.ws.attachments");
            attachments.setMimeReader(mimeReader);
        }

        // Set the endpoint URL so client and server side logical handlers
        // can see it as a message context property
        processorContext.setEndpointURL(request.getRequestURL().toString());

        // Expose whether the endpoint supports MTOM
        processorContext.getMessageContext().setProperty("oracle.j2ee.ws.server.http.response.mtom.support",
                Boolean.toString(processor.getEndpoint().isMtomSupported()));
    }

    /**
     * The OutgoingAttachments property may be an Iterator or a List; any other value, or an empty
     * sequence, sends the message through the superclass.
     */
    protected long sendResponseMessage(HttpServletResponse response, SOAPMessage message, boolean isRest)
        throws IOException, SOAPException {
        // Obtain Iterator of outgoing attachment parts
        Object obj = message.getProperty("OutgoingAttachments");
        java.util.Iterator attIter = null;
        if (obj instanceof Iterator)
            attIter = (Iterator) obj;
        else if (obj instanceof List) {
            attIter = ((List) obj).iterator();
        }

        // If attachments add to message then stream both SOAP message and 
        // attachment contents
        if (attIter != null && attIter.hasNext())
            return streamResponseMessageAndAttachments(response, message, attIter);
        else
            return super.sendResponseMessage(response, message, isRest);
    }

    /**
     * The headers are ignored; the version comes from the endpoint configuration fixed in init.
     */
    protected SOAPVersion getSOAPVersion(MimeHeaders headers) {
        return soapVersion;
    }

    protected WebServiceProcessor getProcessor() {
        return processor;
    }

    /**
     * Dispatch order: unsafe query strings are rejected first, then any path info goes to REST,
     * then known resource keys to processGetWsdl, then any other query string is refused; only a
     * bare GET reaches the test page, or 403 when the test page is not exposed.
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {
            // Paired with resetExecutionContext in the finally block so the context is cleared on
            // every exit, including early returns.
            processor.setupExecutionContext();
            String queryString = request.getQueryString();
            if (TestPageUtils.rejectScripting(queryString)) {
                String msg =
                    ResourceBundle.getBundle("oracle.j2ee.ws.server.ServerMessageBundle", request.getLocale()).getString("OWS-04112");
                displayInvalidRequest(response, msg);
                return;
            }
            String prefix = null;
            if (processor.getEndpoint().implementedByEjbComponent()) {
                prefix =
                    processor.getEndpoint().getServiceName().getLocalPart() + processor.getEndpoint().getEndpointName();
            } else {
                prefix = getServletName();
            }
            // Path info wins over the query string, so a request with both is treated as a REST
            // call or refused.
            if (request.getPathInfo() != null) {
                if (processor.getEndpoint().isRestSupported()) {
                    invokeRESTFromGET(request, response);
                } else {
                    writeGetNotSupported(response);
                }
            } else if (queryString != null &&
                (queryString.equalsIgnoreCase("WSDL") || queryString.equalsIgnoreCase("gif") ||
                queryString.equalsIgnoreCase(prefix + "stub.js") ||
                queryString.equalsIgnoreCase(prefix + "stub.html") ||
                queryString.equalsIgnoreCase(prefix + "test.js"))
                 || MddsJsTestPage.isTestPageImageKey(queryString)) {
                // Keys "WSDL" and "gif", the three prefixed stub and test file names and test-page
                // image keys are all served through this one method.
                processGetWsdl(queryString, response, request, prefix);
            } else {

                if (queryString != null) {
                    String msg =
                        ResourceBundle.getBundle("oracle.j2ee.ws.server.ServerMessageBundle", request.getLocale()).getString("OWS-04112");
                    displayInvalidRequest(response, msg);
                    return;
                }
                if (processor.canExposeTestPage()) {
                    try {
                        // Retries test-page setup lazily when the init-time attempt left the model
                        // or provider unset.
                        if (mddsModel == null || testPageProvider == null) {
                            initMddsTestPage(request);
                        }
                        // A model that is still missing after the retry produces the error page
                        // rather than a test page.
                        if (mddsModel == null) {
                            displayErrorPage(request, response, null);
                        } else {
                            testPageProvider.doPage(request,response,getEnabledInterceptors(),processor.getEndpoint().isRestSupported());
                        }
                    } catch (Exception e) {
                        ServerMessages.fineMsgServletTestpageError(e.getMessage());
                        displayErrorPage(request, response, e);
                    }
                } else {
                    response.setStatus(HttpServletResponse.SC_FORBIDDEN);
                }
            }
        } finally {
            processor.resetExecutionContext();
        }
    }

    /**
     * JSR-109 endpoints refuse only the "WSDL" key when publishing is disabled and still serve
     * stubs and images; other endpoints hand every key to WSDL904Presenter or answer 403. Any
     * exception is wrapped in ServletException.
     */
    private void processGetWsdl(String queryString, HttpServletResponse response, HttpServletRequest request, String filePrefix) throws ServletException {
        try {
            WebServiceEndpoint endpoint = (WebServiceEndpoint) processor.getEndpoint();
            if (endpoint.isJsr109Compliant()) {
                if (!processor.canPublishWSDL() && queryString.equalsIgnoreCase("WSDL")) {
                    response.setStatus(HttpServletResponse.SC_FORBIDDEN);
                } else {
                    updateEndpointAddresses(response, request, endpoint, queryString, filePrefix);
                }
            } else {
                if (wsdlPresenter == null) {
                    wsdlPresenter = new WSDL904Presenter(getServletContext());
                }
                if (processor.canPublishWSDL())
                    wsdlPresenter.handle(endpoint, request, response);
                else
                    response.setStatus(HttpServletResponse.SC_FORBIDDEN);
            }

        } catch (Exception e) {
            throw new ServletException(e);
        }
    }

    /**
     * Selects the content to return by query key: stub and test files are taken from the WSDL
     * file's directory, image keys load a classpath image, and every other key, including "WSDL",
     * streams the WSDL file. The chosen bytes are copied to the response with the address
     * placeholder replaced by this request's scheme, host, port and context path.
     */
    private void updateEndpointAddresses(HttpServletResponse response, HttpServletRequest request, WebServiceEndpoint endpoint,
        String queryString, String filePrefix) throws IOException {
        // Default type for the WSDL case; each other branch overrides it.
        response.setContentType("text/xml");
        InputStream gifStream = null;
        File fileToStream = null;
        File wsdlFile = endpoint.getWebService().getWsdlFileAsFile();
        if (queryString.equalsIgnoreCase(filePrefix + "stub.js")) {
            response.setContentType("text/plain");
            fileToStream = new File(wsdlFile.getParentFile(), filePrefix + "stub.js");
        } else if (queryString.equalsIgnoreCase(filePrefix + "stub.html")) {
            response.setContentType("text/html");
            fileToStream = new File(wsdlFile.getParentFile(), filePrefix + "stub.html");
        } else if (queryString.equalsIgnoreCase(filePrefix + "test.js")) {
            response.setContentType("text/plain");
            fileToStream = new File(wsdlFile.getParentFile(), filePrefix + "test.js");
        } else if (MddsJsTestPage.isTestPageImageKey(queryString)) {
            response.setContentType("image/gif");
            gifStream = getImage(MddsJsTestPage.getImageFileName(queryString));
        } else
            fileToStream = wsdlFile;
        InputStream is = null;
        try {
            if (gifStream != null)
                is = new BufferedInputStream(gifStream);
            else
                is = new BufferedInputStream(new FileInputStream(fileToStream));
            String dynamicPartOfUrl = getDynamicPartofUrl(request);
            replacePattern(response.getOutputStream(), J2EEServerConstants.SCHEME_HOST_PORT_AND_CONTEXT_TO_REPLACE, dynamicPartOfUrl, is);
        } finally {
            // Only the input is closed here, and a failure to close it is ignored; the response
            // output stream is left open.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Tries this class's loader first, then the thread context class loader; returns null when
     * neither finds the resource.
     */
    private InputStream getImage(String image) {
        InputStream gifStream = getClass().getClassLoader().getResourceAsStream(image);
        if (gifStream == null) {
            gifStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(image);
        }
        return gifStream;
    }

    /**
     * Uses the address the client used to reach the server, so rewritten WSDL and stub URLs point
     * back to that host and port.
     */
    private String getDynamicPartofUrl(HttpServletRequest request) {
        String contextPath = request.getContextPath();
        String scheme = request.getScheme();
        String serverName = request.getServerName();
        int serverPort = request.getServerPort();
        String dynamicPartOfUrl = getDynamicPartOfUrl(scheme, serverName, serverPort, contextPath);

        return dynamicPartOfUrl;
    }

    String getDynamicPartOfUrl(String scheme, String serverName, int serverPort, String contextPath) {
        // ensure contextPath starts with a "/"
        if (!contextPath.startsWith("/")) {
            contextPath = "/" + contextPath;
        }
        String serverPortString = ":" + serverPort;
        if (scheme.equalsIgnoreCase("http") && serverPort == 80) {
            serverPortString = "";
        } else if (scheme.equalsIgnoreCase("https") && serverPort == 443) {
            serverPortString = "";
        }

        String dynamicPartOfUrl =
            scheme + "://" + serverName + serverPortString + contextPath;
        return dynamicPartOfUrl;
    }

    /**
     * Streams is to os byte by byte, replacing each occurrence of from with to; patternCounter is
     * the length of the pattern prefix matched so far. from must be non-empty, since pattern[0] is
     * read, and both strings are encoded with the platform default charset. When a partial match
     * fails, the matched prefix is written out and matching restarts only at the current byte:
     * pattern "ab" on input "aab" matches 'a', fails on the second 'a', writes "a", restarts with
     * counter 1, then completes on 'b', producing "a" followed by the replacement.
     */
    void replacePattern(OutputStream os, String from, String to, InputStream is) throws IOException {
        byte[] pattern = from.getBytes();
        byte[] newpattern = to.getBytes();
        int i;
        int patternCounter = 0; // counts how much of the pattern has been found.
        while ((i = is.read()) > -1) {
            if (i == pattern[patternCounter]) { // new char also found in pattern!
                patternCounter++;
                if (patternCounter == pattern.length) { // found the whole pattern, so write the replacement and reset pattern counter
                    os.write(newpattern, 0, newpattern.length);
                    patternCounter = 0;
                }
            } else { // new char not found which is in pattern! write what found up to now!
                if (patternCounter > 0) {
                    os.write(pattern, 0, patternCounter);
                }
                if (patternCounter > 0 && i == pattern[0]) { // new char may start the pattern again
                    patternCounter = 1;
                } else {
                    os.write(i);
                    patternCounter = 0; // reset pattern counter
                }
            }
        }
        // Flushes a partial match still pending at end of input so trailing bytes are not lost.
        if (patternCounter > 0) {
            os.write(pattern, 0, patternCounter);
        }
    }

    /**
     * Only these two names are checked, in a fixed order; the list is passed to the test page.
     */
    private List getEnabledInterceptors() {
        ArrayList list = new ArrayList();
        if (isInterceptorEnabled("reliability")) {
            list.add("reliability");
        }
        if (isInterceptorEnabled("security")) {
            list.add("security");
        }
        return list;
    }

    /**
     * The port runtime is looked up by the same five-part PortId each time; when no runtime exists
     * for that interceptor the interceptor counts as disabled.
     */
    private boolean isInterceptorEnabled(String interceptorName) {
        InterceptorContainer interceptorContainer = InterceptorContainerFactory.acquireInstance();
        WebServiceEndpoint endpoint = (WebServiceEndpoint) processor.getEndpoint();
        PortId portId =
            new PortId(processor.getAppName(), processor.getModuleName(), endpoint.getWebService().getName(), endpoint.getEndpointName(),
                endpoint.implementedByEjbComponent());

        InterceptorPortRuntime portRuntime = interceptorContainer.getRuntime().getInterceptorPort(interceptorName, portId);
        ServerInterceptorPortRuntime serverInterceptorPortRuntime = (ServerInterceptorPortRuntime) portRuntime;
        if (serverInterceptorPortRuntime == null) {
            return false;
        }
        return serverInterceptorPortRuntime.isenabled();
    }

    protected void registerWebServiceMBeans() throws Exception {
        registerWebServiceMBean((WebServiceEndpoint) processor.getEndpoint());
    }

    /**
     * Registration is on unless the oracle.ws.mbeans system property is exactly "false"; an absent
     * property enables it. The port MBean is registered and stored first, then one MBean per
     * operation, and any exception propagates to the caller.
     */
    protected void registerWebServiceMBean(WebServiceEndpoint endpoint) throws Exception {
        if (!"false".equals(System.getProperty("oracle.ws.mbeans", "true"))) {
            String appCfgName = processor.getModuleName();
            String appName = processor.getAppName();
            MBeanServer mbeanServer = PlatformAdapterManager.getInstance().getManagementAdapter().getMBeanServer();

            WebServicePort mbean =
                new WebServicePort(endpoint.getEndpointName(), appCfgName, appName, endpoint.implementedByEjbComponent(), endpoint);
            mbean.setexposeWsdl(endpoint.getExposeWsdl());
            safeRegisterMBean(mbeanServer, mbean);

            WebServicesDescriptorRuntime.setMbean(endpoint, mbean);

            registerWebServiceOperationMBeans(endpoint);
        }
    }

    protected void registerWebServiceOperationMBeans(WebServiceEndpoint endpoint) throws Exception {
        for (Iterator ops = endpoint.getOperations().iterator(); ops.hasNext();) {
            WebServiceOperationInfo op = (WebServiceOperationInfo) ops.next();
            registerWebServiceOperationMBean(endpoint, op);
        }
    }

    /**
     * Each operation MBean carries the operation's local name, input and output names and use,
     * plus the same endpoint, module and application identity as the port MBean.
     */
    protected void registerWebServiceOperationMBean(WebServiceEndpoint endpoint, WebServiceOperationInfo operation) throws Exception {
        String appCfgName = processor.getModuleName();
        String appName = processor.getAppName();
        MBeanServer mbeanServer = PlatformAdapterManager.getInstance().getManagementAdapter().getMBeanServer();

        // Register Management Bean
        WebServiceOperation mbean =
            new WebServiceOperation(operation.getOperationName().getLocalPart(), operation.getInputName(), operation.getOutputName(),
                operation.getUse(), endpoint.getEndpointName(), appCfgName, appName, endpoint.implementedByEjbComponent(), endpoint);
        safeRegisterMBean(mbeanServer, mbean);

        WebServicesDescriptorRuntime.addMbean(endpoint, mbean);
    }

    /**
     * Locking the MBeanServer serializes registrations made through this method on that server;
     * the null name leaves the object name to the MBean, as JMX allows.
     */
    protected void safeRegisterMBean(MBeanServer mbeanServer, ExtendedModelMBean mbean) throws Exception {
        synchronized (mbeanServer) {
            mbeanServer.registerMBean(mbean, null);
        }
    }

    /**
     * Streaming applies only when the tie is a StreamingHandler that asks for it; then an
     * AttachmentsImpl is stored in the context for initProcessorContext, and multipart bodies are
     * read by the streaming MIME reader. Non-multipart content and non-streaming ties use the
     * superclass path.
     */
    protected SOAPMessage createSOAPMessage(HttpServletRequest request, MimeHeaders headers, ProcessorContext processorContext)
        throws IOException, SOAPException, WebServiceException {
        // Determine if this request should be streamed
        Tie tie = processor.getImplementor(processorContext, (WebServiceEndpoint) processor.getEndpoint()).getTie();
        SOAPMessage message;
        if (tie instanceof StreamingHandler && ((StreamingHandler) tie).streamAttachments()) {
            // Put an attachments object into the message context
            // to hold the incoming attachments
            AttachmentsImpl attachments = new AttachmentsImpl();
            processorContext.getMessageContext().setProperty("oracle.j2ee.ws.attachments", attachments);

            // Make sure that we can handle this type of message
            ContentType ct = null;
            String contentType = null;
            try {
                // An unparsable Content-Type becomes a SOAPException carrying the raw header
                // value.
                contentType = getContentType(headers);
                ct = new ContentType(contentType);
            } catch (ParseException e) {
                // Process error - Invalid Content-Type
                throw new SOAPException("Invalid Content-Type: " + contentType, e);
            }

            if (ct.getPrimaryType().equalsIgnoreCase("multipart")) {
                InputStream requestInputStream = request.getInputStream();

                requestInputStream = setupInputStream(processor.getEndpoint(), request, requestInputStream);

                // Read request using special mime reader for streamed attachments
                message = readRequestWithStreamedAttachments(requestInputStream, ct);
            } else {
                message = super.createSOAPMessage(request, headers, processorContext);
            }
        } else {
            message = super.createSOAPMessage(request, headers, processorContext);
        }

        // Parsing here makes a malformed envelope fail inside message creation instead of later in
        // processing.
        message.getSOAPBody(); // force parsing
        return message;
    }

    protected boolean allowPathInfo() {
        return false;
    }

    /**
     * Anything other than SOAP 1.1, including a null version, maps to SOAP 1.2.
     */
    private SOAPVersion getSOAPVersionFromEndpoint(WebServiceEndpoint wsEndpoint) {
        SOAPVersion endpointVersion = SOAPVersion.SOAP_12;
        if (SOAPVersion.SOAP_11.equals(wsEndpoint.getSoapVersion())) {
            endpointVersion = SOAPVersion.SOAP_11;
        }
        return endpointVersion;
    }

    /**
     * True while no model exists, the same condition doGet uses to retry initMddsTestPage.
     */
    protected boolean needsTestPageInit() {
        return mddsModel == null;
    }
}
