package oracle.wsdl.toolkit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashSet;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;

import oracle.wsdl.WSDLDocument;
import oracle.wsdl.extension.soap.SOAPAddress;
import oracle.wsdl.extension.soap.SOAPBinding;
import oracle.wsdl.extension.soap.SOAPBody;
import oracle.wsdl.extension.soap.SOAPConstants;
import oracle.wsdl.extension.soap.SOAPEncodingStyle;
import oracle.wsdl.extension.soap.SOAPOperation;
import oracle.wsdl.internal.Binding;
import oracle.wsdl.internal.BindingInput;
import oracle.wsdl.internal.BindingOperation;
import oracle.wsdl.internal.BindingOutput;
import oracle.wsdl.internal.DefinitionFactory;
import oracle.wsdl.internal.Definitions;
import oracle.wsdl.internal.Documentation;
import oracle.wsdl.internal.Input;
import oracle.wsdl.internal.Message;
import oracle.wsdl.internal.NamespaceDefinition;
import oracle.wsdl.internal.Operation;
import oracle.wsdl.internal.Output;
import oracle.wsdl.internal.Part;
import oracle.wsdl.internal.Port;
import oracle.wsdl.internal.PortType;
import oracle.wsdl.internal.QName;
import oracle.wsdl.internal.Service;
import oracle.wsdl.internal.Types;
import oracle.wsdl.internal.WSDLException;
import oracle.wsdl.toolkit.util.SOAPMappingBuilder;
import oracle.wsdl.toolkit.util.ServiceUtil;
import oracle.wsdl.util.SerializeUtil;

import org.apache.soap.util.xml.XMLParserUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class generates a WSDL document for a Java class.  As 
 * a matter of convenience, it can also generate a SOAP Service Descriptor for 
 * publishing the Web service with Oracle SOAP.  <code>WSDLGenerator</code>
 * uses Java reflection to generate the WSDL.  In general, one instance of
 * the <code>WSDLGenerator</code> is used to generate the WSDL for a given 
 * service (Java class).<br/>
 * 
 * An example invocation is shown in the usage statement:<br/><br/>
 *    
 * <code>
 *     java oracle.wsdl.toolkit.WSDLGenerator samples.stockquote.StockQuote .
 *         http://localhost:8888/soap/servlet/soaprouter file:/home/user/samples.jar
 *</code>
 * 
 */

public class WSDLGenerator {

  /**
   * Constructor for <code>WSDLGenerator</code> that loads the given class
   * by using the provided URLS as CLASSPATH.  This constructor is useful when the
   * class is not necessarily on the application's CLASSPATH.
   * @param  classpathURLs   the URLs to jars, zips, or directories containing
   *                         classes and their dependencies (typically 1 URL).   
   * @param  className       the fully-qualified name of the class.
   * @throws ClassNotFoundException if the class (or one of its dependencies) cannot be loaded.
   */

  public WSDLGenerator(URL[] classpathURLs, String className)
    throws ClassNotFoundException
  {
    URLClassLoader urlClassLoader = new URLClassLoader(classpathURLs);    
    m_class = urlClassLoader.loadClass(className);
  }

  /**
   * Constructor for <code>WSDLGenerator</code> given a Class.
   * @param  clazz  the Class that is being published as a web service.
   */

  public WSDLGenerator(Class clazz)
  {
    m_class = clazz;
  }


  /**
   * Create a SOAPBody with the specified encoding style and "use"
   * @param  encodingStyleURI encodingStyle to add to element
   * @param  use              what is the "use" of the SOAPBody ("literal" or "encoded")   
   * @return SOAPBody element   
   */     
 
  private SOAPBody 
            getSOAPBody(String encodingStyleURI, int use)
  {
    SOAPBody soapBody = new SOAPBody(use);
   
    // specify the target namespace
    String soapBodyNamespaceURI = getSOAPServiceID();
    soapBody.setNamespaceURI(soapBodyNamespaceURI);

    // add an encoding style
    if (encodingStyleURI != null)
    {
      SOAPEncodingStyle encStyle = new SOAPEncodingStyle();
      encStyle.addURI(encodingStyleURI);
      soapBody.setEncodingStyle(encStyle);
    }

    return soapBody;
  }

 
  /**
   * This method comes up with a target namespace based on 
   * the name of the loaded class.
   * @return  namespaceURI
   */

  private String getTargetNamespace()
  {
    String className = m_class.getName();
    // determine the package name
    int lastDot = className.lastIndexOf('.');
    String namespaceURI;
    if (lastDot > 0)
    {
      // namespaceURI is based on Java package name 
      String packageName = className.substring(0, lastDot).replace('_', '-');
      String actualName = className.substring(lastDot+1);
      namespaceURI = "http://" + packageName + "/" + actualName + ".wsdl";
    }
    else {
      namespaceURI = "http://tempuri.org/" + className + ".wsdl";
    }
    return namespaceURI;
  }

