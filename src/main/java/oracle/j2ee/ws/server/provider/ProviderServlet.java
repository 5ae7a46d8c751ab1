/*
 * Hosts a provider-style web service over HTTP and serves its WSDL and browser test page. At
 * startup it reads /WEB-INF/oracle-webservices.xml and /WEB-INF/web.xml to find the provider port
 * linked to this servlet's name, resolves that port's WSDL, initializes one ProviderProcessor, and
 * builds the test page model. For each SOAP request it overrides steps of the parent servlet's
 * pipeline. createSOAPMessage can read multipart requests with streamed attachments,
 * initProcessorContext attaches a MessageContext of HTTP details plus the SOAP version, SOAPAction
 * and attachment reader, and sendResponseMessage streams outgoing attachments. GET requests are
 * routed by query string and path info to the WSDL, generated JavaScript files, test page images
 * or the test page. The processor, servletContext, mddsModel, mddsErrorHandler and
 * testPageProvider fields are set once and then read by every later request.
 */
package oracle.j2ee.ws.server.provider;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.mail.internet.ContentType;
import javax.mail.internet.ParseException;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.xml.namespace.QName;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.attachments.AttachmentsImpl;
import oracle.j2ee.ws.common.soap.SOAPVersion;
import oracle.j2ee.ws.common.soap.message.SOAPMessageContext;
import oracle.j2ee.ws.mdds.MddsModelFactoryImpl;
import oracle.j2ee.ws.saaj.util.mime.MimeReader;
import oracle.j2ee.ws.server.ProcessorContext;
import oracle.j2ee.ws.server.ServerMessages;
import oracle.j2ee.ws.server.WebServiceException;
import oracle.j2ee.ws.server.WebServiceProcessor;
import oracle.j2ee.ws.server.WebServiceServlet;
import oracle.j2ee.ws.testpage.MddsJsTestPage;
import oracle.j2ee.ws.testpage.TestPageErrorHandler;
import oracle.j2ee.ws.testpage.TestPageUtils;
import oracle.webservices.WebServiceEndpointInfo;
import oracle.webservices.mdds.MddsException;
import oracle.webservices.mdds.MddsModelFactory;
import oracle.webservices.model.Model;
import oracle.webservices.model.Port;
import oracle.webservices.provider.MessageContext;
import oracle.webservices.provider.ProviderConfig;

/**
 * Servlet bound to one provider port. Per-path processors and configuration are obtained from the
 * processor field using the request's path info.
 */
public class ProviderServlet extends WebServiceServlet {

  /**
   * Created in init and used for the servlet's whole life. It also hands out the per-path
   * processors that doGet and initMddsModel look up.
   */
  private ProviderProcessor processor;

  /* (non-Javadoc)
   * @see javax.servlet.GenericServlet#init()
   */
  public void init() throws ServletException {
    try {
      // Must run first: the parent setup has to be in place before the config and context are read
      // below.
      super.init();
      ServletConfig servletConfig = getServletConfig();
      // Stored in the inherited field because getWsdlURL, the descriptor lookups and getWsdlDir
      // all resolve resources through it.
      servletContext = servletConfig.getServletContext();
      servletContext.setAttribute("oracle.webservices.provider.module.name", servletConfig.getServletName());
      
      // The processor is created before the port lookup, so getProcessor and getProviderConfig
      // return a non-null processor even when no port is found.
      processor = new ProviderProcessor();
  
      ProviderPort pPort = getProviderPort(servletConfig);
      // With no matching port, init only logs a warning and returns normally. The processor is
      // then left without an endpoint or configuration, and the test page is not built.
      if (pPort == null) {
        ServerMessages.warningProviderPortNotFound(servletConfig.getServletName());
        return;
      }
  
      // May be null when the provider description has no WSDL location. That null is passed on to
      // the config and the port unchanged.
      URL wsdlURL = getWsdlURL(pPort);
      initializeProcessor(pPort,wsdlURL);
      // initialize the testpage.
      initMddsTestPage(null);
       
      ServerMessages.fineMsgServletTrace("provider port :"+getPortName()+" initialized.");
    } catch (ServletException se) {
      ServerMessages.fineMsgServletException(getPortName(), se);
      throw se;
    } catch (Exception e) {
      ServerMessages.fineMsgServletException(getPortName(), e);
      throw new ServletException(e);
    }
  
    
  }

