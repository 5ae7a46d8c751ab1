/*
 * Builds the Java source of SOAP client proxy methods from WSDL operations and their SOAP
 * bindings, as JavaMethod objects filled with statement strings. generateMethod first declares the
 * signature from the operation's input and output messages, then appends a body for RPC or
 * document style; each path also builds a private helper method that does the actual SOAP
 * exchange, and every generated method body calls it by name. getGeneratedHelpMethods hands those
 * helpers back, so it is meant to be called after all operations are generated. Type mapping,
 * generated bean classes, the SOAP mapping builder and the untyped return list all live in one
 * XSDJavaTypeMapper shared by every call.
 */
package oracle.wsdl.toolkit;

import java.util.List;
import java.util.Vector;

import oracle.wsdl.extension.soap.SOAPBody;
import oracle.wsdl.extension.soap.SOAPConstants;
import oracle.wsdl.extension.soap.SOAPEncodingStyle;
import oracle.wsdl.extension.soap.SOAPOperation;
import oracle.wsdl.internal.BindingInput;
import oracle.wsdl.internal.BindingOperation;
import oracle.wsdl.internal.BindingOutput;
import oracle.wsdl.internal.Input;
import oracle.wsdl.internal.Message;
import oracle.wsdl.internal.Operation;
import oracle.wsdl.internal.Output;
import oracle.wsdl.internal.Part;
import oracle.wsdl.internal.QName;
import oracle.wsdl.internal.WSDLException;
import oracle.wsdl.toolkit.sjom.JavaMethod;
import oracle.wsdl.toolkit.util.SOAPMappingBuilder;

class MethodGenerator
{
  /**
   * The four settings are passed straight to the type mapper, which then keeps the generated types
   * for all operations of this generator.
   */
  public MethodGenerator(String xsdNamespaceURI, 
                         String domNamespaceURI, 
                         String javaNamespaceURI, 
                         String packageName)
  {
    m_xsdJavaTypeMapper = new XSDJavaTypeMapper(xsdNamespaceURI, domNamespaceURI, javaNamespaceURI, packageName);
  }

  /**
   * Declaring first matters: the body generators read the parameter names, types and return type
   * that declareMethod stored on the JavaMethod.
   */
  public JavaMethod generateMethod(int opStyle, Operation op, BindingOperation bindingOp)
    throws WSDLException, ProxyGenerationException
  {
    JavaMethod method = declareMethod(opStyle, op);
    
    // anything but the RPC operation style is handled as document style
    if (opStyle == SOAPConstants.STYLE_RPC)
      generateSOAPCallForRPC(method, op, bindingOp);
    else
      generateSOAPCallForDocument(method, op, bindingOp);

    return method;
  }

  /**
   * Holds only helpers already built by generateSOAPCallForRPC or generateSOAPCallForDocument, RPC
   * one first; before any operation is generated the vector is empty.
   */
  public Vector getGeneratedHelpMethods()
  {
    Vector helpMethods = new Vector();

    if (m_soapCallRPCHelpMethod != null)
      helpMethods.add(m_soapCallRPCHelpMethod);
    if (m_soapCallDocumentHelpMethod != null)
      helpMethods.add(m_soapCallDocumentHelpMethod);

    return helpMethods;
  }

