/*
 * Serves SOAP RPC requests by reading the envelope, picking a type mapping registry, extracting
 * the RPC call and passing it to an invocation wrapper that is built once and shared; anything
 * thrown on the way becomes a SOAP fault response. The wrapper class is loaded by name from the
 * class loader, or, if absent, its Java source is generated, written under the temp dir, compiled
 * and loaded, always after verify has checked the published interface. Subclasses supply the
 * generator, the wrapper class name, the implementation class name and the published interface.
 * WSDL and client proxy jars are looked up as class loader resources, first by interface name and
 * then by implementation class name, and WSDL can also be generated into the temp dir and read
 * back.
 */
package oracle.j2ee.ws;

import com.dorbevel.server.http.HttpApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilder;

import oracle.j2ee.ws.apache.RpcCall;
import oracle.soap.OracleSOAPException;
import oracle.wsdl.WSDLDocument;
import oracle.wsdl.toolkit.WSDLGenerator;

import org.apache.soap.Body;
import org.apache.soap.Constants;
import org.apache.soap.Envelope;
import org.apache.soap.Fault;
import org.apache.soap.Header;
import org.apache.soap.SOAPException;
import org.apache.soap.encoding.SOAPMappingRegistry;
import org.apache.soap.rpc.Call;
import org.apache.soap.rpc.Response;
import org.apache.soap.rpc.SOAPContext;
import org.apache.soap.util.xml.XMLParserUtils;
import org.w3c.dom.Element;

public abstract class RpcWebService extends BaseWebService {

	/**
	 * Caches a passed verify; it is set only when no violations are found, so a failing check is
	 * repeated on every later call.
	 */
	private boolean verified = false;
    
    public static final String CUSTOM_BEAN_QNAME_PROP ="custom-bean-qname";
    
    public static final String ACCEPT_UNTYPED_REQUEST ="accept-untyped-request";
    
    /**
     * Built lazily by getWrapper and released in destroy; doPost and doGetRequest hide it behind
     * locals obtained from getWrapper.
     */
    protected InvocationWrapper wrapper;  
      
    public void destroy() {
      // An error from the wrapper's destroy is only logged, so super.destroy still runs.
      try {
        if (wrapper != null) {          
          wrapper.destroy();
        }
      } catch (ServletException e) {
        log("Error destroying web service", e);
      }
      super.destroy();
    }
    
    /**
     * Per-operation registries holding untyped mapping entries, keyed by the operation's local
     * name; created on the first untyped request with capacity 5 and kept for the servlet's life.
     */
    private Hashtable operationSMRegistries =null;
    /**
     * Operation-to-return-part map read from the WSDL on the first POST; while it is null,
     * getOperationReturnPart answers null.
     */
    private Hashtable operationToReturnPart=null;
    
    /*
     * Returns the name of the return part of the given operation, or null
     * if no mapping is known.
     */
    protected String getOperationReturnPart(String operationName){
       if(operationToReturnPart ==null)
         return null;
       return (String)operationToReturnPart.get(operationName);
    }
    
	protected void doGetGeneratedSource(HttpServletRequest req,
										HttpServletResponse res)
		throws ServletException, IOException {
        // For example, wrapper class a.b.Wrap is looked up as resource a/b/Wrap.java.
        String generatedSource = getWrapperClassName()
    					.replace('.', '/')
    					.concat(".java");
        InputStream is =classLoader.getResourceAsStream(generatedSource);
        // When the source is missing, the wrapper is generated and the lookup retried once; a
        // second miss writes a plain message instead of failing.
        if (is ==null) {
        	generateWrapperClass();
        	is =classLoader.getResourceAsStream(generatedSource);
            if (is ==null) {
            	res.getWriter().write("Unable to retrieve generated wrapper source");
            	return;
            }
        }
        PrintWriter out = res.getWriter();
        Reader reader= new InputStreamReader(is);
        try {
            // Copies the source to the response in 4096-character chunks until read returns -1.
            char buf[]=new char[4096];
            int count = reader.read(buf);
            while (count != -1) {
            	out.write(buf, 0, count);
            	count = reader.read(buf);
            }
        } finally {
            reader.close();
        }
    } // end of doGetGeneratedSource()
    