  // initialize the test page class.
  protected void initTestPage(File tempDir) {
    // Every call replaces the test page provider with a fresh instance. The tempDir argument does
    // not affect it here.
    testPageProvider = new MddsJsTestPage();
  }
  
 
  // creates the mdds model to be used by the testpage.
  protected void initMddsModel(HttpServletRequest request) throws MalformedURLException, MddsException, IOException, WSDLException {
    // The factory reports modeling problems to the shared mddsErrorHandler field. doGet may
    // replace that field after a failed request.
    MddsModelFactory modelFactory = new MddsModelFactoryImpl();
      
    modelFactory.setErrorHandler(mddsErrorHandler);
    
    try {
      URL wsdlURL = null;
      
      // When a request with path info is given, the WSDL URL configured for that path wins.
      // Otherwise, or if no processor or config exists for the path, the endpoint's WSDL URL is
      // used.
      if (request != null) {
        String pathInfo = request.getPathInfo();
        if (pathInfo != null && pathInfo.length() > 0) {
          ProviderProcessor dynProc =
            ((ProviderProcessor)getProcessor()).getProviderProcessor(pathInfo);
          if (dynProc != null && dynProc.getProviderConfig() != null)
            wsdlURL = dynProc.getProviderConfig().getWSDLURL(pathInfo);
        }
      }
      
      if (wsdlURL == null) {
        wsdlURL = getProcessor().getEndpoint().getWSDL();
      }
      
      // With no URL at all, mddsModel stays null and needsTestPageInit keeps reporting that
      // initialization is needed.
      mddsModel = 
        (wsdlURL != null) ? modelFactory.createModelFromWSDL(wsdlURL.toExternalForm()) : null;        
    } catch (Exception ex) {
      // Any failure while resolving or parsing the URL falls back to the endpoint's already-loaded
      // WSDL Definition. An exception raised by this fallback propagates to the caller.
      Definition definition = getProcessor().getEndpoint().getWSDLDefinition();
      mddsModel = 
        (definition != null) ? modelFactory.createModelFromWSDL(definition) : null;
    }
  }
  
  // Initialize the testpage. After this is initialized the testpage 
  // and its associated attributes are ready for use. 
  protected void initMddsTestPage(HttpServletRequest request) throws MalformedURLException, MddsException, IOException, WSDLException {
   
    // The model is built only once. Later calls reuse it even when the request's path info would
    // select a different WSDL.
    if (mddsModel == null) {
      // initialize mddsmodel first.
      initMddsModel(request);
    }
    // get the tempdir associated with this servlet.
    File tempDir = (File)getServletContext().getAttribute("javax.servlet.context.tempdir");

    // initialize the testpage we are supposed to use.
    initTestPage(tempDir);

    // set the test page model and portname attributes.
    testPageProvider.setModel(mddsModel);
    
    QName portName = null;
    WebServiceProcessor wsproc = null;

    // get the portname querying from the config file.
    if (request != null) {
      String pathInfo = request.getPathInfo();
      if (pathInfo != null && pathInfo.length() > 0) {
        wsproc = (WebServiceProcessor)
          ((ProviderProcessor)getProcessor()).getProviderProcessor(pathInfo);

        ProviderConfig cfg = 
          ((ProviderProcessor)getProcessor()).getProviderConfig();
        QName wsdlPort = cfg.getWSDLPort(pathInfo);
        Port port = getCorrectPortFromModel(mddsModel, wsdlPort); 
        
        if (port != null)
          portName = port.getName();
      }
    }
    
    // Without a path-specific processor, the servlet's own processor supplies the endpoint.
    if (wsproc == null) {
      wsproc = (WebServiceProcessor)getProcessor();
    }
    
    if (wsproc != null) {

      // The endpoint's declared port name is used only when the model lookup produced nothing.
      if (portName == null) {
        WebServiceEndpointInfo endpt = wsproc.getEndpoint();
        
        if (endpt != null)
          portName = endpt.getPortName();
      }
      
      // Only the local part is given to the test page, so the namespace of the port name is
      // dropped.
      if (portName != null)
        testPageProvider.setPortName(portName.getLocalPart());
    }
  }

