package oracle.wsdl;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;
import java.util.StringTokenizer;

import oracle.wsdl.common.ExtensionConstraints;
import oracle.wsdl.internal.Binding;
import oracle.wsdl.internal.BindingFault;
import oracle.wsdl.internal.BindingInput;
import oracle.wsdl.internal.BindingOperation;
import oracle.wsdl.internal.BindingOutput;
import oracle.wsdl.internal.Definitions;
import oracle.wsdl.internal.Documentation;
import oracle.wsdl.internal.ExtensibilityElement;
import oracle.wsdl.internal.Fault;
import oracle.wsdl.internal.Import;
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
import oracle.wsdl.util.XMLUtil;
import oracle.xml.parser.v2.DOMParser;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * This class reads and parses a WSDL document and provide access to the global
 * definitions by way of a java object structure. All the global definitions are
 * defined by the oracle.wsdl interface (e.g. portTypes, bindings, services etc).
 * The oracle.wsdl implementation currently supports WSDL 1.1.
 *
 */
public class WSDLDocument {

  /**
   * Constructor with reader argument.
   * 
   * @param reader
   *          WSDL document.
   */
  public WSDLDocument(Reader reader) {
    m_reader = reader;
  }

  /**
   * Constructor with URL argument.
   * 
   * @param url
   *          WSDL URL.
   */
  public WSDLDocument(URL url) {
    m_url = url;
  }

  /**
   * Constructor with string argument.
   *
   * @param wsdlDoc
   *          WSDL document string.
   */
  public WSDLDocument(String wsdlDoc) {
    m_reader = new StringReader(wsdlDoc);
  }

  /**
   * Constructor with already built definitions; no document is parsed.
   * 
   * @param definitions
   *          Definitions element.
   */
  public WSDLDocument(Definitions definitions) {
    m_definitions = definitions;
    m_parsed = true;
  }

  /**
   * Get the WSDL definitions.
   * 
   * @return Definitions element.
   * @throws WSDLException
   *           Thrown if a WSDL parsing error occurs.
   */
  public Definitions getDefinitions() throws WSDLException {
    if (m_parsed) {
      return m_definitions;
    }
    try {
      if (m_url != null) {
        try {
          m_reader = new InputStreamReader(m_url.openStream(), "UTF-8");
        } catch (IOException e) {
          throw new WSDLException(e.getClass().getName() + ": " + e.getMessage() + " URL=" + m_url);
        }
      }
      DOMParser domParser = new DOMParser();
      domParser.setEntityResolver(new EntityResolver() {
        public InputSource resolveEntity(String publicId, String systemId) {
          return new InputSource(new StringReader(""));
        }
      });
      try {
        domParser.parse(m_reader);
      } catch (Exception e) {
        throw new WSDLException(e.getClass().getName() + ": " + e.getMessage());
      }
      Element rootElem = domParser.getDocument().getDocumentElement();
      String elemName = rootElem.getLocalName();
      if (elemName.equals(WSDL_DEFINITIONS)) {
        m_definitions = processWSDL(rootElem);
      } else if (elemName.equals("schema")) {
        // create types elem
        Element typesElem = domParser.getDocument().createElement("types");
        typesElem.appendChild(rootElem);
        Types types = new TypesImpl();
        types.setTypesElement(typesElem);
        m_definitions = new DefinitionsImpl();
        m_definitions.setTypes(types);
      } else {
        throw new WSDLException("Invalid defintion: " + elemName);
      }
      m_parsed = true;
    } finally {
      if (m_url != null && m_reader != null) {
        try {
          m_reader.close();
          m_reader = null;
        } catch (IOException e) {
          throw new WSDLException(e.getClass().getName() + ": " + e.getMessage() + " URL=" + m_url);
        }
      }
    }
    return m_definitions;
  }