  /**
   * This method returns a <code>NamespaceDefinition</code> declaring the 
   * default WSDL namespace, the SOAP namespace and the target namespace.
   * @param  targetNamespaceURI namespaceURI to declare
   * @return <code>NamespaceDefinition</code> Object 
   */

  private NamespaceDefinition defineNamespace(String targetNamespaceURI)
  {
    NamespaceDefinition nsDef = new NamespaceDefinition();
    
    nsDef.declareDefaultNamespace(m_wsdlNamespaceURI);
    nsDef.setSOAPNamespaceURI(m_soapNamespaceURI);
    nsDef.setWSDLNamespaceURI(m_wsdlNamespaceURI);

    nsDef.declareNamespace("soap", m_soapNamespaceURI);
    nsDef.declareNamespace("tns", targetNamespaceURI);
    
    return nsDef;
  }


  /**
   * This method returns a list of the public methods declared by m_class
   */
  
  private Vector getPublishedMethods()
  {
    Vector methods = new Vector();
    Method[] publicMethods = m_class.getMethods();
    for (int i=0; i<publicMethods.length; i++)
    {
      Method method = publicMethods[i];
      if (method.getDeclaringClass() == m_class)
      {
        methods.add(method);
      }
    }
    return methods;
  }
  
  
  /**
   * This method returns a default service ID based on 
   * java class, or possibly a service ID specified with 
   * <code>WSDLGenerator.setSOAPServiceID()</code>   
   * @return SOAP Service ID
   */
  
  private String getSOAPServiceID()
  {
    if (m_soapServiceID != null)
    {
      return m_soapServiceID;
    }
    String className = m_class.getName(); 
    return "urn:" + className.replace('.', '-');
  }
  
  /**
   * This method generates a SOAP Service Descriptor XML document for this service,
   * which can be used for the publication of the Web service on Oracle SOAP.
   * @param  sdWriter    writer stream for this document
   * @param  smbuilder   SOAP mapping builder for complex data types.
   */
  
  private void generateServiceDescriptor(PrintWriter sdWriter,
                                         SOAPMappingBuilder smbuilder)
  {
    // Create a delimited string of all the methods to expose
    
    String methodNames = new String();
    Vector methodsVector = getPublishedMethods();
    for (int i=0; i<methodsVector.size(); i++)
    {
      Method method = (Method)methodsVector.elementAt(i);
      if (i > 0)
        methodNames = methodNames + " ";       
      methodNames = methodNames + method.getName(); 
    }      
    
    String serviceID = getSOAPServiceID();
    
    // create an XML DOM Document      
    DocumentBuilder xdbuilder = XMLParserUtils.getXMLDocBuilder();
    Document xdoc = xdbuilder.newDocument();

    // get the "isd:service" DOM element
    Element isdservice = xdoc.createElement("isd:service");
    isdservice.setAttribute("xmlns:isd", m_isdNamespaceURI);
    isdservice.setAttribute("id",serviceID);
    isdservice.setAttribute("type","rpc");
    xdoc.appendChild(isdservice);
 
    // add the service provider information for Java   
    Element isdprovider = xdoc.createElement("isd:provider");
    isdprovider.setAttribute("id", "java-provider");
    isdprovider.setAttribute("methods", methodNames);
    isdprovider.setAttribute("scope","Application");

    String className = m_class.getName();
    if (m_class.isInterface())
    {
      className = className + "Impl";
    }
    Element javaProvider = xdoc.createElement("isd:java");
    javaProvider.setAttribute("class",className);
    isdprovider.appendChild(javaProvider);
    
    isdservice.appendChild(isdprovider);
   
    // add the fault listener
    
    Element faultListenerElem = xdoc.createElement("isd:faultListener");
    faultListenerElem.setAttribute("class","org.apache.soap.server.DOMFaultListener");
    isdservice.appendChild(faultListenerElem);
    
    // produce "isd:mappings" descriptor element    
    Element isdMappingsElem = smbuilder.getServiceDescriptorMappingsElement(xdoc);                                             
    if (isdMappingsElem != null)
    { 
      isdservice.appendChild(isdMappingsElem); 
    }
    
    SerializeUtil.serialize(isdservice, sdWriter, true, 0);
    sdWriter.flush();
  }
  
  /**
   * This method generates a WSDL document that defines the binding 
   * for Web service.
   * @param  wsdlWriter  writer stream for this WSDL document
   * @param  soapURL     url of the soap router.
   * @throws WSDLException if an error occurs generating a WSDL document
   * @throws WSDLGenerationException if an error occurs generating a WSDL document, 
   *                                 for example if unsupported mix of literal & encoded parameters
   *                                 or output types.
   */                                                                   

  public void generateWSDL(PrintWriter wsdlWriter,
                           String soapURL) 
     throws WSDLException, WSDLGenerationException
  {
    generateWSDL(wsdlWriter,soapURL, /*sdWriter=*/null, /*isDoc=*/false);
  }                            
  