  /**
   * initialize the ProviderProcessor.
   * @param pPort ProviderPort
   * @throws ServletException
   */
  private void initializeProcessor(ProviderPort pPort,URL wsdlURL)
    throws ServletException {
 
    // Order matters: the endpoint is set before the config is fetched and filled in, and the
    // container context and WSDL URL are in place before processor.init runs.
    processor.setEndpoint(pPort);
    ProviderConfigImpl providerConfig = 
      (ProviderConfigImpl)processor.getProviderConfig();
    // The cast assumes the processor's config is a ProviderConfigImpl, since only that type
    // exposes these setters.
    providerConfig.setContainerContext(servletContext);
    providerConfig.setWSDLURL(wsdlURL);
    pPort.setWSDL(wsdlURL);
    try {
      // Any initialization failure is routed through handleServletExceptions with a fixed message.
      processor.init();
    } catch (Exception ie) {
      handleServletExceptions(ie,"Provider processor failed to initialize");
    }
  }


  /**
   * get the actual wsdl url.
   * @param pPort ProviderPort
   * @return if the wsdl-location attribute of the provider is found its value
   * resolved to a URL and returned. otherwise null is returned.
   * @throws ServletException
   */
  private URL getWsdlURL(ProviderPort pPort) throws ServletException {
     // Stays null when the description has no WSDL location. ServletContext.getResource also
     // returns null when no resource exists at the given path.
     URL wsdlURL = null;
    
    try {
      if (pPort.getProviderDescription().hasWsdlFileLocation()) {
       wsdlURL =
            servletContext.getResource(pPort.getProviderDescription().
                                       getWsdlFileLocation());
            }
    } catch (MalformedURLException me) {
      // Only a malformed location is reported. A well-formed path with no resource behind it
      // silently yields null.
      handleServletExceptions(me, "incorrect wsdl-location:");
    }
    return wsdlURL;
  }

  /**
   * Context-relative path of the standard web application descriptor, resolved in getWebXMLURL.
   */
  public static final String WEB_XML = "/WEB-INF/web.xml";
  /**
   * returns the location of the oracle-webservices.xml
   * descriptor file
   * @return URL of the oracle-webservices.xml file.
   * @throws ServletException
   */
  private URL getDeploymentDescriptorURL() throws ServletException {
    // Unlike web.xml, this descriptor is required. A missing resource is also reported through
    // handleServletExceptions, wrapped in an IOException.
    URL ddURL = null;
    try {
      ddURL = servletContext.getResource("/WEB-INF/oracle-webservices.xml");
    } catch (MalformedURLException e) {
      handleServletExceptions(e,"Could not resolve the location of: /WEB-INF/oracle-webservices.xml");
    }
    if (ddURL == null) {
      handleServletExceptions(new IOException("Could not resolve the location of: /WEB-INF/oracle-webservices.xml"));
    }
    return ddURL;
  }
  
