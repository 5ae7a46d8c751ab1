/*
 * Serves one web service endpoint over HTTP, sending SOAP or REST requests to a
 * WebServiceProcessor and turning form posts into test page requests. doPost checks the content
 * type: a form-urlencoded body goes to the test page provider, and anything else is parsed by
 * initProcessorContext and createSOAPMessage, run by the processor, and written back by
 * writeWebServiceResponse with an HTTP status taken from the ProcessorContext status code. A GET
 * handler calls the invokeRESTFromGET family, which looks up an operation in mddsModel, builds a
 * SOAP envelope from query parameters and writes only the response payload. Timing and size
 * metrics are recorded around parsing and service calls. Subclasses supply the processor, the SOAP
 * version and the test page setup.
 */
package oracle.j2ee.ws.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;

import javax.mail.internet.ContentType;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.wsdl.WSDLException;
import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeader;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.Node;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.soap.SOAPEnvelopeConstants;
import oracle.j2ee.ws.common.soap.SOAPVersion;
import oracle.j2ee.ws.common.soap.fault.InvalidMessageSOAPFaultException;
import oracle.j2ee.ws.common.soap.fault.SOAPFaultException;
import oracle.j2ee.ws.common.soap.fault.SOAPVersionMismatchExceptionFactory;
import oracle.j2ee.ws.common.streaming.XMLReader;
import oracle.j2ee.ws.common.streaming.XMLReaderFactory;
import oracle.j2ee.ws.common.util.AdaptorInputStream;
import oracle.j2ee.ws.common.util.AdaptorOutputStream;
import oracle.j2ee.ws.mdds.MddsModelFactoryImpl;
import oracle.j2ee.ws.mdds.SAAJEnvelopeBuilder;
import oracle.j2ee.ws.mdds.adt.ADTEnvelopeSerializer;
import oracle.j2ee.ws.mdds.tools.js.JavascriptStubGenerator;
import oracle.j2ee.ws.mdds.util.XMLWriter;
import oracle.j2ee.ws.saaj.ContentTypeException;
import oracle.j2ee.ws.saaj.SAAJMessageBundle;
import oracle.j2ee.ws.saaj.soap.InvalidSoapMessageException;
import oracle.j2ee.ws.saaj.soap.MessageFactoryImpl;
import oracle.j2ee.ws.saaj.soap.SOAPVersionMismatchException;
import oracle.j2ee.ws.saaj.soap.StreamedAttachment;
import oracle.j2ee.ws.saaj.util.mime.MimeReader;
import oracle.j2ee.ws.saaj.util.mime.MimeWriter;
import oracle.j2ee.ws.server.management.mbeans.WebServicePort;
import oracle.j2ee.ws.testpage.MddsJsTestPage;
import oracle.j2ee.ws.testpage.MddsTestpageJsGenerator;
import oracle.j2ee.ws.testpage.TestPageErrorHandler;
import oracle.j2ee.ws.testpage.TestPageUtils;
import oracle.webservices.WebServiceEndpointInfo;
import oracle.webservices.mdds.AtomicPrototype;
import oracle.webservices.mdds.ComplexPrototype;
import oracle.webservices.mdds.HttpMessagePrototype;
import oracle.webservices.mdds.MddsErrorHandler;
import oracle.webservices.mdds.MddsException;
import oracle.webservices.mdds.MddsModelFactory;
import oracle.webservices.mdds.MessagePrototype;
import oracle.webservices.mdds.Prototype;
import oracle.webservices.mdds.adt.ComplexNode;
import oracle.webservices.mdds.adt.DataTreeFactory;
import oracle.webservices.mdds.adt.MessageNode;
import oracle.webservices.model.Model;
import oracle.webservices.model.Operation;
import oracle.webservices.model.Port;
import oracle.webservices.model.Service;
import oracle.webservices.model.http.HttpPort;
import oracle.webservices.soap.VersionedMessageFactory;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Servlet class for web service access
 *
 */

abstract public class WebServiceServlet extends HttpServlet {


    //////////////////////////////////////////////////////////////////////////
    //
    // Instance variables
    //
    //////////////////////////////////////////////////////////////////////////

    protected SOAPVersion soapVersion;

    /**
     * Built by the subclass in initMddsTestPage; doPost hands form posts to it, and destroy shuts
     * it down when it was created.
     */
    protected MddsJsTestPage testPageProvider;


    //////////////////////////////////////////////////////////////////////////
    //
    // Abstract methods
    //
    //////////////////////////////////////////////////////////////////////////

    /**
     * Indicates whether anything besides the SOAP path is being
     * allowed in a request.
     */
    abstract protected boolean allowPathInfo();

    /**
     * Every request path calls this for its endpoint data and metrics; destroy and getPortName
     * also accept a null result.
     */
    abstract protected WebServiceProcessor                getProcessor();
    /**
     * The result may be null, in which case createSOAPMessage passes a null version string to the
     * message factory.
     */
    abstract protected SOAPVersion                        getSOAPVersion(MimeHeaders mimeHeaders) throws SOAPException;
    /**
     * doPost calls this on a form post only when needsTestPageInit returns true; any exception it
     * throws becomes a ServletException.
     */
    abstract protected void                               initMddsTestPage(HttpServletRequest request) throws MalformedURLException, MddsException, IOException, WSDLException;
    abstract protected boolean needsTestPageInit();

    ////////////////////////////////////////////////////////////////////////
    //
    // Instance variables.
    //
    ////////////////////////////////////////////////////////////////////////

    protected VersionedMessageFactory messageFactory;
    protected ServletContext servletContext;
    /**
     * Holds the model built from the endpoint's WSDL, or null when the endpoint has no WSDL; the
     * REST GET lookups and the JavaScript stub generator read it.
     */
    protected Model mddsModel;
    /**
     * Created once in init and passed to every model factory, so displayErrorPage can show the
     * modeling errors it collected.
     */
    protected TestPageErrorHandler mddsErrorHandler;

    ////////////////////////////////////////////////////////////////////////
    //
    // Static members
    //
    ////////////////////////////////////////////////////////////////////////

    // Attribute key for the adapted inputstream object.
    protected static final String ADAPTOR_INPUT_STREAM =
      "adaptor.input.stream";

    protected static final String CONFIGURATION_FILE = "/WEB-INF/oracle-webservices.xml";


    //////////////////////////////////////////////////////////////////////////
    //
    // implementation of Servlet interface
    //
    //////////////////////////////////////////////////////////////////////////

    /**
    *  startup processing.
    **/
    public void init() throws ServletException {
        // The factory is cast to VersionedMessageFactory because the request paths need its
        // version-aware create methods. A SOAPException from here is logged and rethrown as a
        // ServletException, which keeps the container from putting the servlet into service.
        try {
            // initialize our message factory.
            messageFactory = (VersionedMessageFactory)MessageFactory.newInstance();
            mddsErrorHandler = new TestPageErrorHandler();
        } catch (SOAPException e){
            handleServletExceptions(e);
        }
    }

    /**
    *  Create the mDDS model and store it in mddsModel.
    *  Any errors will be saved in the mdds error handler.
    **/
    protected void initMddsModel(HttpServletRequest request) throws MalformedURLException, MddsException, IOException, WSDLException {

        // Each call makes a new factory that shares the servlet's error handler, so errors from
        // earlier builds stay in that handler.
        MddsModelFactory modelFactory = new MddsModelFactoryImpl();
        modelFactory.setErrorHandler(mddsErrorHandler);

        URL wsdlURL = getProcessor().getEndpoint().getWSDL();
        // With no WSDL URL configured the model is set to null, and callers that read mddsModel
        // must allow for that.
        mddsModel = (wsdlURL != null)? modelFactory.createModelFromWSDL(wsdlURL.toExternalForm()) : null;
    }

    /**
     * Convenience method that logs the error and throws a ServletException
     * with a more meaningful error message.
     *
     */
    protected void handleServletExceptions(Throwable e, String msg) throws ServletException{
        // The logged text puts the port name before the message, e.g. port "{urn:x}P" and msg
        // "boom" log as "{urn:x}P:boom". The ServletException carries only msg, which can be null.
        String errmsg = getPortName() + (msg != null? ":" + msg : "");
        ServletException se;
        ServerMessages.severeMsgServletException(errmsg, e);
        se = new ServletException(msg, e);
        throw se;
    }

