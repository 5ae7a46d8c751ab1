package oracle.wsdl.toolkit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import oracle.wsdl.WSDLDocument;
import oracle.wsdl.extension.soap.SOAPAddress;
import oracle.wsdl.extension.soap.SOAPBinding;
import oracle.wsdl.extension.soap.SOAPBody;
import oracle.wsdl.extension.soap.SOAPConstants;
import oracle.wsdl.extension.soap.SOAPOperation;
import oracle.wsdl.internal.Binding;
import oracle.wsdl.internal.BindingFault;
import oracle.wsdl.internal.BindingInput;
import oracle.wsdl.internal.BindingOperation;
import oracle.wsdl.internal.BindingOutput;
import oracle.wsdl.internal.Definitions;
import oracle.wsdl.internal.Operation;
import oracle.wsdl.internal.Port;
import oracle.wsdl.internal.PortType;
import oracle.wsdl.internal.QName;
import oracle.wsdl.internal.Service;
import oracle.wsdl.internal.WSDLException;
import oracle.wsdl.toolkit.sjom.JavaClass;
import oracle.wsdl.toolkit.sjom.JavaComment;
import oracle.wsdl.toolkit.sjom.JavaMethod;
import oracle.wsdl.toolkit.util.SOAPMappingBuilder;

/**
 * ProxyGenerator generates Java codes for SOAP client that will use the
 * proxy to make SOAP calls to the web service.  One proxy for each port of
 * a service will be generated.  The proxy codes are written to files, and
 * the name of the files are:
 *   <service name>Proxy.java
 * Each of the files will have the following public methods:
 *   <get/set SOAP url>
 *   <get/set service ID>
 *   <get/set SOAP request header>
 *   <get/set registry>
 *   <get/set maintain session>
 *
 *   <web service method>
 * 
 */
public class ProxyGenerator {
    public ProxyGenerator(URL wsdlURL) throws WSDLException {
        this(new WSDLDocument(wsdlURL));
    }

    public ProxyGenerator(WSDLDocument wsdlDoc) throws WSDLException {
        m_definitions = wsdlDoc.getDefinitions();
    }

    public Vector getGeneratedClassNames() {
        return m_generatedClassNames;
    }

    /**
     * Generate SOAP client side proxy codes for all ports of all services.
     * @param outputDirectory the directory to put generated proxy codes
     * @param packageName the name of the package for the generated codes
     * @throws IOException when error writing the proxy code to file
     * @throws WSDLException when invalid WSDL is encountered
     * @throws ProxyGenerationException when proxy can't be generated
     */
    public void generateJavaProxy(String outputDirectory, String packageName) throws IOException,WSDLException,
        ProxyGenerationException
    {
        // Get the name of the services defined in the Definitions.
        Map services = m_definitions.getServices();
        Set svcSet =  services.keySet();

        // When more than one service is defined, add service name and port
        // name to the directory for writing the proxy code.
        boolean addServicePortToDir = false;
        if (svcSet.size() > 1) {
            addServicePortToDir = true;
        }

        // generate proxy for each service
        Iterator svcItr = svcSet.iterator();
        while (svcItr.hasNext()) {
            String serviceName = (String)svcItr.next();
            generateJavaProxy(serviceName,outputDirectory,packageName,addServicePortToDir);
        }
    }