  /**
   * returns the location of the web.xml
   * descriptor file. May return null
   * if not found
   * @return URL of the web.xml file or null if not found
   * @throws ServletException
   */
  private URL getWebXMLURL() throws ServletException {
    // A missing web.xml is not reported. The null URL is passed on to the ProviderInfoFactory.
    URL ddURL = null;
    try {
      ddURL = servletContext.getResource(WEB_XML);
    } catch (MalformedURLException e) {
      handleServletExceptions(e,"Could not resolve the location of : /WEB-INF/web.xml");
    }
    return ddURL;
  }

 
  /**
   * looks up the ProviderPort linked to this servlet in the packaged metadata.
   * @param servletConfig ServletConfig
   * @return ProviderPort or null if none is found.
   * @throws ServletException if the packaged metadata can not be extracted
   * correctly.
   */
  private ProviderPort getProviderPort(ServletConfig servletConfig)
        
    throws ServletException {
    
    // Both descriptors are parsed on every call, and the port is chosen by matching this servlet's
    // name against the ports' servlet links.
    ProviderInfo pInfo = getProviderInfo();
    
      ProviderPort pPort = null;
      // A null ProviderInfo yields a null port, which init treats as "not found".
      if (pInfo != null)
        pPort = pInfo.getProviderPortByServletLink(servletConfig.getServletName());
      return pPort;
  }
  private ProviderInfo getProviderInfo() throws ServletException {
    // Both descriptor URLs are resolved before parsing, so a missing oracle-webservices.xml is
    // reported before any parse is attempted.
    ProviderInfo pInfo = null;
    ProviderInfoFactory pInfoF = new ProviderInfoFactory();
    URL ddURL = getDeploymentDescriptorURL();
    URL webXMLURL = getWebXMLURL();
    try {
      pInfo = pInfoF.getProviderInfo(ddURL,webXMLURL);
    } catch (Exception e) {
      handleServletExceptions(e, "Unable to parse packaged : /WEB-INF/oracle-webservices.xml");
    }
    return pInfo;
  }

  /**
   * extend initProcessorContext to add ProviderMessageContext as a property.
   */
  protected void initProcessorContext(HttpServletRequest request,HttpServletResponse response, ProcessorContext processorContext) throws IOException, SOAPException, WebServiceException{
    // The parent call has to come first: it builds the SOAP message whose MIME headers and
    // properties are read below.
    super.initProcessorContext(request,response, processorContext);
    MessageContext providerMessageContext  = new MessageContext();
    initProviderMessageContext(request,providerMessageContext);
    // The provider-facing context travels inside the SOAP message context under this key.
    processorContext.getMessageContext().setProperty("PROVIDER_MSG_CTX", providerMessageContext);
    
    SOAPVersion requestsSOAPVersion = getSOAPVersion(
        processorContext.getMessageContext().getMessage().getMimeHeaders());
    // The SOAP version is set on the single shared processor for each request. A null result from
    // the content type lookup becomes SOAP 1.1.
    processor.setSOAPVersion(requestsSOAPVersion == null ? 
        SOAPVersion.SOAP_11 : requestsSOAPVersion);
    
    // store SOAPAction in messagecontext
    SOAPMessageContext messageContext = processorContext.getMessageContext();
    // When several SOAPAction headers are present, only the first one is stored.
    String[] soapActions = messageContext.getMessage().getMimeHeaders()
        .getHeader("SOAPAction");
    if (soapActions != null && soapActions.length > 0) {
      messageContext.setProperty("oracle.j2ee.ws.server.http.SOAPAction", soapActions[0]);
    }
    
    // A MimeReader under IncomingAttachments is present when the request was read with streamed
    // attachments. This step relies on createSOAPMessage having stored an AttachmentsImpl under
    // the same attachments key.
    MimeReader mimeReader = (MimeReader)
        messageContext.getMessage().getProperty("IncomingAttachments");
    if (mimeReader != null) {
      ((AttachmentsImpl) messageContext.getProperty("oracle.j2ee.ws.attachments"))
          .setMimeReader(mimeReader);
      // The same attachments object is shared with the provider context, so the provider reads
      // attachments lazily through that one reader.
      providerMessageContext.setProperty("oracle.j2ee.ws.attachments",
          messageContext.getProperty("oracle.j2ee.ws.attachments"));
    }
  }