  /**
   * Process a WSDL document.
   * 
   * @param definitionsElem
   *          WSDL definitions document element.
   * @return Definitions element.
   * @throws WSDLException
   *           Thrown on a WSDL parsing error.
   */
  private Definitions processWSDL(Element definitionsElem) throws WSDLException {
    if (m_extensionHandler == null) {
      m_extensionHandler = new ExtensionHandler(this);
    }

    String name = definitionsElem.getAttribute("name");
    Definitions definitions = new DefinitionsImpl(name);

    String targetNamespaceURI = definitionsElem.getAttribute("targetNamespace");
    if (targetNamespaceURI != null && targetNamespaceURI.length() > 0) {
      definitions.setTargetNamespaceURI(targetNamespaceURI);
    }

    // process all namespaces
    NamespaceDefinition namespaceDef = XMLUtil.getNamespaceDefinition(definitionsElem);
    namespaceDef.setSOAPNamespaceURI(m_soapNamespaceURI);
    namespaceDef.setWSDLNamespaceURI(m_wsdlNamespaceURI);
    definitions.setNamespaceDefinition(namespaceDef);

    // save namespaces and reset the stack
    m_nsDef = namespaceDef;
    m_nsStack.clear();

    // process all child elems
    NodeList childNodes = definitionsElem.getChildNodes();
    for (int i = 0; i < childNodes.getLength(); i++) {
      Node childNode = childNodes.item(i);
      if (childNode instanceof Element) {
        Element childElem = (Element) childNode;

        // push namespace onto stack
        pushNamespaceScope(childElem);

        String elemLocalName = childElem.getLocalName();
        String elemNS = childElem.getNamespaceURI();
        if (elemNS.equals(m_wsdlNamespaceURI)) {
          if (elemLocalName.equals(WSDL_IMPORT)) {
            Import impt = processImport(childElem);
            definitions.addImport(impt);
          } else if (elemLocalName.equals(WSDL_DOCUMENTATION)) {
            Documentation doc = processDocumentation(childElem);
            definitions.setDocumentation(doc);
          } else if (elemLocalName.equals(WSDL_TYPES)) {
            Types types = processTypes(childElem);
            definitions.setTypes(types);
          } else if (elemLocalName.equals(WSDL_MESSAGE)) {
            Message message = processMessage(childElem);
            definitions.addMessage(message);
          } else if (elemLocalName.equals(WSDL_PORTTYPE)) {
            PortType portType = processPortType(childElem);
            definitions.addPortType(portType);
          } else if (elemLocalName.equals(WSDL_BINDING)) {
            Binding binding = processBinding(childElem);
            definitions.addBinding(binding);
          } else if (elemLocalName.equals(WSDL_SERVICE)) {
            Service service = processService(childElem);
            definitions.addService(service);
          }
        }
        // we may have an extensibility element
        else {
          ExtensibilityElement extElem = m_extensionHandler.getExtensibilityElement(childElem);
          if (extElem != null) {
            definitions.addExtensibilityElement(extElem);
          }
        }

        // pop namespace for element
        popNamespaceScope();
      }
    }
    return definitions;
  }

  /**
   * Process a WSDL import element.
   * 
   * @param importElem
   *          Import element.
   * @return Import model element.
   * @throws WSDLException
   *           Thrown if a WSDL error occurs on import.
   */
  private Import processImport(Element importElem) throws WSDLException {
    String namespaceURI = importElem.getAttribute("namespace");
    String location = importElem.getAttribute("location");

    assertRequiredAttribute(namespaceURI, "attribute namespace is required for import element");
    assertRequiredAttribute(location, "attribute location is required for import element");

    Import impt = null;
    try {
      // resolve relative URLs
      URL locationURL = null;
      if (m_url != null) {
        locationURL = new URL(m_url, location);
      } else {
        locationURL = new URL(location);
      }

      impt = new ImportImpl(namespaceURI, locationURL.toString());

      // parse the imported document
      WSDLDocument wsdlDoc = new WSDLDocument(locationURL);
      Definitions definitions = wsdlDoc.getDefinitions();
      impt.setDefinitions(definitions);
    } catch (MalformedURLException e) {
      throw new WSDLException(e.getClass().getName() + ": " + e.getMessage() + " URL=" + location);
    }

    return impt;
  }

