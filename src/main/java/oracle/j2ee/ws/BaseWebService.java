/*
 * Serves as the abstract HttpServlet base for SOAP endpoints. On HTTP GET it returns a generated
 * home page, the WSDL, a per-operation test form or a client proxy jar, and it passes any other
 * query, plus WSDL and proxy loading, to subclasses through abstract hooks. init must run first,
 * because it builds the class loader over the per-service temp directory that bean loading, proxy
 * jars and the bean property file all rely on. Bean types go into the Apache SOAP mapping registry
 * with either the default BeanSerializer or the custom pairs read by initQnameMap, and their names
 * are written to a properties file so populateMappingRegistry() can reload them. Proxy jars are
 * built by generating sources from the WSDL, compiling them under a lock while System.out and
 * System.err are captured, and jarring the classes or sources.
 */
package oracle.j2ee.ws;

import com.dorbevel.compiler.LinkedCompiler;
import com.dorbevel.server.http.HttpApplication;
import com.dorbevel.util.SystemUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.MessagingException;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;

import oracle.j2ee.util.TraceLogger;
import oracle.j2ee.ws.schema.DocLiteralUtil;
import oracle.j2ee.ws.schema.RpcEncodedUtil;
import oracle.j2ee.ws.schema.SchemaSet;
import oracle.j2ee.ws.schema.SchemaType;
import oracle.wsdl.WSDLDocument;
import oracle.wsdl.extension.soap.SOAPBinding;
import oracle.wsdl.extension.soap.SOAPConstants;
import oracle.wsdl.internal.Binding;
import oracle.wsdl.internal.BindingInput;
import oracle.wsdl.internal.BindingOperation;
import oracle.wsdl.internal.Definitions;
import oracle.wsdl.internal.Documentable;
import oracle.wsdl.internal.Documentation;
import oracle.wsdl.internal.Input;
import oracle.wsdl.internal.Message;
import oracle.wsdl.internal.Namable;
import oracle.wsdl.internal.Operation;
import oracle.wsdl.internal.Part;
import oracle.wsdl.internal.PortType;
import oracle.wsdl.internal.Service;
import oracle.wsdl.toolkit.ProxyGenerator;
import oracle.wsdl.toolkit.util.JarUtil;
import oracle.wsdl.toolkit.util.ServiceUtil;

import org.apache.soap.Body;
import org.apache.soap.Constants;
import org.apache.soap.Envelope;
import org.apache.soap.Fault;
import org.apache.soap.Header;
import org.apache.soap.SOAPException;
import org.apache.soap.encoding.SOAPMappingRegistry;
import org.apache.soap.encoding.soapenc.BeanSerializer;
import org.apache.soap.rpc.Parameter;
import org.apache.soap.rpc.Response;
import org.apache.soap.rpc.SOAPContext;
import org.apache.soap.server.ServerUtils;
import org.apache.soap.transport.EnvelopeEditor;
import org.apache.soap.transport.TransportMessage;
import org.apache.soap.util.xml.Deserializer;
import org.apache.soap.util.xml.QName;
import org.apache.soap.util.xml.Serializer;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The abstract class for all kinds of Web Service.
 *
 */