  /**
   * The version is derived only from the request's Content-Type. The initial SOAP 1.1 value is
   * replaced by the lookup result, and the caller treats a null result as SOAP 1.1.
   */
  protected SOAPVersion getSOAPVersion(MimeHeaders headers) throws SOAPException {
    SOAPVersion requestsSOAPVersion = SOAPVersion.SOAP_11;
    requestsSOAPVersion = SOAPVersion.getSOAPVersionForContentType(getContentType(headers));
    return requestsSOAPVersion;
  }

  protected WebServiceProcessor getProcessor() {
    return processor; 
  }

  /**
   * initializes the provider message context.
   * @param request ServletRequest that is being handled.
   * @param messageContext MessageContext
   * @throws IOException
   * @throws SOAPException
   * @throws WebServiceException
   */
  void initProviderMessageContext(HttpServletRequest request,MessageContext messageContext) throws IOException, SOAPException, WebServiceException{
    
    // Copies request details into the provider context under transport.http.* keys. Values the
    // request lacks are stored as null.
    messageContext.setProperty("transport.http.ContextPath",request.getContextPath());
    // getSession(false) never creates a session; the value is null when the client has none.
    messageContext.setProperty("transport.http.session",request.getSession(false));
    messageContext.setProperty("transport.http.requestUri",request.getRequestURI());
    messageContext.setProperty("transport.http.requestURL",request.getRequestURL());
    messageContext.setProperty("transport.http.cookies",request.getCookies());
    messageContext.setProperty("transport.http.remoteUser",request.getRemoteUser());
    messageContext.setProperty("transport.http.queryString",request.getQueryString());
    messageContext.setProperty("transport.http.servletPath",request.getServletPath());
    messageContext.setProperty("transport.http.authType",request.getAuthType());
    messageContext.setProperty("transport.http.pathInfo",request.getPathInfo());
    messageContext.setProperty("transport.http.pathTranslated",request.getPathTranslated());
    messageContext.setProperty("transport.http.userPrincipal",request.getUserPrincipal());
    // Numbers are stored as strings. An unknown content length is stored as "-1".
    messageContext.setProperty("transport.http.contentLength",Integer.toString(request.getContentLength()));
    messageContext.setProperty("transport.http.contentType",request.getContentType());
    messageContext.setProperty("transport.http.remoteAddress",request.getRemoteAddr());
    messageContext.setProperty("transport.http.remoteHost",request.getRemoteHost());
    messageContext.setProperty("transport.http.remotePort",Integer.toString(request.getRemotePort()));
    messageContext.setProperty("transport.http.httpSoapAction",request.getHeader("SOAPAction"));
  }
  
  
  