    /**
     * Same as the two-argument form with no message, so only the port name is logged.
     */
    protected void handleServletExceptions(Exception e) throws ServletException{
        handleServletExceptions(e, null);
    }

    /**
     * Do cleanup, if needed.
     *
     */
    public void destroy() {
        // shut down the test page if it was built
        if(testPageProvider != null)
            testPageProvider.destroy();

        // The processor is destroyed and its port name logged only when a processor exists.
        WebServiceProcessor processor = getProcessor();
        if(processor != null) {
            processor.destroy();
            ServerMessages.fineMsgServletDestroyed(processor.getEndpoint().getPortName());
        }
        processor = null;
    }


    //////////////////////////////////////////////////////////////////////////
    //
    // HTTP SOAP methods
    //
    //////////////////////////////////////////////////////////////////////////



    /**
     * Processes a web service request, or a test page form submission
     * when the request is form-urlencoded.
     *
     */
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {

        // Since REST style web service requests can have mime type of "application/x-www-form-urlencoded",
        // we need to provide some way to distinguish those requests from test page requests, which have
        // the same mime type. General HTML form request always have it, we assume that if a request has this
        // mime type, it will be coming from the test page
        if(!"application/x-www-form-urlencoded".equals(request.getContentType())) {
            // regular soap stream will go through this path
            ProcessorContext processorContext = new ProcessorContext();
            // SOAP path. The ProcessorContext status code set during parsing or service decides
            // the HTTP status in setStatus: 1 is 202, 2 and 5 are 500, 3 is 404, 4 is 400, 6 is
            // 415, 7 is 401, and anything else is 200.
            WebServiceProcessor processor = getProcessor();
            long req_length, resp_length;
            AdaptorInputStream ais;
            boolean processedBadRequest = false;
            try {
                // Paired with resetExecutionContext in the outer finally, so the context is reset
                // even when an IOException leaves this method.
                processor.setupExecutionContext();
                // meter the incoming web service request and save token for resp
                long dmsToken = 0;
                // The token returned by recordStart marks the start of the request timing and is
                // passed to recordStop or recordAbort once the response is ready.
                WebServicePort mbean = WebServicesDescriptorRuntime.getMbean(processor.getEndpoint());
                try {
                    dmsToken = processor.recordStart(mbean, dmsToken);
                    initProcessorContext(request, response, processorContext);
                    processorContext.getMessageContext().setProperty("transport.http.servletRequest", request);
                    processor.doService(processorContext);
                } catch (IOException e) {
                    ServerMessages.severeMsgServletIoexception(getPortName(), e);
                    ServerMessages.fineMsgServletTrace(e);
                    throw e;
                } catch (Exception e) {
                    // keep bad request (4), bad content type (6), service unavailable (3)
                    // and authentication failure (7); anything else becomes an error (2)
                    int status = processorContext.getStatus();
                    // Statuses set earlier for a specific failure are kept; any other failure
                    // becomes 2. For example, a ContentTypeException sets 6 during parsing, stays
                    // 6 here, and the client gets 415.
                    if (status != 4
                            && status != 6
                            && status != 3
                            && status != 7) {
                        processorContext.setStatus(2);
                    }
                    ServerMessages.severeMsgServletException(getPortName(), e);
                    ServerMessages.fineMsgServletTrace(e);
                    // A bad request gets an HTML error page here instead of a SOAP response, and
                    // the flag keeps the finally block from writing a second body.
                    if (processorContext.getStatus() == 4) {
                        processBadRequest(response, e);
                        processedBadRequest = true;
                    }
                } finally {
                    // The response is written unless the bad-request page was already sent.
                    // Metrics are closed as an abort when the message context holds a fault, and
                    // as a stop otherwise.
                    if (processorContext.getStatus() != 4 || !processedBadRequest) {
                        try {
                            if (processor.hasFault(processorContext.getMessageContext())) {
                                processor.recordAbort(mbean, dmsToken);
                            } else {
                                processor.recordStop(mbean, dmsToken);
                            }
                            resp_length = writeWebServiceResponse(processorContext, response);
                            processor.recordResponseSize(processorContext, resp_length);
                            // record incoming req acc to if con-len available
                            req_length = request.getContentLength();
                            // A length of -1 means the Content-Length header was absent, as with
                            // chunked encoding. The counting stream that setupInputStream stored
                            // on the request then supplies the size, but only once it has read to
                            // the end.
                            if (req_length == -1) {
                                ais = (AdaptorInputStream)request.getAttribute(ADAPTOR_INPUT_STREAM);
                                if (ais != null && ais.isReadingFinished())
                                    req_length = ais.getLength();
                            }
                            processor.recordRequestSize(processorContext, req_length);
                            processor.recordSOAPFaultEvent(processorContext);
                        } catch(Exception e) {
                            ServerMessages.fineMsgServletException(getPortName(), e);
                            ServerMessages.fineMsgServletTrace(e);
                            writeEverythingElseFailedErrorResponse(response);
                        }
                    }
                }
            } finally {
                // Runs on every outcome of the SOAP path, including the rethrown IOException.
                processor.resetExecutionContext();
            }
        } else {
            // when requests come from the test page, all communications will go through this path
            if(needsTestPageInit()) {
                // The test page is built lazily on the first form post that needs it, so a servlet
                // never used for testing never builds the model.
                try {
                    initMddsTestPage(request);
                } catch(Exception e) {
                    throw new ServletException(e);
                }
            }

            try {
                // Modeling failures from the provider are shown as an HTML error page rather than
                // sent to the container.
                testPageProvider.doPage(request, response);
            } catch(MddsException e) {
                displayErrorPage(request, response, e);
            }
        }
    }