public abstract class BaseWebService
    extends HttpServlet
{
    static final String URN_ORACLE_PREFIX = "urn:oracle:";
    static final String SESSION_TIMEOUT_PROP = "session-timeout";
    /**
     * The query constants are matched case-insensitively by doGet against the part of the query
     * string before the first '&', so "?WSDL" and "?wsdl" both reach doGetWSDL.
     */
    static final String QUERY_WSDL = "wsdl";
    /**
     * doGetWSDL decodes the stored or generated WSDL as UTF-8, so the charset declared here
     * matches the characters it writes.
     */
    static final String WSDL_MIME_TYPE = "text/xml; charset=UTF-8";
    static final String HTML_STYLESHEET_PROP = "html-stylesheet";
    static final String QUERY_PROXY_JAR = "proxy_jar";
    static final String QUERY_PROXY_SOURCE = "proxy_source";
    /**
     * Used for both proxy_jar and proxy_source downloads; the two differ only in the entries
     * packed into the jar.
     */
    static final String JAR_MIME_TYPE = "application/octet-stream";
    static final String QUERY_SOURCE = "source";
    static final String QUERY_TEST_OPERATION = "operation";
    static final String QUERY_TEST_INVOKE = "invoke";
    /**
     * readEnvelopeFromRequest compares the start of an IllegalArgumentException message with this
     * prefix to choose the VersionMismatch fault code instead of the Client one.
     */
    static final String VERSION_MISMATCH_FAULTS = "SOAP-ENV:VersionMismatch";

    /**
     * Read once, when the class loads, from the system property "ws.debug" with a default of
     * false; the static block below then lowers the logger threshold to FINE so the fine() traces
     * in this class are emitted.
     */
    public static final boolean WS_DEBUG =
      SystemUtils.getSystemBoolean("ws.debug", false);

    private final static Logger logger =
      TraceLogger.getLogger(BaseWebService.class);

    static
    {
      if (WS_DEBUG)
      {
        logger.setLevel(Level.FINE);
      }
    }

    /**
     * Inlined into the head of the home page and the test page whenever no html-stylesheet init
     * parameter was configured.
     */
    protected static final String DEFAULT_STYLE =
      "<style type=\"text/css\">" +
      "A:link { font-family: Arial, Helvetica, sans-serif; color:#663300; background-color : #FFFFFF;}" +
      "A:active { font-family: Arial, Helvetica, sans-serif; color:#ff6600; background-color : #FFFFFF;}" +
      "A:visited { font-family: Arial, Helvetica, sans-serif; color:#996633; background-color : #FFFFFF;}" +
      "A.navigation:link{font-family: Arial, Helvetica, sans-serif;font-size:65%;color:#996633;background-color : #FFFFFF;}" +
      "A.navigation:active{ font-family: Arial, Helvetica, sans-serif; font-size:65%; color:#996633; background-color : #FFFFFF;}" +
      "A.navigation:visited{ font-family: Arial, Helvetica, sans-serif; font-size:65%; color:#996633; background-color : #FFFFFF;}" +
      "BODY, P, LI, UL, OL { font-family: Arial, Helvetica, sans-serif; font-size:11pt; color:#000000; background-color : #FFFFFF;}" +
      "H1 { font-family: Arial, Helvetica, sans-serif; font-size:170%; color:#336699; background-color : #FFFFFF; border : solid #CCCC99; border-width : 0px 0px 2px 0px; width : 100%;}" +
      "H2 {font-family: Arial, Helvetica, sans-serif; font-size:130%; color:#336699; background-color : #FFFFFF; border : solid #cccc99; border-width : 0px 0px 2px 0px; width : 100%;}"+
      "H3 {font-family: Arial, Helvetica, sans-serif;font-size:110%;color:#336699;background-color : #FFFFFF;width : 100%;}"+
      "H4 {font-family: Arial, Helvetica, sans-serif;font-size:11pt;color:#000000;background-color : #FFFFFF;font-weight: bold;width : 100%;}"+
      "P.indent {text-indent: 9%;}"+
      "table.borders {border : 1% solid #BDB76B;}"+
      "TR {text-align : left;vertical-align : top;}"+
      "TH {font-family: Arial, Helvetica, sans-serif;font-size: 11pt;color:#000000;font-weight: bold;}"+
      "TD {font-family: Arial, Helvetica, sans-serif;font-size: 11pt%;color:#000000;}" +
      ".mediumtext {font-size:80%;}" +
      ".smalltext {font-size:75%;}" +
      ".tinytext {font-size:70%;}" +
      "p.warning {color:#ff0000;display: block;font-family: Arial, Helvetica, Geneva, sans-serif;font-size: 95%;}" +
      "p.doc {font-size: 95%;}" +
      "pre {font-family: \"Courier New\", Courier, mono;font-size: 95%;}"+
      "ul {list-style: outside;}"+
      "ol {list-style: outside;}"+
      ".GUITag {font-family: Arial, Helvetica, Geneva, sans-serif;font-size: 95%;font-weight: bold;font-style: normal;}"+
      "</style>";


    /**
     * Filled by the two populateMappingRegistry methods; destroy sets it to null.
     */
    protected SOAPMappingRegistry mappingRegistry = new SOAPMappingRegistry();
    /**
     * Set by both populateMappingRegistry variants. Because the Enumeration variant also sets it,
     * a later no-argument call returns at once without reading the bean property file.
     */
    protected boolean isMappingRegistryPopulated = false;
    /**
     * Taken from the html-stylesheet init parameter in init; when non-null the HTML pages link to
     * it instead of inlining DEFAULT_STYLE.
     */
    protected String _htmlStylesheet;

    /**
     * The servlet class's WSDL document
     */
    protected WSDLDocument wsdlDocument = null;

    /**
     * A classloader containing the on-the-fly generated classes
     */
    protected ClassLoader classLoader;

    // Used for mapping QNames to javabeans and their serializers and
    // deserializers
    private HashMap _qnameMap = new HashMap();
    /**
     * Keyed by class name. A key mapped to null still counts: isCustomSerializerRegistered uses
     * containsKey, while populateMappingRegistry uses get and treats null as "use the default
     * BeanSerializer".
     */
    private HashMap _serializerMap = new HashMap();
    private HashMap _deserializerMap = new HashMap();
    /**
     * Names of every bean class mapped so far, in mapping order; persistListOfBeans writes them in
     * this order as BeanClass0, BeanClass1 and so on.
     */
    private ArrayList _javabeans = new ArrayList();
    /**
     * Only the Enumeration variant of populateMappingRegistry adds here; getFreeFloatingTypes
     * leaves out the names it finds in this list.
     */
    private ArrayList _registered_javabeans = new ArrayList();
    /**
     * Class names read by initQnameMap, each kept once; getFreeFloatingTypes draws its candidates
     * from this list.
     */
    private ArrayList _custom_javabeans = new ArrayList();

    // Serializes compilations that redirect System.out and System.err
    private static final Object COMPILE_LOCK = new Object();

    /**
     *  perform a APACHE specific call to register all the beans with the mapping registry
     *
     * @param beanClasses
     * @throws ServletException
     */
    protected void populateMappingRegistry( Enumeration beanClasses) throws ServletException
    {
           // A null enumeration skips both mapping and persistence but still marks the registry as
           // populated.
           if (beanClasses != null  ) {
             // One BeanSerializer instance serves as both serializer and deserializer for every
             // class that has no custom pair.
             BeanSerializer beanSer = new BeanSerializer( );
             while( beanClasses.hasMoreElements() ) {

               Class c = (Class)beanClasses.nextElement();

                // A class offered a second time is skipped by name, so it is neither mapped again
                // nor added to _registered_javabeans again.
                if ( _javabeans.contains(c.getName() ))
                	continue;
                _javabeans.add(c.getName());

                // Code for serializer/deserializer
                // We check to see if serializers, deserializers exist for the class
                Serializer bs = ( Serializer) _serializerMap.get(c.getName());
                Deserializer bds = (Deserializer) _deserializerMap.get(c.getName());
                // The default pair is used only when both maps return null. If only one custom
                // side exists, for example a serializer with a null deserializer placeholder from
                // initQnameMap, the else branch maps the custom side together with null for the
                // other.
                if ( bs == null  && bds == null )
                {	// if this is one of the free floating types for which serializer and deserializer
                	// has not been registered
                    // we use the  default bean serializer /deserializers shipped with j2ee

                  mappingRegistry.mapTypes(
                    Constants.NS_URI_SOAP_ENC, getQName(c), c, beanSer,
                    beanSer);
                }
                else  // else if a custom serializer / deserializer has been registered for this type
                {
                	// we use this serializer - dont have to look for ws marked beans
                	mappingRegistry.mapTypes(
                			Constants.NS_URI_SOAP_ENC, getQName(c), c, bs,
                    bds); 
                }
              // Recording the name here is what keeps the class out of later getFreeFloatingTypes
              // results.
              _registered_javabeans.add(c.getName());
            } // end while has more elements
          // The whole _javabeans list is written, including names loaded earlier from the property
          // file, so the file is rewritten in full on each call with a non-null enumeration.
          persistListOfBeans();
          } // end if beanClasses != null

          isMappingRegistryPopulated = true;
       }


   /**
    *  perform a APACHE specific call to register all the beans with the mapping registry
    *
    * @throws ServletException
    */
   protected void populateMappingRegistry() throws ServletException {
     // Runs at most once per servlet instance, or not at all if the Enumeration variant already
     // set the flag.
     if (isMappingRegistryPopulated)
       return;

     // if a property file listing the beans exists, load it.

     try {
       // Same location persistListOfBeans writes to: the service name with dots turned into
       // directories, under the temp directory.
       File propFile = new File(getTempDir(), getPropertyFilePath());
       // With no file nothing is mapped here, and the flag is still set below.
       if (propFile.exists()) {
         FileInputStream propIn = new FileInputStream(propFile);
         PropertyResourceBundle resource;
         // The bundle reads the whole stream while it is built, so the stream can be closed before
         // the entries are read.
         try {
           resource = new PropertyResourceBundle(propIn);
         } finally {
           propIn.close();
         }


         // A missing key raises MissingResourceException and a non-numeric value raises
         // NumberFormatException; the catch below turns either into a ServletException that
         // carries only the message.
         int numEntries = Integer.parseInt(resource.getString(
           "NumBeanClasses"));


         Class c = null;
         BeanSerializer beanSer = new BeanSerializer();
         // Reads keys BeanClass0 through BeanClass(N-1), the layout persistListOfBeans writes; for
         // NumBeanClasses=2 that is BeanClass0 and BeanClass1.
         for (int i = 0; i < numEntries; i++) {
           // Loaded through the generated-class loader built in init, so classes compiled into the
           // temp directory can be resolved.
           c = classLoader.loadClass(resource.
             getString("BeanClass" + i));
           // Added without the duplicate check the Enumeration variant makes, and never added to
           // _registered_javabeans, so getFreeFloatingTypes can still return these classes.
           _javabeans.add(c.getName());
           // Code for serializer/deserializer
           // We check to see if serializers, deserializers exist for the class
           Serializer bs = (Serializer) _serializerMap.get(c.getName());
           Deserializer bds = (Deserializer) _deserializerMap.get(c.getName());
           if (bs == null && bds == null) {
             // we havent registered any custom serializer deserializer pair for this javabean
             // use the default bean serializer shipped with j2ee ws
             mappingRegistry.mapTypes(
               Constants.NS_URI_SOAP_ENC, getQName(c), c, beanSer,
               beanSer);
           }
           else
           {
             // a custom serializer / deserializer has been registered for this type
             mappingRegistry.mapTypes(
               Constants.NS_URI_SOAP_ENC, getQName(c), c, bs,
               bds);
           }
         }

       }
     } catch (Exception e) {
       // Any failure, including a class that cannot be loaded, becomes a ServletException carrying
       // only the original message.
       throw new ServletException(e.getMessage());
     }
     isMappingRegistryPopulated = true;
   }

    /**
     * Delivers the ServletContext temp directory.  If the directory is missing it is
     * created.
     *
     * @throws IllegalStateException If the ServletContext temp directory is not
     *    found or if the servlet scratch directory cannot be created.
     */
    protected final File getTempDir()
    {
        // Servlet containers expose their per-application scratch directory under this standard
        // attribute.
        File temp =
          (File) getServletContext().
          getAttribute(
          "javax.servlet.context.tempdir");
        if (temp == null)
        {
            throw new IllegalStateException(
              "No temporary working directory for ServletContext!");
        }

        // Each subclass picks its own suffix, so different kinds of service keep their generated
        // files apart.
        File dir = new File(temp, getTempDirSuffix());

        // Checked on every call, so a deleted directory is created again on next use; mkdirs also
        // creates missing parent directories.
        if (!dir.exists() && !dir.mkdirs())
        {
            throw new IllegalStateException(
              "Cannot create temporary working directory: " + dir);
        }

        return dir;
    }

	/**
   	 * Returns the file path of associated property file
   	 *
   	 * @return java.lang.String
   	 */
  	  String getPropertyFilePath()
  	  {
    	// For example a service name "a.b.Svc" gives "a/b/Svc.properties", resolved against
    	// getTempDir by its callers.
    	return getServiceName().replace('.','/').concat(".properties");
  	}

    /**
   	 * Method getQName
   	 *
   	 * @param beanClass
   	 *
   	 * @return QName
   	 */
    private QName getQName(Class beanClass) throws ServletException
    {
    	// A QName configured through initQnameMap takes priority over the one derived from the
    	// service interface.
    	QName result = (QName)_qnameMap.get(beanClass.getName());

    	if(result != null)
        {
            logger.fine("getQName('" + beanClass.getName() + "') - custom");
    		return result;
    	} else
        {
            logger.fine("getQName('" + beanClass.getName() + "') - default");
    		// The default QName is derived by ServiceUtil from the service interface class
    		// supplied by the subclass.
    		ServiceUtil serviceUtil = new ServiceUtil(getServiceInterface());
            // File.pathSeparatorChar is ':' on Unix-like systems and ';' on Windows, so the
            // file-length cap is applied only on the latter kind.
            if(File.pathSeparatorChar != ':')
            {
              // The cap is 256 minus the lengths of the temp directory path and the proxy source
              // path, as computed by getMaxGeneratedClientStubFileLen.
              serviceUtil.setMaxFileLen(getMaxGeneratedClientStubFileLen());
            }
    		oracle.wsdl.internal.QName wsdlQName = serviceUtil.getQName(beanClass);
    		// Converts the toolkit's QName into the Apache SOAP QName that
    		// SOAPMappingRegistry.mapTypes expects.
    		return new QName(wsdlQName.getNamespaceURI(),
                             wsdlQName.getLocalName());
    	}

    }

    /**
     * Used for the bean property file path and, for MessageWebService instances, in place of the
     * service interface name when naming proxy packages and jars.
     */
    abstract String getServiceName();

    /**
     * Returns the service interface name
     *
     * @return Class - the service interface class.  For document/literal it
     *      is the implementation class.  For rpc/encoded it is the generated
     *      service interface.
     */
    abstract Class getServiceInterface() throws ServletException;

    /**
     * Returns the suffix of the temp directory to use for generating or
     * loading client proxies and intermiediate source and class files.
     *
     * @return String the suffix of the temp directory where files are
     *    placed
     */
    protected abstract String getTempDirSuffix();

    /**
     * Read an envelope from an input stream based on MIME content type.
     *
     * @param xdb - The document builder used to instantiate documents.
     * @param contentType -The MIME content type of the payload an input stream.
     * @param contentLength - The length of the MIME content type.
     * @param requestStream - The input stream from which to read the payload.
     * @param editor - The soap envelope editor for the envelope to read.
     * @param res - The http response for this invocation.
     * @param ctx - The SOAP context for this invocation.
     * @return Envelope - The parsed document envelope.
     */
    protected static Envelope readEnvelopeFromRequest(DocumentBuilder xdb,
      String contentType,
      int contentLength,
      InputStream requestStream,
      EnvelopeEditor editor,
      HttpServletResponse res,
      SOAPContext ctx) throws SOAPException, IOException
    {
        try
        {
            // Parsing, MIME handling and envelope editing are all done by Apache SOAP's
            // ServerUtils; this method only turns its failures into SOAP faults.
            return ServerUtils.readEnvelopeFromInputStream(xdb, requestStream,
              contentLength,
              contentType, editor,
              ctx);
        } catch (IllegalArgumentException e)
        {
            String msg = e.getMessage();

            // For example a message beginning "SOAP-ENV:VersionMismatch" yields a VersionMismatch
            // fault, while any other parsing message yields a Client fault.
            if (msg.startsWith(VERSION_MISMATCH_FAULTS))
            {
                throw new SOAPException(Constants.FAULT_CODE_VERSION_MISMATCH,
                  "Error unmarshalling envelope: " + msg,
                  e);
            }

            throw new SOAPException(Constants.FAULT_CODE_CLIENT,
              "Error unmarshalling envelope: " + msg,
              e);
        } catch (MessagingException me)
        {
            // MIME errors from a multipart request are also reported as client faults, since they
            // come from the request payload.
            String msg = me.getMessage();

            throw new SOAPException(Constants.FAULT_CODE_CLIENT,
              "Error unmarshalling envelope: " + msg,
              me);
        }
    }

      /**
       * Determine whether the are any SOAP header blocks with
       * SOAP mustUnderstand attributes.
       * @param h - The SOAP header with which to process
       * @return true - false The result determines if there are SOAP
       * header blocks with SOAP mustUnderstand attributes.
       */
      protected boolean processSOAPMUHeaders(Header h)
      {
        // A request without a Header element has no mustUnderstand blocks.
        if (h == null)
            return false;

        // The namespace is taken once, from the parent of the first non-null entry, which is the
        // Header element itself, and reused for every entry.
        String hnsp = null;

        // Ask for the header entries
        Vector vEntries = h.getHeaderEntries();

        if (vEntries == null)
            return false;

        // View the entries as an enumeration.
        Enumeration eEntries = vEntries.elements();

        // Walk the vector of element nodes in this document.
        while (eEntries.hasMoreElements())
        {
            Element e = (Element) eEntries.nextElement();

            if (hnsp == null && e != null)
            {
                Node pn = e.getParentNode();
                // mustUnderstand is looked up in the Header element's namespace, that is the
                // envelope namespace the request used.
                hnsp = pn.getNamespaceURI();
            }

            // Examine the SOAP mustUnderstand attribute
            String muAttribute = e.
              getAttributeNS(hnsp,
              "mustUnderstand");

            // DOM's getAttributeNS returns an empty string for a missing attribute, so an absent
            // attribute fails both tests. The method returns true on the first entry marked "1" or
            // "true" in any case; "0" and "false" let the loop go on.
            if (muAttribute.equals("1") ||
              muAttribute.equalsIgnoreCase("true"))
                return true;
        }

        return false;
      }

      // sendResponse: get result object and put into soap response.

      static void sendRpcResponse(Object result, String targetObjectURI,
                                  String methodName, String encodingStyle,
                                  SOAPContext respCtx, SOAPMappingRegistry smr,
                                  HttpServletResponse res, int status)
                                  throws SOAPException
      {
          // RPC mode: the result becomes a Response built for the target URI and method, encoded
          // with the given style.
          sendResponse(result, targetObjectURI, methodName, encodingStyle, respCtx,
                       smr, res, status, true);
      }

      static void sendDocResponse(Object result, HttpServletResponse res, int status)
                                  throws SOAPException
      {
          // Document mode: no target URI, method, context or registry are passed, so sendResponse
          // creates a fresh SOAPContext and SOAPMappingRegistry, and the literal XML encoding
          // style is used.
          sendResponse(result, null, null,
          "http://xml.apache.org/xml-soap/literalxml", null, null, res, status, false);
      }

      private static void sendResponse(Object result, String targetObjectURI,
                                  String methodName, String encodingStyle,
                                  SOAPContext respCtx, SOAPMappingRegistry smr,
                                  HttpServletResponse res, int status, boolean rpcMode)
                                  throws SOAPException
    {
      try
      {
          Envelope env = null;
          Response resp = null;

          // Both defaults are needed because marshalling below requires a context and a registry
          // even for literal XML.
          if(respCtx == null)
              respCtx = new SOAPContext();

          if(smr == null)
              smr = new SOAPMappingRegistry();

          if(rpcMode)
          {
              // In RPC mode the result must be either a Fault or a Parameter; anything else raises
              // ClassCastException, which the catch below reports as a Server fault.
              if(result instanceof Fault)
                  resp = new Response(targetObjectURI, methodName,
                                      (Fault)result, null, null,
                                      encodingStyle, respCtx);
              else
                  resp = new Response(targetObjectURI, methodName,
                                      (Parameter)result,
                                      null, null, encodingStyle, respCtx);

              //marshall the response into the SOAP response
              env = resp.buildEnvelope();
          }
          else
          {
              // In document mode the result object goes straight into the body as its single
              // entry, without an RPC wrapper.
              env = new Envelope();

              // Wrap the result or nulls or error in the envelope's body
              Body body = new Body();

              // A null result leaves the body empty rather than holding a null entry.
              if (result != null)
              {
                  Vector bodyEntries = new Vector();
                  bodyEntries.add(result);
                  body.setBodyEntries(bodyEntries);
              }

              env.setBody(body);

          }

          StringWriter sw = new StringWriter();
          // Marshalling to a string first gives the complete payload, so its byte length can be
          // sent as Content-Length.
          env.marshall(sw, smr, respCtx);
          // Each intermediate copy is set to null as soon as the next form exists, so the string
          // and byte copies of a large response can be collected early.
          env = null;
          String s = sw.toString();
          sw = null;
          // Encoded as UTF-8 to match the charset declared on the root part.
          byte[] sbytes = s.getBytes("UTF-8");
          s = null;

          // The TransportMessage below is built from this context, so the marshalled bytes must be
          // the context's root part first.
          respCtx.setRootPart(sbytes, "text/xml;charset=utf-8");
          sbytes = null;

          TransportMessage sres =
              new TransportMessage(null,
                                   respCtx,
                                   null);
          // No envelope editor is applied; save() then fixes the content type, headers and length
          // read from sres below.
          sres.editOutgoing(null);
          sres.save();

          // Status, content type, headers and length must all be set before the body is written to
          // the output stream.
          res.setStatus(status);
          res.setContentType(sres.getContentType());

          // Copies every header the transport message computed, such as MIME headers for multipart
          // responses.
          Enumeration headers = sres.getHeaderNames();
          while (headers.hasMoreElements() )
          {
              String name = (String) headers.nextElement();
              res.setHeader(name, sres.getHeader(name));
          }

          res.setContentLength(sres.getContentLength());

          OutputStream outStream = res.getOutputStream();
          sres.writeTo(outStream);
    } catch (Exception e)
        {
            // Failures are logged only at FINE. SOAPExceptions are rethrown unchanged; any other
            // exception becomes a Server fault carrying its toString text.
            logger.log(Level.FINE, e.getLocalizedMessage(), e);

            // If we catch a non-SOAPException, wrap it at this point.
            if (e instanceof SOAPException)
                throw (SOAPException)e;
            else
                throw new SOAPException(Constants.FAULT_CODE_SERVER,
                                        e.toString());
        }
    }

      public void destroy()
      {
          // Drops references to the registry, generated-class loader and cached WSDL before the
          // container releases the servlet.
          mappingRegistry = null;
          classLoader = null;
          wsdlDocument = null;
          super.destroy();
      }



  /**
   * Method initQnameMap
   *
   *
   * @param customList
   *
   */

  protected void initQnameMap(String customList) throws ServletException
  {
      // The list holds entries separated by ';', each
      // "class,namespace,localName[,serializer[,deserializer]]". For
      // "a.B,urn:x,B,a.BSer,a.BDeser;c.D,urn:y,D", a.B gets QName(urn:x,B) with both custom
      // instances, while c.D gets QName(urn:y,D) with null placeholders in both maps.
      logger.fine("initQnameMap('" + customList + "')");
      // short circuit if no typemap properties were specified.
      if(customList != null)
      {
          // parse the typemap properties string first
          StringTokenizer st = new StringTokenizer(customList, ";");

          // The count is taken before the loop, so the loop consumes exactly that many tokens.
          int countOfTokens = st.countTokens();
          for (int i = 0; i < countOfTokens ; i++)
          {
              String token = st.nextToken().trim();
              StringTokenizer st2 = new StringTokenizer(token, ",");
              // Entries with fewer than three comma-separated fields are skipped silently.
              if (st2.countTokens()>=3)
              {
                  String className = st2.nextToken().trim();
                  String targetNamespace = st2.nextToken().trim();
                  String localName = st2.nextToken().trim();
                  // A class named twice has its QName replaced by the later entry, while the
                  // serializer checks below keep the first serializer loaded.
                  _qnameMap.put( className,
                                 new QName(targetNamespace, localName));

                  // Handle custom serializers/deserializers
                  if ( st2.countTokens()>=1  ) // if there is atleast the serializer
                  {
                      String serializerClassName = st2.nextToken().trim();
                      // An empty serializer field, or a class that already has a serializer, is
                      // skipped. Loading uses the generated-class loader, and newInstance needs a
                      // public no-argument constructor.
                      if (  serializerClassName.length()>0  && _serializerMap.get(className) == null )
                        // only if no serializer is registered yet
                      {
                          try{
                        	    Class c = classLoader.loadClass(serializerClassName);
        					        				Object serializer = c.newInstance();
        					        				// An instance that is not a Serializer is dropped,
        					        				// leaving no map entry for this class from this
        					        				// field.
        					        				if ( serializer != null && serializer instanceof Serializer)
                              {
        					    						_serializerMap.put(className, serializer);
        					        				}
        					        		}catch (Exception e){
        					        			// Any load or instantiation failure aborts with a
        					        			// ServletException that keeps the cause.
        					        			throw new ServletException("Cannot load serializer " + serializerClassName, e);
        					        		}
                      }
                      // A fifth field, if present, names the deserializer and is handled the same
                      // way as the serializer.
                      if ( st2.countTokens()>=1 )
                      {
                          String deserializerClassName = st2.nextToken().trim();
                          if ( deserializerClassName.length()>0  && _deserializerMap.get(className) == null )
                          {
                              try{
            					        	        Class c = classLoader.loadClass(deserializerClassName);
            					        	        Object deserializer = c.newInstance();
            					        	        if ( deserializer != null && deserializer instanceof Deserializer ){
            					        				     _deserializerMap.put(className, deserializer);
            					        	        }
                               }catch (Exception e){
                  					          	throw new ServletException("Cannot load deserializer " + deserializerClassName, e);
                  					          }
                          }
                      }
                      else
                      {
                          // A serializer with no deserializer field still records a null
                          // deserializer, so the class counts as known to
                          // isCustomSerializerRegistered.
                          _deserializerMap.put( className, null );
                      }
                  }
                  else
                  {
                      // there is no custom serializer/deserializer.
                      // this is used later to see if we use our own bean serializer
                      // else we use the default j2ee serializer/deserializer
                      _serializerMap.put( className, null );
                      _deserializerMap.put( className, null );
                  }
                  // The list keeps each class once even if the configuration names it several
                  // times.
                  if( !_custom_javabeans.contains(className))
                  {
                      _custom_javabeans.add(className);
                  }
              } // end if there are atleast 3 tokens for the qname
            } // end for each of the typemappings
      }// endif != custom properties was not null.
  }

  /**
   * Does this class have a registered serialzer/deserializer element
   * @param type - Class of the type to check
   * @return boolean which is true if this type has a registered serializer/deserializer pair
   */
  public boolean isCustomSerializerRegistered(Class type) throws ServletException
  {
  	String typeName = type.getName();
  	// containsKey also matches null placeholders, so any class named in initQnameMap returns true,
  	// even one with only a QName and no custom serializer.
  	boolean result = _serializerMap.containsKey(typeName) || _deserializerMap.containsKey(typeName);
  	// As a side effect the type is mapped through the Enumeration variant, which also rewrites the
  	// bean property file and marks the registry populated.
  	if(result)
    {
  			// ensure javabeans serializer package created
  			Hashtable javabeans = new Hashtable();
  			// The single-entry Hashtable exists only to supply the Enumeration that
  			// populateMappingRegistry takes.
  			javabeans.put(typeName, type);
  			Enumeration beans = javabeans.elements();
  			populateMappingRegistry( beans );
  	}
  	return result;
  }
  /**
   * Method doGetWSDL
   *
   *
   * @param req
   * @param res
   *
   */
  protected void doGetWSDL(HttpServletRequest req,
                           HttpServletResponse res)
                           throws ServletException, IOException
  {
      // Deliver a stored WSDL if one is available; otherwise generate it.

      InputStream is = loadWSDL();

      // A null stream from the subclass means no stored WSDL, so one is generated for the URL this
      // request came in on.
      if (is == null)
      {
          String serviceURL = getServiceURL(req);
          is = generateWSDL(serviceURL);
      }

      // The finally block closes the WSDL stream even when writing to the client fails.
      try
      {
      // The content type, and with it the charset, must be set before getWriter for the writer to
      // encode UTF-8.
      res.setContentType(WSDL_MIME_TYPE);
      PrintWriter out = res.getWriter();
      Reader reader = new InputStreamReader(is, "UTF-8");
      char[] buf = new char[4096];
      // Copies in blocks of 4096 characters until read returns -1 at end of stream.
      int count = reader.read(buf);

      while (count != -1)
      {
          out.write(buf, 0, count);
          count = reader.read(buf);
      }

      out.flush();
      } finally
      {
          is.close();
      }
  }

  /**
   * Method loadWSDL
   *
   *
   * @return
   *
   */
  protected abstract InputStream loadWSDL()
                                    throws ServletException;

  /**
   * Method getWSDLDocument
   *
   *
   * @return
   *
   */
  protected WSDLDocument getWSDLDocument(HttpServletRequest req)
                                  throws ServletException, IOException
  {
      // The service URL is built from the request, but it only matters on the first call, before
      // the document is cached.
      String serviceURL = getServiceURL(req);
      return getWSDLDocument(serviceURL);
  }
  protected WSDLDocument getWSDLDocument(String serviceURL)
                                  throws ServletException, IOException
  {
      // Once parsed, the document is cached for the servlet's life, so the host, port and path of
      // the first caller stay in any generated WSDL.
      if (wsdlDocument != null)
          return wsdlDocument;

      InputStream is = loadWSDL();

      if (is == null)
      {
          is = generateWSDL(serviceURL);
      }

      // The stream is decoded as UTF-8, just as doGetWSDL decodes it when serving the WSDL text.
      wsdlDocument = new WSDLDocument(new InputStreamReader(is, "UTF-8"));

      return wsdlDocument;
  }

  /**
   * Method generateWSDL
   *
   *
   * @return
   *
   */
  protected abstract InputStream generateWSDL(String serviceURL)
                                       throws ServletException, IOException;

  /**
   * Method getServiceURL
   *
   *
   * @param req
   *
   * @return
   *
   */
  protected String getServiceURL(HttpServletRequest req)
  {
      String protocol = "http";

      // Secure requests turn the scheme into "https".
      if (req.isSecure())
          protocol += "s";

    String requestURI = req.getRequestURI();

    String pathInfo = req.getPathInfo();
    // Path info is removed from the end of the request URI, leaving the servlet's own address.
    int len = pathInfo == null ? 0 : pathInfo.length();

    String serviceURI = requestURI.substring(0, requestURI.length()-len);
    String serviceURL =
              protocol + "://" + req.getServerName() + ":" +
              req.getServerPort() +
              serviceURI;

    return serviceURL;
  }

  /**
   * Method doGetHomePage
   *
   *
   * @param req
   * @param res
   *
   */
  protected void doGetHomePage(HttpServletRequest req,
                               HttpServletResponse res)
                               throws ServletException, IOException
  {
      // Content type is set before getWriter so the writer uses UTF-8.
      res.setContentType("text/html; charset=UTF-8");
      PrintWriter out = res.getWriter();

      // Default service name, used when the WSDL cannot be read.
      String wsName = req.getServletPath();
      // base URL of the service.
      String requestURI = req.getContextPath() + req.getServletPath();

      // Any failure while reading the WSDL or building the page, including a null service, falls
      // to the catch; whatever HTML was already printed stays ahead of the error text.
      try
      {
          WSDLDocument wsdlDoc = getWSDLDocument(req);
          Definitions definitions = wsdlDoc.getDefinitions();
          Service service = getService(definitions);
          wsName = service.getName().getLocalName();

          out.println(
            "<html><head><title>" +
            wsName +
            " Web Service</title>");
          // A configured stylesheet is linked; otherwise the inline DEFAULT_STYLE is used.
          if( _htmlStylesheet != null )
              out.println("<link rel=\"stylesheet\" href=\"" +
                          _htmlStylesheet + "\" type=\"text/css\" />" );
          else
              out.println(DEFAULT_STYLE);
          out.println("</head><body>");
          out.println("<h1>" + getName(definitions) + " endpoint" + "</h1>");

          // getDocumentation returns "" instead of null, so the length test is enough to leave out
          // empty paragraphs.
          String definitionsDoc = getDocumentation(definitions);
          if (definitionsDoc.length() > 0)
          {
              out.println(
                "<p class=\"doc\">" + definitionsDoc +
                "</p>");
          }

          // getStyle returns -1 when no binding carries a soap:binding element, and that case is
          // labelled "rpc".
          String serviceStyle =
            getStyle(definitions) ==
            SOAPConstants.STYLE_DOCUMENT ? "document" : "rpc";
          // The "?WSDL" link is matched case-insensitively by doGet and served by doGetWSDL.
          out.println(
            "<p>For a formal definition, please review the <a href=\"" +
            requestURI + "?WSDL\">Service Description" +
            "</a> (<i>" + serviceStyle +
            " style</i>).</p>");

          out.println("<h2>" + getName(service) + " service</h2>");

          String serviceDoc = getDocumentation(service);
          if (serviceDoc.length() != 0)
          {
              out.println(
                "<p class=\"doc\">" + serviceDoc +
                "</p>");

          }

          // get available operations
          out.println("<p>The following operations are supported.</p>");
          out.println("<ul>");

          // Both helpers return the first port type and first binding of the whole definitions, in
          // map iteration order, not ones tied to this service's ports.
          PortType portType = getPortType(service);
          Binding binding = getBinding(service);

          // Operations are listed in the iteration order of the port type's map.
          Map operations = portType.getOperations();
          Iterator opItr = operations.values().iterator();
          while (opItr.hasNext())
          {
                 Operation op = (Operation) opItr.next();
                 String opName = op.getName().getLocalName();
                 // A missing binding operation gives null, for which getDocumentation returns ""
                 // because its exception is swallowed.
                 BindingOperation bop = binding.getBindingOperation(opName);
                 String operationDoc = getDocumentation(bop);
                 String opNameEncodedStr = null;
                 try {
                     // The name is URL-encoded in the link and decoded again by doGetTestPage
                     // through Utils.decodeUnit; if the charset is unsupported the raw name is
                     // used.
                     opNameEncodedStr = Utils.encode(opName,"UTF-8", false);
                 } catch (UnsupportedEncodingException uee){
                     opNameEncodedStr = opName;
                 }
                 if (operationDoc.length() != 0)
                 {
                        out.println("<li><a href=\""+requestURI+"?" + QUERY_TEST_OPERATION +
                                    "=" + opNameEncodedStr + "\">" + opName +
                                    "</a></li><p class=\"doc\">" + operationDoc +
                                    "</p>");
                 } else
                 {
                        out.println("<li><a href=\"" + requestURI+"?" + QUERY_TEST_OPERATION +
                                    "=" + opNameEncodedStr + "\">" + opName +
                                    "</a></li>");                }
          }
          out.println("</ul>");
          out.println("<h2>oc4j client</h2>");
          // additional information for oc4j client developers
          out.println("<p>The java proxy is packaged in a .jar either as classes or sources files.</p>");
          // These links send the proxy_jar and proxy_source commands, which doGet routes to
          // doGetClientJar.
          out.println("<ul><li><a href=\"" + requestURI + "?" +
                      QUERY_PROXY_JAR + "\">Proxy Jar</a></li>");
          out.println("<li><a href=\"" + requestURI + "?" +
                      QUERY_PROXY_SOURCE + "\">Proxy Source</a></li>");
          out.println("</ul>");
          out.println("<h2>&nbsp;</h2>");
      } catch (Exception e)
      {
          // A second head block is printed here, after any partial output from the try block.
          out.println(
            "<html><head><title>" +
            wsName +
            " Web Service</title></head>");
          out.println(
            "Error parsing the WSDL for this endpoint.<br>" +
            "<pre>" +
            e.toString() + "</pre>");
      }

    // Closes the document on both the normal and the error path.
    out.println("</body></html>");
  }


    /**
     * init method for the servlet: creates the class loader for generated
     * classes and reads the html stylesheet init parameter.
     */
    public void init() throws ServletException
    {
        // Created inside doPrivileged so that building the loader works under a security manager.
        // Its parent is the thread's context class loader and it also reads from getTempDir; a
        // missing container temp directory makes init fail with IllegalStateException.
        classLoader =
          (ClassLoader) AccessController.doPrivileged(new PrivilegedAction()
        {
            public Object run()
            {
                return new GeneratedClassLoader(
                        Thread.currentThread().getContextClassLoader(),
                        getTempDir());
            }
        });
        // A missing init parameter leaves _htmlStylesheet null, which selects DEFAULT_STYLE.
        ServletConfig config = getServletConfig();
        _htmlStylesheet = config.getInitParameter(HTML_STYLESHEET_PROP);
    }


  /**
   * Method getService
   *
   *
   * @param defs
   *
   */
  protected static Service getService(Definitions defs)
  {
      // Returns null when the definitions hold no service or reading them throws.
      Service service = null;
      try
      {
          // Get the map of all services.
          Map serviceMap = defs.getServices();

          // One service per endpoint is assumed; the loop leaves the
          // service variable referencing the last service in the map.
          Iterator it = serviceMap.values().iterator();
          while (it.hasNext())
              service = (Service) it.next();

      } catch (Exception e)
      {}

      return service;
  }


  /**
   * Method getOperation
   *
   *
   * @param service
   * @param operationName
   *
   */
  protected static Operation getOperation(Service service, String operationName)
  {
      // Null is returned when there is no port type, the name is unknown, or the lookup throws.
      Operation operation = null;
      try
      {
          // The port type comes from the whole definitions, so operation lookup ignores which
          // service was passed beyond reaching its owner definitions.
          PortType pt = getPortType(service);
          if(pt != null)
              operation = pt.getOperation(operationName);
      } catch (Exception ex)
      {}

      return operation;
  }

  /**
   * Method getPortType
   *
   *
   * @param service
   *
   *
   */
  private static PortType getPortType(Service service)
  {
      // Get the first port type from the list of all portTypes in the wsdl.
      PortType pt = null;
      try {
        // Goes through the owner definitions and takes the first port type in map iteration order;
        // null if there are none or any step throws.
        Map allPorts  = service.getOwnerDefinitions().getPortTypes();
        Iterator portsIter = allPorts.values().iterator();
        if(portsIter.hasNext())
            pt = ((PortType)portsIter.next());
      }
      catch (Exception e) {}
      return pt;
  }

  /**
   * Method getBinding
   *
   *
   * @param service
   *
   */
  protected static Binding getBinding(Service service)
  {

      // Get the first binding from the list of all bindings in the wsdl.
      Binding bd = null;
      try {
        // Takes the first binding of the owner definitions in map iteration order; null if there
        // are none or any step throws.
        Map allBindings  = service.getOwnerDefinitions().getBindings();
        Iterator bindingsIter = allBindings.values().iterator();
        if(bindingsIter.hasNext())
            bd = ((Binding)bindingsIter.next());
      }
      catch (Exception e) {}
      return bd;
  }

  /**
   * Method getStyle
   *
   *
   * @param def
   *
   */
  private static int getStyle(Definitions def)
  {
    // The first binding carrying a soap:binding extension decides the style for the whole
    // document.
    try {
      Map bindingMap = def.getBindings();
      Iterator it = bindingMap.values().iterator();
      while (it.hasNext())
      {
          Binding b = (Binding) it.next();

          // An extension that is not a SOAPBinding raises ClassCastException, which the catch
          // below logs at FINE before -1 is returned.
          SOAPBinding sb = (SOAPBinding) b.getFirstExtensibilityElement("soap:binding");
          if (sb != null)
          {
              return sb.getStyle();
          }
      }
    }
    catch(Exception e)
    {
      logger.fine("getStyle failed: " + e.getMessage());
    }
    // -1 matches neither SOAP style constant, so callers treat it as non-document.
    return -1;
  }

  /**
   * Method getDocumentation
   *
   *
   * @param iDoc
   *
   */
  protected static String getDocumentation(Documentable iDoc)
  {
    // Any failure, such as a null argument or missing documentation, is swallowed and gives "".
    String szDoc= "";
    try{
          Documentation doc = iDoc.getDocumentation();
          DocumentFragment df = doc.getContent();
          if (df != null){
              // Only the first child's node value is used; an element as the first child has a
              // null value, which the check below turns into "".
              szDoc=df.getFirstChild().getNodeValue();
          }
          if (szDoc== null)
              szDoc = "";
    }catch(Exception e)
    {}
    return szDoc;
  }

  /**
   * Method getName
   *
   *
   * @param iName
   *
   */
  private static String getName(Namable iName)
  {
    // A null argument or a failing lookup gives "" rather than null, so callers can print the
    // result directly.
    String szDoc= "";

    try {
        if (iName != null)
    	  szDoc = iName.getName().getLocalName();
        if (szDoc== null)
            szDoc = "";
    }catch(Exception e)
    {}
    return szDoc;
  }

  /**
   * Escapes the HTML special characters of a text.
   */
  private static String escapeHtml(String text)
  {
      // Null passes through unchanged, so callers must expect null back.
      if (text == null)
          return null;
      // Sized to the input length as a starting capacity; the buffer grows as entities are added.
      // For example "a<b" becomes "a&lt;b".
      StringBuffer buf = new StringBuffer(text.length());
      for (int i = 0; i < text.length(); i++)
      {
          char ch = text.charAt(i);
          switch (ch)
          {
              case '<': buf.append("&lt;"); break;
              case '>': buf.append("&gt;"); break;
              case '&': buf.append("&amp;"); break;
              case '"': buf.append("&quot;"); break;
              // A single quote becomes a numeric entity, so escaped text is also safe inside
              // single-quoted attributes.
              case '\'': buf.append("&#39;"); break;
              default: buf.append(ch);
          }
      }
      return buf.toString();
  }

  // GET METHODS

  /**
   * Method doGet
   *
   *
   * @param req
   * @param res
   *
   */
  public void doGet(HttpServletRequest req,
                    HttpServletResponse res)
                    throws ServletException, IOException
  {
    // With no query string at all the home page is served.
    String queryString = req.getQueryString();

    if (queryString == null)
    {
        // construct home page for this service.
      	doGetHomePage(req, res);
        return;
    }

      // check to see if a query string is a command
      String cmd = null;
      int index = 0;
      // The command is the text before the first '&' when '&' appears after index 0; "wsdl&x=1"
      // gives "wsdl". A leading '&' leaves the whole string as the command.
      if( (index =
        queryString.indexOf('&') ) > 0 )
      {
        cmd = queryString.substring(0,index);
      }
      else
      {
        cmd = queryString;
      }

    // Commands are compared case-insensitively, so the "?WSDL" link on the home page matches
    // "wsdl".
    if (cmd.equalsIgnoreCase(QUERY_WSDL))
    {
     	  // process wsdl
      	doGetWSDL(req, res);
        return;
    }
    else if (cmd.equalsIgnoreCase(QUERY_PROXY_JAR))
    {
        // return the proxy of the WSDL
              doGetClientJar(req, res, false);
        return;
    }
    else if (cmd.equalsIgnoreCase(QUERY_PROXY_SOURCE))
    {
        // return the source for the service interface
              doGetClientJar(req, res, true);
        return;
    }
    else if (cmd.equalsIgnoreCase(QUERY_SOURCE))
    {
        doGetGeneratedSource(req, res);
        return;
    }
    else if( (index =
        queryString.indexOf('=') ) > 0 )
    {
        cmd = queryString.substring(0,index);
        if (cmd.equalsIgnoreCase(QUERY_TEST_OPERATION))
        {
            // The guard avoids building the log string unless FINE logging is on.
            if( logger.isLoggable(Level.FINE) )
            {
                String operationName = queryString.substring(index + 1,
                                                             queryString.length());
                logger.fine("Operation Name is: " + operationName);
            }
            // return test page
            doGetTestPage(req, res, queryString.
                         substring(index+1, queryString.length()));
            return;
        }
    }
    // Everything else, including the "invoke=..." queries sent by the test form, goes to the
    // subclass with the full query string.
    doGetRequest(req, res, queryString);
  }

  /**
   * Method doGetRequest
   *
   *
   * @param req
   * @param res
   *
   */
  protected abstract void doGetRequest(HttpServletRequest req,
                                       HttpServletResponse res,
                                       String queryString)
                                       throws ServletException;

  /**
   * Method doGetTestPage
   *
   *
   * @param req
   * @param res
   * @param operationNameEncStr
   *
   */
  protected void doGetTestPage(HttpServletRequest req,
                               HttpServletResponse res,
                               String operationNameEncStr)
                               throws ServletException, IOException
  {
      // Content type is set before getWriter so the page is written as UTF-8.
      res.setContentType("text/html; charset=UTF-8");
      PrintWriter out = res.getWriter();

      // Default service name, used when the WSDL cannot be read.
      String wsName = req.getServletPath();
      // base URL of the service.
      String requestURI = req.getContextPath() + req.getServletPath();

      String [] specialChars = {"  ","!","\"","#","$","%","&","'","(",")","*","+",",","-",".","/",":",";","<","=",">","?","@","^","_","`","{","|","}"} ;


      try
      {
          // Starts true and is cleared by each condition that rules out invoking through a GET
          // form; its final value decides between the form and the proxy notice.
          boolean canInvoke = true;
          // Reverses the encoding doGetHomePage applies to operation names in its links.
          String operationName = Utils.decodeUnit(operationNameEncStr,"UTF-8");
          WSDLDocument wsdlDoc = getWSDLDocument(req);
          Definitions definitions = wsdlDoc.getDefinitions();
          Service service = getService(definitions);
          Operation operation = getOperation(service, operationName);
          Binding binding = getBinding(service);
          // A null binding throws here and sends the request to the error page in the outer catch.
          BindingOperation bop = binding.getBindingOperation(operationName);
          BindingInput bindInput = bop == null ? null : bop.getBindingInput();

          // Without a binding operation use stays 0, which matches neither encoded nor literal, so
          // complex parts get no sample and are not invokable.
          int use = bop == null ? 0 : WSDLIntrospector.getUse(bindInput);
          int style = WSDLIntrospector.getStyle(binding);
          SchemaSet schemaSet = null;
          // A WSDL without readable schema types only disables invocation; schemaSet stays null
          // and complex parts are shown with a '*'.
          try
          {
              Element schemaEl = wsdlDoc.getDefinitions().
                getTypes().getTypesElement();
              schemaSet = new SchemaSet(schemaEl);
          }catch (Exception e)
          {
                canInvoke = false;
          }

          wsName = service.getName().getLocalName();

          out.println(
            "<html><head><title>" +
            wsName +
            " Web Service</title>");
          if( _htmlStylesheet != null )
              out.println("<link rel=\"stylesheet\" href=\"" +
                          _htmlStylesheet + "\" type=\"text/css\" />" );
          else
              out.println(DEFAULT_STYLE);
          out.println("</head><body>");

          // output comeback URL
          out.println("<p>" + "Click <a href=\"" + requestURI + "\">here</a> "
                      + "for a complete list of operations." + "</p>");
          // The decoded name comes from the request, so it is escaped before it goes into the
          // HTML.
          out.println("<h2>" + escapeHtml(operationName) + "</h2>");

          // An unknown operation gets a warning and returns early, closing the page itself because
          // the final closing line is not reached.
          if(operation == null)
          {
              out.println(
                "<p class=\"warning\">" +
                "Operation <b>'" + escapeHtml(operationName) +
                "'</b> not found in Web Service '<b>" +
                wsName + "'</b>.</p>");
          out.println("<h2>&nbsp;</h2>");
              out.println("</body></html>");
          return;
          }

          String operationDoc = getDocumentation(bop);

          if (operationDoc.length() != 0)
          {
              out.println(
                "<p class=\"doc\">" + operationDoc + "</p>");
          }

          // Message web services cannot be invoked from the test page.
          if (this instanceof MessageWebService)
          {
              canInvoke = false;
          }

          Input opInput = operation.getInput();
          String[] partName, partType,partText;
          // An operation without input gets empty arrays, so the table has no parameter rows.
          if(opInput != null)
          {
              oracle.wsdl.internal.QName iqm = opInput.getMessage();
              // The input message is looked up by local name only, ignoring its namespace.
              Message im = definitions.getMessage(iqm.getLocalName());
              List iml = im.getParts();
              // The three arrays are parallel, indexed by part position; a null partText entry
              // means a plain text field instead of a sample textarea.
              partName = new String[iml.size()];
              partType = new String[iml.size()];
              partText = new String[iml.size()];
              int currentIndex = 0;
              if(iml.size() > 0)
              {
                  Iterator il = iml.iterator();
                  while ( il.hasNext() )
                  {
                      Part ip = (Part)il.next();
                      oracle.wsdl.internal.QName inputType = ip.getType();
                      oracle.wsdl.internal.QName inputElement =
                        ip.getElement();

                      partName[currentIndex] = ip.getName().getLocalName();

                      // A part with neither type nor element cannot be filled in from the form.
                      if(inputType == null && inputElement == null)
                      {
                          partType[currentIndex] = "any *";
                          canInvoke = false;
                      } else if(Utils.isTypeSupported(inputType))
                      {
                          // Simple supported types show their local name and keep a null partText,
                          // so they get a text input.
                          partType[currentIndex] = inputType.getLocalName();
                      } else
                      {
                          if(schemaSet != null)
                          {
                              SchemaType type = null;
                              // Types are looked up by namespace and local name in the WSDL
                              // schema; element-typed parts have no inputType and go to the branch
                              // below.
                              if (inputType != null)
                                  type =
                                    schemaSet.
                                    getType(inputType.
                                            getNamespaceURI(),
                                            inputType.
                                            getLocalName());
                              if(type != null)
                              {
                                  partType[currentIndex] =
                                    type.getName().
                                    getLocalName();
                                  try
                                  {
                                      // rpc/encoded samples use the part name as the root element;
                                      // document/literal samples use the type's local name. Any
                                      // other combination cannot be filled in through the form.
                                      if (use ==
                                          SOAPConstants.USE_ENCODED &&
                                          style ==
                                          SOAPConstants.STYLE_RPC)
                                      {
                                          partText[currentIndex] =
                                            RpcEncodedUtil.
                                            generateSampleXmlParameterValue(
                                              schemaSet,
                                              partName[currentIndex],
                                              type.getName().
                                              getNamespace(),
                                              type.getName().
                                              getLocalName());
                                      } else if
                                        (use ==
                                         SOAPConstants.USE_LITERAL &&
                                         style ==
                                         SOAPConstants.STYLE_DOCUMENT)
                                      {
                                          partText[currentIndex]
                                            =
                                            DocLiteralUtil.
                                            generateSampleXmlParameterValue(
                                              schemaSet,
                                              inputType.
                                              getLocalName(),
                                              type.getName().
                                              getNamespace(),
                                              type.getName().
                                              getLocalName());
                                      } else
                                      {
                                          canInvoke = false;
                                      }

                                  } catch
                                    (Exception e)
                                  {
                                      canInvoke = false;
                                  }
                              } else if(inputElement != null)
                              {
                                  type =
                                    schemaSet.
                                    getElementType(inputElement.
                                                   getNamespaceURI(),
                                                   inputElement.
                                                   getLocalName
                                                   ());
                                  if(type != null)
                                  {
                                      partType[currentIndex] =
                                        type.getName().
                                        getLocalName();
                                      try
                                      {
                                          // use 8 / style 1: rpc/encoded
                                          if (use ==
                                              8 &&
                                              style ==
                                              1)
                                          {
                                              partText[
                                                currentIndex] =
                                                RpcEncodedUtil.
                                                generateSampleXmlParameterValue
                                                (schemaSet,
                                                 partName[
                                                   currentIndex],
                                                 type.getName().
                                                 getNamespace(),
                                                 type.getName().
                                                 getLocalName
                                                 ());
                                          } else if
                                            // use 4 / style 2: document/literal
                                            (use ==
                                             4 &&
                                             style ==
                                             2)
                                          {
                                              partText[
                                                currentIndex] =
                                                DocLiteralUtil.generateSampleXmlParameterValue(schemaSet,
                                                  inputElement.
                                                  getLocalName(),
                                                  type.getName().
                                                  getNamespace(),
                                                  type.getName().
                                                  getLocalName
                                                  ());
                                          } else
                                          {
                                              canInvoke = false;
                                          }
                                      } catch
                                        (Exception
                                         e)
                                      {
                                          canInvoke = false;
                                                                      }
                                  }

                              }

                          }

                          // A complex part that ended without a sample is not invokable, and its
                          // type is marked with '*', the marker the footnote below explains; for
                          // example an unresolved type "Order" is shown as "Order *".
                          if(partText[currentIndex] == null)
                          {
                              canInvoke = false;
                              if(inputType != null)
                                  partType[currentIndex] =
                                    inputType.getLocalName
                                    () +" *";
                              else if(inputElement != null)
                                  partType[currentIndex] = inputElement.getLocalName() + " *";
                              else
                                  partType[currentIndex] = "any *";
                          }
                      }
                      // Advanced for every part, so indexes stay aligned across the three arrays.
                      currentIndex = currentIndex + 1;
                  }
              }
          } else
          {
              partName = new String[0];
              partType = new String[0];
              partText = new String[0];
          }

          out.println("<h2>Test</h2>");
          // The form submits by GET to the service URI in a new window with a hidden invoke field;
          // "invoke" is not a listed command, so doGet passes the request to doGetRequest.
          if(canInvoke)
          {
              out.println(
                "To test the operation using the HTTP GET protocol, click the 'Invoke' button.");
              out.println("<form name=\"testpagefrm\" target=\"_blank\" action='" + requestURI +
                          "' method=\"GET\">");
              out.println("<input type=\"hidden\" name=\"" +
                          QUERY_TEST_INVOKE + "\" value=\"" + escapeHtml(operationName) + "\">");
          } else
          {
              out.println(
                "<p>To test this operation, you need to use the client proxy<br>");
              out.println(
                "and make the invocation using the SOAP/HTTP POST binding.<br>");
              out.println(
                "<b>*</b> <i>Some of the types are not supported with HTTP GET binding.</p>");
          }


          out.println(
                    "<table cellspacing=\"0\" cellpadding=\"4\" frame=\"box\" bordercolor=\"#dcdcdc\"" +
                      " rules=\"none\" style=\"border-collapse: collapse;\">");
          out.println("<tr>");
          out.println("<th class=\"frmHeader\" BGCOLOR=\"#dcdcdc\" style=\"border-right: 2px solid white;\">Parameter</th>");
          out.println("<th class=\"frmHeader\" BGCOLOR=\"#dcdcdc\" style=\"border-right: 2px solid white;\">Type</th>");
          out.println("<th class=\"frmHeader\" BGCOLOR=\"#dcdcdc\" >Value</th>");
          out.println("</tr>");
      String paramLengthString = new String();
      String paramValueString = new String();
      // Each input field is named after its part, so the part values become query parameters of
      // the GET request.
      for(int i =0 ; i<partName.length ; i++)
      {
        out.println("<tr>");
              out.println("<td class=\"frmText\" style=\"color: #000000; font-weight:normal;\">" + partName[i] + "</td>");
              out.println("<td class=\"frmText\" style=\"color: #000000; font-weight:normal;\">" + partType[i] + "</td>");
            if (partText[i] == null)
          {

                    out.println("<td><input class=\"frmInput\" type=\"text\" size=\"50\" name=\"" + partName[i] + "\"></td>");
          out.println("</tr>");
              }
            else
          {
                    // The textarea height is the number of lines in the sample XML, as counted by
                    // Utils.countLines.
                    out.println("<td><textarea cols=\"80\" rows=\"" + Utils.countLines(partText[i]) + "\" name=\"" + partName[i] + "\">");
              out.println(partText[i]);
              out.println("</textarea></td>");
              out.println("</tr>");
            }
              // Builds JavaScript expressions by prepending. For parts a and b this gives
              // "testpagefrm.b.value.length+testpagefrm.a.value.length+", finished with "cnt" at
              // the totallength line, and a value chain finished with "''" at the concatString
              // line.
              paramLengthString = "testpagefrm."+partName[i]+".value.length+"+paramLengthString;
              paramValueString = "testpagefrm."+partName[i]+".value+"+paramValueString;
      }

      // The length-checking script and the Invoke button are written only when the form can be
      // used.
      if(canInvoke)
      {
          out.println("<tr><td></td>");
          out.println("<td>");

           // Script that estimates the URL-encoded length of the form input.
           out.println("<script type=\"text/javascript\">");
           out.println("function confirmSubmit()");
           out.println("{");
           // The script compares its estimated length with this maxLength value and asks the user
           // before submitting when the estimate reaches it.
           out.println("   var maxLength = 1975;");
           out.println("   var concatString ;");
                   // The array has 29 entries, indexes 0 to 28, which matches the loop bound
                   // "i<=28" below.
                   out.println("var listspchars = new Array();");
                   out.println("listspchars[0] = \'  \';");
                   out.println("listspchars[1] = \'!\';");
                   out.println("listspchars[2] = '\"';");
                   out.println("listspchars[3] = \'#\';");
                   out.println("listspchars[4] = \'$\';");
                   out.println("listspchars[5] = \'%\';");
                   out.println("listspchars[6] = \'&\';");
                   // The Java escapes here produce the JavaScript literal '\'', a single quote.
                   out.println("listspchars[7] = \'\\\'\';");
                   out.println("listspchars[8] = \'(\';");
                   out.println("listspchars[9] = \')\';");
                   out.println("listspchars[10] = \'*\';");
                   out.println("listspchars[11] = \'+\';");
                   out.println("listspchars[12] = \',\';");
                   out.println("listspchars[13] = \'-\';");
                   out.println("listspchars[14] = \'.\';");
                   out.println("listspchars[15] = \'/\';");
                   out.println("listspchars[16] = \':\';");
                   out.println("listspchars[17] = \';\';");
                   out.println("listspchars[18] = \'<\';");
                   out.println("listspchars[19] = \'=\';");
                   out.println("listspchars[20] = \'>\';");
                   out.println("listspchars[21] = \'?\';");
                   out.println("listspchars[22] = \'@\';");
                   out.println("listspchars[23] = \'^\';");
                   out.println("listspchars[24] = \'_\';");
                   out.println("listspchars[25] = \'`\';");
                   out.println("listspchars[26] = \'{\';");
                   out.println("listspchars[27] = \'|\';");
                   out.println("listspchars[28] = \'}\';");


           out.println("concatString = "+paramValueString+"''");
           out.println(" var i = 0;");
                   out.println(" var cnt = 0;");
           out.println("");
                   out.println(" while (i<=28)");
           out.println(" {");
           out.println("   cnt = countSpecialChars(concatString, listspchars[i]) + cnt;");
           out.println("   i++;");
           out.println(" }");
           // each special character is counted as two extra characters once URL-encoded
                   out.println("cnt = cnt * 2;");

           // For example inputs of length 10 and 5 containing 3 special characters give 10+5+6=21,
           // below maxLength, so the form submits without asking.
           out.println("   var totallength="+paramLengthString+"cnt;");
           out.println("   if ( totallength < maxLength ) ");
           out.println("   return true; ");

           out.println("   else");
           out.println("   {");
           // Cancelling the confirm dialog returns false, which stops the submission.
           out.println("    var agree=confirm(\"Total length of input to be transmitted is \"+totallength +\" characters. GET method input will be truncated after \"+maxLength+\" characters. Reduce message size to avoid incorrect processing and errors. Do you want to continue anyway?\");");
           out.println("   if (agree)");
           out.println("   \treturn true ;");
           out.println("   else");
           out.println("   return false ;");
           out.println("   }");
           out.println("   }");

           // Counts matches by moving one character past each hit, so overlapping matches count:
           // three spaces against the two-space entry give 2.
           out.println("function countSpecialChars(inString, sp_char)");
           out.println("{");
           out.println("");
           out.println("  var count = 0;");
           out.println("  var ind = 0;");
           out.println("  while (ind != -1)");
           out.println("  {");
           out.println("     ind = inString.indexOf(sp_char,ind);");
           out.println("     if (ind > -1)");
           out.println("     {");
           out.println("       count++;");
           out.println("       ind++;");
           out.println("     }");
           out.println("     ");
           out.println("  }");
           out.println("  return count;");
           out.println("");
           out.println("}");

           out.println("   </script> ");

          out.println("</td>");
          // Returning confirmSubmit's result from onClick lets a false value cancel the
          // submission.
          out.println("<td align=\"right\"><input type=\"submit\" value=\"Invoke\" class=\"button\" onClick=\"return confirmSubmit()\" >"
            +"</td>");
          out.println("</tr></table></form>");
      } else
      {
          // Without invocation the table is closed with an empty row and no form.
          out.println("<tr><td></td><td></td><td></td></tr></table>");
      }
          out.println("<h2>&nbsp;</h2>");
      } catch (Exception e)
      {
          // Like the home page, the error text follows any HTML already printed by the try block.
          out.println(
            "<html><head><title>" + wsName +
            " Web Service</title></head>");
          out.println(
            "Error parsing the WSDL for this endpoint.<br>" +
            "<pre>" + e.toString() +
            "</pre>");
      }

    out.println("</body></html>");
  }


  protected abstract void doGetGeneratedSource(HttpServletRequest req,
                                               HttpServletResponse res)
                                               throws ServletException, IOException;

  /**
   * Method doGetClientJar
   *
   *
   * @param req
   * @param res
   * @param includeSource
   *
   */
  protected void doGetClientJar(HttpServletRequest req, HttpServletResponse res,
                                boolean includeSource)
                                throws ServletException, IOException
  {
      // Look for generated client stub jar. If not found generate it.
      String clientPackageName = req.getParameter("packageName");
      // A supplied package name must be dot-separated Java identifiers, because it becomes part of
      // generated file and jar paths; anything else gets a 400 before any generation starts.
      if (clientPackageName != null && clientPackageName.length() > 0 &&
          !isJavaPackageName(clientPackageName))
      {
          res.sendError(HttpServletResponse.SC_BAD_REQUEST,
                        "Invalid package name");
          return;
      }
      // Without a package name it defaults to the service's package plus ".proxy": "a.b.Svc" gives
      // "a.b.proxy". A service name without a dot leaves the package null.
      if (clientPackageName == null || clientPackageName.length() == 0)
      {
          String serviceName=null;
          if (this instanceof MessageWebService) {
              serviceName = getServiceName();
          } else {
              serviceName = getServiceInterface().getName();
          }
          int lastDot = serviceName.lastIndexOf('.');
          if (lastDot > 0)
              clientPackageName = serviceName.substring(0, lastDot) + ".proxy";
      }

      // now load the jar stub
      InputStream is = loadProxy(clientPackageName, includeSource);
      if (is == null)
      {
          String serviceURL = getServiceURL(req);
          is = generateClientStubJar(serviceURL, clientPackageName,
                                     includeSource);
      }

      res.setContentType(JAR_MIME_TYPE);

      OutputStream out = res.getOutputStream();

      byte[] buf = new byte[4096];

      int count;

      try
      {
      // Copies the jar in blocks of 4096 bytes; the finally block closes the source stream even if
      // the client write fails.
      while ((count = is.read(buf)) != -1)
          out.write(buf, 0, count);

      out.flush();
      } finally
      {
          is.close();
      }
  }

  /**
   * Tells whether a name is a dot separated list of Java identifiers.
   */
  private static boolean isJavaPackageName(String name)
  {
      // Returning the delimiters makes each '.' its own token, so identifiers and dots must
      // alternate, starting and ending with an identifier.
      StringTokenizer st = new StringTokenizer(name, ".", true);
      boolean expectIdentifier = true;
      while (st.hasMoreTokens())
      {
          String token = st.nextToken();
          if (expectIdentifier)
          {
              // A dot where an identifier is expected rejects "..", a leading dot, and so on; the
              // first character must be a Java identifier start.
              if (token.equals(".") ||
                  !Character.isJavaIdentifierStart(token.charAt(0)))
                  return false;
              for (int i = 1; i < token.length(); i++)
              {
                  if (!Character.isJavaIdentifierPart(token.charAt(i)))
                      return false;
              }
          }
          // Tokens in the dot position need no check, because the tokenizer only returns "." as a
          // separate token.
          expectIdentifier = !expectIdentifier;
      }
      // "a.b" ends expecting a dot and passes; "a." ends expecting an identifier and fails; an
      // empty string has no tokens and fails.
      return !expectIdentifier;
  }

  /**
   * Method generateClientStubJar
   *
   *
   * @return
   *
   */
  protected InputStream generateClientStubJar(String serviceURL,
                                              String packageName,
                                              boolean includeSource)
                                              throws ServletException, IOException
  {
    // All package names of one service share this directory, for example tempDir/a/b/proxy for
    // service "a.b.Svc".
    final File sourcePath = new File(getTempDir(),
                                     getGeneratedClientStubSourcePath());

    // the proxy sources and classes are generated unless the jar of the
    // other kind already exists
    String theOtherJarResource =
      getGeneratedClientStubJarResourceName(packageName, !includeSource);
      // Only existence matters, so the stream is closed at once; jaris keeps its non-null value
      // after closing.
      InputStream jaris = classLoader.getResourceAsStream(theOtherJarResource);
      if (jaris != null)
          jaris.close();
      
    // If the jar of the other kind exists, generation and compilation are skipped and the files
    // already under sourcePath are packed.
    if (jaris == null)
    {
        // create .class or .java files

        WSDLDocument wsdlDocument = getWSDLDocument(serviceURL);

        ProxyGenerator proxyGen = null;

        try
        {
            proxyGen = new ProxyGenerator(wsdlDocument);
            // Java sources for the proxy are written under sourcePath in the requested package.
            proxyGen.generateJavaProxy(sourcePath.getAbsolutePath(),
                                       packageName);

        } catch (Exception e)
        {
            // Generator failures are reported with their message only.
            throw new ServletException("WSDLException: " + e.getMessage());
        }

        // Compile the source
        String sourceDir = sourcePath.getAbsolutePath();
        List generatedClasses = proxyGen.getGeneratedClassNames();
        // Sources and classes share one directory; the compiler's captured output is kept for the
        // error message below.
        String compileMsg = oc4j_compile(generatedClasses, sourceDir, sourceDir);

        // A separate loader over sourcePath makes the just-compiled classes loadable, which init's
        // loader over the temp directory root would not find by package name.
        ClassLoader proxyClassLoader =
          (ClassLoader) AccessController.doPrivileged(new PrivilegedAction()
        {
            public Object run()
            {
                return new GeneratedClassLoader(
                        Thread.currentThread().getContextClassLoader(),
                        sourcePath);
            }
        });

        // Load all classes to ensure the bundle will include all of the
        // dependent classes including return types
        try
        {
            // A class that fails to load means compilation did not produce it, so the compiler
            // output is reported instead of the exception.
            for (int i = 0; i < generatedClasses.size(); ++i)
            {
                proxyClassLoader.loadClass((String) generatedClasses.get(i));
            }
        } catch (ClassNotFoundException e)
        {
            throw new ServletException("Cannot generate Class: " +
              compileMsg);
        }
    }

      // bundle generated class files up into jar and load from classloader

    String jarResource = getGeneratedClientStubJarResourceName(packageName,
                                                               includeSource);
      // the ServletContext temp directory is the base directory
      File jarFile = new File(getTempDir(), jarResource);

    // Only .java or only .class files go into the jar, depending on which download was requested.
    Vector fileNameSuffixes = new Vector();
    if (includeSource)
        fileNameSuffixes.add(".java");
    else
        fileNameSuffixes.add(".class");

    String entryNamePrefix = null;
    File javaFileDir = sourcePath;
    // With package "a.b.proxy" the entries are taken from sourcePath/a/b/proxy and named under
    // "a/b/proxy"; without a package, sourcePath itself is packed with no prefix.
    if (packageName != null && packageName.length() > 0)
    {
        entryNamePrefix = packageName.replace('.', '/');
        javaFileDir = new File(sourcePath, entryNamePrefix);
    }

    JarUtil.createJar(new FileOutputStream(jarFile), javaFileDir,
                      fileNameSuffixes,
                      entryNamePrefix);

      // The jar is read back through init's class loader, which resolves resource names against
      // the temp directory the jar was written into.
      return classLoader.getResourceAsStream(jarResource);
  }

  /**
   * Method loadProxy
   *
   *
   * @return
   *
   */
  protected abstract InputStream loadProxy(String packageName,
                                           boolean includeSource)
                                           throws ServletException;

  /**
   * Method compile
   *
   *
   * @param sourceFileName
   *
   */
  protected String oc4j_compile(String sourceFileName)
                                 throws ServletException
  {

    // The temp directory is both the source and output directory, so the file name is taken
    // relative to it.
    String sourceDirectory = getTempDir().getAbsolutePath();
    List sourceFiles = new ArrayList();
    sourceFiles.add(sourceFileName);

    return oc4j_compile( sourceFiles, sourceDirectory, sourceDirectory);
  }

  /**
   * Method compile
   *
   *
   * @param sourceFiles
   * @param sourceDirectory
   * @param classDirectory
   *
   */
     protected String oc4j_compile(List sourceFiles, String sourceDirectory,
                                   String classDirectory)
                                   throws ServletException
     {

         // System.out and System.err are JVM-wide, so compilations are run one at a time to keep
         // one compile from capturing another's output or restoring the wrong streams.
         synchronized (COMPILE_LOCK) {
         final PrintStream oldOut = System.out;
         final PrintStream oldErr = System.err;
         ByteArrayOutputStream os = new ByteArrayOutputStream();
         final PrintStream out = new PrintStream(os);

         // Redirecting the standard streams is done inside doPrivileged so it works under a
         // security manager.
         AccessController.doPrivileged(new PrivilegedAction() {
             @Override
             public Object run() {
                 System.setOut(out);
                 System.setErr(out);
                 return null;
             }
         });

         try
         {
             LinkedCompiler compiler;
             Map properties = new HashMap();
             // Inside the bundled HTTP server the application's own compiler, class path and
             // loader are used; in other containers a new LinkedCompiler gets this JVM's class
             // path and this class's loader.
             if (getServletContext() instanceof HttpApplication) {
               HttpApplication application =
                 (HttpApplication) getServletContext();
               compiler = application.getCompiler();
               properties.put("classpath", application.getClasspath());
               properties.put("classLoader", application.getClassLoader());
             } else {
               // another servlet container (Jetty): the JDK's compiler over this JVM's class path
               compiler = new LinkedCompiler();
               properties.put("classpath", System.getProperty("java.class.path"));
               properties.put("classLoader", getClass().getClassLoader());
             }
             // The generated sources are compiled with UTF-8 as their encoding.
             properties.put("encoding","UTF-8");
             compiler.compile(sourceFiles, sourceDirectory, classDirectory,
               properties);

         } catch (Exception e)
         {
             // Any compiler failure is rethrown with its cause; the finally block still restores
             // the streams.
             throw new ServletException("Cannot compile: " + e.toString(), e);
         } finally
         {
             // Flushing before the restore makes sure all buffered compiler output reaches the
             // byte buffer.
             out.flush();

             AccessController.doPrivileged(new PrivilegedAction() {
                 @Override
                 public Object run() {
                     System.setOut(oldOut);
                     System.setErr(oldErr);
                     return null;
                 }
             });
         }

         // The captured text is decoded with the platform default charset; it is empty when the
         // compiler printed nothing.
         return new String(os.toByteArray());
         }

  }

  /**
   * Method getGeneratedClientStubJarResourceName
   *
   *
   * @param clientPackageName
   *
   */
  protected String getGeneratedClientStubJarResourceName(String
                                                         clientPackageName,
                                                         boolean includeSource)
                                                         throws ServletException
  {
      String serviceName=null;
      if (this instanceof MessageWebService) {
          serviceName = getServiceName();
      } else {
          serviceName = getServiceInterface().
            getName();
      }
      int lastDot = serviceName.lastIndexOf('.');

      // Only a starting size for the buffer; the extra 10 leaves room for ".proxy" and separators.
      int capacity = 0;
      if (clientPackageName != null && clientPackageName.length() > 0)
          capacity = serviceName.length() + clientPackageName.length() + 10;
      else
          capacity = serviceName.length() + 10;

      // avoid name collisions by adding a "proxy" package
    StringBuffer buf = new StringBuffer(capacity);

    // With service "a.b.Svc" and package "p" this builds "a.b.proxy.p.Svc", then
    // "a/b/proxy/p/Svc_proxy.jar". The default package "a.b.proxy" gives
    // "a/b/proxy/a/b/proxy/Svc_proxy.jar".
    if (lastDot != -1)
    {
        buf.append(serviceName.substring(0, lastDot));

        buf.append(".proxy");

        if (clientPackageName != null && clientPackageName.length() > 0)
            buf.append("." + clientPackageName);

        // The substring starts at the last dot, so it brings its own separator before the simple
        // class name.
        buf.append(serviceName.substring(lastDot));
    } else
    {
        // A service name without a package, such as "Svc", with no client package gives
        // "proxy/Svc_proxy.jar".
        buf.append("proxy");

        if (clientPackageName != null && clientPackageName.length() > 0)
            buf.append("." + clientPackageName);

        buf.append("." + serviceName);
    }

    String jarResourceName = buf.toString().replace('.', '/');

    // The two suffixes keep class and source jars apart; generateClientStubJar passes the opposite
    // flag to check for the other kind.
    if (includeSource)
        jarResourceName = jarResourceName.concat("_proxysrc.jar");
    else
        jarResourceName = jarResourceName.concat("_proxy.jar");

    return jarResourceName;
  }

  /**
   * Method getGeneratedClientStubSourcePath
   *
   *
   *
   */
  private String getGeneratedClientStubSourcePath()
                                           throws ServletException
  {
      // The path depends only on the service, not on the client package, so every generated proxy
      // package lands under the same root.
      String serviceName=null;
      if (this instanceof MessageWebService) {
          serviceName = getServiceName();
      } else {
          serviceName = getServiceInterface().
            getName();
      }
      int lastDot = serviceName.lastIndexOf('.');

      StringBuffer sourcePath =
        new StringBuffer(serviceName.length() + 10);

    // "a.b.Svc" gives "a/b/proxy"; a name without a dot gives "proxy".
    if (lastDot != -1)
    {
        sourcePath.append(serviceName.substring(0, lastDot));
        sourcePath.append(".proxy");
    } else
    {
        sourcePath.append("proxy");
    }

    return sourcePath.toString().replace('.', '/');
  }

  /**
   * Method getMaxGeneratedClientStubFileLen
   *
   *
   *
   */
  protected int getMaxGeneratedClientStubFileLen()
                                          throws ServletException
  {
      // For a temp directory path of 40 characters and source path "a/b/proxy" (9 characters) the
      // cap is 256-49=207.
      int tempDirLen = getTempDir().getAbsolutePath().length();
      return 256 - (tempDirLen + getGeneratedClientStubSourcePath().length());
  }

/**
 * Persist a list of beans that has been seen by the current target webservice
 */
private void persistListOfBeans() throws ServletException
{

  // Same path that populateMappingRegistry() reads, so the list survives for a later servlet
  // instance using the same temp directory.
  File propFile = new File(getTempDir(), getPropertyFilePath());
  try
  {
    // Creates the package-style directories the property file path contains.
    propFile.getParentFile().mkdirs();

    // FileWriter truncates any existing file, so the file always holds exactly the current list.
    FileWriter writer = new FileWriter(propFile);
    Iterator jbIter = _javabeans.iterator();
    int numBeans = 0;
    while( jbIter.hasNext() )
    {
        String name = (String)jbIter.next();
        // Two beans produce "BeanClass0=..." and "BeanClass1=..." followed by "NumBeanClasses=2",
        // the keys populateMappingRegistry() reads back.
        writer.write("BeanClass" + numBeans + "=" + name + "\n");
        numBeans++;
    }
    writer.write("NumBeanClasses=" + numBeans + "\n");
    writer.flush();
    writer.close();
  } catch(IOException e) {
    // The message names the property file path; the IOException itself is not attached.
    throw new ServletException("IOException during writing of property file " +
      "for generated class " + getPropertyFilePath() );    }
}
/**
 * Return the list of custom typed java beans concrete classes that have not
 * been registered with the mapping registry yet.
 * @return An enumeration of javabeans
 */

public Enumeration getFreeFloatingTypes() throws ServletException{
    // Keyed by class name, so the order of the returned Enumeration is not the configuration
    // order.
    Hashtable javabeans = new Hashtable();
    Iterator jbIter = _custom_javabeans.iterator();

    while( jbIter.hasNext() )
    {
        String typeName = (String)jbIter.next();
        // Classes already mapped through the Enumeration variant are left out; the result has the
        // form populateMappingRegistry(Enumeration) accepts.
        if ( !_registered_javabeans.contains( typeName ) )
        {
          try{
            Class type = classLoader.loadClass(typeName);
            javabeans.put( typeName, type );
          }
          catch (ClassNotFoundException e){
            // One class that cannot be loaded aborts the whole call.
            throw new ServletException("Cannot find Class: " + typeName);
          }
        }
    }

    return javabeans.elements();
}

}