    /**
     * Generate SOAP client side proxy codes for a particular web service.
     * @param serviceName the name of the service for which to generate
     *     proxy
     * @param outputDirectory the directory to put generated proxy codes
     * @param packageName the name of the package for the generated codes
     * @param addServicePortToDir when true, add the names of the service
     * and port to the directory path specified by outputDirectory when
     * writing the proxy code
     *  <outputDirectory>\<service name>\<port name>\<code>
     * Otherwise, all of the proxy codes are written directly to
     * outputDirectory:
     *  <outputDirectory>\<code>
     * @throws IOException when error writing the proxy code to file
     * @throws WSDLException when invalid WSDL is encountered
     * @throws ProxyGenerationException when proxy can't be generated
     */
    public void generateJavaProxy(String serviceName,
                                  String outputDirectory,
                                  String packageName,
                                  boolean addServicePortToDir)
        throws IOException,WSDLException,ProxyGenerationException
    {
        // Get the name of all the ports defined for the service
        // One proxy for each port.
        Service service = m_definitions.getService(serviceName);
        Map ports = service.getPorts();

        // If more than one port is defined for the service, add service name
        // and port name to the directory for writing the proxy code, unless
        // the value of addSericePortToDir is already true.
        if (!addServicePortToDir) {
            Set portSet = ports.keySet();
            if (portSet.size() > 1) {
                addServicePortToDir = true;
            }
        }

        // Generate the proxy code for each port
        Iterator portItr = ports.keySet().iterator();
        while (portItr.hasNext()) {
            String portName = (String)portItr.next();
            generateJavaProxy(serviceName,portName,outputDirectory,packageName,addServicePortToDir);
        } 
    }

    private void addImportStatements(JavaClass proxyClass, Binding binding) throws ProxyGenerationException {

        SOAPBinding soapBinding = (SOAPBinding)binding.getFirstExtensibilityElement("soap:binding");
        if (soapBinding == null) {
            throw new ProxyGenerationException("<soap:binding> required under binding: " +
                                               binding.getName().getLocalName());
        }
        int style = soapBinding.getStyle();

        boolean importForDocumentAdded = false;
        boolean importForRpcAdded = false;

        // Add import statements common for both 'document' and 'rpc' style binding
        proxyClass.addImport("java.util.Vector");
        proxyClass.addImport("java.net.URL");
        proxyClass.addImport("java.util.Properties");
        proxyClass.addImport("java.lang.reflect.Method");

        // Add import statements for 'document' (2) or 'rpc' (1) style binding (based on the style)
        Iterator itr = binding.getBindingOperations().values().iterator();
        while (itr.hasNext()) {
            BindingOperation bindingOp = (BindingOperation) itr.next();
            // Get the style for the operations
            SOAPOperation soapOp = (SOAPOperation)bindingOp.getFirstExtensibilityElement("soap:operation");
            int opStyle = style;
            if (soapOp != null) {
                // If the operation specify the style, use it instead of the soap binding style
                opStyle = soapOp.getStyle();
            }
            if ((opStyle == SOAPConstants.STYLE_DOCUMENT) && !importForDocumentAdded) {
                proxyClass.addImport("java.io.BufferedReader");
                proxyClass.addImport("javax.xml.parsers.DocumentBuilder");
                proxyClass.addImport("org.xml.sax.InputSource");
                proxyClass.addImport("org.w3c.dom.Element");
                proxyClass.addImport("org.w3c.dom.Document");
                proxyClass.addImport("org.apache.soap.rpc.Response");
                proxyClass.addImport("org.apache.soap.Header");
                proxyClass.addImport("org.apache.soap.Body");
                proxyClass.addImport("org.apache.soap.Envelope");
                proxyClass.addImport("org.apache.soap.messaging.Message");
                proxyClass.addImport("org.apache.soap.transport.SOAPTransport");
                proxyClass.addImport("org.apache.soap.Fault");
                proxyClass.addImport("org.apache.soap.SOAPException");
                proxyClass.addImport("org.apache.soap.encoding.SOAPMappingRegistry");
                proxyClass.addImport("org.apache.soap.util.xml.XMLParserUtils");
                proxyClass.addImport("oracle.soap.transport.http.OracleSOAPHTTPConnection");
                importForDocumentAdded = true;
            } else if ((opStyle == SOAPConstants.STYLE_RPC) && !importForRpcAdded) {
                proxyClass.addImport("java.util.HashMap");
                proxyClass.addImport("org.apache.soap.Header");
                proxyClass.addImport("org.apache.soap.rpc.Call");
                proxyClass.addImport("org.apache.soap.rpc.Parameter");
                proxyClass.addImport("org.apache.soap.rpc.Response");
                proxyClass.addImport("org.apache.soap.Fault");
                proxyClass.addImport("org.apache.soap.SOAPException");
                proxyClass.addImport("org.apache.soap.Constants");
                proxyClass.addImport("org.apache.soap.encoding.SOAPMappingRegistry");
                proxyClass.addImport("org.apache.soap.encoding.soapenc.BeanSerializer");
                proxyClass.addImport("org.apache.soap.util.xml.QName");
                proxyClass.addImport("oracle.soap.transport.http.OracleSOAPHTTPConnection");
                proxyClass.addImport("oracle.soap.encoding.soapenc.EncUtils");
                importForRpcAdded = true;
            }
        }
    }