    /**
     * Initializes the MessageContext in the processorContext.
     *
     */
    protected void initProcessorContext(HttpServletRequest request, HttpServletResponse response, ProcessorContext processorContext)
        throws IOException, SOAPException, WebServiceException {

        // The servlet path and full request URL are stored so the processor can resolve the
        // endpoint and build addresses.
        processorContext.setURLPattern(request.getServletPath());
        StringBuffer sb = request.getRequestURL();
        processorContext.setEndpointURL(sb.toString());
        // The response content type is set before parsing, from the servlet's configured SOAP
        // version and not the request's, so it is in place even when a fault is written later.
        response.setContentType(getContentType());

        MimeHeaders headers = new MimeHeaders();

        // need to copy protocol headers to mime headers for message
        Enumeration names = request.getHeaderNames();
        // For each header name, any earlier entry is removed before all of its values are added,
        // so a repeated header ends up as one name holding every value.
        while (names.hasMoreElements()) {
            String name = (String) names.nextElement();
            headers.removeHeader(name);
            Enumeration values = request.getHeaders(name);
            while (values.hasMoreElements()) {
                String value = (String) values.nextElement();
                headers.addHeader(name, value);
            }
        }

        SOAPMessage message = null;
        // SOAP version used when building a version mismatch fault.
        SOAPVersion tempSOAPVersion = soapVersion;

        // meter time taken to parse request
        long dmsToken = 0;
        // Parsing is timed on its own; the finally block closes the timing as a stop for status 0
        // or 1 and as an abort for any failure status set below.
        WebServicePort mbean = WebServicesDescriptorRuntime.getMbean(getProcessor().getEndpoint());
        try {
            dmsToken = getProcessor().recordParseStart(mbean, dmsToken);
            message = createSOAPMessage(request, headers, processorContext);
            // The request charset from the parsed message is kept in the message context so later
            // steps can find it.
            String charset = (String)message.getProperty(SOAPMessage.CHARACTER_SET_ENCODING);
            if (charset != null) {
                processorContext.getMessageContext().setProperty("oracle.j2ee.ws.server.http.request.charset", charset);
            }
        } catch(SOAPVersionMismatchException e) {
            // A version mismatch is answered with a fault built for the servlet's own SOAP
            // version. The fault becomes the context message and is thrown, so doPost writes it
            // with status 500.
            processorContext.setStatus(2); // error
            SOAPFaultException sfe = SOAPVersionMismatchExceptionFactory.getSOAPVersionMismatchException(e,tempSOAPVersion);
            message = sfe.createSOAPFaultForException(processorContext.getMessageContext());
            processorContext.getMessageContext().setMessage(message);
            throw sfe;
        } catch(InvalidSoapMessageException e) {
            processorContext.setStatus(2); // error
            // For a malformed envelope the fault uses the SOAP version matching the namespace
            // found in the bad message, with the Client fault code for that version.
            SOAPVersion sv = SOAPVersion.getSOAPVersionForNamespace(e.getSoapNamespaceURI());
            SOAPFaultException sfe = new InvalidMessageSOAPFaultException(SOAPEnvelopeConstants.getSOAPEnvelopeConstants(sv).getQNameFaultCodeClient(),
                                                                          e.getMessage(),
                                                                          null,
                                                                          null,
                                                                          sv);
            message = sfe.createSOAPFaultForException(processorContext.getMessageContext());
            processorContext.getMessageContext().setMessage(message);
            throw sfe;
        } catch(ContentTypeException cte) {
            // Each remaining failure kind sets its own status before it is rethrown, and doPost
            // keeps these statuses: 6 becomes 415, 4 becomes 400 with an HTML page, and 3 becomes
            // 404.
            processorContext.setStatus(6); // bad content type
            throw cte;
        } catch(SOAPException e) {
            processorContext.setStatus(4); // bad request
            throw e;
        } catch(EndpointNotFoundException e) {
            processorContext.setStatus(3); // service unavailable
            throw e;
        } finally {
            // only need to record abort whenever message-parsing failed
            if (processorContext.getStatus() != 1 &&
                processorContext.getStatus() != 0)
                getProcessor().recordParseAbort(mbean, dmsToken);
            else
                getProcessor().recordParseStop(mbean, dmsToken);
        }
        // The request is written out as a string only when FINE logging is on, which saves
        // serializing every message.
        if (ServerMessages.isLoggable(Level.FINE)) {
            ServerMessages.fineMsgServletRequest(getPortName(), getMessageString(message));
        }
        // The parsed request is put in the message context only after parsing succeeds; the
        // failure branches above have already put in their own fault.
        processorContext.getMessageContext().setMessage(message);
    }

    protected SOAPMessage createSOAPMessage(HttpServletRequest request,
                            MimeHeaders headers,
                            ProcessorContext processorContext) throws IOException, SOAPException, WebServiceException {

        SOAPMessage message = null;
        // The raw stream may be replaced by a size-limited or counting stream, or the request may
        // be rejected outright for its declared size, before any byte is read.
        InputStream requestInputStream = request.getInputStream();

        // Setup the InputStream using the configured endpoint info, which
        // has the max message size, and the web request.
        requestInputStream = setupInputStream(getProcessor().getEndpoint(),
                                              request, requestInputStream);

        // The REST check reads the start of the body. copyingStream keeps the bytes it read, and
        // the suture hands those bytes together with the original stream to the parser, so the
        // body can still be read from its first byte.
        InputStreamCopier copyingStream = new InputStreamCopier(requestInputStream);

        boolean isSoap = isSoap(copyingStream);
        InputStreamSuture suture = new InputStreamSuture(copyingStream.getBytes(), requestInputStream);

        // The version comes from the request headers and is passed as a string; a null version
        // gives a null string.
        SOAPVersion requestSoapVersion = getSOAPVersion(headers);
        String SV = requestSoapVersion == null ? null : requestSoapVersion.toString();

        if (isSoap) {
            // A SOAP request with extra path after the servlet mapping is rejected as not found
            // unless the subclass allows path info; initProcessorContext maps this to status 3,
            // which is HTTP 404.
            if (!allowPathInfo()) {
                String pathInfo = request.getPathInfo();
                if (pathInfo != null) {
                    // Bad request as we do not allow additional path info.
                    throw new EndpointNotFoundException(request.getRequestURI());
                }
            }

            // Limits go to two places: the overrides map carries the size and depth strings for
            // the message factory, and the suture gets the kilobyte limit as a number.
            Map overrides = new HashMap();
            setInputLimits(overrides);
            setInputLimits(suture);
            message = ((MessageFactoryImpl) messageFactory).createVersionedMessage(headers, suture, SV, overrides);
        } else {
            Document xml = null;
            try {
                // FIXME: should set only in response context
                processorContext.getMessageContext().setProperty("RestStyle", "true");

                // Non-SOAP XML is handled as a REST request: it is parsed into a DOM with default
                // entity resolution turned off and placed inside an empty SOAP body, so the
                // processor always receives a SOAP message.
                DOMParser parser = new DOMParser();
                parser.setAttribute("oracle.xdkjava.security.resolveEntityDefault", Boolean.FALSE);
                parser.parse(suture);
                xml = parser.getDocument();
            } catch (SAXException saxe) {
                throw new SOAPException(saxe);
            }
            // The envelope uses the version from the headers, and the original request headers are
            // copied onto it one value at a time.
            message = messageFactory.createVersionedMessage(SV);
            SOAPBody body = message.getSOAPBody();
            body.addDocument(xml);

            // Transfer the mime headers
            MimeHeaders newHeaders = message.getMimeHeaders();
            Iterator allHeaders = headers.getAllHeaders();
            while (allHeaders.hasNext()) {
                MimeHeader header = (MimeHeader)allHeaders.next();
                newHeaders.addHeader(header.getName(), header.getValue());
            }
        }

        // Need to reference body in order to trigger parse, and therefore,
        // body creation and any subsequential size checks on fault.
        message.getSOAPBody();

        return message;
    }

    // Applies the endpoint's envelope size and depth limits to the target.
    // Returns the depth limit, or -1 if none is configured.
    private int setInputLimits(Object target) throws SOAPException {
        int limit = -1;

        // Envelope size limit.
        String envLimitKBytes = (String)getProcessor().getEndpoint().getEnvelopeLimits().get("kilobytes");

        // The endpoint's limits map holds strings under "kilobytes" and "depth", and each
        // configured value is applied according to the target's type. A value that is not a number
        // makes Integer.parseInt throw NumberFormatException.
        if (envLimitKBytes != null) {
            if (target instanceof Map) {
                ((Map)target).put("env.kilobytes.limit", envLimitKBytes);
            } else if (target instanceof InputStreamSuture) {
                ((InputStreamSuture)target).setKilobyteLimit(Integer.parseInt(envLimitKBytes));
            } else if (target instanceof String) {
                if (!(envLimitKBytes.equals("-1"))) {
                    if (((String)target).length() > Integer.parseInt(envLimitKBytes) * 1024) {
                        throw new SOAPException(getStringFromBundle(SAAJMessageBundle.class,
                                                                    "OWS-12138"));
                    }
                }
            }
        }

        // Element depth limit
        String envLimitDepth = (String)getProcessor().getEndpoint().getEnvelopeLimits().get("depth");

        if (envLimitDepth != null) {
            if (target instanceof Map) {
                ((Map)target).put("env.depth.limit", envLimitDepth);
            }
            // The depth is returned as an int when configured, e.g. "64" returns 64; with no depth
            // configured the result stays -1.
            limit = Integer.parseInt(envLimitDepth);
        }

        return limit;

    }

    /**
     * The bundle is named after the class; if the bundle or key cannot be found, the resource id
     * itself is returned so an error message is never empty.
     */
    private String getStringFromBundle(Class c, String resId) {
        try {
            return ResourceBundle.getBundle(c.getName()).getString(resId);
        } catch (Exception ex) {
            return resId;
        }
    }

    /**
     * Only the first Content-Type value is used; a missing or empty header raises a SOAPException.
     */
    protected String getContentType(MimeHeaders headers) throws SOAPException {
        String[] contentTypes = headers.getHeader("Content-Type");
        if (contentTypes != null && contentTypes.length > 0) {
            String contentType = contentTypes[0];
            return contentType;
        } else {
            throw new SOAPException("No Content-Type");
        }
    }

