/*
 * Turns either a SOAP RPC Call or an HTTP GET query string into an argument array, runs it through
 * the abstract invokeMethod, and packages the returned Bean as a SOAP response. Before any call,
 * init(ServletConfig) stores the config and then runs the subclass hook init(). The Call path
 * takes argument values from the call's parameters, sends the result through
 * BaseWebService.sendRpcResponse, and reports failures as a thrown Server SOAPException. The GET
 * path checks the operation against the WSDL binding and returns a marshalled envelope string, or
 * a fault envelope, instead of throwing. Both paths run init() again after a RemoteException.
 */
package oracle.j2ee.ws;

import java.io.StringReader;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.j2ee.util.TraceLogger;
import oracle.soap.OracleSOAPException;
import oracle.wsdl.WSDLDocument;
import oracle.wsdl.extension.soap.SOAPConstants;
import oracle.wsdl.internal.Binding;
import oracle.wsdl.internal.BindingInput;
import oracle.wsdl.internal.BindingOperation;
import oracle.wsdl.internal.Definitions;
import oracle.wsdl.internal.QName;
import oracle.wsdl.internal.Service;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLDocumentFragment;
import oracle.xml.parser.v2.XMLElement;

import org.apache.soap.Constants;
import org.apache.soap.Envelope;
import org.apache.soap.Fault;
import org.apache.soap.SOAPException;
import org.apache.soap.encoding.SOAPMappingRegistry;
import org.apache.soap.rpc.Call;
import org.apache.soap.rpc.Parameter;
import org.apache.soap.rpc.RPCConstants;
import org.apache.soap.rpc.Response;
import org.apache.soap.rpc.SOAPContext;
import org.apache.soap.util.Bean;
import org.apache.soap.util.xml.DOMUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Invocation wrapper class allows using CallingServlet class with any user
 * created invocation logic
 */
public abstract class InvocationWrapper {
    /**
     * Shared by all instances; FINE output traces invoked method names and the type and value of
     * each result.
     */
    private static final Logger logger =
      TraceLogger.getLogger(oracle.j2ee.ws.InvocationWrapper.class);

    /**
     * Assigned by init(ServletConfig); getSessionTimeout reads init params through it, so that
     * method needs init(ServletConfig) to have run first.
     */
    protected ServletConfig config;

    /**
     * A servlet specifies its default session timeout interval via the init-param "session-timeout".
     * If the param is not set, the default value is 60.
     */
    protected int sessionTimeout = -1;

    /**
     * Used when no session-timeout init param exists; the -1 in sessionTimeout only marks "not yet
     * read".
     */
    protected static final int DEFAUT_SESSION_TIMEOUT = 60; 

    /**
     * Hook called when the wrapper is destroyed.
     *
     * @throws ServletException SOAP Exception
     */
    protected void destroy() throws ServletException {
        // does nothing though
    }

    /**
     * return the session timeout value specified in the InitParameters of the Servlet
     */
    protected int getSessionTimeout() throws ServletException {
        // Caches the first successful read. A configured value of -1 is indistinguishable from
        // "unread", so it is parsed again on every call.
        if (sessionTimeout!= -1) return sessionTimeout;

        // Example: "30" caches 30; a missing param caches 60; "abc" throws a ServletException
        // wrapping the NumberFormatException and leaves the field at -1, so the next call parses
        // the param again.
        String timeout = config.getInitParameter("session-timeout");
        if (timeout == null) 
           sessionTimeout = DEFAUT_SESSION_TIMEOUT;
        else { 
         try {
            sessionTimeout = Integer.parseInt(timeout);
         } catch (NumberFormatException e) {
            throw new ServletException("session timeout is not a numeric value", e);
         }
       }

       return sessionTimeout;
    }

    /**
     * Subclass setup hook. It runs once from init(ServletConfig) and again from either invoke
     * method whenever the caught exception is a RemoteException.
     */
    protected void init() throws ServletException {
    }