    private void generateCommonPublicMethods(JavaClass proxyClass, MethodGenerator methodGen) {

        // _getSoapURL method
        JavaMethod getSoapURLMethod = new JavaMethod("public", "_getSoapURL", null);
        getSoapURLMethod.setReturnType("String");
        getSoapURLMethod.addStatement("return m_soapURL;");
        proxyClass.addMethod(getSoapURLMethod);

        // _setSoapURL method
        JavaMethod setSoapURLMethod = new JavaMethod("public", "_setSoapURL", null);
        setSoapURLMethod.setReturnType("void");
        setSoapURLMethod.addParameter("soapURL", "String");
        setSoapURLMethod.addStatement("m_soapURL = soapURL;");
        proxyClass.addMethod(setSoapURLMethod);

        // _getServiceID method
        JavaMethod getServiceIDMethod = new JavaMethod("public", "_getServiceID", null);
        getServiceIDMethod.setReturnType("String");
        getServiceIDMethod.addStatement("return m_serviceID;");
        proxyClass.addMethod(getServiceIDMethod);

        // _setServiceID method
        JavaMethod setServiceIDMethod = new JavaMethod("public", "_setServiceID", null);
        setServiceIDMethod.setReturnType("void");
        setServiceIDMethod.addParameter("serviceID", "String");
        setServiceIDMethod.addStatement("m_serviceID = serviceID;");
        proxyClass.addMethod(setServiceIDMethod);

        // _getSOAPMappingRegistry method
        JavaMethod getSMRMethod = new JavaMethod("public", "_getSOAPMappingRegistry", null);
        getSMRMethod.setReturnType("SOAPMappingRegistry");
        getSMRMethod.addStatement("return m_soapMappingRegistry;");
        proxyClass.addMethod(getSMRMethod);

        // _setSOAPMappingRegistry method
        JavaMethod setSMRMethod = new JavaMethod("public", "_setSOAPMappingRegistry", null);
        setSMRMethod.addParameter("soapMappingRegistry", "SOAPMappingRegistry");
        setSMRMethod.setReturnType("void");
        setSMRMethod.addStatement("m_soapMappingRegistry = soapMappingRegistry;");
        proxyClass.addMethod(setSMRMethod);

        // _getMaintainSession method
        JavaMethod getMaintainSessionMethod = new JavaMethod("public", "_getMaintainSession", null);
        getMaintainSessionMethod.setReturnType("boolean");
        getMaintainSessionMethod.addStatement("return m_httpConnection.getMaintainSession();");
        proxyClass.addMethod(getMaintainSessionMethod);

        // _setMaintainSession method
        JavaMethod setMaintainSessionMethod = new JavaMethod("public", "_setMaintainSession", null);
        setMaintainSessionMethod.setReturnType("void");
        setMaintainSessionMethod.addParameter("maintainSession", "boolean");
        setMaintainSessionMethod.addStatement("m_httpConnection.setMaintainSession(maintainSession);");
        proxyClass.addMethod(setMaintainSessionMethod);

        // _setContext method
        JavaMethod setContext = new JavaMethod("public", "_setContext", "Exception");
        setContext.setReturnType("void");
        setContext.addParameter("ctx", "Object");
        setContext.addStatement("try {");
        setContext.addStatement("  Method m = OracleSOAPHTTPConnection.class.getMethod(\"setContext\", new Class[]{Object.class});");
        setContext.addStatement("  m.invoke(m_httpConnection, new Object[]{ctx});");
        setContext.addStatement("} catch (Exception e) {");
        setContext.addStatement("  throw new Exception(\"Method setContext not supported by this soap version: \" + e.getMessage());");
        setContext.addStatement("}");
        proxyClass.addMethod(setContext);

        // _getTransportProperties method
        JavaMethod getTransportPropertiesMethod = new JavaMethod("public",
                                                                 "_getTransportProperties", null);
        getTransportPropertiesMethod.setReturnType("Properties");
        getTransportPropertiesMethod.addStatement("return m_httpConnection.getProperties();");
        proxyClass.addMethod(getTransportPropertiesMethod);

        // _setTransportProperties method
        JavaMethod setTransportPropertiesMethod = new JavaMethod("public",
                                                                 "_setTransportProperties", null);
        setTransportPropertiesMethod.setReturnType("void");
        setTransportPropertiesMethod.addParameter("properties", "Properties");
        setTransportPropertiesMethod.addStatement("m_httpConnection.setProperties(properties);");
        proxyClass.addMethod(setTransportPropertiesMethod);

        // _getVersion method
        JavaMethod getVersionMethod = new JavaMethod("public", "_getVersion", null);
        getVersionMethod.setReturnType("String");
        getVersionMethod.addStatement("return m_version;");
        proxyClass.addMethod(getVersionMethod);

    }