    protected boolean isSoap(InputStream inputStream) {

        // When the endpoint does not support REST, every body is treated as SOAP, so a request
        // that cannot be read fails later as a malformed SOAP message instead of here.
        if (getProcessor().getEndpoint().isRestSupported() == false) {
            return true;  // always a SOAP service even if we can't parse
        }

        SOAPEnvelopeConstants soap11EnvelopeConstants = SOAPEnvelopeConstants.getSOAPEnvelopeConstants(SOAPVersion.SOAP_11);
        SOAPEnvelopeConstants soap12EnvelopeConstants = SOAPEnvelopeConstants.getSOAPEnvelopeConstants(SOAPVersion.SOAP_12);

        // The reader moves to the first element, and the body counts as SOAP only when that
        // element's namespace is the SOAP 1.1 or SOAP 1.2 envelope namespace. Any other root
        // element is taken as REST.
        XMLReader reader = XMLReaderFactory.newInstance().createXMLReader(inputStream, true);
        reader.nextElementContent(); //should we check return value?
        return (soap11EnvelopeConstants.getEnvelope().equals(reader.getURI())
                || soap12EnvelopeConstants.getEnvelope().equals(reader.getURI()));
    }

    protected long writeWebServiceResponse(ProcessorContext processorContext, HttpServletResponse response) throws IOException,SOAPException {
         // do we need to do this here? can we do this in the fault instead?
         setStatus(processorContext,response);
         // The status is set before anything is written so it goes out ahead of the body.
         boolean isRest;
         SOAPMessage message;
         if((message = getValidatedSOAPMessage(processorContext)) == null) {
            ServerMessages.fineMsgServletOneway();
            // A null message means no response body. For a one-way call (status 1) the content
            // type is removed and the length set to 0, so the 202 reply is empty.
            if (processorContext.getStatus() == 1) { // one-way
                response.setContentType(null);
                response.setHeader("Content-Type", null);
                response.setContentLength(0);
            }
            return 0;
         }
         else {
             // The "RestStyle" property set by createSOAPMessage decides whether the whole
             // envelope or only the body payload is written.
             isRest = Boolean.valueOf((String)processorContext.getMessageContext().getProperty("RestStyle")).booleanValue();
             return sendResponseMessage(response, message, isRest);
         }
    }


    /**
     * Status 0 and any code not listed keep 200. Codes 2 and 5 both map to 500.
     */
    protected void setStatus(ProcessorContext processorContext,HttpServletResponse response) {
      int status = HttpServletResponse.SC_OK;
      switch (processorContext.getStatus()) {
        case 1:  status = HttpServletResponse.SC_ACCEPTED; break;                 // one-way
        case 2:  status = HttpServletResponse.SC_INTERNAL_SERVER_ERROR; break;    // error
        case 3:  status = HttpServletResponse.SC_NOT_FOUND; break;                // service unavailable
        case 4:  status = HttpServletResponse.SC_BAD_REQUEST; break;              // bad request
        case 5:  status = HttpServletResponse.SC_INTERNAL_SERVER_ERROR; break;    // internal error
        case 6:  status = HttpServletResponse.SC_UNSUPPORTED_MEDIA_TYPE; break;   // bad content type
        case 7:  status = HttpServletResponse.SC_UNAUTHORIZED; break;             // authentication failure
        default: break;
      }
      response.setStatus(status);
    }


    /**
     * Returns the context message, or null for a one-way call. A message that needs saving is
     * saved first, so that writeTo sends headers that match the content.
     */
    protected SOAPMessage getValidatedSOAPMessage(ProcessorContext processorContext) throws SOAPException {

        SOAPMessage message;

       // Need to check for one-way calls.  If the message is null, then we don't send a response.
       if ((message = processorContext.getMessageContext().getMessage()) != null) {
          if (ServerMessages.isLoggable(Level.FINE)) {
              String messageString = getMessageString(message);
              if (message.getSOAPBody().hasFault()) {
                  ServerMessages.fineMsgServletFault(getPortName(), messageString);
              } else {
                  ServerMessages.fineMsgServletResponse(getPortName(), messageString);
              }
          }
          // Note: some SOAPMessage impls don't save the changes when writeTo() is called.
          if (message.saveRequired()) {
            message.saveChanges();
          }
       }

       return message;
    }




    //////////////////////////////////////////////////////////////////////////
    //
    // HTTP GET methods
    //
    //////////////////////////////////////////////////////////////////////////

    // Uses the path info, without its leading slash, as the operation name.
    protected void invokeRESTFromGET( HttpServletRequest request, HttpServletResponse response) throws IOException {
        // Requires path info; e.g. "/add" is read as the operation name "add".
        invokeRESTFromGET(request, response, request.getPathInfo().substring(1));
    }

    /**
     * An operation missing from the model gets an XML 404 error instead of an exception.
     */
    protected void invokeRESTFromGET( HttpServletRequest request, HttpServletResponse response, String operationName) throws IOException {
    	Operation operation = getOperationFromModel(operationName);
        if (operation != null) {
        	invokeOperation(operation, request, response);
        } else {
            writeGet404(response, operationName);
        }
    }

    /**
     * Requires mddsModel to have been built. The service and port are found from the endpoint's
     * service name and the local part of its port name, then the operations are searched in order
     * and the first with a matching name is returned, or null if none matches.
     */
    protected Operation getOperationFromModel(String operationName) {
        Service s = mddsModel.getService(getProcessor().getEndpoint().getServiceName());
    	Port p = s.getPort(getProcessor().getEndpoint().getPortName().getLocalPart());
        Operation[] operations = p.getOperations();
        for (int i=0; i<operations.length; i++) {
            if (operations[i].getOperationName().equals(operationName)) {
	        	return operations[i];
	        }
        }
        
        return null;
    }

    protected void invokeRESTFromGETUsingHTTPBindings( HttpServletRequest request, HttpServletResponse response) throws IOException {
        // Unlike getOperationFromModel, this matches the path against the HTTP binding location of
        // each operation's input message, across every port in the service that has an HTTP
        // binding.
        String operationURL = request.getPathInfo().substring(1);
        Service s = mddsModel.getService(getProcessor().getEndpoint().getServiceName());
        Port[] ports = s.getPorts();
        for (int i = 0; i < ports.length; i++) {
            HttpPort httpPort = (HttpPort)ports[i].getExtension(HttpPort.EXTENSION_TYPE, false);
            if (httpPort != null) {
                Operation[] operations = ports[i].getOperations();
                for (int j=0; j<operations.length; j++) {
                    HttpMessagePrototype httpMessage = (HttpMessagePrototype)operations[j].getInputMessage().getExtension(HttpMessagePrototype.EXTENSION_TYPE, false);
                    // The first operation whose location equals the path after the slash is
                    // invoked by name; e.g. path "/quote" matches location "quote".
                    if (httpMessage != null && httpMessage.getLocation().equals(operationURL)) {
                        invokeRESTFromGET(request, response, operations[j].getOperationName());
                        return;
                    }
                }
            }
        }
        writeGet404(response, operationURL);
    }