  /**
   * Process a WSDL <documentation> element.
   * 
   * @param docElem
   *          Documentation element.
   * @return Documentation element.
   * @throws WSDLException
   *           Thrown on a WSDL parsing error.
   */
  private Documentation processDocumentation(Element docElem) throws WSDLException {
    DocumentationImpl doc = new DocumentationImpl();

    // create a doc fragment with child nodes
    Document document = docElem.getOwnerDocument();
    DocumentFragment docFrag = document.createDocumentFragment();
    NodeList children = docElem.getChildNodes();

    // move children into doc fragment; each move shrinks the live list
    while (children.getLength() > 0) {
      docFrag.appendChild(children.item(0));
    }

    // set doc fragment into documentation
    doc.setContent(docFrag);

    return doc;
  }

  /**
   * Process a WSDL types element.
   * 
   * @param typesElem
   *          Types element.
   * @return Types wsdl element.
   * @throws WSDLException
   *           Thrown on WSDL parsing error.
   */
  private Types processTypes(Element typesElem) throws WSDLException {
    Types types = new TypesImpl();
    types.setTypesElement(typesElem);
    return types;
  }

  /**
   * Process a WSDL portType element.
   * 
   * @param portTypeElem
   *          PortType element.
   * @return PortType model element.
   * @throws WSDLException
   *           Thrown on WSDL parsing error.
   */
  private PortType processPortType(Element portTypeElem) throws WSDLException {
    String name = portTypeElem.getAttribute("name");
    assertRequiredAttribute(name, "attribute name is required for portType element");

    PortType portType = new PortTypeImpl(name);

    Documentation doc = getDocumentation(portTypeElem);
    portType.setDocumentation(doc);

    NodeList operationElems = portTypeElem.getElementsByTagNameNS(m_wsdlNamespaceURI, WSDL_OPERATION);
    for (int i = 0; i < operationElems.getLength(); i++) {
      Element opElem = (Element) operationElems.item(i);
      pushNamespaceScope(opElem);
      Operation op = processOperation(opElem);
      portType.addOperation(op);
      popNamespaceScope();
    }

    return portType;
  }

  /**
   * Process a WSDL operation element.
   * 
   * @param opElem
   *          Operation element.
   * @return Operation model element.
   * @throws WSDLException
   *           Thrown on a WSDL parsing error.
   */
  private Operation processOperation(Element opElem) throws WSDLException {
    // validate required attribute
    String opName = opElem.getAttribute("name");
    assertRequiredAttribute(opName, "attribute name is required for operation element");
    OperationImpl op = new OperationImpl(opName);

    // set parameterOrder
    String paramOrder = opElem.getAttribute("parameterOrder");
    if (paramOrder != null && paramOrder.length() > 0) {
      // we have a parameter order
      StringTokenizer tokenizer = new StringTokenizer(paramOrder);
      int n = tokenizer.countTokens();
      if (n > 0) {
        String[] parameterOrder = new String[n];
        int i = 0;
        while (tokenizer.hasMoreTokens()) {
          parameterOrder[i++] = tokenizer.nextToken();
        }
        op.setParameterOrder(parameterOrder);
      }
    }

    NodeList childNodes = opElem.getChildNodes();
    for (int i = 0; i < childNodes.getLength(); i++) {
      Node childNode = childNodes.item(i);
      if (childNode instanceof Element) {
        Element childElem = (Element) childNode;

        // push namespace scope
        pushNamespaceScope(childElem);

        String localName = childElem.getLocalName();
        String namespace = childElem.getNamespaceURI();

        if (localName.equals(WSDL_DOCUMENTATION)) {
          Documentation doc = processDocumentation(childElem);
          op.setDocumentation(doc);
        } else if (localName.equals(WSDL_INPUT)) {
          // validate required attribute
          String inputName = childElem.getAttribute("name");
          String messageQName = childElem.getAttribute("message");
          assertRequiredAttribute(messageQName, "attribute message is required for input element");

          Input input = new InputImpl(getQName(messageQName));
          if (inputName != null && inputName.length() > 0) {
            input.setName(inputName);
          }

          Documentation doc = getDocumentation(childElem);
          input.setDocumentation(doc);

          op.setInput(input);
        } else if (localName.equals(WSDL_OUTPUT)) {
          String outputName = childElem.getAttribute("name");

          String messageQName = childElem.getAttribute("message");
          assertRequiredAttribute(messageQName, "attribute message is required for output element");

          Output output = new OutputImpl(getQName(messageQName));
          if (output != null && outputName.length() > 0) {
            output.setName(outputName);
          }

          Documentation doc = getDocumentation(childElem);
          output.setDocumentation(doc);

          op.setOutput(output);
        } else if (localName.equals(WSDL_FAULT)) {
          // validate required attribute
          String faultName = childElem.getAttribute("name");
          String messageQName = childElem.getAttribute("message");
          assertRequiredAttribute(faultName, "attribute name is required for fault element");
          assertRequiredAttribute(messageQName, "attribute messsage is required for fault element");

          Fault fault = new FaultImpl(faultName, getQName(messageQName));

          Documentation doc = getDocumentation(childElem);
          fault.setDocumentation(doc);

          op.addFault(fault);
        }

        // pop namespace scope
        popNamespaceScope();
      }
    }

    return op;
  }