    public void doPost(HttpServletRequest req, HttpServletResponse res)
		throws ServletException, IOException {        
		
        ServletConfig  sconfig  = getServletConfig();
        
		sconfig.getServletContext();
		
		HttpSession session = null;
        
        Call call = null;
        
        Response resp = null;
        
        String targetID =null;
        
        String fullTargetID = null;
        
		int    status   = HttpServletResponse.SC_OK;
        
        // Wrapper creation and registry population run outside the try blocks, so their failures
        // reach the container directly instead of becoming a SOAP fault.
        InvocationWrapper wrapper = getWrapper();
        
        populateMappingRegistry();
        
        SOAPContext reqCtx = new SOAPContext();
        
        SOAPContext resCtx = new SOAPContext();
        
        Envelope callEnv = null; 
		
        reqCtx.setClassLoader(classLoader);
        
        try {
		try {
		 try {  
            reqCtx.setProperty(Constants.BAG_HTTPSERVLET, this);
            reqCtx.setProperty(Constants.BAG_HTTPSERVLETREQUEST, req);
            reqCtx.setProperty(Constants.BAG_HTTPSERVLETRESPONSE, res);
            // Only services other than the stateless Java, stateless stored-procedure and
            // session-bean kinds get an HTTP session, created here if needed and exposed to the
            // call context.
            if (!((this instanceof StatelessJavaRpcWebService)
				||(this instanceof StatelessStoredProcRpcWebService)
				||(this instanceof SessionBeanRpcWebService))) {
              session = req.getSession();
              reqCtx.setProperty(Constants.BAG_HTTPSESSION, session);
            }
            DocumentBuilder xdb = XMLParserUtils.getXMLDocBuilder();            
            callEnv = readEnvelopeFromRequest(xdb,
											  req.getContentType(),
											  req.getContentLength(),
											  req.getInputStream(),
											  null,
											  res,
											  reqCtx);
            // A null envelope ends the request here without any response being written by this
            // method.
            if (callEnv == null) {
              return; // no envelope to process
            }
            // A mustUnderstand header that the wrapper cannot handle through a header callback
            // raises a MustUnderstand fault, which the Throwable catch below turns into the
            // response.
            if (processSOAPMUHeaders(callEnv.getHeader()) &&
				!wrapper.implementsHeaderCallback(reqCtx)) {
               throw new SOAPException(
											Constants.FAULT_CODE_MUST_UNDERSTAND,
                                            "Service should implement " +
											"HeaderCallback interface to " +
											"handle the mustUnderstand Headers",
											null);
            }
            SOAPMappingRegistry registry = null;
            String unTypedRequests = sconfig.getInitParameter(ACCEPT_UNTYPED_REQUEST); 
            // Boolean.valueOf accepts only "true" in any case, so a value such as "yes" leaves
            // untyped handling off.
            if (unTypedRequests != null && Boolean.valueOf(unTypedRequests) && isRpcService()) {         
               Body b = callEnv.getBody();
               Vector bodyEntries = b.getBodyEntries();
               // The operation name is the first body entry's tag with any prefix removed, e.g.
               // "ns1:getQuote" gives "getQuote"; an empty body throws here and ends as a Server
               // fault.
               Element e= (Element) bodyEntries.elementAt(0);
               String operationName = e.getTagName();
               int i;
               if ((i = operationName.indexOf(':')) != -1) {                    
                    operationName = operationName.substring(i + 1, operationName.length());
               }     
               if (WS_DEBUG) {
                  System.out.println("WS Debug: Element is: " + e.toString());
                  System.out.println("WS Debug: Tag Name is:" + e.getTagName());            
                  System.out.println("WS Debug: Operation name is: " + operationName);
               }
               if (operationSMRegistries == null)
                  operationSMRegistries = new Hashtable(5);
               registry = (SOAPMappingRegistry)operationSMRegistries.get(operationName);
               // A new registry copies the shared mappingRegistry when one exists, gets the
               // untyped entries the WSDL defines for this operation, and is cached so later calls
               // skip the WSDL work.
               if(registry == null) {
                  if (mappingRegistry != null) {
                      registry = new SOAPMappingRegistry(mappingRegistry);
                  }
                  else
                      registry = new SOAPMappingRegistry();
                  WSDLDocument wsdlDoc = getWSDLDocument(req);
                  WSDLIntrospector wsdlIntro = new WSDLIntrospector(wsdlDoc, operationName);
                  wsdlIntro.addUntypedMappingEntries(registry);
                  operationSMRegistries.put(operationName, registry);
               }
            }

            if(operationToReturnPart == null)
                   operationToReturnPart = 
                 WSDLIntrospector.getOperToReturnParm(getWSDLDocument(req));
            
            // The per-operation registry is used only when untyped handling produced one;
            // otherwise the shared registry is passed.
            if (registry != null)
                 call = RpcCall.extractFromEnvelope(callEnv, registry, reqCtx);
            else     
              call = RpcCall.extractFromEnvelope(callEnv,
    										         mappingRegistry,
												     reqCtx);
            
            targetID = call.getTargetObjectURI();
            fullTargetID = call.getFullTargetObjectURI();
		 } catch (IllegalArgumentException e) {
			  // A version-mismatch message maps to the VersionMismatch fault code and anything
			  // else to Client; the rethrown exception is caught by the Throwable handler below.
			  String msg = e.getMessage();
			  String faultCode = ((msg != null) &&
								  msg.equals(Constants.ERR_MSG_VERSION_MISMATCH))?
									  Constants.FAULT_CODE_VERSION_MISMATCH
									: Constants.FAULT_CODE_CLIENT;
			  throw new SOAPException(faultCode, msg, e);
		 }
		 /*
		  * Make the entire SOAP Header available for request
		  */
		  Header hdr = callEnv.getHeader();
		  if (hdr != null) {
             // Stored under the key "Header" so the invoked service can read every header entry,
             // not only mustUnderstand ones.
             reqCtx.setProperty("Header", hdr);
		  }
          // On success the wrapper invokes the target with both contexts; this method itself
          // writes nothing further.
          wrapper.invoke(call,fullTargetID, reqCtx, resCtx, this);
		  return;
		} catch (Throwable t) {
            if (WS_DEBUG) t.printStackTrace();
    
            SOAPException e = null;
    
            // SOAP exceptions keep their own fault code; any other throwable becomes a Server
            // fault carrying its message and cause.
            if (t instanceof SOAPException)
			{
                e = (SOAPException) t;
			}
		    else
            {
                e = new SOAPException(Constants.FAULT_CODE_SERVER, t.getMessage(), t);
			}
            Fault fault = new Fault(e);
   		    // The fault actor is the request URI, and detail entries are copied only from
   		    // OracleSOAPException.
   		    fault.setFaultActorURI(req.getRequestURI()); 
            if(t instanceof OracleSOAPException){
              Vector det =
                  ((OracleSOAPException)t).getDetailEntries();
              fault.setDetailEntries(det);
            }
            status = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;               
            String respEncStyle = null;
            // If the failure came before the call was extracted, SOAP encoding and a fresh empty
            // registry are used for the fault.
            if (call != null) {
               respEncStyle = call.getEncodingStyleURI();
            }
            if (respEncStyle == null) {
               //use the default encoding style
               respEncStyle = Constants.NS_URI_SOAP_ENC;
            }
            SOAPMappingRegistry smr =
                  (call != null) ? call.getSOAPMappingRegistry() :
                                   new SOAPMappingRegistry();
            sendRpcResponse(fault,
                      null,                      
                      null,      
					  respEncStyle,
					  null,
                      smr, 
					  res,
					  status);
		    return;             
		}// end of try...catch           
        } catch (Exception e) {
			e.printStackTrace();
			throw new ServletException("Error building response envelope: " + e);
        }
	} // end of doPost()
    