    private void generateSOAPRequestHeaderAccessMethods(JavaClass proxyClass) {

        // _getSOAPRequestHeaders method
        JavaMethod getSOAPRequestHeaders = new JavaMethod("public", "_getSOAPRequestHeaders", null);
        getSOAPRequestHeaders.setReturnType("Header");
        getSOAPRequestHeaders.addStatement("return m_headers;");
        proxyClass.addMethod(getSOAPRequestHeaders);
        // _setSOAPRequestHeaders method
        JavaMethod setSOAPRequestHeaders = new JavaMethod("public", "_setSOAPRequestHeaders", null);
        setSOAPRequestHeaders.setReturnType("void");        
        setSOAPRequestHeaders.addParameter("headers", "Header");
        setSOAPRequestHeaders.addStatement("m_headers = headers;");
        proxyClass.addMethod(setSOAPRequestHeaders);
    }

    private JavaMethod generateConstructor(JavaClass proxyClass) {
        JavaMethod constructor = proxyClass.newConstructor(null);
        constructor.addStatement("m_httpConnection = new OracleSOAPHTTPConnection();");
        constructor.addStatement("_setMaintainSession(true);");
        return constructor;    
    }

    /**
     * Generate the proxy for the SOAP server.
     * @param serviceName the name of the service for which to generate
     *     proxy
     * @param portName the name of the port for which to generate
     *     proxy
     * @param outputDirectory the directory to put generated proxy codes
     * @param packageName the name of the package for the generated codes
     * @param addServicePortToOutDir when true, add the names of the service
     * and port to the directory path specified by outputDirectory when
     * writing the proxy code
     *  <outputDirectory>\<service name>\<port name>\<code>
     * Otherwise, all of the proxy codes are written directly to
     * outputDirectory:
     *  <outputDirectory>\<code>
     * @throws IOException when error writing the proxy code to file
     * @throws WSDLException when invalid WSDL is encountered
     * @throws ProxyGenerationException when proxy can't be generated
     */
    public void generateJavaProxy(String serviceName,
                                  String portName,
                                  String outputDirectory,
                                  String packageName,
                                  boolean addServicePortToOutDir)
        throws IOException,
        WSDLException,
        ProxyGenerationException {
        
        MethodGenerator methodGen = new MethodGenerator(m_xsdNamespaceURI,
                                                        m_domNamespaceURI,
                                                        m_javaNamespaceURI,
                                                        packageName);
        // Get the service from the Definitions
        Service service = m_definitions.getService(serviceName);
        if (service == null) {
            throw new WSDLException("The service " + serviceName + " undefined");
        }

        // Get the port from the service
        Port port = service.getPort(portName);
        if (port == null) {
            throw new WSDLException("The port " + portName + " undefined for service " +
                                    serviceName);
        }

        // create the class representing the proxy
        QName bindingQName = port.getBinding();
        Binding binding = port.getOwnerDefinitions().findBinding(bindingQName);
        String proxyClassName = serviceName + "Proxy";
        JavaClass proxyClass = new JavaClass(packageName,"public class",proxyClassName,null,null);
        
        // Add import statements
        addImportStatements(proxyClass, binding);
        
        // Assign comment
        JavaComment comment = new JavaComment();
        comment.addLine("Web service proxy: " + serviceName);
        comment.addLine("    generated by Oracle WSDL toolkit (Version: " + m_version + ").");
        proxyClass.setComment(comment);

        // Generate constructor method
        JavaMethod constructor = generateConstructor(proxyClass);
        proxyClass.addConstructor(constructor);

        SOAPBinding soapBinding =
            (SOAPBinding)binding.getFirstExtensibilityElement("soap:binding");
        // document style by default
        int style = SOAPConstants.STYLE_DOCUMENT;
        if (soapBinding != null) {
            // The <soap:binding> style is the default; a style given under
            // <soap:operation> takes precedence for that operation.
            style = soapBinding.getStyle();
        }
        QName portTypeQName = binding.getPortType();
        PortType portType = binding.getOwnerDefinitions().findPortType(portTypeQName);
        Map operations = portType.getOperations();
        // generate method for each operation
        Iterator opItr = operations.values().iterator();
        boolean isOracleJMSDocService = false;
        while (opItr.hasNext()) {
            Operation op = (Operation)opItr.next();
            String opName = op.getName().getLocalName();
            BindingOperation bindingOp = binding.getBindingOperation(opName);
            
            // Get soapAction info
            SOAPOperation soapOp =
                (SOAPOperation)bindingOp.getFirstExtensibilityElement("soap:operation");        

            // check if this service is Oracle JMS Document style service
            if (soapOp != null && soapOp.getSoapAction() != null &&
                (soapOp.getSoapAction().equals("urn:oracle:send") ||
                 soapOp.getSoapAction().equals("urn:oracle:receive")))
            {
                isOracleJMSDocService = true;            
            }

            int opStyle = style;
            if (soapOp != null) {
                opStyle = soapOp.getStyle();
            }
            
            JavaMethod method = methodGen.generateMethod(opStyle, op,bindingOp);
            proxyClass.addMethod(method);
        }

        // Add help methods if any
        Vector helpMethods = methodGen.getGeneratedHelpMethods();
        for (int i=0; i<helpMethods.size(); i++) {
            proxyClass.addMethod((JavaMethod)helpMethods.elementAt(i));
        }

        // Add SOAP mapping code to the constructor
        SOAPMappingBuilder soapMappingBuilder = methodGen.getSOAPMappingBuilder();
        if (soapMappingBuilder != null) {
            String[] codeLines = soapMappingBuilder.getMappingGenerationCode("m_soapMappingRegistry");
            for (int i=0; i<codeLines.length; i++) {
                constructor.addStatement(codeLines[i]);
            }
        }

        // Add Untyped Type param handing to the constructor
        Vector untypedParams = methodGen.getUntypedReturnParams();
        boolean untypedHandling = false;
        if (untypedParams.size() > 0) {
            untypedHandling = true;
            constructor.addStatement("\n        Object untypedParams[] = {");
            // Add list of params to the constructor
            String delimiter = ",";
            for (int x=0; x < untypedParams.size(); x++) {
                if ((x+1) == untypedParams.size()) {
                    delimiter = "";
                }
                constructor.addStatement("    " + (String)untypedParams.get(x) + delimiter);
            }
            constructor.addStatement("};\n");
            constructor.addStatement("String operationName;");
            constructor.addStatement("String paramName;");
            constructor.addStatement("QName returnType;");
            constructor.addStatement("SOAPMappingRegistry registry;");
            constructor.addStatement("org.apache.soap.util.xml.Deserializer deserializer;");
            constructor.addStatement("int x;");
            constructor.addStatement("for (x = 0; x < untypedParams.length; x += 3) {");
            constructor.addStatement("    operationName = (String) untypedParams[x];");
            constructor.addStatement("    paramName = (String) untypedParams[x+1];");
            constructor.addStatement("    returnType = (QName) untypedParams[x+2];\n");
            constructor.addStatement("    registry = (SOAPMappingRegistry) m_soapMappingRegistries.get(operationName);");
            constructor.addStatement("    if (registry == null) {");
            constructor.addStatement("        if (m_soapMappingRegistry != null) {");
            constructor.addStatement("            registry = new SOAPMappingRegistry(m_soapMappingRegistry);");
            constructor.addStatement("        } else {");
            constructor.addStatement("            registry = new SOAPMappingRegistry();");
            constructor.addStatement("        }");
            constructor.addStatement("        m_soapMappingRegistries.put(operationName,registry);");
            constructor.addStatement("    }\n");
            constructor.addStatement("    try {");
            constructor.addStatement("        deserializer = registry.queryDeserializer(returnType,Constants.NS_URI_SOAP_ENC);");
            constructor.addStatement("        registry.mapTypes(Constants.NS_URI_SOAP_ENC, new QName(\"\",paramName), null, null, deserializer);");
            constructor.addStatement("    } catch(IllegalArgumentException e) {");
            constructor.addStatement("    }");
            constructor.addStatement("}");
        }

        // Add common public methods to proxy
        generateCommonPublicMethods(proxyClass, methodGen);

        // SOAP request header access methods are not generated for an
        // Oracle JMS document style service.
        if (isOracleJMSDocService == false) {
            generateSOAPRequestHeaderAccessMethods(proxyClass);
        }

        // Get service ID(namespace of the service) by looking into the WSDL file.
        String serviceID = getSOAPServiceID(binding);
        // Get the URL of the SOAP server
        SOAPAddress soapAddress = (SOAPAddress)port.getFirstExtensibilityElement("soap:address");
        String soapURL = null;
        if (soapAddress != null) {
            soapURL = soapAddress.getLocation();
            proxyClass.addVariable("private String m_serviceID = \"" + escapeJavaString(serviceID) + "\";");
            proxyClass.addVariable("private String m_soapURL = \"" + escapeJavaString(soapURL) + "\";");
            proxyClass.addVariable("private OracleSOAPHTTPConnection m_httpConnection = null;");
            proxyClass.addVariable("private SOAPMappingRegistry m_soapMappingRegistry = null;");
            proxyClass.addVariable("private String m_version = \"" + m_version + "\";");
            if (untypedHandling) {
                proxyClass.addVariable("private HashMap m_soapMappingRegistries = new HashMap();");
            }
            proxyClass.addVariable("private Header m_headers = null;");
        } else {
            throw new WSDLException("SOAP address not found for port " +
                                    port.getName().getLocalName());
        }
        
        // write the proxy and the bean classes to file
        File dirToWrite = getDirToWrite(serviceName,portName,outputDirectory,packageName,addServicePortToOutDir);

        if (m_generatedClassNames == null) {
            m_generatedClassNames = new Vector();
        }
        m_generatedClassNames.add(proxyClass.getName());

        writeClassToFile(proxyClass,dirToWrite);
        Vector beanClasses = methodGen.getGeneratedBeanClasses();
        for (int i=0; i < beanClasses.size(); i++) {
            JavaClass beanClass = (JavaClass)beanClasses.elementAt(i);
            JavaComment beanClassComment = new JavaComment();
            beanClassComment.addLine("Java Bean: " + beanClass.getClassName());            
            beanClassComment.addLine("   for Web service proxy: " + proxyClass.getClassName());
            beanClassComment.addLine("   generated by Oracle WSDL toolkit (Version: " +
                                     m_version + ").");
            beanClass.setComment(beanClassComment);
            writeClassToFile(beanClass, dirToWrite);
            m_generatedClassNames.add(beanClass.getName());
        }
    }