  /**
   * Process a WSDL binding element.
   * 
   * @param bindingElem
   *          Binding element.
   * @return Binding model element.
   * @throws WSDLException
   *           Thrown on WSDL parsing error.
   */
  private Binding processBinding(Element bindingElem) throws WSDLException {
    String name = bindingElem.getAttribute("name");
    String portTypeQName = bindingElem.getAttribute("type");

    // validate required attributes
    assertRequiredAttribute(name, "attribute name is required for binding element");
    assertRequiredAttribute(portTypeQName, "attribute type is required for binding element");

    // resolve the QName of the portType
    Binding binding = new BindingImpl(name, getQName(portTypeQName));

    NodeList childNodes = bindingElem.getChildNodes();
    for (int i = 0; i < childNodes.getLength(); i++) {
      Node childNode = childNodes.item(i);
      if (childNode instanceof Element) {
        Element childElem = (Element) childNode;

        // push namespace scope
        pushNamespaceScope(childElem);

        String localName = childElem.getLocalName();
        String namespace = childElem.getNamespaceURI();

        if (!namespace.equals(bindingElem.getNamespaceURI())) {
          // we have an extensibility element
          ExtensibilityElement extElem = m_extensionHandler.getExtensibilityElement(childElem);
          if (extElem != null) {
            binding.addExtensibilityElement(extElem);
          }
        } else if (localName.equals(WSDL_DOCUMENTATION)) {
          Documentation doc = processDocumentation(childElem);
          binding.setDocumentation(doc);
        } else if (localName.equals(WSDL_OPERATION)) {
          BindingOperation bindingOp = processBindingOperation(childElem);
          binding.addBindingOperation(bindingOp);
        }

        // pop namespace scope
        popNamespaceScope();
      }
    }

    return binding;
  }