	/**
	 * Returns a new instance of the wrapper class, which needs an accessible no-argument
	 * constructor; a class found on the loader is verified here, while generateWrapperClass
	 * verifies before generating.
	 */
	protected InvocationWrapper generate()
							throws ServletException {
        Class wrapperClass = null;
        String wrapperClassName = getWrapperClassName();
		try {
            wrapperClass = classLoader.loadClass(wrapperClassName);
            verify();
		} catch (ClassNotFoundException e) {
            wrapperClass = generateWrapperClass();
		}
        try {
            return (InvocationWrapper) (wrapperClass.newInstance());
		} catch (InstantiationException e) {
			throw new ServletException("Cannot instantiate wrapper class: "
											+ wrapperClassName + e.getMessage(),
											e);
		} catch (IllegalAccessException e) {
			throw new ServletException("Cannot access wrapper class no argument constructor: "
											+ wrapperClassName + e.getMessage(),
											e);
		}
    }
	/**
	 * Tries Interface_proxy.jar, then ImplClass_proxy.jar when the class name differs, then the
	 * generated stub jar name; e.g. com.x.Svc gives com/x/Svc_proxy.jar, and null is returned if
	 * all three are absent.
	 */
	protected InputStream loadProxy(String clientPackageName,
									boolean includeSource)
							throws ServletException {
        String interfaceName = getPublishedInterface().getName();
        String proxyResource = interfaceName
								.replace('.', '/')
								.concat("_proxy.jar");
        InputStream is = classLoader.getResourceAsStream(proxyResource);
        if (is != null) {
           return is;
        }
        String className = getClassName();
		if ((className != null) && !className.equals(interfaceName)) {
           proxyResource = className
								.replace('.', '/')
								.concat("_proxy.jar");
           is = classLoader.getResourceAsStream(proxyResource);
           if (is != null) {
              return is;
           }
		}
		proxyResource = getGeneratedClientStubJarResourceName(clientPackageName,
															includeSource);
        is = classLoader.getResourceAsStream(proxyResource);
		return is;
    } // end of loadProxy()
	/**
	 * Steps run in order: verify, generate, write the UTF-8 source to tempDir/pkg/Name.java,
	 * compile through oc4j_compile, then load by name; compiler output is put in the error if the
	 * class still cannot be loaded.
	 */
	protected Class generateWrapperClass()
							throws JasperGenerationError, ServletException {
        verify();
        JavaWrapperGenerator generator = getGenerator();
        generator.generate(classLoader);
        String generatedClassName = getWrapperClassName();
        String classFileName = generatedClassName.replace('.', '/').concat(".java");
        File sourceFile = new File(getTempDir(), classFileName);
   	try {
            // Parent directories are created first because the package path under the temp dir may
            // not exist yet.
            sourceFile.getParentFile().mkdirs();
            FileOutputStream os = new FileOutputStream(sourceFile);
            PrintWriter writer = new PrintWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.print(generator.getGeneratedSource());
            writer.flush();
            os.flush();
            os.close();
        } catch (IOException e) {
            // The IOException itself is not attached; only the class name reaches the message.
            throw new ServletException("IOException during writing of source file for generated class "
                                          + generatedClassName);                                        
        }
		String compilationOutput = new String();
		try{
		    compilationOutput =
				oc4j_compile(generatedClassName);
        }catch(Exception e){           
            e.printStackTrace();
            // Compilation errors are rethrown with the cause's message followed by a hint to check
            // the interface and implementation classes.
            String message = "Can not compile wrapper class " + classFileName +
                ". \n" + "Please check the interface and implementation class in the application.";
            throw new ServletException(e.getMessage() + "\n" + message);	
        }	

		try {
            return classLoader.loadClass(generatedClassName);
		} catch (ClassNotFoundException e) {
            throw new ServletException("Cannot generate Class: "
                                          + compilationOutput);
		}
    }
		