  /**
   * This method generates a WSDL document that defines the binding 
   * for my Web service.
   * @param  wsdlWriter  writer stream for this WSDL document
   * @param  soapURL     url of the soap router.
   * @param  isDoc       true if a document style binding is desired, false for RPC Style binding
   * @throws WSDLException if an error occurs generating a WSDL document
   * @throws WSDLGenerationException if an error occurs generating a WSDL document, 
   *                                 for example if unsupported mix of literal & encoded parameters
   *                                 or output types.
   */                                                                   
  
  public void generateWSDL(PrintWriter wsdlWriter,
                           String soapURL,
                           boolean isDoc) 
     throws WSDLException, WSDLGenerationException
  {
    generateWSDL(wsdlWriter,soapURL, /*sdWriter=*/null, isDoc);
  }                            

  /**
   * This method generates a WSDL document that defines the binding 
   * for my Web service.
   * @param  wsdlWriter  writer stream for this WSDL document
   * @param  soapURL     url of the soap router.
   * @param  isDoc       true if a document style binding is desired, false for RPC Style binding
   * @param  maxFileLen  maximum file length passed on to the service utility.
   * @throws WSDLException if an error occurs generating a WSDL document
   * @throws WSDLGenerationException if an error occurs generating a WSDL document, 
   *                                 for example if unsupported mix of literal & encoded parameters
   *                                 or output types.
   */                                                                   
  
  public void generateWSDL(PrintWriter wsdlWriter,
                           String soapURL,
                           boolean isDoc,
                           int maxFileLen) 
     throws WSDLException, WSDLGenerationException
  {
    generateWSDL(wsdlWriter,soapURL, /*sdWriter=*/null, isDoc,maxFileLen);
  }                            

  
  /**
   * This method generates a WSDL document that defines the binding 
   * for Web service.  Optionally it uses <code>SOAPMappingBuilder</code>
   * to generate a service descriptor document for publishing the service on 
   * Oracle SOAP Server
   * @param  wsdlWriter  writer stream for this WSDL document
   * @param  soapURL     url of the soap router.
   * @param  sdWriter    writer stream for this SOAP Service Descriptor document
   * @param  isDoc       true if a document style binding is desired, false for RPC Style binding
   * @throws WSDLException if an error occurs generating a WSDL document
   * @throws WSDLGenerationException if an error occurs generating a WSDL document, 
   *                                 for example if unsupported mix of literal & encoded parameters
   *                                 or output types.
   */
                                                                   
  public void generateWSDL(PrintWriter wsdlWriter,
                           String soapURL,
                           PrintWriter sdWriter,
                           boolean isDoc) 
    throws WSDLException, WSDLGenerationException
  {
    generateWSDL(wsdlWriter,soapURL,sdWriter,isDoc, 0);
  }                            
  
  /**
   * This method generates a WSDL document that defines the binding 
   * for my Web service.  Optionally it uses <code>SOAPMappingBuilder</code>
   * to generate a service descriptor document for publishing the service on 
   * Oracle SOAP Server
   * @param  wsdlWriter  writer stream for this WSDL document
   * @param  soapURL     url of the soap router.
   * @param  sdWriter    writer stream for this SOAP Service Descriptor document
   * @param  isDoc       true if a document style binding is desired, false for RPC Style binding
   * @param  maxFileLen  maximum file length passed on to the service utility.
   * @throws WSDLException if an error occurs generating a WSDL document
   * @throws WSDLGenerationException if an error occurs generating a WSDL document, 
   *                                 for example if unsupported mix of literal & encoded parameters
   *                                 or output types.
   */
                              