    /**
     * Builds a SOAP message from the request parameters, invokes the operation
     * and writes the REST response.
     */
    protected void invokeOperation(Operation operation, HttpServletRequest request, HttpServletResponse response) {
        // Request and response sizes here come from serializing the SOAP messages, since a GET
        // request has no body to count.
        long req_length, resp_length;
        try {
            SAAJEnvelopeBuilder envelope = buildSOAPMessageFromURL(operation, request);
            SOAPMessage message = envelope.getMessage();
            String urlPattern = request.getServletPath();
            try {
                response.setContentType("text/xml; charset=\"UTF-8\"");
                ProcessorContext processorContext = new ProcessorContext();
                processorContext.getMessageContext().setMessage(message);
                processorContext.setURLPattern(urlPattern);
                // The contextualizer gives the processor the servlet context, request and response
                // of this call.
                processorContext.setContextualizer(new ServletContextualizer(request.getSession().getServletContext(), request, response));

                WebServiceProcessor processor = getProcessor();
                // record request size
                req_length = getSOAPMessageSize(message);
                processor.recordRequestSize(processorContext, req_length);
                // The request is kept in the message context under the same key the SOAP POST path
                // uses.
                try {
                    processorContext.getMessageContext().setProperty("transport.http.servletRequest", request);
                    processor.doService(processorContext);
                } catch (EndpointNotRunningException e) {
				    /* Do nothing: when this runtime exception is triggered, it means the web service has fault out and
				     message context status has been marked as SERVICE_UNAVAILABLE */
                }
                // The processor replaces the context message with its response; a null response
                // means nothing is written.
                message = processorContext.getMessageContext().getMessage();
                resp_length = getSOAPMessageSize(message);
                processor.recordResponseSize(processorContext, resp_length);
                processor.recordSOAPFaultEvent(processorContext);
                // The payload goes through a counting stream so its byte count can be set as the
                // content length after writing.
                if (message != null) {
                    AdaptorOutputStream out = new AdaptorOutputStream(response.getOutputStream());
                    writeRestResponse(message, response, out);
                    int contentLength = (int)out.getLength();
                    response.setContentLength(contentLength);
                }
            } catch (Exception e) {
                e.printStackTrace();
                writeEverythingElseFailedErrorResponse(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
            writeEverythingElseFailedErrorResponse(response);
        }
    }

    /**
     * The operation's input message prototype decides the envelope's shape; the filled data tree
     * is serialized into a SAAJ envelope.
     */
    private SAAJEnvelopeBuilder buildSOAPMessageFromURL(Operation operation, HttpServletRequest request) throws SOAPException, MddsException {
    MessagePrototype prototype = (MessagePrototype)operation.getInputMessage().getExtension(MessagePrototype.EXTENSION_TYPE);
    SAAJEnvelopeBuilder envelope = new SAAJEnvelopeBuilder();
    ADTEnvelopeSerializer aes = new ADTEnvelopeSerializer();
    DataTreeFactory dataTreeFactory = DataTreeFactory.newInstance();
    MessageNode messageNode = dataTreeFactory.createMessageNode();

        // For document-literal wrapped operations the single wrapper part holds the parameters, so
        // they are filled into a complex node under the first part name. Otherwise each message
        // part is filled directly.
        if(prototype.isDocLitWrapped()) {
            String partName = prototype.getPartName(0);
            ComplexNode paramNode = dataTreeFactory.createComplexNode();
        messageNode.setPart(partName, paramNode);
            setParams(prototype.getWrappedParams(), paramNode, request);
        } else {
             setParams(prototype, messageNode, request);
        }
        aes.serialize(prototype, messageNode, envelope);
    return envelope;
    }
    /**
     * Only atomic parts are filled, each from the request parameter with the same name; a missing
     * parameter sets the part to null. Complex parts are left unset.
     */
    private void setParams(ComplexPrototype complexPrototype, ComplexNode complexNode, HttpServletRequest request) {
    String name, value;
        int numParts = complexPrototype.getNumParts();
        for(int i=0; i<numParts; i++) {
            Prototype partPrototype = complexPrototype.getPartPrototype(i);
            if(partPrototype instanceof AtomicPrototype) {
            name = complexPrototype.getPartName(i);
                value = request.getParameter(name);
            complexNode.setPart(name, value);
            } else if(complexPrototype.isPartRequired(i)) {
                //TODO: What to do if no data available for a required part off a complex type?
            }
        }
    }
    // Calculate the size of the soap message.
    private long getSOAPMessageSize(SOAPMessage msg)
    {
        // A null message or a failed serialization gives size 0.
        long rtn = 0;
        if (msg != null) {
            // A counting stream with no target measures the serialized size without keeping the
            // bytes.
            AdaptorOutputStream aos = new AdaptorOutputStream((OutputStream)null);
            try {
                msg.writeTo(aos);
                aos.close();
            } catch (Exception soapException) {
            }
            // The count is used only when writing reached the end, so a partial write is not
            // reported as the size.
            if (aos.isWritingFinished()) {
                rtn = aos.getLength();
            }
        }
        return rtn;
    }

    /**
     * The message's MIME headers are copied to the response, except Content-Length.
     */
    protected long sendResponseMessage( HttpServletResponse response, SOAPMessage message, boolean isRest) throws IOException,SOAPException {
        MimeHeader header;
        Iterator iterator = message.getMimeHeaders().getAllHeaders();

        // Stays -1 unless a SOAP response supplies a numeric Content-Length; that decides below
        // whether the output is counted.
        long contentLength = -1;
        while (iterator.hasNext()) {
            header = (MimeHeader) iterator.next();
            try {
                // For SOAP the envelope's Content-Length is sent as is. For REST only the body
                // payload is written, so the envelope length is used only as the response buffer
                // size.
                if ("Content-Length".equalsIgnoreCase(header.getName())) {
                    if(!isRest) {
                        contentLength = Long.valueOf(header.getValue()).longValue();
                        response.setContentLength((int)contentLength);
                    }
                    else {
                        // A header value that is not a number is logged as a warning and skipped,
                        // leaving the length unknown.
                        long bufferSize = Long.valueOf(header.getValue()).longValue();
                        response.setBufferSize((int)bufferSize);
                    }
                } else {
                    response.setHeader(header.getName(), header.getValue());
                }
            } catch (NumberFormatException e) {
            	ServerMessages.warningMsgServletTrace(e);
            }
        }

        // This solves the AdaptorOutputStream being transfered with Chunked Transfer encoding
        OutputStream os = response.getOutputStream();
        // With no known length the output is wrapped in a counting stream, e.g. a REST reply with
        // no Content-Length is measured as it is written and the count is returned.
        boolean LengthWasSet = true;
        if (contentLength == -1) {
            LengthWasSet = false;
            os = new AdaptorOutputStream(response.getOutputStream());
        }
        // end solve AdaptorOutputStream

        if(isRest) {
            writeRestResponse(message, response, os);
        } else {
            message.writeTo(os);
        }

	// For REST the counted length is set on the response; either way the counted length is
	// returned.
	if (LengthWasSet == false) {
            contentLength = ((AdaptorOutputStream)os).getLength();
            if (isRest) response.setContentLength((int)contentLength);
            os.close();
        }
        return contentLength;
    }

    /**
     * Only the first element child of a fault-free body is printed, so a REST client gets just the
     * operation's response element. A body with a fault is written as an error document instead.
     */
    private void writeRestResponse(SOAPMessage message, HttpServletResponse response, OutputStream outStream) throws SOAPException, IOException {
        if (!message.getSOAPBody().hasFault()) {
            Iterator children = message.getSOAPBody().getChildElements();
            Node child;
            while (children.hasNext()) {
                child = (Node)children.next();
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    XMLElement responseElement = (XMLElement)child;
                    responseElement.print(outStream);
                    break;
                }
            }
        } else {
            writeRESTFault(response, message, outStream);
        }
    }
    /**
     * The fault string is XML-escaped inside an error element, and the reply is sent with status
     * 500.
     */
    private long writeRESTFault(HttpServletResponse response,SOAPMessage message, OutputStream outStream) throws IOException,SOAPException  {
        response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        response.setContentType("text/xml");

        StringBuffer buffer = new StringBuffer();
        buffer.append("<error>");
        buffer.append(XMLWriter.escapeText(message.getSOAPBody().getFault().getFaultString()));
        buffer.append("</error>");

        // The text is encoded with the platform default charset, and the returned value is the
        // character count of the text.
        outStream.write(buffer.toString().getBytes());

        return buffer.length();
    }
    /**
     * Sends a fixed HTML page with status 500. The returned length is that of the buffered markup,
     * before println adds its line ending.
     */
    protected long writeGetNotSupported(HttpServletResponse response) throws IOException {
        response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        PrintWriter out = response.getWriter();
        response.setContentType("text/html");

        StringBuffer buffer = new StringBuffer();
        buffer.append("<HTML><HEAD><TITLE>");
        buffer.append("Web Service");
        buffer.append("</TITLE></HEAD><BODY><H2>");
        buffer.append("HTTP GET Not Supported");
        buffer.append("</H2>");
        buffer.append("</BODY></HTML>");

        out.println(buffer.toString());

        return buffer.length();
    }

    /**
     * The operation name is not written into the body, which is always the same fixed error
     * document.
     */
    protected long writeGet404(HttpServletResponse response, String operationName) throws IOException {
        response.setStatus(HttpServletResponse.SC_NOT_FOUND);
        PrintWriter out = response.getWriter();
        response.setContentType("text/xml");

        StringBuffer buffer = new StringBuffer();
        buffer.append("<error>");
        buffer.append("operation not found");
        buffer.append("</error>");

        out.println(buffer.toString());

        return buffer.length();
    }

    /**
     * Write an HTTP 500 error response.
     * Used when writeWebServiceResponse() fails for some unknown reason
     * in order to be as graceful as possible.
     */
    protected void writeEverythingElseFailedErrorResponse(HttpServletResponse servletResponse) {
        // A last resort when writing the normal response fails: only a 500 status with an empty
        // body is set.
        servletResponse.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        servletResponse.setContentLength(0);
    }


    //////////////////////////////////////////////////////////////////////////
    //
    // Internal/debugging methods.
    //
    //////////////////////////////////////////////////////////////////////////

    /**
     * Return a string version of the soap message
     *
     */
    protected String getMessageString(SOAPMessage message) {
        // Used for logging; the bytes are decoded with the platform default charset, and any
        // serialization failure gives an empty string.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            message.writeTo(outputStream);
            return new String(outputStream.toByteArray());
        } catch(Exception e) {
            return "";
        }
    }