    /**
     * This and getClassPath both delegate to get_oc4j_classPath, so all three return the same
     * value.
     */
    protected String get_ClassPath(){
		return get_oc4j_classPath();
    }
     
    protected String get_oc4j_classPath() {
        // The servlet context must be an HttpApplication; any other context type throws
        // ClassCastException.
        return ((HttpApplication)this.getServletContext()).getClasspath();
     }

	protected String getClassPath(){
		return get_oc4j_classPath();
	} // end of getClassPath()
    
    abstract protected JavaWrapperGenerator getGenerator();
	
	/**
	 * Synchronized so concurrent first requests build only one wrapper, and init runs before the
	 * field is set, so other callers never receive an uninitialized wrapper.
	 */
	protected final synchronized
			InvocationWrapper getWrapper()
							throws ServletException {
		if (wrapper != null) {
			return wrapper;
		}
		InvocationWrapper w = generate();
		w.init(getServletConfig());
		wrapper = w;
		return wrapper;
    }
	
	abstract protected String getWrapperClassName();
    
    /*
       Initialize custom Qname map passed using init parameters.
    */
    public void init() throws ServletException {
      super.init();
      ServletConfig  sconfig  = getServletConfig();      
      // The parameter is passed on as read, null when it is not configured.
      String customBeanPropString = sconfig.getInitParameter(CUSTOM_BEAN_QNAME_PROP);
      initQnameMap(customBeanPropString);
    }
    
    abstract protected String getClassName();
    
    abstract protected Class getPublishedInterface()
								throws ServletException;
	/**
	 * Default RPC style: it enables untyped request handling in doPost and makes generateWSDL emit
	 * RPC-style operations; a false result switches both to document style.
	 */
	boolean isRpcService() {
		return true;
	}
	protected void verify()
							throws ServletException {
		if (verified) {
			return;
		}
		Class face = getPublishedInterface();

		// Verifier returns the offending public methods; an empty array marks the interface as
		// passed.
		Method[] violations = Verifier.verify(face, this);
		if (violations.length == 0) {
			verified = true;
			return;
		}
		java.io.StringWriter raw_out = new java.io.StringWriter();
		java.io.PrintWriter out = new PrintWriter(raw_out);
		out.print("The class ");
		out.print(face.getName());
		out.println(" contains illegal public methods.");
		out.println("These methods do not conform to the");
        out.println("   restrictions imposed by the web service implementation");
		out.println("Offending methods: ");
		// Each offending method is printed on its own indented line, and the whole report becomes
		// the ServletException message.
		for (int i =0; i <violations.length; i++) {
			out.print("    ");
			out.println(violations[i]);
		}
		out.flush();
		raw_out.flush();
		throw new ServletException(raw_out.toString());
	}
    