  /**
   * Runs on every RPC operation and replaces the previous helper, so the kept version reflects the
   * untyped return parameters collected up to the latest RPC operation.
   */
  private void generateSOAPCallRPCHelpMethod()
  {
    m_soapCallRPCHelpMethod = new JavaMethod("private Response", m_soapCallRPCHelpMethodName, "Exception");
    m_soapCallRPCHelpMethod.addParameter("methodName", "String");
    m_soapCallRPCHelpMethod.addParameter("params", "Vector");
    m_soapCallRPCHelpMethod.addParameter("encodingStyleURI", "String");
    m_soapCallRPCHelpMethod.addParameter("soapActionURI", "String");
    
    m_soapCallRPCHelpMethod.addStatement("Call call  = new Call();");
    m_soapCallRPCHelpMethod.addStatement("call.setSOAPTransport(m_httpConnection);");
    

    // Once any RPC operation has recorded an untyped return, the generated code first looks for a
    // registry keyed by the SOAP method name in m_soapMappingRegistries and only then falls back
    // to the shared registry.
    if (m_xsdJavaTypeMapper.getUntypedReturnParams().size() == 0)
    {
      m_soapCallRPCHelpMethod.addStatement("if (m_soapMappingRegistry != null)");
      m_soapCallRPCHelpMethod.addStatement("    call.setSOAPMappingRegistry(m_soapMappingRegistry);");
    }
    else
    {
      m_soapCallRPCHelpMethod.addStatement("SOAPMappingRegistry registry;");
      m_soapCallRPCHelpMethod.addStatement("if ((registry = (SOAPMappingRegistry)m_soapMappingRegistries.get(methodName)) != null)");
      m_soapCallRPCHelpMethod.addStatement("    call.setSOAPMappingRegistry(registry);");
      m_soapCallRPCHelpMethod.addStatement("else if (m_soapMappingRegistry != null)");
      m_soapCallRPCHelpMethod.addStatement("    call.setSOAPMappingRegistry(m_soapMappingRegistry);");
    }
    

    m_soapCallRPCHelpMethod.addStatement("call.setTargetObjectURI(m_serviceID);");
    m_soapCallRPCHelpMethod.addStatement("call.setMethodName(methodName);");
    m_soapCallRPCHelpMethod.addStatement("call.setEncodingStyleURI(encodingStyleURI);");
    m_soapCallRPCHelpMethod.addStatement("call.setParams(params);");
    
    m_soapCallRPCHelpMethod.addStatement("if (m_headers != null)");
    // The trailing newline only leaves a blank line in the generated source.
    m_soapCallRPCHelpMethod.addStatement("    call.setHeader(m_headers);\n");
    
    // A SOAP fault in the response is rethrown as SOAPException with its fault code and string, so
    // callers of the helper only ever see a non-fault response.
    m_soapCallRPCHelpMethod.addStatement("Response response = call.invoke(new URL(m_soapURL), soapActionURI);");
    m_soapCallRPCHelpMethod.addStatement("if (response.generatedFault()) {");
    m_soapCallRPCHelpMethod.addStatement("    Fault fault = response.getFault();");
    m_soapCallRPCHelpMethod.addStatement("    throw new SOAPException(fault.getFaultCode(), fault.getFaultString());");
    m_soapCallRPCHelpMethod.addStatement("}");
    
    m_soapCallRPCHelpMethod.addStatement("return response;");
    return;
  }
  