    /**
     * Final, so subclasses customise only through init(). The config is stored before the hook
     * runs, so init() can read init params.
     */
    protected final void init(ServletConfig config) throws ServletException {
        this.config = config;
        init();
    }

    /**
     * Handles an RPC invocation and sends the response.
     *
     * @param call          the <code>org.apache.soap.rpc.Call</code> object
     * @param targetObjectURI the target object URI
     * @param reqCtx        the <code>org.a.s.h.SOAPContext</code> object
     *                      carrying the request/ response & servlet contexts
     * @param respCtx       the <code>org.a.s.h.SOAPContext</code> object
     *                      carrying the response context
     * @param callingServlet the servlet handling the request
     * @throws SOAPException if an error occurs or an exception is thrown while
     *                       invoking the method
     * @throws ServletException SOAP Exception
     */
    protected void invoke(Call call, String targetObjectURI,
                          SOAPContext reqCtx, SOAPContext respCtx,
                          HttpServlet callingServlet)
        throws SOAPException, ServletException {

        // Stays null when the result is null or void-typed, in which case the response carries no
        // return part.
        Parameter ret = null;

        // Stays null when the Call has no parameters and no WSDL input types are found.
        Object[] args = null;

        String methodName = call.getMethodName();

        Vector methodParameters = call.getParams();
        // If the call has no encoding style, the first parameter with a non-null style supplies
        // it; otherwise the SOAP encoding URI is used later.
        String respEncStyle = call.getEncodingStyleURI();

        try {
            if ( methodParameters != null ) {
               int parametersCount = methodParameters.size();

               args = new Object[parametersCount];

               // Only values are kept, in the Call's parameter order; parameter names and declared
               // types are dropped.
               for (int i=0; i<parametersCount; i++) {
                 Parameter param =(Parameter) (methodParameters.elementAt(i));
                 args[i] = param.getValue();

                 if ( respEncStyle == null )
                    respEncStyle = param.getEncodingStyleURI();
               }
            }
            else if(callingServlet instanceof BaseWebService) {
                //document lit doesn't pass params over in SOAP
                WSDLDocument wsdl = ((BaseWebService) callingServlet).wsdlDocument;
                // A document/literal request without parameters gets an array sized to the WSDL
                // input parts, but every entry is null. If there is no WSDL or no input types,
                // args stays null. The boolean result of introspect() is not checked here.
                if(wsdl != null) {
                    WSDLIntrospector wsdlIntro=new WSDLIntrospector(wsdl, methodName);
                    wsdlIntro.introspect();
                    String[] s= wsdlIntro.getInputTypes();
                    if(s != null && s.length > 0) {
                        args = new Object[s.length];
                    }
                }
            }

            if ( respEncStyle == null )
               respEncStyle = Constants.NS_URI_SOAP_ENC;

            logger.fine("Invoking method " + methodName +
               " on target object " + targetObjectURI);

           Bean result =
            invokeMethod(targetObjectURI, methodName, args, reqCtx, respCtx);

           if (result != null){
               logger.fine("Return type of the response is: " + result.type);
               if (result.value != null){
                   logger.fine("Return value of the response is: " +
                               result.value.toString());
               }
           }

            // The RpcWebService cast sits inside the try, so a servlet of another type ends up as
            // a Server fault like any invocation error.
            if (result != null && result.type != Void.TYPE) {

                  String returnPart = ((RpcWebService)callingServlet).getOperationReturnPart(methodName);
                  logger.fine("getOperationReturnPart = " + returnPart);
               
                  // Used when the WSDL names no return part for this operation.
                  if (returnPart == null) {
                      returnPart = RPCConstants.ELEM_RETURN;
                  }
                  ret = new Parameter(returnPart,
                                      result.type,
                                      result.value,
                                      null);
                // An XMLElement that is neither a whole document nor a fragment is sent as literal
                // XML instead of SOAP-encoded.
                if (result.value instanceof XMLElement &&
                    !(result.value instanceof XMLDocument) &&
                    !(result.value instanceof XMLDocumentFragment)) {
                    respEncStyle = Constants.NS_URI_LITERAL_XML;
                }
            }
        }
        catch (Exception t) {
            // Every Exception from argument building, invocation or result packaging is reported
            // as a single Server fault below.
            if (logger.isLoggable(Level.FINE)){
                logger.log(Level.FINE,t.getLocalizedMessage(),t);
            }
            // re-initialize after a remote failure
            if (t instanceof RemoteException){
                init();
            }
            // The message becomes the exception's toString() plus " at " and its first stack
            // frame. If reading the stack fails, getMessage() is kept.
            String errMsg = t.getMessage();
            try {
               if (t.getStackTrace().length > 0)
                  errMsg = t.toString() + " at " +
                         t.getStackTrace()[0].toString();
            }
            catch (Exception tex) {
            }

            // Only the text is carried; the original exception is not chained onto the
            // SOAPException.
            throw new SOAPException(org.apache.soap.Constants.FAULT_CODE_SERVER,
                                    errMsg);
        }

        // The HTTP response object must already be in the request context under
        // BAG_HTTPSERVLETRESPONSE; it is not taken from respCtx.
        HttpServletResponse res =
         (HttpServletResponse) reqCtx.getProperty(org.apache.soap.Constants.
                                                  BAG_HTTPSERVLETRESPONSE);

        // Always sent with status 200, including for void results. Failures never reach this line
        // because they leave as the SOAPException above.
        BaseWebService.sendRpcResponse(ret, targetObjectURI,
                 call.getMethodName(), respEncStyle, respCtx,
                 call.getSOAPMappingRegistry(), res,
                 HttpServletResponse.SC_OK);
    }