  public void generateWSDL(PrintWriter wsdlWriter,
                           String soapURL,
                           PrintWriter sdWriter,
                           boolean isDoc,
                           int maxFileLen) 
    throws WSDLException, WSDLGenerationException
  {

    ServiceUtil serviceUtil = new ServiceUtil(m_class);
    
    String serviceName = serviceUtil.getServiceName();
    String portName = serviceUtil.getPortName();
    String bindingName = serviceName + "Binding";
    String portTypeName = serviceName + "PortType";
    
    serviceUtil.setMaxFileLen(maxFileLen);
            
    // Create a new WSDL definitions document
    DefinitionFactory factory = DefinitionFactory.newInstance();
    Definitions defs = factory.createDefinitions(serviceName);

    // Setup the namespaces
    String targetNamespaceURI = getTargetNamespace();

    defs.setTargetNamespaceURI(targetNamespaceURI);

    // get the standard namespace declarations
    NamespaceDefinition nsDef = defineNamespace(targetNamespaceURI);
    defs.setNamespaceDefinition(nsDef);
    
    // set up default namespace for QName possibly in xsd:anyType mapping
    String qnameNamespaceURI = serviceUtil.getQNameNamespaceURI();
    
    JavaXSDTypeMapper javaXSDTypeMapper = new JavaXSDTypeMapper(serviceUtil,
                                                                qnameNamespaceURI,
                                                                m_xsdNamespaceURI,
                                                                m_domNamespaceURI,
                                                                m_javaNamespaceURI);
 
    // Create a new WSDL service  
     
    Service serviceObj = factory.createService(serviceName);
    defs.addService(serviceObj);
 
    // Create a new WSDL port 
    QName bindingQName = new QName(targetNamespaceURI, bindingName);
    Port portObj = factory.createPort(portName, bindingQName);
    // Create a WSDL SOAP address extensions for the port
    SOAPAddress addr = new SOAPAddress(soapURL);
    portObj.addExtensibilityElement(addr);
    serviceObj.addPort(portObj);
  
    // Create a new WSDL binding
    QName portTypeQName = new QName(targetNamespaceURI,portTypeName);
    Binding bindingObj = factory.createBinding(bindingName, portTypeQName);
    // Create a WSDL SOAP binding and add it to binding
    SOAPBinding soapBinding = new SOAPBinding();
    soapBinding.setTransport(m_httpTransport);
    
    if (isDoc) 
    {
      soapBinding.setStyle(SOAPConstants.STYLE_DOCUMENT);
    }
    else 
    {
      soapBinding.setStyle(SOAPConstants.STYLE_RPC);
    }
    bindingObj.addExtensibilityElement(soapBinding);
    defs.addBinding(bindingObj);
    
    // create a new WSDL port type
    PortType portTypeObj = factory.createPortType(portTypeName);
    defs.addPortType(portTypeObj);
    
    // translate each method to an operation
    Vector methodsVector = getPublishedMethods();
    for (int i=0; i<methodsVector.size(); i++)
    {
      Method method = (Method)methodsVector.elementAt(i);
      addOperationToWSDL(method, serviceName, defs, portTypeObj, bindingObj,
                         targetNamespaceURI, factory, javaXSDTypeMapper, isDoc);
    }
    
    // add the schema built in the JavaXSDTypeMapper utility
    Document xsdDoc = javaXSDTypeMapper.getXSDDocument();
    if (xsdDoc != null)
    {
      Element xsdSchemaElem = xsdDoc.getDocumentElement();
      
      Types types = factory.createTypes();                                
      Element typesXSDElement = xsdDoc.createElement("types");
      typesXSDElement.appendChild(xsdSchemaElem);
      types.setTypesElement(typesXSDElement);
  
      defs.setTypes(types);
    }    
 
    // create a WSDL documentation element
    Documentation doc = factory.createDocumentation("WSDL for Service: " + 
                                                      serviceName + 
                                                      ", generated by Oracle WSDL toolkit (version: " +
                                                      m_version + ")");
    defs.setDocumentation(doc);
    
    WSDLDocument wsdlDocument = new WSDLDocument(defs);
    try 
    {
      wsdlDocument.write(wsdlWriter);
    }
    catch (IOException ioe) 
    {
      throw new WSDLException(ioe.getClass().getName() + ":" + ioe.getMessage());
    }
    wsdlWriter.flush(); 
  
    // generate service descriptor if desired
    
    if (sdWriter != null)
    { 
      // get the SOAP Mapping Builder for any complex types that were encountered
      SOAPMappingBuilder smBuilder = javaXSDTypeMapper.getSOAPMappingBuilder();
      generateServiceDescriptor(sdWriter, smBuilder);
    }
  }

  /**
   * This method writes a document style WSDL service description with
   * 'send' and/or 'receive' operations whose messages are any XML element.
   * @param   wsdlWriter   writer stream for the created WSDL document
   * @param   serviceName  a handy string scoping all WSDL definitions that will be generated
   * @param   soapURL      url of the soap router
   * @param   sendOp       true if a 'send' operation should be included
   * @param   recvOp       true if a 'receive' operation should be included 
   * @throws WSDLGenerationException if an error occurs generating a WSDL document
   */
  