    /**
     * Handles GET by passing the query string, the shared mappingRegistry and the request and
     * response to the wrapper, then writing its string result as UTF-8 plain text.
     */
    protected void doGetRequest(HttpServletRequest req, HttpServletResponse res, String qString)
                throws ServletException {
              
        if (WS_DEBUG) System.out.println("WS Debug: QueryString is: " + qString);
        try{
          InvocationWrapper wrapper = getWrapper();
          res.setContentType("text/plain; charset=UTF-8");
          PrintWriter out = res.getWriter();                               
          verify();
          String resp  = wrapper.invoke(mappingRegistry, this, req, res, qString);
          out.println(resp);
          out.flush();
          out.close();
        } catch (Exception e){
           e.printStackTrace();
           // Any failure, including a verify rejection, is rethrown with only its message; the
           // original exception is printed but not attached.
           throw new ServletException(e.getMessage()); 
        }
      } // End of doGetRequest
    
    String getServiceName(){
       return getWrapperClassName();
    }
    
    Class getServiceInterface() throws ServletException{
       return getPublishedInterface();
    }
    
	/**
	 * Looks for Interface.wsdl, then ImplClass.wsdl when the class name differs; unlike loadProxy
	 * there is no generated fallback, so null means neither exists or the names match.
	 */
	protected InputStream loadWSDL()
							throws ServletException {
        String interfaceName = getPublishedInterface().getName();
        String wsdlResource = interfaceName
								.replace('.', '/')
								.concat(".wsdl");
        InputStream is = classLoader.getResourceAsStream(wsdlResource);
        if (is != null) {
			return is;
        }
        String className = getClassName();
		if ((className != null) && !className.equals(interfaceName)) {
			wsdlResource = className
							.replace('.', '/')
							.concat(".wsdl");
            is = classLoader.getResourceAsStream(wsdlResource);
			return is;
        }
        return null;
    } // end of loadWSDL()
    
	protected InputStream generateWSDL(String serviceURL)
							throws ServletException, IOException {
        WSDLGenerator wsdlGen  = new WSDLGenerator(getPublishedInterface());
        String wsdlResource = getGeneratedWSDLResourceName();
        // Written to the temp dir under the interface-based name that loadWSDL tries first.
        File wsdlFile = new File(getTempDir(), wsdlResource);
        try {
            wsdlFile.getParentFile().mkdirs();
            FileOutputStream os = new FileOutputStream(wsdlFile);
            PrintWriter writer = new PrintWriter(new OutputStreamWriter(os, "UTF-8"));
            boolean isDoc = !isRpcService();
            if (WS_DEBUG) {
              if (isDoc) {
               System.out.println("WS Debug: Generating WSDL" +
                                                 " with Document Style Operations with service url " + serviceURL);
              } else {
               System.out.println("WS Debug: Generating WSDL" +
                                                 " with Rpc Style Operations with service url " + serviceURL);
              }
            }
            try{
              // A ':' path separator passes 0 to the generator; other platforms pass
              // getMaxGeneratedClientStubFileLen as the length limit.
              if(File.pathSeparatorChar == ':') {// no file length limit on this platform
                wsdlGen.generateWSDL(writer, serviceURL, isDoc, 0);
              } else {
                wsdlGen.generateWSDL(writer, serviceURL, isDoc,
                                              getMaxGeneratedClientStubFileLen());
              }
            }finally{ 
              // Flushed and closed even when generation throws, so the partial file can be deleted
              // below.
              writer.flush();
              writer.close();
            }
        } catch (Exception e) {
            // A partly written WSDL is removed so a later lookup does not find a broken file.
            if (wsdlFile.exists()){
              wsdlFile.delete();
            }  
            if (WS_DEBUG) System.out.println("WS Debug: Generating WSDL failed - "
                                      + e.getMessage());                        
            throw new ServletException("WSDL Generation exception: " + e.getMessage());
		}
        // The result is whatever the class loader finds under the generated name, which may be
        // null.
        return classLoader.getResourceAsStream(wsdlResource);
    } // end of generateWSDL()
	
	/**
	 * Maps the interface name to its WSDL resource path, e.g. com.x.Svc to com/x/Svc.wsdl.
	 */
	private
	String getGeneratedWSDLResourceName()
				throws ServletException {
		String className = getPublishedInterface().getName();
		return className
					.replace('.', '/')
					.concat(".wsdl");
	} // end of getGeneratedWSDLResourceName()
}