  /**
   * Process a WSDL binding operation.
   * 
   * @param bindingOpElem
   *          Binding operation element.
   * @return BindingOperation model element.
   * @throws WSDLException
   *           Thrown on WSDL parsing error.
   */
  private BindingOperation processBindingOperation(Element bindingOpElem) throws WSDLException {
    String bindingOpName = bindingOpElem.getAttribute("name");
    assertRequiredAttribute(bindingOpName, "attribute name is required for binding operation element");

    BindingOperation bindingOp = new BindingOperationImpl(bindingOpName);

    NodeList childNodes = bindingOpElem.getChildNodes();
    for (int i = 0; i < childNodes.getLength(); i++) {
      Node childNode = childNodes.item(i);
      if (childNode instanceof Element) {
        Element childElem = (Element) childNode;

        // push namespace scope for element
        pushNamespaceScope(childElem);

        String localName = childElem.getLocalName();
        String namespace = childElem.getNamespaceURI();

        if (isExtensibilityElement(childElem)) {
          // we have an extensibility element
          ExtensibilityElement extElem = m_extensionHandler.getExtensibilityElement(childElem);
          if (extElem != null) {
            bindingOp.addExtensibilityElement(extElem);
          }
        } else if (localName.equals(WSDL_DOCUMENTATION)) {
          Documentation doc = processDocumentation(childElem);
          bindingOp.setDocumentation(doc);
        } else if (localName.equals(WSDL_INPUT)) {
          BindingInput bindingInput = new BindingInputImpl();
          Documentation doc = getDocumentation(childElem);
          bindingInput.setDocumentation(doc);
          List extElems = getExtensibilityElements(childElem);
          for (int j = 0; j < extElems.size(); j++) {
            bindingInput.addExtensibilityElement((ExtensibilityElement) extElems.get(j));
          }

          bindingOp.setBindingInput(bindingInput);
        } else if (localName.equals(WSDL_OUTPUT)) {
          BindingOutput bindingOutput = new BindingOutputImpl();
          Documentation doc = getDocumentation(childElem);
          bindingOutput.setDocumentation(doc);
          List extElems = getExtensibilityElements(childElem);
          for (int j = 0; j < extElems.size(); j++) {
            bindingOutput.addExtensibilityElement((ExtensibilityElement) extElems.get(j));
          }

          bindingOp.setBindingOutput(bindingOutput);
        } else if (localName.equals(WSDL_FAULT)) {
          String bindingFaultName = childElem.getAttribute("name");
          assertRequiredAttribute(bindingFaultName, "attribute name is required for binding fault element");

          BindingFault bindingFault = new BindingFaultImpl(bindingFaultName);
          Documentation doc = getDocumentation(childElem);
          bindingFault.setDocumentation(doc);
          List extElems = getExtensibilityElements(childElem);
          for (int j = 0; j < extElems.size(); j++) {
            bindingFault.addExtensibilityElement((ExtensibilityElement) extElems.get(j));
          }

          bindingOp.addBindingFault(bindingFault);
        }

        // pop namespace scope
        popNamespaceScope();
      }
    }

    return bindingOp;
  }

  static void assertRequiredAttribute(String attributeValue, String errorMessage) throws WSDLException {
    if (attributeValue == null || attributeValue.length() == 0) {
      throw new WSDLException(errorMessage);
    }

  }

  private boolean isExtensibilityElement(Element element) {
    return !element.getNamespaceURI().equals(m_wsdlNamespaceURI);
  }

  /**
   * Process a WSDL service element.
   * 
   * @param serviceElem
   *          Service element.
   * @return Service model element.
   * @throws WSDLException
   *           Thrown on WSDL parsing error.
   */
  private Service processService(Element serviceElem) throws WSDLException {
    String name = serviceElem.getAttribute("name");
    assertRequiredAttribute(name, "attribute name is required for service element");

    Service service = new ServiceImpl(name);

    Documentation doc = getDocumentation(serviceElem);
    service.setDocumentation(doc);

    NodeList portList = serviceElem.getElementsByTagNameNS(m_wsdlNamespaceURI, WSDL_PORT);
    for (int i = 0; i < portList.getLength(); i++) {
      Element portElem = (Element) portList.item(i);

      pushNamespaceScope(portElem);

      Port port = processPort(portElem);
      if (port != null) {
        service.addPort(port);// binding may not be a soap binding.
      }

      popNamespaceScope();
    }

    return service;
  }