  public static void generateWSDL(PrintWriter wsdlWriter, 
                                  String serviceName, 
                                  String soapURL, 
                                  boolean sendOp, 
                                  boolean recvOp) 
      throws WSDLGenerationException
  {
    if (serviceName == null)
    {
      throw new WSDLGenerationException("invalid service name");
    }
    if (soapURL == null)
    {
      throw new WSDLGenerationException("invalid soap URL");
    }
    if (!sendOp && !recvOp)
    {
       throw new WSDLGenerationException("no operations specified");
    }
    
    String WSDLServiceName = serviceName;
    String WSDLTargetNamespace = "http://tempuri.org/" + serviceName + ".wsdl";
    String WSDLPortName = serviceName + "Port";
    String WSDLBindingName = serviceName + "Binding";
    String WSDLPortTypeName = serviceName + "PortType";
    
    wsdlWriter.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    wsdlWriter.println("<definitions name=\"" + WSDLServiceName + "\"");
    wsdlWriter.println("             targetNamespace=\"" + WSDLTargetNamespace + "\"");
    wsdlWriter.println("             xmlns=\"http://schemas.xmlsoap.org/wsdl/\"");
    wsdlWriter.println("             xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"");
    wsdlWriter.println("             xmlns:tns=\"" + WSDLTargetNamespace + "\"");
    wsdlWriter.println("             xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\" >");
    wsdlWriter.println("");
    wsdlWriter.println("  <documentation>");
    wsdlWriter.println("    WSDL for JMS Document Service: " + WSDLServiceName);
    wsdlWriter.println("    generated by Oracle WSDL toolkit (version: " + m_version + ")");   
    wsdlWriter.println("  </documentation>");
    wsdlWriter.println("");
    wsdlWriter.println("  <message name=\"empty\"/>");
    if (sendOp)
    {
      wsdlWriter.println("  <message name=\"sendInput\">");
      wsdlWriter.println("    <part name=\"input\" element=\"xsd:any\"/>");
      wsdlWriter.println("  </message>");
      wsdlWriter.println("");
    }
    if (recvOp)
    {
      wsdlWriter.println("  <message name=\"getOutput\">");
      wsdlWriter.println("    <part name=\"output\" element=\"xsd:any\"/>");
      wsdlWriter.println("  </message>");
      wsdlWriter.println("");
    }
    wsdlWriter.println("  <portType name=\"" + WSDLPortTypeName + "\">");
    if (sendOp)
    {
      wsdlWriter.println("    <operation name=\"send\">");
      wsdlWriter.println("      <input message=\"tns:sendInput\"/>");
      wsdlWriter.println("      <output message=\"tns:empty\"/>");
      wsdlWriter.println("    </operation>");
      wsdlWriter.println("");
   }
    if (recvOp)
    {
      wsdlWriter.println("    <operation name=\"receive\">");
      wsdlWriter.println("      <input message=\"tns:empty\"/>");
      wsdlWriter.println("      <output message=\"tns:getOutput\"/>");
      wsdlWriter.println("    </operation>");
      wsdlWriter.println("");
    }
    wsdlWriter.println("  </portType>");
    wsdlWriter.println("");
    wsdlWriter.println("  <binding name=\"" + WSDLBindingName + "\" type=\"tns:" + WSDLPortTypeName + "\">");
    wsdlWriter.println("    <soap:binding transport=\"http://schemas.xmlsoap.org/soap/http\" style=\"document\"/>");
    wsdlWriter.println("");
    if (sendOp)
    {
      wsdlWriter.println("    <operation name=\"send\">");
      wsdlWriter.println("      <soap:operation soapAction=\"urn:oracle:send\"/>");
      wsdlWriter.println("      <input>");
      wsdlWriter.println("        <soap:body use=\"literal\" namespace=\"urn:Doc\"/>");
      wsdlWriter.println("      </input>");
      wsdlWriter.println("    </operation>");
      wsdlWriter.println("");
    }
    if (recvOp)
    {
      wsdlWriter.println("    <operation name=\"receive\">");
      wsdlWriter.println("      <soap:operation soapAction=\"urn:oracle:receive\"/>");
      wsdlWriter.println("      <output>");
      wsdlWriter.println("        <soap:body use=\"literal\" namespace=\"urn:Doc\"/>");
      wsdlWriter.println("      </output>");
      wsdlWriter.println("    </operation>");
      wsdlWriter.println("");
    }
    wsdlWriter.println("  </binding>");
    wsdlWriter.println("");
    wsdlWriter.println("  <service name=\"" + WSDLServiceName + "\">");
    wsdlWriter.println("    <port name=\"" + WSDLPortName + "\" binding=\"tns:" + WSDLBindingName + "\">");
    wsdlWriter.println("      <soap:address location=\"" + soapURL + "\"/>");
    wsdlWriter.println("    </port>");
    wsdlWriter.println("  </service>");
    wsdlWriter.println("</definitions>");
    wsdlWriter.flush();
  }
  
  /**
   * This method adds a Java method as WSDL operation, together with its
   * input and output messages and its binding.
   * @param method            the Java method to add
   * @param serviceName       a handy string scoping all WSDL definitions that will be generated
   * @param defs              the WSDL definition container for the method
   * @param portType          the WSDL port type container for the method
   * @param binding           the WSDL binding for the method
   * @param targetNamespaceURI the target namespace of the WSDL document
   * @param factory           the DefinitionFactory
   * @param javaXSDTypeMapper the utility to map types to XML namespaces
   * @param isDoc             true if a document style binding is desired, false for RPC Style binding
   * @throws WSDLGenerationException if an error occurs generating a WSDL document, 
   *                                if unsupported mix of literal & encoded parameters
   *                                or output types.
   */
  
  private void addOperationToWSDL(Method method, 
                                  String serviceName, 
                                  Definitions defs, 
                                  PortType portType, 
                                  Binding binding,
                                  String targetNamespaceURI,
                                  DefinitionFactory factory,
                                  JavaXSDTypeMapper javaXSDTypeMapper,
                                  boolean isDoc) throws WSDLGenerationException
  {
    String methodName = method.getName();
     
    // Create a new WSDL operation
    Operation operationObj = factory.createOperation(methodName);
    portType.addOperation(operationObj);
    
    // add a binding and a soapAction
    BindingOperation bindingOp = factory.createBindingOperation(methodName);
    SOAPOperation soapOp = new SOAPOperation();
    
    String soapAction;
    if (isDoc)                           
      soapAction = "urn:oracle:" + methodName;            /* default for Document style */
    else
      soapAction = getSOAPServiceID() + "/" + methodName; /* default for RPC style */
    soapOp.setSoapAction(soapAction);
    bindingOp.addExtensibilityElement(soapOp);
    
    // add it to the binding object for this method
    binding.addBindingOperation(bindingOp);
    
    // Setup QName, "someOpOutput", to refer to output message  
    
    String inputMessageName = methodName + "Input";
    String outputMessageName = methodName + "Output";
    
    QName outputMessageQName = new QName(targetNamespaceURI,outputMessageName);
    
    // Set the operation's output to refer to "someOpOutput" message
    Output outputObj = factory.createOutput(outputMessageQName);
    operationObj.setOutput(outputObj);
    
    Message outputMessage = factory.createMessage(outputMessageName);
    defs.addMessage(outputMessage);
    
    // Create a message part, "return", of the same type as the method's return value

    Part returnMessagePart=null;
    Class outputType = method.getReturnType();                        
    if (outputType == void.class) // void return type
    { 
      // no need to add anything by default to the message part 
    }
    else if (outputType.getName().equals("org.w3c.dom.Element"))
    { 
      // output is any XML element (returned as an <org.w3c.dom.Element>) 
      returnMessagePart = factory.createPart("return", new QName(m_xsdNamespaceURI,"any"), null);
      addSchemaNamespace(defs,m_xsdNamespaceURI); 
    }
    else
    {
      // non anytype... must be a supported type, primitive or object 
      if (isDoc)    // Document Style can only handle XML elements
      {
        throw new WSDLGenerationException(
                  "Error: method " + method.getName() + 
                  " -- cannot use document style binding when output requires encoding");
      }
      else    
      {
        QName xsdType = javaXSDTypeMapper.getXSDType(outputType);       // get XSD Type
        returnMessagePart = factory.createPart("return", null, xsdType);  
        addSchemaNamespace(defs,xsdType.getNamespaceURI());             // note xsd schema namespace
      }
    }
 
    if (returnMessagePart != null)  // add return message part if necessary
      outputMessage.addPart(returnMessagePart);
    
    BindingOutput bindingOutput = factory.createBindingOutput();
    SOAPBody returnSOAPBody = null;
    if (outputType.getName().equals("org.w3c.dom.Element")) 
    { 
      // it can only be a literal output
      returnSOAPBody = getSOAPBody(null, 4);  // literal
    } 
    else if (outputType == void.class) // void return type
    {
      if (isDoc) // literal body 
      {
        returnSOAPBody = getSOAPBody(null, 4);  // literal
      }
      else
      {
        String encodingStyle = javaXSDTypeMapper.getEncodingStyle(outputType);
        returnSOAPBody = getSOAPBody(encodingStyle, 8);  // encoded
      }
    }
    else
    { 
      String encodingStyle = javaXSDTypeMapper.getEncodingStyle(outputType);
      returnSOAPBody = getSOAPBody(encodingStyle, 8);  // encoded
    } 
    
    // add the body element to the output
    bindingOutput.addExtensibilityElement(returnSOAPBody);
    bindingOp.setBindingOutput(bindingOutput);
    
    // Setup QName, "someOpInput", to refer to input message  
    
    QName inputMessageQName = new QName(targetNamespaceURI,inputMessageName);
    
    // Set the operation's input to refer to "someOpInput" message
    Input inputObj = factory.createInput(inputMessageQName);
    operationObj.setInput(inputObj);
    
    Message inputMessage = factory.createMessage(inputMessageName);
    defs.addMessage(inputMessage);
    
    Class[] parameterTypes = method.getParameterTypes();
    HashSet encodingStyleSet = new HashSet(); // encoding styles of parameters
    HashSet usageSet = new HashSet();         // set of input usages (e.g. literal, encoded)
    
    // Create a message part for each parameter type of the method
    if (parameterTypes.length > 0)
    {
      for (int i=0; i<parameterTypes.length; i++)
      {
        String partName = "param" + i;
        Class inputType = parameterTypes[i];

        if (inputType.getName().equals("org.w3c.dom.Element")) 
        {
          // highest priority is to check for an xml element
          // If paramType is an xml element. i.e. org.w3c.dom.Element
          returnMessagePart = factory.createPart(partName, new QName(m_xsdNamespaceURI,"any"), null);
          addSchemaNamespace(defs,m_xsdNamespaceURI);
          usageSet.add(new Integer(4));  // literal
        } 
        else
        {
          if (isDoc)    // Document Style can only handle XML elements
          {
            throw new WSDLGenerationException(
                      "Error: method " + method.getName() + 
                       " -- cannot use document style binding when input parameters require encoding");
          }
          else  
          {
            QName xsdType = javaXSDTypeMapper.getXSDType(inputType);
            returnMessagePart = factory.createPart(partName, null, xsdType);
            addSchemaNamespace(defs,xsdType.getNamespaceURI());
            usageSet.add(new Integer(8));  // encoded
          }
        }
        inputMessage.addPart(returnMessagePart);
  
        String encodingStyle = javaXSDTypeMapper.getEncodingStyle(inputType);
        encodingStyleSet.add(encodingStyle);
      }   
    }
    BindingInput bindingInput = factory.createBindingInput();
    
    // check for possible unacceptable mixture of input formats
    
    if (usageSet.size() > 1)
    {
      throw new WSDLGenerationException(
                                "Not supported: method " + method.getName() + 
                                " -- parameters require both literal and encoded soap body bindings");
    }
    if (encodingStyleSet.size() > 1)
      {
        throw new WSDLGenerationException(
                                  "Not supported: method " + method.getName() + 
                                  " -- parameters require more than one encoding style");
    }

    SOAPBody inputBody = null;
    
    if (((usageSet.size()==1) && 
         (((Integer)usageSet.iterator().next()).intValue() == 4)) ||
        ((usageSet.size()==0) && 
         (isDoc || 
          outputType.getName().equals("org.w3c.dom.Element")))) 
    { 
      // it must be a literal input
      inputBody = getSOAPBody(null, 4);  // literal
    } 
    else 
    {  
      if (isDoc)
      {
        throw new WSDLGenerationException(
                                  "Error: method " + method.getName() + 
                                  " -- cannot use document style binding when parameters require encoding");
      }
      
      String encodingStyle = "http://schemas.xmlsoap.org/soap/encoding/";  // default
      if (encodingStyleSet.size()==1)
      {
        encodingStyle = (String)encodingStyleSet.iterator().next();
      }
      
      inputBody = getSOAPBody(encodingStyle, 8);  // encoded
    }
    
    // add the body element to the input
    bindingInput.addExtensibilityElement(inputBody);
    bindingOp.setBindingInput(bindingInput);
  }



  /**
   * This utility method adds a given schema namespace URI to
   * the WSDL defined namespace prefixes.  If the URI is a commonly known 
   * xml schema namespace, it will come up with a reasonable prefix, 
   * such as xsd:, java:, or dom:.
   * @param defs  the wsdl definitions document
   * @param namespaceURI  the schema namespace URI
   */     
  
  private void addSchemaNamespace(Definitions defs, String namespaceURI)
  {
    NamespaceDefinition nsDef = defs.getNamespaceDefinition();
    
    String prefix = nsDef.getPrefix(namespaceURI); // existing prefix?
      
    if (prefix == null) // needs to gen prefix
    {
      if (namespaceURI.equals(m_xsdNamespaceURI))
      {
        prefix = "xsd";
      }
      else if (namespaceURI.equals(m_domNamespaceURI))
      {
        prefix = "dom";
      }
      else if (namespaceURI.equals(m_javaNamespaceURI))
      {
        prefix = "java";
      }
      else
      {
        prefix = "xsd1";
      }
      nsDef.declareNamespace(prefix, namespaceURI);
    }
  }
  
  /**
   * This utility method is used by the command line main() method for 
   * -usage statement (can optionally specify an error message).
   * @param  msg   optional error-message
   */       
  
  private static void usage(String msg)
  {
    if (msg!=null)
    {
      System.out.println("\nERROR: " + msg + "\n");
    }
    
    System.out.println("WSDL Generator for Java classes.");
    System.out.println("A WSDL document and (optionally) SOAP Service Descriptor will be generated ");
    System.out.println("for a given class that is to be published as Web service.\n");
    System.out.println("Usage: java oracle.wsdl.toolkit.WSDLGenerator className outputDir soapURL [-sd] [-doc] URL ...");
    System.out.println("   className  the fully qualified class name");
    System.out.println("   outputDir  the directory to put WSDL and service descriptor files");
    System.out.println("   soapURL    the URL of soap servlet router");
    System.out.println("   -sd        generate service descriptor (default: do not generate)");
    System.out.println("   -doc       generate document style binding (default: rpc style)");
    System.out.println("   URL        URL used as CLASSPATH to search for class or dependencies");
    System.out.println("              (e.g file:/home/user/classes/ or http://host:port/lib.jar)\n");
    System.out.println("Example invocation:\n");
    System.out.println("java oracle.wsdl.toolkit.WSDLGenerator samples.stockquote.StockQuote .");
    System.out.println("     http://localhost:8888/soap/servlet/soaprouter file:/home/user/samples.jar");
    System.exit(0);
  }
  
  /**
   * This method provides for generation of a WSDL document from the
   * command line (see usage statement).
   */
      
  public static void main(String[] args)
  {
    if (args.length < 4)
    {
      usage("insufficient arguments");
    }

    try {
      String className = args[0];
      String outputDir = args[1];
      String soapURL = args[2];
      try { 
        new URL(args[2]);
      } catch (MalformedURLException e) {
        usage("invalid soap URL '" + soapURL + "', "+ e.getMessage());
      }
      
      PrintWriter sdWriter = null;
      
      int len = 0;
      boolean optServiceDescriptor=false, optDoc=false;
      
      for (int x=3; x<args.length; x++)
      {
        if (!args[x].startsWith("-"))
        {
          len++;
        }
        else if (args[x].equals("-sd"))
        {
          optServiceDescriptor = true;        
        }
        else if (args[x].equals("-doc"))
        {
          optDoc = true;        
        }
        else {
          usage("unrecognized option '" + args[x] + "'");
        }
      }              
      
      if (len == 0)
      {
        usage("no classpath URL(s) specified");
      }
      
      if (optServiceDescriptor)
      {
        sdWriter = new PrintWriter(new OutputStreamWriter(
                          new FileOutputStream(new File(outputDir,"ServiceDescriptor.xml")),
                                                 "UTF-8"));
      }
      
      URL[] urls = new URL[len];

      // classpath URLs are taken from the end of the argument list
      while (len>0)
      {
        try { 
          urls[urls.length-len] = new URL(args[args.length-len]);
        } catch (MalformedURLException e) {
          usage("invalid classpath URL '" + args[args.length-len] + "', "+ e.getMessage());
        }
        len--;
      }      
      
      WSDLGenerator serviceWSDL = new WSDLGenerator(urls, className);
      String serviceName = ServiceUtil.getServiceName(className);
      PrintWriter wsdlWriter = new PrintWriter(new OutputStreamWriter(
                                                  new FileOutputStream(
                                                     new File(outputDir, serviceName + ".wsdl")),
                                         "UTF-8"));
      serviceWSDL.generateWSDL(wsdlWriter, soapURL, sdWriter, optDoc);
    }
    catch (Throwable t)
    {
      System.out.println("ERROR: " + t.getClass().getName() + " - " + t.getMessage());
      t.printStackTrace();
    }
  }
  
  /**
   * This method overrides the default service ID for the WSDL and 
   * service descriptor documents.  The default service ID is based on
   * the name of the class (of form, "urn:a-b-c").
   * @param soapServiceID  service ID to use
   */
   
  public void setSOAPServiceID(String soapServiceID)
  {
    m_soapServiceID = soapServiceID;
  }

  /**
   * This method overrides the default WSDL namespace URI 
   * for the WSDL document.  
   * The default value is "http://schemas.xmlsoap.org/wsdl/".
   * @param wsdlNamespaceURI the WSDL namespace used in the WSDL document
   */

  public void setWSDLNamespaceURI(String wsdlNamespaceURI)
  {
    m_wsdlNamespaceURI = wsdlNamespaceURI;
  }

  /**
   * This method overrides the default SOAP namespace URI 
   * for the WSDL document.  
   * The default value is "http://schemas.xmlsoap.org/wsdl/soap/".
   * @param soapNamespaceURI the SOAP namespace URI 
   */

  public void setSOAPNamespaceURI(String soapNamespaceURI)
  {
    m_soapNamespaceURI = soapNamespaceURI;
  }
  
 /**
   * This method overrides the default XSD namespace URI 
   * for the WSDL document.  
   * The default value is  "http://www.w3.org/2001/XMLSchema".
   * @param xsdNamespaceURI the XSD namespace URI 
   */

  public void setXSDNamespaceURI(String xsdNamespaceURI)
  {
    m_xsdNamespaceURI = xsdNamespaceURI;
  }
  
  /**
   * This method overrides the default Oracle SOAP ISDL namespace URI 
   * for the service descriptor document.  
   * The default value is "http://xmlns.oracle.com/soap/2001/04/deploy/service".
   * @param isdNamespaceURI the ISDL namespace URI 
   */

  public void  setISDLNamespaceURI(String isdNamespaceURI)
  {
    m_isdNamespaceURI = isdNamespaceURI;
  }
  
  
  private Class m_class = null;  // the Java class of the service that is to be published as a Web service
 
  // defaults  
  private String m_soapServiceID = null;
  private String m_wsdlNamespaceURI = "http://schemas.xmlsoap.org/wsdl/";
  private String m_soapNamespaceURI = "http://schemas.xmlsoap.org/wsdl/soap/";  
  private String m_xsdNamespaceURI = "http://www.w3.org/2001/XMLSchema";   
  private String m_domNamespaceURI = "http://xmlns.oracle.com/2001/XMLSchema/DOM";
  private String m_javaNamespaceURI = "http://xmlns.oracle.com/2001/XMLSchema/Java";
  private String m_isdNamespaceURI = "http://xmlns.oracle.com/soap/2001/04/deploy/service";
  private String m_httpTransport = "http://schemas.xmlsoap.org/soap/http";
  
  private static final String m_version = "1.1";   
}