    //////////////////////////////////////////////////////////////////////////
    //
    // Utility Methods
    //
    //////////////////////////////////////////////////////////////////////////

    protected String getContentType() {
        // Only SOAP 1.1 maps to "text/xml"; any other value, null included, gives the SOAP 1.2
        // media type.
        if(soapVersion == SOAPVersion.SOAP_11)
            return "text/xml";
        else
            return "application/soap+xml";
    }

    /**
     * this method reads the TestPageErrorHandler to retrieve any errors raised
     * during the generation of the model
     */
    protected void displayErrorPage(HttpServletRequest request, HttpServletResponse response, Exception e) throws IOException {

        PrintWriter out = response.getWriter();
        String servletPath = request.getServletPath();
        String contextPath = request.getContextPath();
        // The WSDL link is built from the context path and servlet path, so it points at this
        // servlet with "?WSDL" whatever the request URI was.
        String requestURI = contextPath + servletPath;

        response.setContentType("text/html");
        out.println("<html><head><title>" + servletPath + " Web Service</title>");

        //styles
        out.println(
"<style type=\"text/css\" media=\"screen\">" +
"A:link { font-family: Arial, Helvetica, sans-serif; color:#663300; background-color : #FFFFFF;}\n" +
"A:active { font-family: Arial, Helvetica, sans-serif; color:#ff6600; background-color : #FFFFFF;}\n" +
"A:visited { font-family: Arial, Helvetica, sans-serif; color:#996633; background-color : #FFFFFF;}\n" +
"A.navigation:link{font-family: Arial, Helvetica, sans-serif;font-size:65%;color:#996633;background-color : #FFFFFF;}\n" +
"A.navigation:active{ font-family: Arial, Helvetica, sans-serif; font-size:65%; color:#996633; background-color : #FFFFFF;}\n" +
"A.navigation:visited{ font-family: Arial, Helvetica, sans-serif; font-size:65%; color:#996633; background-color : #FFFFFF;}\n" +

"BODY, P, LI, UL, OL { font-family: Arial, Helvetica, sans-serif; font-size:12px; color:#000000; background-color : #FFFFFF;}\n" +
"H1 { font-family: Arial, Helvetica, sans-serif; font-size:150%; color:#336699; background-color : #FFFFFF; border : solid #CCCC99; border-width : 0px 0px 2px 0px; width : 100%;}\n" +
"H2 {font-family: Arial, Helvetica, sans-serif; font-size:120%; color:#336699; background-color : #FFFFFF; border : solid #cccc99; border-width : 0px 0px 2px 0px; width : 100%;}\n" +
"H3 {font-family: Arial, Helvetica, sans-serif;font-size:110%;color:#336699;background-color : #FFFFFF;width : 100%;}\n" +
"H4 {font-family: Arial, Helvetica, sans-serif;font-size:10pt;color:#000000;background-color : #FFFFFF;font-weight: bold;width : 100%;}\n" +

"P.indent {text-indent: 9%;}\n" +

"\n" +
".testpage-message-body-editor { margin: 10 0 10px 10px; font-size: 12px; }\n" +
"\n" +
".testpage-complex-editor { margin: 10 0 0 10px; font-size: 12px;}\n" +
"\n" +
".testpage-complex-editor-body { margin: 10 0 0 10px; }\n" +
"\n" +
".testpage-complex-editor-part {\tmargin: 10 10 0 10px; }\n" +
"\n" +
".testpage-header-editor { margin: 10 0 30 10px; font-size: 12px; }\n" +
"\n" +
".testpage-header-editor-part { margin: 0 0 10 0px; font-size: 12px; }\n" +
"\n" +
".testpage-simpletype-type-tag  { color: rgb(128, 0, 128); padding: 0px;\tfont-size: 12px; margin: 0 2 0 10px; }\n" +
"\n" +
".testpage-simpletype-tag {color: blue; font-size: 12px; margin: 0 6 0 2px; text-align:right; }\n" +
"\n" +
".testpage-complextype-tag  {color: black; font-size: 12px; font-weight: bold;}\n" +
"\n" +
".testpage-input {font-size: 12px; text-align:left; }\n" +
"\n" +
".testpage-input-box {border: 1px solid dimgray; font-size: 12px; text-align:left;}\n" +
"\n" +
".testpage-dropdown { font-size: 12px;}\n" +
"\n" +
".testpage-dropdown-box {font-size: 12px;}\n" +

"\n" +
".testpage-arraytype-tag {color: black; font-size: 12px; font-weight: bold;}\n" +
"\n" +
".testpage-array-element-tag { margin: 0 0 0 10px; }\n" +
"\n" +
".testpage-array-element { margin : 10px; background-color: #FFFFFF; background-image: url(\"med_sub_BG.gif\"); }\n" +
"\n" +
".testpage-arraytype-adder { font-size: 12px; }\n" +

"\n" +
".testpage-checkbox { height: 12px; width: 12px; margin: 2 2 3 0px; }\n" +
"\n" +


"table {border-spacing: 0;}\n" +

"\n" +
"td {padding: 1px 4px 1px 4px; width: 130px; }\n" +

"\n" +
".testpage-invocation-textarea { margin: 10px 0 0 10px; font-size: 12px; border-top: solid #95b7cd 1px;\n" +
"     border-left: solid #95b7cd 1px; border-bottom: solid #95b7cd 1px; border-right: solid #95b7cd 1px; }\n" +
"\n" +
".testpage-invocation-button { margin: 10px 0 10px 150px; font-size: 12px;}\n" +
"\n" +
".testpage-array-remove { background-image: url(delete.gif);  background-repeat: no-repeat; clear: both; display: inline-block; }\n" +
"\n" +
".testpage-array-add { background-image: url(add.gif);  background-repeat: no-repeat; clear: both; display: block; position: relative; left: 1px}\n" +

"\n" +
".xmlViewer {font-family: monospace; height: 300px; width: 95%; overflow: auto; position: relative; left:0px;}\n" +
"\n" +
".xmlViewer2 {font-family: monospace; height: 85%; width: 95%; overflow: auto; position: relative; left:0px;}\n" +
"\n" +
".xmlTag {color: #336699; background-color: transparent; font-weight: bold;}\n" +
"\n" +
".xmlAttName {color: #990000; background-color: transparent}\n" +
"\n" +
".xmlAttEqual {color: #006699; background-color: transparent}\n" +
"\n" +
".xmlAttValue {color: #0033cc; background-color: transparent}\n" +


"\n" +
".mode-select { margin: 0 0 0 10px;}\n" +
"\n" +
".extras { margin: 10px 0 0 0px; font-size: 12px; }\n" +

"\n" +

".expander-open {background-image: url(disclosure_expanded.png); background-repeat: no-repeat; background-position: center; display:inline-block;}\n" +
"\n" +
".expander-closed { background-image: url(disclosure_collapsed.png); background-repeat: no-repeat; background-position: center; display:inline-block;}\n" +
"\n" +
"div.bar {width:85%; padding-left:15px; border-color: rgb(128,128,128);border-width: 0px 0px 1px 0px ; border-style:solid; line-height: 0}\n" +
"\n" +
"div.container {position:relative; border-width:1px; border:solid #95b7cd 2px; margin-top:20px;padding-top:20px}\n" +
"\n" +
"div.operation {position:absolute; top:-12px; left:40px; background-color:white}\n" +

"\n" +
"a .alt { visibility: hidden; position: relative; left: -4px; }\n" +

"</style>");


        out.println("</head><body>");
        out.println("<h2> Cannot Test this Web Service using the Test Page </h2>");

        out.println();
        WebServiceEndpointInfo endpoint = getProcessor().getEndpoint();
        // The heading falls back to "Unknown Endpoint" when the processor has no endpoint.
        if (endpoint == null) {
            out.print("<h3>Unknown Endpoint");
        } else {
            out.print("<h3>Endpoint Name : " + endpoint.getEndpointName());
        }
        out.print(" (<a href=\"" + requestURI + "?WSDL\">Service Description</a>) </h3>");

        // Modeling errors collected by the handler take priority. Otherwise the exception's stack
        // trace is logged as severe and only its toString is shown on the page.
        if (mddsErrorHandler != null && mddsErrorHandler.hasErrors()) {
            out.println("<p> " + mddsErrorHandler.getAllErrors());
        } else if(e != null) {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            e.printStackTrace(new PrintStream(os));
            ServerMessages.severeMessage(os.toString());
            out.println("<p>" + TestPageUtils.htmlEncode(e.toString()));
        }

        out.println("<p><i>You can test the Web Service using a Java client.</i></p>");
        out.println();
        out.println("</body></html>");
    }