  protected void doGet(HttpServletRequest request,
                       HttpServletResponse response) throws ServletException,
                                                            IOException {    

                 
    // The scripting check runs before any routing, so a rejected query string never reaches the
    // WSDL, file or test page branches.
    String queryString = request.getQueryString();

    // reject query strings that contain scripting
    if (TestPageUtils.rejectScripting(queryString)) 
    {
       String msg = ResourceBundle.getBundle("oracle.j2ee.ws.server.ServerMessageBundle", request.getLocale()).getString("OWS-04112");
       displayInvalidRequest(response, msg);
       return;      
    }    

    InputStream is = null;
    String servletName = getServletName();
    // Query matching ignores case. The image key check sits outside the null test, so it is
    // evaluated even when queryString is null.
    if (queryString != null && 
        (queryString.equalsIgnoreCase("WSDL") ||
         queryString.equalsIgnoreCase(servletName+"stub.js") ||
         queryString.equalsIgnoreCase(servletName+"stub.html") ||
         queryString.equalsIgnoreCase(servletName+"test.js")) ||
        MddsJsTestPage.isTestPageImageKey(queryString)) {
      File fileToStream = null;
      InputStream gifStream = null;
  
      try {

        // ?WSDL is served only if the processor allows publishing. Otherwise it falls into the
        // file branch, where no name matches, and the client gets a 404.
        if (processor.canPublishWSDL() && 
            queryString.equalsIgnoreCase("WSDL")) {
          ProviderWSDLPresenter wsdlPresenter =
                  new ProviderWSDLPresenter(servletContext);
          wsdlPresenter.handle(processor.getProviderConfig(),request,response);
        } else {
          File wsdlDir = getWsdlDir();
          
            if (wsdlDir != null) {
              if (queryString != null && queryString.equalsIgnoreCase(servletName+"stub.js")) {
                response.setContentType("text/plain");
                // File names are built from the servlet's actual name. For a servlet named Echo,
                // the query echostub.js matches and streams WEB-INF/testpage/Echostub.js as
                // text/plain.
                fileToStream = new File(wsdlDir, servletName+"stub.js");
              }
              else if (queryString != null && queryString.equalsIgnoreCase(servletName+"stub.html")) {
                 response.setContentType("text/html");
                 fileToStream = new File(wsdlDir, servletName+"stub.html");
                }
              else if (queryString != null && queryString.equalsIgnoreCase(servletName+"test.js"))  {
                response.setContentType("text/plain");
                fileToStream = new File(wsdlDir, servletName+"test.js");
              }
              else if (MddsJsTestPage.isTestPageImageKey(queryString)) {
                response.setContentType("image/gif");
                // Resolved through three class loaders. A null stream, meaning the image was not
                // found, ends in the 404 page below.
                gifStream = getImage(MddsJsTestPage.getImageFileName(queryString));
              }
              // Neither a file nor an image was selected, so a 404 page is written instead of an
              // empty body.
              if (fileToStream == null && gifStream == null) {
                displayProviderNotFound(response);
              } else {
                OutputStream os = response.getOutputStream();
                if (gifStream != null) {
                  is = new BufferedInputStream(gifStream);
                } else
                {
                  is = new BufferedInputStream(new FileInputStream(fileToStream));
                }
                // The content is copied in 1024-byte chunks until read returns -1 at end of
                // stream. A missing file raises FileNotFoundException, which is caught and
                // rethrown as a ServletException.
                byte[] buffer = new byte[1024];
                int length;
                do {
                  length = is.read(buffer);
                  if (length > 0) {
                    os.write(buffer, 0, length);
                  }
                } while (length > 0);
              }
            } else {
              // return FORBIDDEN error code
              response.setStatus(HttpServletResponse.SC_FORBIDDEN);
            }
          }
      } catch (Exception e) {
        // Any failure in this branch reaches the container as a ServletException. The finally
        // block below still closes the input stream.
        throw new ServletException(e);
      } finally {
        if (is != null) {
          try { is.close(); } catch (IOException e) {}
        }
      }
    } else {
      // Any other non-empty query string is rejected. Only a bare GET with no query string
      // continues on to the test page.
      if (queryString != null) {
        String msg = ResourceBundle.getBundle("oracle.j2ee.ws.server.ServerMessageBundle", request.getLocale()).getString("OWS-04112");
        displayInvalidRequest(response, msg);
        return;      
      }
      
      // get the actual provider processor for the request's path info
      TestPageErrorHandler requestErrorHandler = null;
      try {
        // The path info picks the per-path processor. A path with no provider gets a 404, and a
        // provider whose test page is disabled gets a 403.
        ProviderProcessor dynamicProcessor = (ProviderProcessor)processor.getProviderProcessor(request.getPathInfo());
        if (dynamicProcessor != null) {
       
        if (dynamicProcessor.canExposeTestPage()) {
        // A new factory and error handler are made for each request, so modeling errors collected
        // here belong to this request only.
        MddsModelFactory modelFactory = new MddsModelFactoryImpl();  
        requestErrorHandler = new TestPageErrorHandler();        
        modelFactory.setErrorHandler(requestErrorHandler); 
                    
        // A WSDL Definition already loaded for the path is preferred. Otherwise the configured
        // WSDL URL for the path is parsed, and a missing URL leaves the model null, which ends in
        // a 404.
        Definition definition = processor.getProviderConfig().getWSDL(request.getPathInfo());
        Model model = null;
        if (definition != null) {
          model = modelFactory.createModelFromWSDL(definition);
        } else {
        URL wsdlURL = processor.getProviderConfig().getWSDLURL(request.getPathInfo());
        model = 
          (wsdlURL != null) ? modelFactory.createModelFromWSDL(wsdlURL.toExternalForm()) : null;      
        }
        if (model != null) {
          WebServiceEndpointInfo endpoint = (WebServiceEndpointInfo)dynamicProcessor.getEndpoint();
          
          QName wsdlPort = processor.getProviderConfig().getWSDLPort(request.getPathInfo());
          Port port = null;
          // The port named in the path's configuration is used when the model contains it.
          // Otherwise the first port of the first service is used.
          if (wsdlPort != null)
            port = getCorrectPortFromModel(model, wsdlPort);
          
          if (port == null)
            port = model.getServices()[0].getPorts()[0];
          
          String prefix = "";
          // EJB-backed endpoints join the service's local name and the endpoint name; for example,
          // service Calc with endpoint CalcPort gives CalcCalcPort. Other endpoints use the
          // servlet name.
          if (endpoint.implementedByEjbComponent()) {
            prefix = endpoint.getServiceName().getLocalPart() + endpoint.getEndpointName();
          } else {
            prefix = getServletName();
          }
          
          File wsdlDir = getWsdlDir();
          generateJsFiles(wsdlDir, port, prefix);

          // The page receives this request's error handler and the interceptors enabled for the
          // path, and it writes the whole response.
          testPageProvider.doPage(request, response, model, requestErrorHandler, port.getName().getLocalPart(), getEnabledInterceptors(request.getPathInfo()), prefix, false);
          
          return;
        }
        displayProviderNotFound(response);
        
        } else
        {
          response.setStatus(HttpServletResponse.SC_FORBIDDEN);
        }
      } else{
          displayProviderNotFound(response);
          }
        } catch (Exception e) {
          ServerMessages.fineMsgServletTestpageError(e.getMessage());
          // Replacing the shared field also changes which handler later initMddsModel calls give
          // to their model factories.
          if (requestErrorHandler != null)
            mddsErrorHandler = requestErrorHandler; // displayErrorPage shows this request's modeling errors
          displayErrorPage(request, response, e);  
        }
  }
  }