  /**
   * Unlike the RPC helper this one has no per-operation content, so a single copy serves every
   * document-style method of the proxy.
   */
  private void generateSOAPCallDocumentHelpMethod()
  {
    // generate only one method for the entire proxy class
    if (m_soapCallDocumentHelpMethod != null)
      return;

    m_soapCallDocumentHelpMethod = new JavaMethod("private Vector", m_soapCallDocumentHelpMethodName, "Exception");
    m_soapCallDocumentHelpMethod.addParameter("bodyEntries", "Vector");
    m_soapCallDocumentHelpMethod.addParameter("soapActionURI", "String");


    m_soapCallDocumentHelpMethod.addStatement("Body body  = new Body();");
    m_soapCallDocumentHelpMethod.addStatement("body.setBodyEntries(bodyEntries);");

    m_soapCallDocumentHelpMethod.addStatement("Envelope envelope = new Envelope();");
    m_soapCallDocumentHelpMethod.addStatement("envelope.setBody(body);");
    
    m_soapCallDocumentHelpMethod.addStatement("if (m_headers != null)");
    m_soapCallDocumentHelpMethod.addStatement("  envelope.setHeader(m_headers);" );

    m_soapCallDocumentHelpMethod.addStatement("Message message = new Message();");
    m_soapCallDocumentHelpMethod.addStatement("message.setSOAPTransport(m_httpConnection);");
    // Headers come from the proxy's m_headers field, not from a parameter, so all document calls
    // share them.
    m_soapCallDocumentHelpMethod.addStatement("message.send(new URL(m_soapURL), soapActionURI, envelope);\n");
    // in document style operations, the response returned by the soap stack is different
    // from what we get in rpc call. 

    // the response envelope is parsed and all entries of its Body are returned,
    // as the SOAP Body can contain multiple elements
    m_soapCallDocumentHelpMethod.addStatement("SOAPTransport transport = message.getSOAPTransport();");
    m_soapCallDocumentHelpMethod.addStatement("DocumentBuilder docBuilder = XMLParserUtils.getXMLDocBuilder();");
    // The raw reply is read back from the same transport and parsed into a DOM before it is
    // unmarshalled into an envelope.
    m_soapCallDocumentHelpMethod.addStatement("Document doc = docBuilder.parse(new InputSource(transport.receive()));");
    m_soapCallDocumentHelpMethod.addStatement("Envelope resEnvelope = Envelope.unmarshall(doc.getDocumentElement());");
    
    // extractFromEnvelope is used here only to detect a fault; an IllegalArgumentException from it
    // is treated as an ordinary, non-fault reply and the body entries are still returned.
    m_soapCallDocumentHelpMethod.addStatement("try {");
    m_soapCallDocumentHelpMethod.addStatement("    if (m_soapMappingRegistry == null) {");
    // The generated code creates the registry lazily and stores it in the proxy field, so later
    // calls reuse it.
    m_soapCallDocumentHelpMethod.addStatement("        m_soapMappingRegistry = new SOAPMappingRegistry();");
    m_soapCallDocumentHelpMethod.addStatement("    }");
    m_soapCallDocumentHelpMethod.addStatement("    Response response = Response.extractFromEnvelope(resEnvelope,m_soapMappingRegistry,message.getResponseSOAPContext());");
    m_soapCallDocumentHelpMethod.addStatement("    if (response.generatedFault()) {");
    m_soapCallDocumentHelpMethod.addStatement("        Fault fault = response.getFault();");
    m_soapCallDocumentHelpMethod.addStatement("        throw new SOAPException(fault.getFaultCode(), fault.getFaultString());");
    m_soapCallDocumentHelpMethod.addStatement("    }");
    m_soapCallDocumentHelpMethod.addStatement("} catch (IllegalArgumentException e) {");
    m_soapCallDocumentHelpMethod.addStatement("    // ignore it, not fault");
    m_soapCallDocumentHelpMethod.addStatement("}");
    m_soapCallDocumentHelpMethod.addStatement("Body resBody = resEnvelope.getBody();");
    // Every body entry is returned, since a document reply body may hold several elements.
    m_soapCallDocumentHelpMethod.addStatement("return resBody.getBodyEntries();");

    return;
  }

  /**
   * Return type rules: "void" when there is no output or the output message has no parts; RPC maps
   * the first part's schema type to Java; document style gives "Element" for one part and "List"
   * for more, e.g. two output parts yield "List".
   */
  private JavaMethod declareMethod(int opStyle, Operation op) throws WSDLException, ProxyGenerationException
  {
    String methodName = op.getName().getLocalName();
    
    // always a public method
    //
    JavaMethod method = new JavaMethod("public", methodName, "Exception");

    // infer return type
    String returnType = "void";
    Output output = op.getOutput();
    if (output != null)
    {
      // look for the message that it references
      QName messageQName = output.getMessage();
      Message message = output.getOwnerDefinitions().findMessage(messageQName);
      
      // and infer the return types from the parts, if any (different behavior for RPC vs document style)
      List parts = message.getParts();
      if (parts.size() > 0)
      {
        // for RPC style, only the first part is used as the return value
        if (opStyle == SOAPConstants.STYLE_RPC)
        {
          Part part = (Part) parts.get(0);
          returnType = m_xsdJavaTypeMapper.getJavaType(part);
          // Records the operation with the type mapper as an untyped return; the RPC helper checks
          // this list when choosing its mapping registry.
          m_xsdJavaTypeMapper.addUntypedReturnParam(op, output.getOwnerDefinitions()); 
        }
        else // operation is of document style
        {
          if (parts.size() == 1)
            returnType = "Element";
          else
            returnType = "List";
        }
      }
    }
    method.setReturnType(returnType);
 
    // infer parameters
    Input input = op.getInput();
    if (input != null)
    {
      // look for the message that it references, to get the parts (for document operations, there should always
      // be just one part -- the whole input body
      QName messageQName = input.getMessage();
      Message message = input.getOwnerDefinitions().findMessage(messageQName);

      String[] paramOrder = op.getParameterOrder();
      List parts = message.getParts();
      
      // Checked before parameterOrder is applied, so a document operation with two input parts is
      // rejected even if parameterOrder names only one.
      if (opStyle == SOAPConstants.STYLE_DOCUMENT &&
          parts.size() > 1)
          throw new ProxyGenerationException("Only one input part is supported for document style");
      
      // if a parameter order is mentioned for the operation, the parts are taken in that order
      if (paramOrder != null)
      {
        // The ordered list holds only the parts named in parameterOrder, so input parts not named
        // there get no Java parameter, and a name with no matching part aborts generation.
        parts = new Vector();
        for (int i = 0; i < paramOrder.length; i++)
        {
          Part part = message.getPart(paramOrder[i]);
          if (part == null)
            throw new ProxyGenerationException("Parts metioned in parameterOrder doesn't match the input message parts");

          parts.add(part);
        }
      }

      for (int i = 0; i < parts.size(); i++)
      {
        Part part = (Part) parts.get(i);
        String partName = part.getName().getLocalName();
        String partType = null;

        // RPC parameters get mapped Java types; a document parameter is always the whole input
        // body as an Element.
        if (opStyle == SOAPConstants.STYLE_RPC)
          partType = m_xsdJavaTypeMapper.getJavaType(part);
        else
          partType = "Element";
        method.addParameter(partName, partType);
      }
    }

    return method;
  } 