    /**
    *    process and write out the response for BadRequest
    **/
    protected void processBadRequest(HttpServletResponse response, Exception e) throws IOException {
        // The status is set first, then the page is written, then the content length is set from
        // the buffered length.
        response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
        long len = writeBadRequestResponse(response, e.getMessage());
        response.setContentLength((int)len);
    }

    /**
    *    Format the error response in html for a bad request (400) error.
    **/
    protected long writeBadRequestResponse(HttpServletResponse response, String errMsg) throws IOException {
        // The error message is HTML-encoded inside a PRE block so request text cannot add markup
        // to the page.
        PrintWriter out = response.getWriter();
        response.setContentType("text/html");

        StringBuffer buffer = new StringBuffer();
        buffer.append("<HTML><HEAD><TITLE>");
        buffer.append("Web Service");
        buffer.append("</TITLE></HEAD><BODY><H1>");
        buffer.append("Bad Request");
        buffer.append("</H1>");
        buffer.append("<PRE>");
        buffer.append(TestPageUtils.htmlEncode(errMsg));
        buffer.append("</PRE>");
        buffer.append("</BODY></HTML>");

        out.print(buffer.toString());

        return buffer.length();
    }

    // Returns the WSDL port name, or the endpoint name if there is none, for log messages.
    protected String getPortName() {
        // Returns an empty string when there is no processor or endpoint. The port QName prints in
        // "{namespace}local" form.
        String portName = "";
        WebServiceProcessor processor = getProcessor();
        if(processor != null) {
            WebServiceEndpointInfo endpoint = processor.getEndpoint();
            if(endpoint != null) {
                QName wsdlPort = endpoint.getPortName();
                if(wsdlPort != null)
                    portName = wsdlPort.toString();
                else
                    portName = endpoint.getEndpointName();
            }
        }
        return portName;
    }

    /**
     * Sets up the InputStream for this request.  If a max message size is configured,
     * then an adapted inputstream may be returned.  Also, checks against a
     * configured max size.  Theoretically, the request.getContentLength() could return
     * a -1, indicating that the size from request is not available.  One possible
     * is chunked-encoding.  If there's a configured max request size, then we need
     * to return the AdaptorInputStream.  An exception thrown at any time from an
     * adapted inputstream will cause the parser to stop, which will generate a fault.
     *
     * @param   info:  The web service endpoint information.  Contains the
     *                 max request size, if applicable.
     * @param   request:  The web request.
     * @param   requestInputStream:  The original, unadapted inputstream.
     * @return  The web request's inputstream.  If needed, this may be an adapted inputstream.
     * @throws  IOException if a max request size is configured and that exception is thrown
     *          immediately when Content-Length is set.
     */
    protected InputStream setupInputStream(WebServiceEndpointInfo info,
            HttpServletRequest request,
            InputStream requestInputStream) throws IOException {

        // A positive maximum checks a declared Content-Length at once, e.g. max 1000 with
        // Content-Length 1500 throws here. With no declared length, the stream is wrapped to
        // enforce the limit while reading.
        long maxRequestSize = info.getMaxRequestSize();
        long contentLength = -1;
        if (maxRequestSize > 0) {
            contentLength = request.getContentLength();
            // A declared length within the limit needs no wrapper, and doPost then takes the
            // request size straight from the header.
            if (contentLength != -1) {
                if (contentLength > maxRequestSize) {
                    throw new IOException("Request too large (max = " + maxRequestSize + " bytes)");
                }
            } else {
                // The wrapper is stored as a request attribute so doPost can later read how many
                // bytes were consumed.
                requestInputStream = new AdaptorInputStream(requestInputStream, maxRequestSize);
                request.setAttribute(ADAPTOR_INPUT_STREAM, requestInputStream);
            }
        } else {
            // With no limit, only bodies of unknown length are wrapped, and only for counting.
            if (request.getContentLength() == -1) {
                requestInputStream = new AdaptorInputStream(requestInputStream);
                request.setAttribute(ADAPTOR_INPUT_STREAM, requestInputStream);
            }
        }
        return requestInputStream;
    }