    private void writeClassToFile(JavaClass javaClass, File dirToWrite) throws IOException {
        try {
            String className = javaClass.getClassName();
            FileOutputStream os = new FileOutputStream(new File(dirToWrite, className + ".java"));
            PrintWriter writer = new PrintWriter(new OutputStreamWriter(os,"UTF-8"));
            javaClass.writeTo(writer);
            writer.flush();
            writer.close();
        } catch (Exception e) {
            throw new IOException(e.getClass().getName() + " " + e.getMessage());
        }
    }

    /*
      The namespace of the first soap:body found is used as the SOAP
      service ID.
    */
    private String getSOAPServiceID(Binding binding) throws WSDLException {

        Map bindingOps = binding.getBindingOperations();
        Iterator bindingOpItr = bindingOps.values().iterator();
        while (bindingOpItr.hasNext()) {
            BindingOperation bindingOp = (BindingOperation)bindingOpItr.next();
            BindingInput bindingInput = bindingOp.getBindingInput();
            if (bindingInput != null) {
                SOAPBody soapBody = (SOAPBody)bindingInput.getFirstExtensibilityElement("soap:body");
                if (soapBody != null) {
                    int use = soapBody.getUse();
                    // no service ID when use is literal
                    if (use == SOAPConstants.USE_LITERAL) {
                        return null;
                    }                    
                    String namespaceURI = soapBody.getNamespaceURI();
                    if (namespaceURI != null) {
                        return namespaceURI;
                    }
                }               
            }
            BindingOutput bindingOutput = bindingOp.getBindingOutput();
            if ( bindingOutput != null) {
                SOAPBody soapBody = (SOAPBody)bindingOutput.getFirstExtensibilityElement("soap:body");
                if (soapBody != null) {
                    int use = soapBody.getUse();
                    if (use == SOAPConstants.USE_LITERAL) {
                        return null;
                    }                    
                    String namespaceURI = soapBody.getNamespaceURI();
                    if (namespaceURI != null) {
                        return namespaceURI;
                    }
                }               
            }            
            Map bindingFaults = bindingOp.getBindingFaults();
            Iterator itr = bindingFaults.values().iterator();
            while (itr.hasNext()) {
                BindingFault bindingFault = (BindingFault)itr.next();
                SOAPBody soapBody = (SOAPBody)
                    bindingFault.getFirstExtensibilityElement("soap:body");   
                if (soapBody != null) {
                    String namespaceURI = soapBody.getNamespaceURI();
                    if (namespaceURI != null) {
                        return namespaceURI;
                    }
                }       
            }
        }      

        throw new WSDLException("SOAP Binding namespace(as SOAP service ID) not found.");
        
    }