  private InputStream getImage(String image) {
     // The lookup order is this class's loader, then the thread's context loader, then the test
     // page class's loader. The result is null if none of them has the resource.
     InputStream gifStream = getClass().getClassLoader().getResourceAsStream(image);
     if (gifStream == null)
     {
       gifStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(image);
     }
     if (gifStream == null)
     {
       gifStream = MddsJsTestPage.class.getClassLoader().getResourceAsStream(image);
     }
     return gifStream;
  }


  private File getWsdlDir() {
    // The test page directory is created on first use. If mkdir fails, files are read from WEB-INF
    // itself.
    File wsdlDir = new File(servletContext.getRealPath("WEB-INF/testpage"));
    if (!wsdlDir.exists()) {
      if (!wsdlDir.mkdir()) 
        wsdlDir = new File(servletContext.getRealPath("WEB-INF"));
    }
    return wsdlDir;
  }
  
  private List getEnabledInterceptors(String pathInfo) {
    // The order of entries is fixed; with both features enabled for the path the result is
    // [reliability, security].
    ArrayList list = new ArrayList();
    if (processor.isManagementFeatureEnabled(pathInfo,"reliability")) {
      list.add("reliability");
    }
    if (processor.isManagementFeatureEnabled(pathInfo,"security")) 
      list.add("security");
    
    return list;
    
  }
  