  /**
   * Emits statements that build a Vector of Parameter objects from the method's own arguments and
   * call the RPC helper, then cast the reply's return value to the declared return type.
   */
  public void generateSOAPCallForRPC(JavaMethod method, Operation operation, BindingOperation bindingOp)
  {
    // infer the SOAP method name
    String methodName = bindingOp.getName().getLocalName();    

    // SOAP action is shared across document and RPC-literal types
    String soapActionURI = getSOAPActionURI(bindingOp);
    method.addStatement("String soapActionURI = \"" + soapActionURI + "\";");

    // infer the encoding style, depending on whether input & output are encoded differently
    // or not
    String inputEncodingStyleURI = getInputEncodingStyleURI(bindingOp);
    String outputEncodingStyleURI = getOutputEncodingStyleURI(bindingOp);
    
    // avoid nulls, default to the SOAP encoding
    if (inputEncodingStyleURI == null)
      inputEncodingStyleURI = "Constants.NS_URI_SOAP_ENC";
    else
      inputEncodingStyleURI = "\"" + inputEncodingStyleURI + "\"";
    
    // With no output style the output reuses the input text, so one encodingStyleURI variable
    // suffices.
    if (outputEncodingStyleURI == null)
      outputEncodingStyleURI = inputEncodingStyleURI;
    else
      outputEncodingStyleURI = "\"" + outputEncodingStyleURI + "\"";

    // The comparison is on generated source text, so an absent input style
    // (Constants.NS_URI_SOAP_ENC) with an explicit SOAP encoding output (a quoted literal) still
    // counts as different and emits two variables.
    if (inputEncodingStyleURI.equals(outputEncodingStyleURI))
      method.addStatement("String encodingStyleURI = " + inputEncodingStyleURI + ";");
    else
    {
      method.addStatement("String paramEncodingStyleURI = " + inputEncodingStyleURI + ";");
      method.addStatement("String callEncodingStyleURI = " + outputEncodingStyleURI + ";");
    }
    
    // construct parameters for the SOAP call
    method.addStatement("Vector params = new Vector();");
    List paramNameList = method.getParamNameList();
    List paramTypeList = method.getParamTypeList();
    for (int i = 0; i < paramNameList.size(); i++)
    {
      String paramName = (String) paramNameList.get(i);
      String paramType = (String) paramTypeList.get(i);
      // With one shared style each Parameter gets null as its own encoding style; with differing
      // styles each gets paramEncodingStyleURI while the call itself uses callEncodingStyleURI.
      if (inputEncodingStyleURI.equals(outputEncodingStyleURI))
        method.addStatement("params.add(new Parameter(\"" + paramName + "\", " + paramType + ".class, " + paramName + ", null));");
      else
        method.addStatement("params.add(new Parameter(\"" + paramName + "\", " + paramType + ".class, " + paramName + ", paramEncodingStyleURI));");
    }

    // generate the call to a soap call helper method    
    generateSOAPCallRPCHelpMethod();
    
    // generate the soap call, and the return statements if any.
    String returnType = method.getReturnType();
    // Left empty for void methods, so the helper call is emitted as a bare statement whose result
    // is discarded.
    String responseVariable = new String();
    if (! returnType.equals("void"))
      responseVariable = "Response response = ";

    if (inputEncodingStyleURI.equals(outputEncodingStyleURI))
    {
      method.addStatement(responseVariable + m_soapCallRPCHelpMethodName + 
                          "(" + "\"" + methodName + "\", params, encodingStyleURI, soapActionURI);");
    }
    else
    {
      method.addStatement(responseVariable + m_soapCallRPCHelpMethodName + 
                          "(" + "\"" + methodName + "\", params, callEncodingStyleURI, soapActionURI);");
    }

    if (! returnType.equals("void"))
    {
      method.addStatement("Parameter returnValue = response.getReturnValue();");
      
      // For example a return type of "java.lang.Integer[]" goes through
      // EncUtils.mapArrayInbuiltToWrapper, while "int[]" or any non-array type is cast directly.
      if (isArrayOfWrapper(returnType)) {
        method.addStatement("return (" + returnType + ")EncUtils.mapArrayInbuiltToWrapper("+returnType+".class, returnValue.getValue());");
      }
      else {
        method.addStatement("return (" + returnType + ")returnValue.getValue();");
      }
    }
    
    return;
  }