    /**
     * Subclasses perform the real call and return its type and value as a Bean. A null Bean, or
     * one of type Void.TYPE, produces no return part. The GET path passes a null targetObjectURI
     * and a null respCtx.
     */
    protected abstract Bean invokeMethod(String targetObjectURI,
                                         String methodName,
                                         Object[] args,
                                         SOAPContext reqCtx,
                                         SOAPContext respCtx)
        throws Exception;

    /**
     * Returns the primitive void class, the same value both invoke methods compare result types
     * against to detect a void return.
     */
    public static Class voidClass(){
        return Void.TYPE;
    }


    /**
     * Invokes an operation described by an HTTP GET query string and
     * returns the marshalled SOAP response (or fault) envelope.
     *
     * @param smr  The mapping registry used for (un)marshalling.
     * @param callingServlet The servlet handling the request.
     * @param req  The http request.
     * @param res  The http response.
     * @param qString The query string.
     * @throws ServletException SOAP Exception
     * @throws Exception on other errors
     */
    protected String invoke(SOAPMappingRegistry smr,
                        HttpServlet callingServlet,
                        HttpServletRequest req,
                        HttpServletResponse res,
                        String qString)
        throws ServletException,Exception {

    String operationName;
    Bean bean = null;
    // Replaced by the WSDL target namespace before any success response is built; the fault path
    // never uses it.
    String targetObjectURI = "http://temp-uri.org/";
    try
    {
           // Collects RPC/encoded arguments in query-string order; 10 is only the initial
           // capacity.
           Vector v = new Vector(10);
           if (qString == null)
              throw new ServletException("QueryString is null ...");
    
           // This cast is also inside the try, so a non-RpcWebService servlet yields a fault
           // envelope.
           WSDLDocument wsdlDoc = ((RpcWebService)callingServlet).getWSDLDocument(req);
           Definitions definitions = wsdlDoc.getDefinitions();
           targetObjectURI = definitions.getTargetNamespaceURI();

         // The first &-separated segment names the operation. Example: "op=add&a=1" decodes
         // "op=add" to "add"; a bare "add" is used whole. From here on, index doubles as the read
         // cursor for the parameters.
         int index = qString.indexOf('&');
         if (index == -1)
            operationName = Utils.decodeUnit(qString.substring(0, qString.length()),"UTF-8");
         else
            operationName = Utils.decodeUnit(qString.substring(0, index),"UTF-8");

         if (operationName == null)
           throw new ServletException("OperationName is null ...");

         // Keeps the text after the first '=', so the key's name is ignored.
         int equalIndex = operationName.indexOf('=');
         if (equalIndex != -1){
             operationName = operationName.substring(equalIndex + 1,
                                                          operationName.length());
         }
    
         Service service = BaseWebService.getService(definitions);
         Binding binding = BaseWebService.getBinding(service);
         BindingOperation bop = binding.getBindingOperation(operationName);
         BindingInput bindInput = bop.getBindingInput();
         int use = WSDLIntrospector.getUse(bindInput);
         int style = WSDLIntrospector.getStyle(binding);

         // Only RPC/encoded and document/literal are accepted; any other combination, such as
         // RPC/literal, becomes a fault envelope.
         if (!((use == SOAPConstants.USE_ENCODED && 
                style == SOAPConstants.STYLE_RPC) ||
              (use == SOAPConstants.USE_LITERAL && 
                style == SOAPConstants.STYLE_DOCUMENT)))
	       throw new ServletException("HTTP GET only supports Doc/Literal and RPC/Encoded");

        logger.fine("Operation Name is: " + operationName);

         Object[] args;
         if (use == SOAPConstants.USE_ENCODED && 
              style == SOAPConstants.STYLE_RPC){
             // If introspect() returns false, the operation is reported as invalid.
             WSDLIntrospector wip = new WSDLIntrospector(wsdlDoc, operationName);
             if (!wip.introspect())
               throw new ServletException("Invalid Operation Name: " + operationName);
    
            String[] inTypes = wip.getInputTypes();
            String[] outTypes = wip.getOutputTypes();
             if (inTypes != null)
                logger.fine("Number of input parts: " + inTypes.length);
             if (outTypes != null)
                logger.fine("Number of output parts: " + outTypes.length);

             DOMParser parser=null;
             if (inTypes != null) {
                int iparts = inTypes.length;

                // The operation expects inputs but the query string contains only the operation
                // segment.
                if (iparts > 0 && index == -1)
                   throw new ServletException("Input parameters not provided!");

                if (index != -1) {
                   int from = index+1;

                   // Parts are matched by position, not by name: the i-th pair fills the i-th
                   // input part. Pairs beyond the part count are ignored.
                   for (int i=0; i<iparts; i++) {

                      index = qString.indexOf('&', from);

                      String s;
                      if (index == -1)
                         s = qString.substring(from, qString.length());
                      else
                         s = qString.substring(from, index);

                        // A segment without '=' counts as a missing parameter.
                        int j = s.indexOf('=');
                        if (j == -1)
                           throw new ServletException("Not all input parameters not provided!");
                        String decodedValue = Utils.decodeUnit(s.substring(j+1, s.length()),"UTF-8");
        
                      // Simple XML Schema types are converted from the decoded text by
                      // Utils.returnTypeValue; any other type takes the XML branch below.
                      if (Utils.isTypeSupported(new QName("http://www.w3.org/2001/XMLSchema", inTypes[i]))) 
    	                v.add(Utils.returnTypeValue(inTypes[i], decodedValue));
                      else {
                        // must be complex type, it's stuck in 'v' as object 
                if (parser==null){
                    // Created only on the first complex part and reused for every later one in the
                    // same request.
                    parser=new DOMParser();

                    // Sets the parser's resolveEntityDefault security attribute to false before
                    // any request text is parsed.
                    parser.setAttribute("oracle.xdkjava.security.resolveEntityDefault", Boolean.FALSE);
                }
                parser.parse(new InputSource(new StringReader(decodedValue)));
            
                Document doc = parser.getDocument();
                Element rootEl = doc.getDocumentElement();

                   String qualTypeName= rootEl.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance",
                                                              "type");
                // Example: xsi:type "ns1:Point" resolves prefix "ns1" against the root element's
                // namespace declarations and uses "Point" as the type name. An unprefixed "int" is
                // taken as an XML Schema type.
                int idx = qualTypeName.indexOf(':');
                String typeNamespace;
                String typeName;

                if (idx == -1) { // assume it is in XMLSchema namespace
                   typeNamespace = "http://www.w3.org/2001/XMLSchema";
                   typeName = qualTypeName;
                }
                else {
                   typeNamespace = DOMUtils.getNamespaceURIFromPrefix(rootEl, qualTypeName.substring(0,idx));
                   typeName = qualTypeName.substring(idx+1);
                }

                  // Unmarshalled as SOAP-encoded through the caller's registry with a fresh
                  // context. Only the value is kept; the Bean's type is discarded.
                  Bean bn = smr.unmarshall(org.apache.soap.Constants.NS_URI_SOAP_ENC,
                                new org.apache.soap.util.xml.QName(typeNamespace, 
                                                                    typeName),
                                                                  rootEl, 
                                                                  new SOAPContext());
                                                              Object ob = bn.value;
               
                                 v.add(ob);
                      }
            
                      // Example: for two input parts, "op=add&a=1" reaches the end of the string
                      // after the first part, so the request is rejected.
                      if (index == -1 && i < iparts - 1)
                         throw new ServletException("Not all input parameters not provided!");
                      from = index + 1;
                   }
                }
            }
            // When the WSDL lists no input types, this is an empty array.
            args = v.toArray();
         } else { // Doc/Literal style of GET
                // Document/literal takes exactly one argument: the root element of the XML in the
                // first pair's value. It stays null when only the operation is given, and further
                // pairs are ignored.
                args = new Object[1];
                if (index != -1) {
                    int from = index+1;

                    index = qString.indexOf('&', from);

                    String s;
                    if (index == -1)
                       s = qString.substring(from, qString.length());
                    else
                       s = qString.substring(from, index);

                    int j = s.indexOf('=');
                    if (j == -1)
                          throw new ServletException("Not all input parameters not provided!");
                    String decodedValue = Utils.decodeUnit(s.substring(j + 1,s.length()),"UTF-8");
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    // Namespace awareness keeps element namespaces intact for the target.
                    // Validation is off and comments are dropped.
                    dbf.setNamespaceAware(true);
                    dbf.setValidating(false);
                    dbf.setIgnoringComments(true);
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    // never resolve external entities from request data
                    db.setEntityResolver(new EntityResolver() {
                        public InputSource resolveEntity(String publicId, String systemId) {
                            return new InputSource(new StringReader(""));
                        }
                    });
                    Document doc = db.parse(new InputSource(new StringReader(decodedValue)));
                    Element rootEl = doc.getDocumentElement();
                    // The root element is passed, not the Document.
                    args[0] = rootEl;
                }
         }
    
           SOAPContext sContext = new SOAPContext();
           // Stateless and session-bean services get no HTTP session. For the others,
           // req.getSession() creates a session if none exists.
           if (!((callingServlet instanceof StatelessJavaRpcWebService) ||
                 (callingServlet instanceof StatelessStoredProcRpcWebService) ||
                 (callingServlet instanceof SessionBeanRpcWebService))) 
                sContext.setProperty(org.apache.soap.Constants.BAG_HTTPSESSION, req.getSession());
    
            sContext.setProperty(org.apache.soap.Constants.BAG_HTTPSERVLET, callingServlet);
            sContext.setProperty(org.apache.soap.Constants.BAG_HTTPSERVLETREQUEST, req);
            sContext.setProperty(org.apache.soap.Constants.BAG_HTTPSERVLETRESPONSE, res);
    
           // The Bean is handled after the try, so packaging errors in the success path are not
           // turned into fault envelopes.
           bean = invokeMethod(null, operationName, args, sContext, null);
    }
	catch (Exception t) 
	{
           // re-initialize after a remote failure
           if (t instanceof RemoteException){
              init();
           }

         SOAPException e = null;
         // An existing SOAPException is reused as-is; any other exception is wrapped with a
         // Server-derived fault code.
         if (t instanceof SOAPException)
           e = (SOAPException)t;
         else
           e = new SOAPException(Constants.FAULT_CODE_SERVER + ".Exception:",
                                  "", t);
    
         Fault fault =
           new Fault(e);
        // The actor is the request URI, and the fault string is replaced by t.toString(), that is,
        // the exception class name plus its message.
        fault.setFaultActorURI(req.getRequestURI());
        fault.setFaultString(t.toString());
    
         // Detail entries from an OracleSOAPException are copied into the fault.
         if (t instanceof oracle.soap.OracleSOAPException) {
            Vector det = ((oracle.soap.OracleSOAPException)t).getDetailEntries();
            fault.setDetailEntries(det);
         }
    
         String respEncStyle = null;

         if (respEncStyle == null)
               respEncStyle = Constants.NS_URI_SOAP_ENC;

         // The fault envelope is returned as the method's normal result rather than thrown, and
         // this method sets no HTTP status for it.
         SOAPContext respCtx = new SOAPContext();
        org.apache.soap.rpc.Response resp =
           new org.apache.soap.rpc.Response(
             null, null, fault, null, null, respEncStyle, respCtx);

         Envelope env = resp.buildEnvelope();

         StringWriter sw = new StringWriter();

         env.marshall(sw, smr, respCtx);
    
       return sw.toString();
    }