    /**
     * Creates three files under dir: the JavaScript stub (prefix + "stub.js"), its HTML
     * documentation (prefix + "stub.html") and the test page script (prefix + "test.js"). Existing
     * files are reused and overwritten.
     */
    protected void generateJsFiles(File dir, Port port, String filePrefix) throws IOException {
        File stubFile = new File(dir, filePrefix+"stub.js");
        File docFile = new File(dir, filePrefix+"stub.html");

        stubFile.createNewFile();
        docFile.createNewFile();

        PrintWriter stubWriter = new PrintWriter(new FileOutputStream(stubFile));
        PrintWriter docWriter = new PrintWriter(new FileOutputStream(docFile));


        // Generated names are prefixed with the port's local name and an underscore. A generation
        // failure is only logged at FINE, and the writers are still closed, so the files may be
        // empty or partly written.
        try {
            JavascriptStubGenerator stubGenerator =
               new JavascriptStubGenerator(mddsModel, port,
                                           port.getName().getLocalPart()+"_",
                                           stubWriter, docWriter);

            stubGenerator.generateStub();

        } catch (Exception e) {
            ServerMessages.fineMsgServletTestpageError(e.getMessage());
        }

        docWriter.flush();
        docWriter.close();
        stubWriter.flush();
        stubWriter.close();

        // The test page script is written as UTF-8, while the stub and documentation writers above
        // use the platform default encoding.
        File testPageFile = new File(dir, filePrefix+"test.js");
        testPageFile.createNewFile();
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(testPageFile), "UTF-8"));

        try {
            MddsTestpageJsGenerator testPageJsGenerator = new MddsTestpageJsGenerator(writer);
            testPageJsGenerator.generateTestJsWithLib(port);
        } catch (Exception e) {
            ServerMessages.fineMsgServletTestpageError(e.getMessage());
        }
        writer.flush();
        writer.close();
    }

    /**
     * Searches every service in the model and returns the first port whose full QName matches, or
     * null if none does.
     */
    protected Port getCorrectPortFromModel(Model model, QName portName) {
        Service[] services = model.getServices();

        for (int i = 0; i < services.length; i++) {
            Port[] ports = services[i].getPorts();
            for (int j = 0; j < ports.length; j++) {
                if (ports[j].getName().equals(portName)) {
                    return ports[j];
                }
            }
        }

        return null;
    }

    /**
     * Reads a soap message with MIME content from the input stream using the
     * message factory. The MimeReader is stored in the
     * message property IncomingAttachments.
     *
     */
    protected SOAPMessage readRequestWithStreamedAttachments(InputStream httpIn,
                                                             ContentType contentType)
                                                        throws IOException, SOAPException {

        // The boundary comes from the request's Content-Type parameter; the first MIME part is
        // read as the SOAP envelope.
        MimeReader mimeReader = new MimeReader(httpIn, contentType.getParameter("boundary"));

        InputStream envInputStream = mimeReader.nextPart();

        MimeHeaders mimeHeaders = new MimeHeaders();
        // The header names the reader reports after nextPart are copied into the envelope's MIME
        // headers before the message is built.
        Set headerNames = mimeReader.getHeaderNames();
        Iterator headerNameIter = headerNames.iterator();
        while(headerNameIter.hasNext()) {
            String headerName = (String)headerNameIter.next();
            mimeHeaders.addHeader(headerName, mimeReader.getHeader(headerName));

        }


        // The reader is kept on the message under "IncomingAttachments" so the remaining parts can
        // be read from the same stream later instead of all at once.
        SOAPMessage message = messageFactory.createMessage(mimeHeaders, envInputStream);

        // set list StreamAttachments for use by dispatch
        message.setProperty("IncomingAttachments", mimeReader);

        return message;
    }

    /*
     * Streams the Soap Message followed by the given StreamedAttachments
     * as a multipart response.
     *
     */
    protected long streamResponseMessageAndAttachments(HttpServletResponse response,
                                                       SOAPMessage message,
                                                       Iterator streamedAttachments)
                                                       throws IOException, SOAPException {
        // attStream holds the attachment being copied so the finally block can close it if copying
        // fails partway.
        InputStream attStream = null;
        StreamedAttachment streamedAttachment = null;
        Iterator attIter = streamedAttachments;

        try {
            // Repeated values of one header are joined with commas, e.g. two values "a" and "b"
            // give "a,b". The HashMap does not keep the original header order.
            HashMap headerVals = new HashMap();
            String envelopeContentType = "text/xml";//default to SOAP11, SOAP12 will be overridden

            // Collect headers for when I write out the outputstream
            MimeHeaders headers = message.getMimeHeaders();
            for (Iterator it = headers.getAllHeaders(); it.hasNext();) {
                MimeHeader header = (MimeHeader) it.next();
                String[] values = headers.getHeader(header.getName());
                StringBuffer concat = new StringBuffer();
                for(int i = 0; i < values.length; i++) {
                    if(i != 0)
                        concat.append(',');
                    concat.append(values[i]);
                }
                headerVals.put(header.getName(), concat.toString());
                // The envelope part's media type comes from the message's Content-Type without its
                // parameters; a value that cannot be parsed leaves the "text/xml" default.
                if("content-type".equalsIgnoreCase(header.getName())){
                    try {
                        ContentType ct = new ContentType(header.getValue());
                        envelopeContentType = ct.getPrimaryType() + '/' + ct.getSubType();
                    } catch(Exception e) {
                    }
                }
            }


            // Attachments are copied in chunks of this 1024-byte buffer rather than loaded whole.
            byte[] buff = new byte[1024];
            OutputStream httpOut = response.getOutputStream();
            // This stream will determine the output stream's content length.
            // It must be intialized before the MimeWriter or start message will
            // cause the AdaptorOutputStream to commit to chuncked transfer mode.
            AdaptorOutputStream out = new AdaptorOutputStream(httpOut);


            // The response Content-Type is multipart with a new boundary and the envelope's media
            // type, and it is set before the first part is written.
            String boundary = MimeWriter.createBoundaryString();
            String contentType = MimeWriter.makeContentType(envelopeContentType,
                                                            boundary);
            response.setHeader("Content-Type", contentType);
            MimeWriter mimeWriter = new MimeWriter(out, boundary);
            mimeWriter.startMessage();

            // Write the soap message part
            mimeWriter.startPart();
            for (Iterator it = headerVals.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry)it.next();
                mimeWriter.addHeader((String)entry.getKey(), (String)entry.getValue());
            }
            // The envelope is buffered in full and then written as the first MIME part with the
            // collected headers.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            message.writeTo(baos);
            mimeWriter.streamBytes(baos.toByteArray(), 0, baos.size());
            mimeWriter.endPart();

            // Each attachment gets its own part with Content-Type and Content-Id headers, and is
            // read until read returns -1.
            while (attIter.hasNext()) {
                streamedAttachment = (StreamedAttachment)attIter.next();
                mimeWriter.startPart();
                mimeWriter.addHeader("Content-Type", streamedAttachment.getContentType());
                mimeWriter.addHeader("Content-Id", streamedAttachment.getId());

                attStream = streamedAttachment.getAttachmentStream();

                int len  = 0;
                while (len > -1) {
                    len = attStream.read(buff);
                    if (len > 0)
                        mimeWriter.streamBytes(buff, 0, len);
                }
                // Clearing the reference after a normal close keeps the finally block from closing
                // the stream a second time.
                attStream.close();
                attStream = null;

                mimeWriter.endPart();
            }
            mimeWriter.endMessage();
            out.flush();

            // AdaptorOutputStream will close httpOut when it is closed
            out.close();

            return out.getLength();
        } finally {
            // MIME part streams are force-closed and other streams closed normally, both for an
            // attachment caught mid-copy and for attachments never reached.
            if (attStream != null) {
                if (attStream instanceof MimeReader.PartInputStream) {
                    ((MimeReader.PartInputStream)attStream).forceClose();
                }
                else {
                    attStream.close();
                }
            }
            while (streamedAttachments.hasNext()) {
                StreamedAttachment streamedAttachmentFinal =
                    (StreamedAttachment)attIter.next();
                attStream = streamedAttachmentFinal.getAttachmentStream();
                if (attStream instanceof MimeReader.PartInputStream) {
                    ((MimeReader.PartInputStream)attStream).forceClose();
                } else {
                    attStream.close();
                }
            }
        }

    }
    /**
     * The message is HTML-encoded in the heading; no status is set, so the container's current
     * status is kept.
     */
    protected void displayInvalidRequest(HttpServletResponse response,
        String errMsg)
        throws IOException
    {

        response.setContentType("text/html");
        PrintWriter out = response.getWriter();

        out.println("<html><head><title>Invalid Request</title>");
        out.println("</head><body>");
        out.println("<h2>" +
            TestPageUtils.htmlEncode(errMsg) + "</h2>");
        out.println("</body></html>");
    }



    //////////////////////////////////////////////////////////////////////////
    //
    // MDDS Error Handler
    //
    //////////////////////////////////////////////////////////////////////////

    /**
     * It is the responsibility of a error handler implementation to return
     *     an error flag and an error message.  The test page uses these two
     *     informations to notify the user if modeling error occurs.
     */
    static class MddsErrorHandlerImpl implements MddsErrorHandler {
        /**
         * Only the most recent failure is kept: each callback overwrites reason and detail.
         */
        String reason;
        String detail;

        /**
         * Stores the operation failure and logs the operation name and reason at FINE without
         * throwing.
         */
        public void failedToModelOperation(Operation operation, String reason, String detail) throws MddsException {

            this.reason = reason;
            this.detail = detail;
            ServerMessages.fineErrorModelingOperation(operation.getOperationName(), reason);
    }

        public void failedToModelPort(Port port, String reason, String detail) throws MddsException {

            this.reason = reason;
            this.detail = detail;

            ServerMessages.fineErrorModelingPort(port.getName().getLocalPart(), reason);

        }

        public String getReason() {
            return reason;
        }

        public String getDetail() {
            return detail;
        }

        /**
         * Reports an error once any failure has set either field.
         */
        public boolean hasError() {
            return !(reason == null && detail == null);
        }
    }



}