  /**
   * Process a WSDL port element.
   * 
   * @param portElem
   *          Port element.
   * @return Port model element.
   * @throws WSDLException
   *           Thrown on WSDL parsing error.
   */
  private Port processPort(Element portElem) throws WSDLException {
    String portName = portElem.getAttribute("name");
    String binding = portElem.getAttribute("binding");

    // see if we have a soap binding or not
    boolean soapAddress = false;
    NodeList childNodes = portElem.getChildNodes();
    for (int i = 0; i < childNodes.getLength(); i++) {
      Node childNode = childNodes.item(i);
      if (childNode instanceof Element) {
        Element childElem = (Element) childNode;

        // check element name and namespace
        String childLocalName = childElem.getLocalName();
        String childNS = childElem.getNamespaceURI();
        if (childLocalName.equals("address") && "http://schemas.xmlsoap.org/wsdl/soap/".equals(childNS))
          soapAddress = true;
      }
    }
    if (!soapAddress)
      return null; // not a soap binding so we don't process it

    assertRequiredAttribute(portName, "attribute name is required for port element");
    assertRequiredAttribute(binding, "attribute binding is required for port element");

    Port port = new PortImpl(portName, getQName(binding));

    Documentation doc = getDocumentation(portElem);
    port.setDocumentation(doc);

    List extElems = getExtensibilityElements(portElem);
    for (int i = 0; i < extElems.size(); i++) {
      port.addExtensibilityElement((ExtensibilityElement) extElems.get(i));
    }

    return port;
  }

  /**
   * Get all extensibility elements for a given DomElement.
   * 
   * @param element
   *          Parent DOM element.
   * @return List of extensibility elements.
   * @throws WSDLException
   *           Thrown on WSDL parsing error.
   */
  private List getExtensibilityElements(Element element) throws WSDLException {
    List extElements = new LinkedList();
    NodeList childNodes = element.getChildNodes();
    for (int i = 0; i < childNodes.getLength(); i++) {
      Node childNode = childNodes.item(i);
      if (childNode instanceof Element) {
        Element childElem = (Element) childNode;
        if (isExtensibilityElement(childElem)) {
          ExtensibilityElement extElem = m_extensionHandler.getExtensibilityElement(childElem);
          if (extElem != null) {
            extElements.add(extElem);
          }
        }
      }
    }
    return extElements;
  }

  private Documentation getDocumentation(Element element) throws WSDLException {
    // get the first child node as the only documentation element
    NodeList docList = element.getChildNodes();
    for (int i = 0; i < docList.getLength(); i++) {
      Node childNode = docList.item(i);
      if (childNode instanceof Element && WSDL_DOCUMENTATION.equals(childNode.getLocalName())
          && m_wsdlNamespaceURI.equals(childNode.getNamespaceURI())) {
        return processDocumentation((Element) childNode);
      }
    }
    return null;
  }

  /**
   * Process a WSDL message element.
   * 
   * @param messageElem
   *          Message element.
   * @return Message model element.
   * @throws WSDLException
   *           Thrown on WSDL parsing error.
   */
  private Message processMessage(Element messageElem) throws WSDLException {
    String name = messageElem.getAttribute("name");

    Message message = new MessageImpl(name);

    Documentation doc = getDocumentation(messageElem);
    message.setDocumentation(doc);

    NodeList partList = messageElem.getElementsByTagNameNS(m_wsdlNamespaceURI, WSDL_PART);
    for (int i = 0; i < partList.getLength(); i++) {
      Element partElem = (Element) partList.item(i);

      pushNamespaceScope(partElem);

      String partName = partElem.getAttribute("name");
      String element = partElem.getAttribute("element");
      String type = partElem.getAttribute("type");

      Part part = new PartImpl(partName, getQName(element), getQName(type));
      message.addPart(part);

      popNamespaceScope();
    }

    return message;
  }

  QName getQName(String qname) throws WSDLException {
    // iterate over the namespaces stack to find prefixes

    for (int x = m_nsStack.size(); x > 0; x--) {
      NamespaceDefinition ns = m_nsStack.get(x - 1);
      if (!ns.isEmpty()) {
        try {
          return ns.getQName(qname);
        } catch (WSDLException we) {
          // swallow and continue on to the 'default' definition
        }
      }
    }

    return m_nsDef.getQName(qname);
  }