    if (bean != null) {

            Parameter ret = null;
            SOAPContext respCtx = new SOAPContext();
            // A void result gets no return parameter, so the envelope carries an empty response.
            if (bean.type != Void.TYPE) {
                // Unlike invoke(Call, ...), the return element here always uses
                // RPCConstants.ELEM_RETURN and ignores any WSDL return part name.
                ret = new Parameter(RPCConstants.ELEM_RETURN,
                                    bean.type,
                                    bean.value,
                                    null);
            }
    
            String respEncStyle;
            // Uses the same literal-XML rule as the Call path: a bare XMLElement goes out as
            // literal XML, anything else is SOAP-encoded.
            if (bean.value instanceof XMLElement &&
                !(bean.value instanceof XMLDocument) &&
                !(bean.value instanceof XMLDocumentFragment)) {
                respEncStyle = Constants.NS_URI_LITERAL_XML;
            } else {
                respEncStyle = Constants.NS_URI_SOAP_ENC;
            }
     

        // The response element is named after the operation and carries the WSDL target namespace.
        org.apache.soap.rpc.Response resp =
           new org.apache.soap.rpc.Response(
                    targetObjectURI, operationName, ret, null, null,
                    respEncStyle, respCtx);

          Envelope env = resp.buildEnvelope();
                StringWriter sw = new StringWriter();
          env.marshall(sw, smr, respCtx);

          return sw.toString();
    }
    // Reached only when invokeMethod returned null; the result is this fixed XML fragment rather
    // than a SOAP envelope.
    return "<!--Web Service was invoke successfully! --><invoke_return>"+"null</invoke_return>";
    }

    /**
     * Indicate if the servlet must process the headers
     *
     * @param   reqCtx SOAPContext from request
     * @return  boolean
     */
    protected boolean implementsHeaderCallback(SOAPContext reqCtx){
        // Defaults to no header processing; subclasses override it to opt in and may inspect
        // reqCtx to decide.
        return false;
    }

}