  /**
   * display a simple HTML response stating that no provider is registered
   * at the requested URL.
   */
  private void displayProviderNotFound(HttpServletResponse response) throws IOException{
    // The status and content type are set before the writer is obtained, so they take effect on
    // the response.
    response.setStatus(HttpServletResponse.SC_NOT_FOUND);
    response.setContentType("text/html");
    PrintWriter out = response.getWriter();
    out.println("<html><head><title>WebService Not Found</title>");
    out.println("</head><body>");
    out.println("<h2> No WebService Provider is registered at this URL </h2>");
    out.println("</body></html>");
  }
  
  protected boolean allowPathInfo() {
   // Path info must be accepted because it selects the per-path processors and configuration used
   // throughout this class.
   return true; 
  }
  
  protected ProviderConfig getProviderConfig() {
    // Returns null only before init has created the processor.
    return (processor != null ? processor.getProviderConfig() : null);
  }
  
  /**
   * Creates a SOAP message; overrides the parent implementation if the 
   * providerConfig has streamRequestAttachments enabled for the
   * request's path info.
   */
  protected SOAPMessage createSOAPMessage(HttpServletRequest req, 
      MimeHeaders headers, ProcessorContext processorContext)
      throws IOException, SOAPException, WebServiceException {
    SOAPMessage message = null;
    // Streaming applies only when the config enables it for this path and the body is multipart.
    // Every other request is parsed by the parent.
    if (getProviderConfig()
        .isStreamRequestAttachments(req.getPathInfo())) {
      // store the attachment info in the messagecontext to get the attachments
      // lazily by the user.
      AttachmentsImpl attachments = new AttachmentsImpl();
      // The empty attachments holder is registered before parsing. initProcessorContext later
      // gives it the MimeReader and shares it with the provider context.
      processorContext.getMessageContext().setProperty("oracle.j2ee.ws.attachments", 
          attachments);

      ContentType ct = null;
      String contentType = null;
      try {
        contentType = getContentType(headers);
        ct = new ContentType(contentType);
      } catch (ParseException e) {
        // An unparsable Content-Type is reported as a SOAPException that includes the offending
        // value.
        throw new SOAPException(
            "Invalid Content-Type: " + contentType, e);
      }
      if (ct.getPrimaryType().equalsIgnoreCase("multipart")) {
        InputStream requestInputStream = req.getInputStream();
        // The raw request stream is passed through the parent's setupInputStream for the servlet's
        // endpoint before the multipart reader consumes it.
        requestInputStream = setupInputStream(
            processor.getEndpoint(), req, requestInputStream);
        message = readRequestWithStreamedAttachments(requestInputStream, ct);
      } else {
        message = super.createSOAPMessage(req, headers, processorContext);
      }
    } else {
      message = super.createSOAPMessage(req, headers, processorContext);
    }
    // access the body to force it to be parsed
    message.getSOAPBody();
    return message;
  }

  protected long sendResponseMessage(HttpServletResponse res, SOAPMessage message, 
      boolean isRest) throws IOException, SOAPException {
    Iterator attIter = null;
    // OutgoingAttachments may be an Iterator or a List. Any other type, or null, is ignored.
    Object obj = message.getProperty("OutgoingAttachments");
    
    if (obj instanceof Iterator) {
      attIter = (Iterator)obj;
    } else if (obj instanceof List) {
      attIter = ((List)obj).iterator();      
    }
    
    // Streaming is used only when at least one attachment exists. An empty list or iterator goes
    // to the parent's normal send path.
    if (attIter != null && attIter.hasNext()) {
      return streamResponseMessageAndAttachments(
          res, message, attIter);
    }
    return super.sendResponseMessage(res, message, isRest);
  }
  
  /**
   * @return true if the mddsModel and testpage need to be initialized, false otherwise.
   */
  protected boolean needsTestPageInit() {
    // Initialization is needed when no test page exists yet, or when it exists but has no model,
    // as happens when no WSDL could be resolved at init.
    if (testPageProvider == null) {
      return true;
    } else if (testPageProvider != null) {
      return (testPageProvider.getModel() == null);
    }
    else return false;
  }
  
}