    private File getDirToWrite(String serviceName, String portName,
                               String outputDirectory, String packageName,
                               boolean addServicePortToOutDir) throws IOException {
        String separator = System.getProperty("file.separator");
        if (addServicePortToOutDir) {
            outputDirectory = outputDirectory + separator +
                serviceName + separator +portName;
        }

        // construct the directory to write the proxy based on outputDirectory
        // and packageName
        File dir = null;
        if ((packageName != null) && (packageName.length() > 0)) {
            // create directories based on package
            String packageDir = packageName.replace('.',separator.charAt(0));
            dir = new File(outputDirectory, packageDir);
        } else {
            dir = new File(outputDirectory);
        }

        if (!dir.exists()) {
            dir.mkdirs();
        }
     
        return dir;
    }

    /*
      Escapes a value so that it can be placed between double quotes in a
      generated Java string literal.
    */
    private static String escapeJavaString(String value) {
        String s = String.valueOf(value);
        StringBuffer buf = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '\\': buf.append("\\\\"); break;
            case '"': buf.append("\\\""); break;
            case '\n': buf.append("\\n"); break;
            case '\r': buf.append("\\r"); break;
            case '\t': buf.append("\\t"); break;
            default:
                if (c < 0x20 || c == 0x7f) {
                    String hex = Integer.toHexString(c);
                    buf.append("\\u");
                    for (int j = hex.length(); j < 4; j++) {
                        buf.append('0');
                    }
                    buf.append(hex);
                } else {
                    buf.append(c);
                }
            }
        }
        return buf.toString();
    }

    private String getIndentSpaces(int indentLevel) {
        // indent 4 spaces for each indent level
        String indentSpaces = new String();
        for (int i=0; i<indentLevel; i++) {
            indentSpaces += "    ";
        }
        return indentSpaces;
    }

      public static void main(String[] args) {
          if (args.length < 2) { 
              System.out.println("Web service SOAP client proxy generator \n");
              System.out.println("Usage: java oracle.wsdl.toolkit.ProxyGenerator wsdlDocumentURL proxyOutputDir " +
                                 "[-k packageName] [-s serviceName] [-p portName]");
              System.out.println("   -wsdlDocumentURL the URL of the wsdl document");
              System.out.println("   -proxyOutputDir the directory to put generated proxy codes");
              System.out.println("   Options:");
              System.out.println("     -k packageName the package name for proxy codes");
              System.out.println("     -s serviceName the name of the service for which to generate proxy");
              System.out.println("     -p portName the name of port for which to generate proxy\n");
              System.out.println("Default: no package names, proxies for all ports of all services. If more than one\n" +
                                 "proxy is to be generated, the directory structure will be \n" +
                                 "        <proxyOutputDir>/<serviceName>/<portName>/<dir for package name>/(proxy code)");
              return;
          }
          // parse input arguments
          String wsdlDocURL = args[0];
          String outputDir = args[1];
          String packageName = null;
          String serviceName = null;
          String portName = null;
          for (int i=2; i<args.length; i+=2) {
              String option = args[i];
              String value = args[i+1];
              if (option.equals("-k")) {
                  packageName = value;
              } else if (option.equals("-s")) {
                  serviceName = value;
              } else if (option.equals("-p")) {
                  portName = value;
              } else {
                  System.out.println("unrecognized option: " + option);
                  return;
              }
          }

          try {
              ProxyGenerator proxyGen = new ProxyGenerator(new URL(wsdlDocURL));
              if (portName != null) {
                  if (serviceName == null) {
                      Vector serviceNames = proxyGen.getServicesForPort(portName);
                      if (serviceNames.isEmpty()) {
                          System.out.println("Service does not exist for the port: " + portName);
                          return;
                      } else if (serviceNames.size() > 1) {
                          System.out.println("More than one service defined for the port: " + portName);
                          return;
                      } else {
                          serviceName = (String) serviceNames.elementAt(0);
                      }
                  }
                  proxyGen.generateJavaProxy(serviceName, portName, outputDir, packageName,false);
              } else if (serviceName == null) {
                  proxyGen.generateJavaProxy(outputDir, packageName);
              } else {
                  proxyGen.generateJavaProxy(serviceName, outputDir, packageName, false);
              }
          } catch (Exception e) {
              System.out.println(e.getMessage());
              e.printStackTrace();
          }
      }

    private Vector getServicesForPort(String portName) {
        Vector serviceNames = new Vector();

        Map services = m_definitions.getServices();
        Iterator svcItr = services.values().iterator();
        while (svcItr.hasNext()) {
            Service service = (Service) svcItr.next();
            Map ports = service.getPorts();
            Iterator portItr = ports.values().iterator();
            while (portItr.hasNext()) {
                Port port = (Port) portItr.next();
                if (port.getName().getLocalName().equals(portName)) {
                    serviceNames.add(service.getName().getLocalName());
                }
            }
        }
        return serviceNames;
    }

    private Definitions m_definitions = null;
    private Vector m_generatedClassNames = null;

    // Namespaces used by the code generator.
    private String m_xsdNamespaceURI = "http://www.w3.org/2001/XMLSchema";
    private String m_domNamespaceURI = "http://xmlns.oracle.com/2001/XMLSchema/DOM";
    private String m_javaNamespaceURI = "http://xmlns.oracle.com/2001/XMLSchema/Java";

    // version of the toolkit
    private static final String m_version = "1.0";
}