  /**
   * Takes everything before the first "[]", so "java.lang.Long[][]" yields "java.lang.Long" and is
   * true; only the eight fully qualified wrapper names match, so a short name such as "Integer[]"
   * is false.
   */
  private boolean isArrayOfWrapper(String type)
  {
    int index = type.indexOf("[]");
		
    if (index < 0)
      return false;
		
      String componentType = type.substring(0, index);

    if (componentType.equals("java.lang.Byte") ||
        componentType.equals("java.lang.Character") ||
        componentType.equals("java.lang.Boolean") ||
        componentType.equals("java.lang.Short") ||
        componentType.equals("java.lang.Integer") ||
        componentType.equals("java.lang.Long") ||
        componentType.equals("java.lang.Float") ||
        componentType.equals("java.lang.Double"))
      return true;
    else
      return false;
  }

  /**
   * The request body and headers and the response handling are produced by a DocumentEnvelope
   * built from the operation and its binding; this method adds the SOAP action, the helper call
   * and the ordering between them.
   */
  public void generateSOAPCallForDocument(JavaMethod method, Operation operation, BindingOperation bindingOp)
    throws WSDLException, ProxyGenerationException
  {
    bindingOp.getName().getLocalName();  
    
    // SOAP action is shared across document and RPC-literal types
    String soapActionURI = getSOAPActionURI(bindingOp);
    method.addStatement("String soapActionURI = \"" + soapActionURI +"\";\n");
    // The generated code turns the action's UTF-8 bytes into one ISO-8859-1 char each, so a
    // non-ASCII character such as "é" becomes two chars while ASCII text is unchanged.
    method.addStatement("soapActionURI = new String(soapActionURI.getBytes(\"UTF-8\"), \"ISO-8859-1\");\n");
    
    DocumentEnvelope docEnvelope = new DocumentEnvelope(operation, bindingOp);

    // generate the requestEnvelope body elements
    docEnvelope.generateRequestEnvelopeBodyEntries(method, "bodyEntries");

    // generate the requestEnvelope header elements
    docEnvelope.generateRequestEnvelopeHeaderEntries(method, "headerEntries");

    // generate a help method that does a SOAPCall. This method will be followed by
    // with code to handle the response from the call method, as the user sees the
    // response.
    generateSOAPCallDocumentHelpMethod();

    // generate the soap call, and the return statements if any.
    String returnType = method.getReturnType();
    String returnVariable = new String();
    // For a non-void method the Vector of response body entries from the helper is kept in
    // elementList, ahead of the response handling code appended next.
    if (! returnType.equals("void"))
      returnVariable = "Vector elementList = ";
    method.addStatement(returnVariable + m_soapCallDocumentHelpMethodName + "(bodyEntries, soapActionURI);");

    // generate handling code for the response
    docEnvelope.generateResponseReturnCode(method);

    return;
  }