  /**
   * Serialize the java object model back into a WSDL document.
   * 
   * @param writer
   *          Writer for document.
   * @throws WSDLException
   *           Thrown on WSDL parsing error.
   * @throws IOException
   *           Thrown on write error.
   */
  public void write(PrintWriter writer) throws WSDLException, IOException {
    getDefinitions().serialize(writer, true, 0);
  }

  /**
   * Get the WSDL namespace URI
   * 
   * @return WSDL namespace URI.
   */
  public String getWSDLNamespaceURI() {
    return m_wsdlNamespaceURI;
  }

  /**
   * Set the WSDL namespace URI
   * 
   * @param namespaceURI
   *          WSDL namespace URI.
   */
  public void setWSDLNamespaceURI(String namespaceURI) {
    m_wsdlNamespaceURI = namespaceURI;
  }

  /**
   * Get the SOAP namespace URI
   * 
   * @return SOAP namespace URI.
   */
  public String getSOAPNamespaceURI() {
    return m_soapNamespaceURI;
  }

  /**
   * Set the SOAP namespace URI
   * 
   * @param namespaceURI
   *          SOAP namespace URI.
   */
  public void setSOAPNamespaceURI(String namespaceURI) {
    m_soapNamespaceURI = namespaceURI;
  }

  /**
   * Validate the document
   */
  public void validate() throws WSDLException {
    // validate QNames
    validate(VALIDATE_REFERENCES);
    // validate extension elements
    validate(VALIDATE_EXTENSIONS);
  }

  /**
   * Validate the document
   */
  public void validate(int validationMode) throws WSDLException {
    if (validationMode == VALIDATE_REFERENCES) {
      DefinitionsImpl definitions = (DefinitionsImpl) getDefinitions();
      definitions.validateQNames();
    } else if (validationMode == VALIDATE_EXTENSIONS) {
      if (m_extensionConstraints == null) {
        m_extensionConstraints = new ExtensionConstraints();
      }
      DefinitionsImpl definitions = (DefinitionsImpl) getDefinitions();
      definitions.validateExtensionsRecursively(m_extensionConstraints, null);
    }
  }

  private void pushNamespaceScope(Element element) {
    NamespaceDefinition ns = XMLUtil.getNamespaceDefinition(element);
    m_nsStack.push(ns);
  }

  private void popNamespaceScope() {
    m_nsStack.pop();
  }

  private boolean m_parsed = false;

  private Reader m_reader = null;

  private URL m_url = null;

  private Definitions m_definitions = null;

  private ExtensionHandler m_extensionHandler = null;

  private static final String WSDL_DEFINITIONS = "definitions";

  private static final String WSDL_IMPORT = "import";

  private static final String WSDL_DOCUMENTATION = "documentation";

  private static final String WSDL_TYPES = "types";

  private static final String WSDL_MESSAGE = "message";

  private static final String WSDL_PART = "part";

  private static final String WSDL_PORTTYPE = "portType";

  private static final String WSDL_OPERATION = "operation";

  private static final String WSDL_INPUT = "input";

  private static final String WSDL_OUTPUT = "output";

  private static final String WSDL_FAULT = "fault";

  private static final String WSDL_BINDING = "binding";

  private static final String WSDL_SERVICE = "service";

  private static final String WSDL_PORT = "port";

  private String m_wsdlNamespaceURI = "http://schemas.xmlsoap.org/wsdl/";

  private String m_soapNamespaceURI = "http://schemas.xmlsoap.org/wsdl/soap/";

  //
  // namespace stack
  //
  private NamespaceDefinition m_nsDef = null;

  private Stack<NamespaceDefinition> m_nsStack = new Stack<NamespaceDefinition>();

  // validation flags
  public static final int VALIDATE_REFERENCES = 1;

  public static final int VALIDATE_EXTENSIONS = 2;

  // extension constraints object for validation
  private static ExtensionConstraints m_extensionConstraints = null;

}