  /**
   * Picks the first URI of the soap:body encodingStyle; without one, literal use maps to the
   * Apache literalxml URI and any other use to the SOAP encoding URI. Null results only when there
   * is no binding input or no soap:body.
   */
  private String getInputEncodingStyleURI(BindingOperation bindingOp)
  {
    String encodingStyleURI = null;
    
    // first get the input encoding style (from the binding for the method)
    BindingInput bindingInput = bindingOp.getBindingInput();
    if (bindingInput != null)
    {
      SOAPBody soapBody = (SOAPBody) bindingInput.getFirstExtensibilityElement("soap:body");
      if (soapBody != null)
      {
        SOAPEncodingStyle soapES = soapBody.getEncodingStyle();
        if ((soapES != null) && (soapES.getURIs().size() > 0))
          encodingStyleURI = (String) soapES.getURIs().get(0);
        else
          if (soapBody.getUse() == SOAPConstants.USE_LITERAL)
            encodingStyleURI = "http://xml.apache.org/xml-soap/literalxml";
          else
	          encodingStyleURI = "http://schemas.xmlsoap.org/soap/encoding/";
      }
    }
    
    return encodingStyleURI;
  }

  /**
   * Same rules as the input lookup, applied to the binding output's soap:body.
   */
  private String getOutputEncodingStyleURI(BindingOperation bindingOp)
  {
    String encodingStyleURI = null;

    // get the output encoding style (from the binding for the method)
    BindingOutput bindingOutput = bindingOp.getBindingOutput();
    if (bindingOutput != null)
    {
      SOAPBody soapBody = (SOAPBody) bindingOutput.getFirstExtensibilityElement("soap:body");
      if (soapBody != null)
      {
        SOAPEncodingStyle soapES = soapBody.getEncodingStyle();
        if ((soapES != null) && (soapES.getURIs().size() > 0))
          encodingStyleURI = (String) soapES.getURIs().get(0);
        else
          if (soapBody.getUse() == SOAPConstants.USE_LITERAL)
            encodingStyleURI = "http://xml.apache.org/xml-soap/literalxml";
          else
            encodingStyleURI = "http://schemas.xmlsoap.org/soap/encoding/";
      }
    }

    return encodingStyleURI;
  }

  /**
   * An absent soap:operation or soapAction gives an empty string, which is then emitted as "" in
   * the generated code.
   */
  private String getSOAPActionURI(BindingOperation bindingOp)
  {
    SOAPOperation soapOp = (SOAPOperation) bindingOp.getFirstExtensibilityElement("soap:operation");
    String soapActionURI = "";
    if (soapOp != null) {
      String actionURI = soapOp.getSoapAction();
      if (actionURI != null)
       soapActionURI = actionURI;
    }
    
    return soapActionURI;
  }

  /**
   * Forwards to the type mapper, so it affects only types mapped after this call.
   */
  public void setXSDNamespaceURI(String xsdNamespaceURI)
  {
    m_xsdJavaTypeMapper.setXSDNamespaceURI(xsdNamespaceURI); 
  }

  /**
   * Bean classes accumulate in the shared type mapper across all operations generated so far.
   */
  public Vector getGeneratedBeanClasses()
  {
    return m_xsdJavaTypeMapper.getGeneratedBeanClasses();
  }

  public SOAPMappingBuilder getSOAPMappingBuilder()
  {
    return m_xsdJavaTypeMapper.getSOAPMappingBuilder();
  }

  /**
   * Operations recorded by declareMethod for RPC outputs.
   */
  public Vector getUntypedReturnParams()
  {
    return m_xsdJavaTypeMapper.getUntypedReturnParams();
  }

  // this object collects the types that are generated
  private XSDJavaTypeMapper m_xsdJavaTypeMapper = null;

  /**
   * Null until the first operation of that style is generated; getGeneratedHelpMethods skips the
   * null ones.
   */
  private JavaMethod m_soapCallRPCHelpMethod = null;
  private JavaMethod m_soapCallDocumentHelpMethod = null;
 
  /**
   * These names are used both to declare the helpers and in the call statements emitted into each
   * proxy method, so both must stay the same value.
   */
  private String m_soapCallRPCHelpMethodName = "makeSOAPCallRPC"; 
  private String m_soapCallDocumentHelpMethodName = "makeSOAPCallDocument"; 
}
