/*
 * Represents one deployable web-service port by wrapping a PortComponent, which holds the standard
 * data (name, WSDL port, SEI, link, handlers, owning web service), and adding proprietary settings
 * parsed from an oracle port-component DOM element. processOraclePortComponent passes child
 * elements to processDeployment, processOperationsElement and processProprietaryImplementors, and
 * stores simple flags and values directly. Operations live in one map keyed by input type, which
 * getOperationByInputType searches, falling back to an xsd:any entry. The endpoint address URI is
 * either set explicitly or built lazily from the context root plus a sub-context URI;
 * composeEndpointAddress joins it with a root URL's protocol, host and port.
 */
package oracle.j2ee.ws.server.deployment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.wsdl.Definition;
import javax.xml.namespace.QName;

import oracle.j2ee.ws.server.ServerMessages;
import oracle.webservices.WebServiceEndpointInfo;
import oracle.webservices.WebServiceEndpointRuntimeData;
import oracle.webservices.WebServiceOperationInfo;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WebServiceEndpoint extends DescriptorElement implements WebServiceEndpointInfo {

  public static final String ELEMENT_DEPLOYMENT = "deployment";
  public static final String ELEMENT_SEI_IMPL = "service-endpoint-impl";
  public static final String ELEMENT_OPERATIONS = "operations";
  public static final String ELEMENT_RUNTIME = "runtime";
  public static final String ELEMENT_DIME_ENCODING = "use-dime-encoding";
  public static final String ELEMENT_MAX_REQ_SIZE = "max-request-size";
  public static final String ELEMENT_JMS_ADDRESS = "jms-address";
  public static final String ELEMENT_REST_SUPPORT = "rest-support";
  public static final String ELEMENT_MTOM_SUPPORT = "mtom-support";
  public static final String ELEMENT_ENDPOINT_URI = "endpoint-address-uri";
  public static final String ELEMENT_IMPLEMENTOR = "implementor";
  public static final String ELEMENT_SINGLE_THREADED = "single-threaded";
  public static final String ELEMENT_EJB_TRANSPORT_SECURITY_CONSTRAINT =
    "ejb-transport-security-constraint";
  /**
   * Key under which a catch-all operation is looked up when no operation matches a request's input
   * type exactly.
   */
  private static final QName XSD_ANY = new QName("http://www.w3.org/2001/XMLSchema", "any");
  /**
   * getServletClassName returns this name, or the single-threaded one below when m_singleThreaded
   * is set.
   */
  private static final String SOAP_SERVLET_NAME = "oracle.j2ee.ws.server.JAXRPCServlet";
  private static final String SOAP_SINGLE_THREAD_SERVLET_NAME =
    "oracle.j2ee.ws.server.SingleThreadJAXRPCServlet";
  public static final String ELEMENT_ENVELOPE_LIMITS = "request-envelope-limits";

  /**
   * Holds the standard port data; many getters and setters here delegate to it rather than keeping
   * their own copy.
   */
  private PortComponent m_portComponent = null;
  /**
   * The whole proprietary element is kept so that getRuntimeXML can read its runtime child later.
   */
  private Element m_descriptorElement = null;
  private String m_style = null;
  private QName m_binding = null;
  private boolean m_dimeEncode = false;
  /**
   * Stays at -1 unless a max-request-size element holds a parsable long or the setter is called.
   */
  private long m_maxRequestSize = -1;
  /**
   * Set once a service-endpoint-impl element is seen; isJsr109Compliant returns its negation.
   */
  private boolean m_is904 = false;
  private boolean m_singleThreaded = false;
  private boolean m_restSupport = false;
  private boolean m_mtomSupport = false;
  private String m_endpointAddressSubContextUri = null;
  private String m_tieClassName = null;
  /**
   * Cached by composeEndpointAddress and setEndpointAddressURL; stays null until one of them is
   * called.
   */
  private URL m_endpointAddressURL = null;
  private String m_serviceNamespaceURI = null;
  private String m_serviceLocalPart = null;
  private String m_soapVersion = null;
  private List m_webServiceSecurityConstraints = null;
  /** key = (String) param name, value = (String) param value */
  private Map m_implementorParamValue = new HashMap();
  /** key = (QName) input type, or for an operation without one the (List) of its name, input name and
   *  output name; value = (WebServiceOperationInfo) operation */
  private Map m_operationsByInputType = new HashMap();
  /**
   * Set to null by cleanUp; setXMLNamespace recreates it on demand.
   */
  private Map m_xmlNamespace = new HashMap();
  private WebServiceEndpointRuntimeData m_runtimeData = null;
  /**
   * When null, getEndpointAddressURI builds this value from the context root and sub-context URI
   * and caches it.
   */
  private String m_endpointAddressURI = null;
  private String m_implementorType = null;
  private String m_jndiConnectionFactoryName = null;
  private String m_jndiDestinationName = null;
  private String m_servletImplClassName = null;
  private Level m_loggingLevel = null;
  
  // envelope size and depth limits
  private Map m_envLimit = new HashMap();
  

  /**
   * Starts with an empty PortComponent, so name, link and web service must be set before any
   * method that reads them.
   */
  public WebServiceEndpoint() {
    m_portComponent = new PortComponent();
  }

  /**
   * The proprietary element is applied only when non-null, and the port component must already
   * have its name, because processOraclePortComponent compares the two.
   */
  public WebServiceEndpoint(PortComponent portComponent, Element oraclePortComponent) {
    m_portComponent = portComponent;
    if (oraclePortComponent != null) {
      this.processOraclePortComponent(oraclePortComponent);
    }
  }

  public WebServiceEndpoint(PortComponent portComponent) {
    this(portComponent, null);
  }

  public void processOraclePortComponent(Element oraclePortComponent) {
    String pcDescName = oraclePortComponent.getAttribute("name");
    // getName resolves to the port component's name, so a name that mismatches the element's name
    // attribute throws here, before any state is changed.
    if (!this.getName().equals(pcDescName)) {
      throw new IllegalArgumentException(
        "The specified proprietary configuration is targeted for the port" +
          " component named \"" + pcDescName + "\". It cannot be applied" +
          " to the port component named \"" + this.getName() + "\".");
    }

    // Save the Element so we can output it again later
    m_descriptorElement = oraclePortComponent;

    m_style = oraclePortComponent.getAttribute("style");

    // The attribute must have the form {namespace}local; any other form leaves the binding null.
    m_binding = this.decodeQName(oraclePortComponent.getAttribute("bindingQName"));

    NodeList nodes = oraclePortComponent.getChildNodes();
    // Children are handled in document order, so flags set by earlier siblings (such as
    // rest-support) affect how later siblings (such as endpoint-address-uri) are read.
    for (int i = 0; i < nodes.getLength(); i++) {
      Node node = nodes.item(i);
      if (node.getNodeType() == Node.ELEMENT_NODE) {
        Element element = (Element) node;
        String name = element.getNodeName();
        // For an Element, DOM getNodeValue gives null, so branches that need text reassign value
        // from XMLHelper.getElementValue.
        String value = element.getNodeValue();

        //-- Deployment Element (and children)
        if (name.equals(ELEMENT_DEPLOYMENT)) {
          this.processDeployment(element);
          continue;
        }

        if (name.equals(ELEMENT_ENDPOINT_URI)) {
          // does this port have an EJB implementation?
          if (this.implementedByEjbComponent()) {
            value = XMLHelper.getElementValue(element);
            if (value != null && this.isRestSupported()) {
              if (value.endsWith("/*")) {  // remove the "/*"
                value = value.substring(0, value.length() - 2);
              }
            }
            if (value != null) {
              this.setEndpointAddressSubContextURI(value);
              // The value as read is appended directly to the context root, e.g. "/ctx" + "/svc"
              // gives "/ctx/svc".
              this.setEndpointAddressURI(
                this.getWebService().getWebServicesDescriptor().getContextRoot() + value);
            }
          }
          continue;
        }

        if (name.equals(ELEMENT_IMPLEMENTOR)) {
          this.processProprietaryImplementors(element);
          continue;
        }

        if (name.equals(ELEMENT_SINGLE_THREADED)) {
          this.setSingleThreaded(XMLHelper.isElementValueTrueOrYes(element));
          continue;
        }

        // Oracle proprietary element; its presence marks a non-JSR-109 descriptor
        if (name.equals(ELEMENT_SEI_IMPL)) {
          value = XMLHelper.getElementValue(element);
          // setServletImplClassName keeps only the first value it gets, so later calls do not
          // replace it.
          this.setServletImplClassName(value);
          m_is904 = true;
          continue;
        }

        if (name.equals(ELEMENT_OPERATIONS)) {
          this.processOperationsElement(element);
          continue;
        }

        // the runtime element is read on demand by getRuntimeXML()
        if (name.equals(ELEMENT_RUNTIME)) {
          continue;
        }

        if (name.equals(ELEMENT_DIME_ENCODING)) {
          m_dimeEncode = XMLHelper.isElementValueTrueOrYes(element);
          continue;
        }

        if (name.equals(ELEMENT_MAX_REQ_SIZE)) {
          value = XMLHelper.getElementValue(element);
          if (value != null && value.length() > 0) {
            // An unparsable value is reported as severe, but parsing continues and the previous
            // size is kept.
            try {
              m_maxRequestSize = Long.parseLong(value);
            }
            catch (NumberFormatException e) {
              // Invalid maxRequestSize value
              ServerMessages.severeInvalidDescriptorElementValue(
                "oracle-webservices.xml", ELEMENT_MAX_REQ_SIZE, value);
            }
          }
          continue;
        }

        if (name.equals(ELEMENT_JMS_ADDRESS)) {
          // DOM getAttribute returns an empty string for a missing attribute, so these fields
          // become "" rather than null when absent.
          m_jndiDestinationName = element.getAttribute("jndiDestinationName");
          m_jndiConnectionFactoryName =
            element.getAttribute("jndiConnectionFactoryName");
          continue;
        }

        //-- Security constraint for the EJB transport

        if (name.equals(ELEMENT_EJB_TRANSPORT_SECURITY_CONSTRAINT)) {
          // Each constraint element adds one more entry to the list, which is created on first
          // use.
          this.addWebServiceSecurityConstraint(new WebServiceSecurityConstraint(element));
          continue;
        }

        if (name.equals(ELEMENT_REST_SUPPORT)) {
          m_restSupport = XMLHelper.isElementValueTrueOrYes(element);
          continue;
        }

        if (name.equals(ELEMENT_MTOM_SUPPORT)) {
          m_mtomSupport = XMLHelper.isElementValueTrueOrYes(element);
          continue;
        }
        
        if (name.equals(ELEMENT_ENVELOPE_LIMITS)) {
          // add the values to the map for parsing
          Map limits = new HashMap();
          String val = element.getAttribute("kilobytes");
          // A blank or absent attribute is stored as "-1"; e.g. kilobytes=" 512 " is stored as
          // "512".
          limits.put("kilobytes", val != null && val.trim().length() > 0 ? val.trim() : "-1");
          val = null;
          val = element.getAttribute("nest-level");
          // The nest-level attribute is stored under the key "depth", not under its attribute
          // name.
          limits.put("depth", val != null && val.trim().length() > 0 ? val.trim() : "-1");
          // The whole limits map is replaced, so a second request-envelope-limits element
          // overrides the first completely.
          this.setEnvelopeLimits(limits);
          continue;
        }

        // Unknown element: warn and otherwise ignore it.
        ServerMessages.warningUnknownElementInDescriptor(
          name, "oracle-webservices.xml");
      }
    }
  }

  public void processDeployment(Element deploymentElement) {

    // Only tie-class-name, service-qname and soap-version are recognised here; other children are
    // skipped without a warning.
    NodeList nodes = deploymentElement.getChildNodes();
    for (int i = 0; i < nodes.getLength(); i++) {
      Node node = nodes.item(i);
      if (node.getNodeType() == Node.ELEMENT_NODE) {
        Element element = (Element)node;
        String name = element.getNodeName();

        if (name.equals("tie-class-name")) {
          this.setTieClassName(XMLHelper.getElementValue(element));
          continue;
        }

        if (name.equals("service-qname")) {
          // A service-qname element with missing attributes still makes hasServiceName true,
          // because both parts become empty strings.
          this.setServiceNamespaceUri(element.getAttribute("namespaceURI"));
          this.setServiceLocalPart(element.getAttribute("localpart"));
          continue;
        }

        if (name.equals("soap-version")) {
          this.setSoapVersion(XMLHelper.getElementValue(element));
          continue;
        }

      }
    }
  }

  public void processOperationsElement(Element operationsElement) {
    // getElementsByTagName searches all descendants, not just direct children, so nested operation
    // elements are also collected.
    NodeList operationElements =
      operationsElement.getElementsByTagName("operation");
    for (int i = 0; i < operationElements.getLength(); i++) {
      Element operationElement = (Element) operationElements.item(i);
      
      QName inputQName = null;
      String inputString = operationElement.getAttribute("input");
      // A blank input attribute leaves inputQName null, so addOperation keys the operation by its
      // names instead of a type.
      if (inputString != null && inputString.trim().length() > 0) {
        inputQName = XMLHelper.parseQName(inputString);
      }
      
      // The "use" attribute may be omitted in the descriptor.
      String operationUse = operationElement.getAttribute("use");
      String operationName = operationElement.getAttribute("name");
      String inputName = operationElement.getAttribute("inputName");
      String outputName = operationElement.getAttribute("outputName");
      // Operations with a blank name are skipped; the name becomes a QName with an empty
      // namespace.
      if (operationName != null && operationName.trim().length() > 0) {
        this.addOperation(new QName("", operationName), inputName, outputName, inputQName, operationUse);
      }
    }
  }


  /**
   * Reads the proprietary implementor type and its parameters.
   * @param implementorElement the implementor element
   */
  private void processProprietaryImplementors(Element implementorElement) {
    // For EJB-linked ports the implementor element is ignored entirely.
    if (implementedByWebComponent()) {
      String value = implementorElement.getAttribute("type");
      if (value == null || value.length() == 0) {
        ServerMessages.warningMissingProprietaryImplementorType();
        // Without a type, earlier implementor type and parameters stay as they were.
        return;
      }

      // Clear any parameters left over from an earlier call, so the Map
      // does not act as a cache of old values.
      m_implementorParamValue.clear();

      setImplementorType(value);

      NodeList nodes = implementorElement.getChildNodes();

      for (int i = 0; i < nodes.getLength(); i++) {
        Node node = nodes.item(i);
        if (XMLHelper.isElementNode(node)) {
          Element element = (Element)node;
          if (element.getNodeName().equals("param")) {
            String paramName = element.getAttribute("name");
            String paramValue = XMLHelper.getElementValue(element);
            
            // A repeated param name keeps the last value; a param without a name is stored under
            // the empty-string key.
            m_implementorParamValue.put(paramName, paramValue);
          }
        }
      }
    }
  }


  public URL composeEndpointAddress(URL root) throws MalformedURLException {
    m_endpointAddressURL = new URL(
      root.getProtocol(),
      root.getHost(),
      root.getPort(),
      this.getEndpointAddressURI());
    return m_endpointAddressURL;
  }

  /**
   * Generate a URL to access the imports; it points at the context root of the web service.
   */
  public URL composeRelativeImportAddress(URL root) throws MalformedURLException {
    URL relImportURL = null;
    relImportURL = new URL(
      root.getProtocol(),
      root.getHost(),
      root.getPort(),
      this.getWebService().getWebServicesDescriptor().getContextRoot());
    return relImportURL;
  }

  public void cleanUp() {
    // After this, getXMLNamespace returns "" for every name until setXMLNamespace is called again.
    if (m_xmlNamespace != null) {
      m_xmlNamespace.clear();
      m_xmlNamespace = null;
    }
  }

  public boolean hasWsdlPort() {
    return this.getPortName() != null;
  }

  public QName getPortName() {
    return m_portComponent.getWsdlPort();
  }

  public void setWsdlPort(QName port) {
    m_portComponent.setWsdlPort(port);
  }


  public boolean getExposeWsdl() {
    return this.getWebService().isExposeWSDL();
  }

  public boolean getExposeTestPage() {
    return this.getWebService().isExposeTestPage();
  }

  public void setServiceEndpointInterface(String sei) {
    m_portComponent.setSei(sei);
  }


  public String getServiceEndpointInterface() {
    return m_portComponent.getSei();
  }

  public String getEjbLink() {
    return m_portComponent.getEJBLink();
  }

  /**
   * Add an operation to this endpoint. This method assumes there is a separate input and output
   * message and hence allows for inputName and outputName.
   */
  public void addOperation(QName operationName, String inputName, String outputName,
                           QName inputType) {
    WebServiceOperationInfo operation = new WebServiceOperation(this, operationName, inputName,
                                                                outputName, inputType);
    // An operation with an input type is keyed by that QName, so a second operation with the same
    // type replaces the first; otherwise the key is a list of name, input name and output name,
    // and lists with equal elements collide in the same way.
    m_operationsByInputType.put(inputType != null ? inputType
        : Arrays.asList(operationName, operation.getInputName(), operation.getOutputName()), operation);
  }

  public void addOperation(QName operationName, String inputName, String outputName,
                           QName inputType, String use) {
    WebServiceOperationInfo operation = new WebServiceOperation(this, operationName, inputName,
                                                                outputName, inputType, use);
    m_operationsByInputType.put(inputType != null ? inputType
        : Arrays.asList(operationName, operation.getInputName(), operation.getOutputName()), operation);
  }


  public Collection getOperations() {
    return m_operationsByInputType.values();
  }

  /**
   * Add an operation to this endpoint without input name, output name or input type.
   */
  public void addOperation(QName name) {
    // Delegates with null input name, output name and type, so the operation is keyed by a list
    // built from its own names.
    this.addOperation(name, null, null, null);
  }

  public WebServiceOperation getOperation(QName name, String inputName, String outputName) {
    WebServiceOperation operation = null;

    // Linear scan over the map's values; the order is that of the HashMap, so with duplicates any
    // one of them may be returned.
    Iterator ops = m_operationsByInputType.values().iterator();
    while (ops.hasNext()) {
      WebServiceOperation wsOp = (WebServiceOperation) ops.next();
      String in = wsOp.getInputName();
      String out = wsOp.getOutputName();

      // Both input and output names must match, with null matching only null; name must be
      // non-null or equals throws.
      if (name.equals(wsOp.getOperationName())
              &&
          (((inputName == null) && (in == null)) ||
              ((inputName != null) && (in != null) && inputName.equals(in)))
              &&
          (((outputName == null) && (out == null)) ||
              ((outputName != null) && (out != null) && outputName.equals(out)))) {
        operation = wsOp;
        break;
      }
    }

    // Null when no operation matches all three values.
    return operation;
  }

  public WebServiceOperationInfo getOperationByInputType(QName qname) {
    WebServiceOperationInfo operation;
    if (qname == null) {
      operation = (WebServiceOperationInfo) m_operationsByInputType.get(null);
    }
    else {
      operation = (WebServiceOperationInfo) m_operationsByInputType.get(qname);
      // fall back to an operation registered for xsd:any
      if (operation == null) {
        // An operation registered under xsd:any handles any input type without an exact entry;
        // e.g. a request typed {urn:a}Foo with only an xsd:any entry resolves to that operation.
        operation = (WebServiceOperationInfo) m_operationsByInputType.get(XSD_ANY);
      }
    }
    return operation;
  }

  public void setLinkName(String name) {
    m_portComponent.getLink().setValue(name);
  }

  public void setServletLinkName(String name) {
    // The link is switched to a servlet link before its value is set, so implementedByWebComponent
    // reports true afterwards.
    m_portComponent.getLink().setServletLink();
    m_portComponent.getLink().setValue(name);
  }


  public void setEJBLinkName(String name) {
    m_portComponent.getLink().setEJBLink();
    // The EJB link value joins the bean name and this endpoint's name with '#', e.g.
    // "EchoBean#EchoPort".
    m_portComponent.getLink().setValue(name + "#" + this.getName());
  }


  public String getLinkName() {
    return m_portComponent.getLink().getValue();
  }

  public void setWebService(WebService ws) {
    m_portComponent.setWebService(ws);
  }

  public WebService getWebService() {
    return m_portComponent.getWebService();
  }

  public URL getWSDL() throws MalformedURLException {
    return this.getWebService().getWSDLFileAsURL();
  }

  public File getWsdlFileAsFile() {
    return this.getWebService().getWsdlFileAsFile();
  }

  public InputStream getWsdlAsStream() throws IOException {
    // Opens a new stream on each call; the caller must close it.
    return new FileInputStream(this.getWsdlFileAsFile());
  }

  public boolean hasFinalWsdl() {
    return this.getWebService().getWsdlFileAsFile() != null;
  }

  public void setEndpointName(String name) {
    m_portComponent.setName(name);
  }

  public String getEndpointName() {
    return m_portComponent.getName();
  }

  public Element getDescriptorElement() {
    return m_descriptorElement;
  }

  public boolean implementedByWebComponent() {
    return m_portComponent.getLink().isServletLink();
  }

  public boolean implementedByWebComponent(String name) {
    boolean result = false;
    PortComponent.Link link = m_portComponent.getLink();
    // Match requires a servlet link and an exactly equal link value.
    if (link.isServletLink() && link.getValue().equals(name)) {
      result = true;
    }

    return result;
  }

  public boolean implementedByEjbComponent() {
    boolean result = false;
    PortComponent.Link link = m_portComponent.getLink();
    // Unlike the other link checks, a missing link gives false here instead of throwing.
    if (link != null)
      result = link.isEJBLink();

    return result;
  }

  public boolean implementedByEjbComponent(String name) {
    boolean result = false;
    PortComponent.Link link = m_portComponent.getLink();
    if (link.isEJBLink() && link.getValue().equals(name)) {
      result = true;
    }
    return result;
  }


  public Map getImplementorParamMap() {
    return m_implementorParamValue;
  }

  public void setBinding(QName bindingName) {
    m_binding = bindingName;
  }


  public QName getBindingName() {
    return m_binding;
  }


  public void setStyle(String style) {
    m_style = style;
  }


  public String getStyle() {
    return m_style;
  }


  public String getWebServiceName() {
    return this.getWebService() != null ? this.getWebService().getName() : null;
  }
  
  public boolean isJsr109Compliant() {
    return !m_is904;
  }

  public void setTieClassName(String tieClass) {
    m_tieClassName = tieClass;
  }

  public boolean hasTieClassName() {
    return m_tieClassName != null;
  }

  public String getTieClassName() {
    return m_tieClassName;
  }

  public void setServiceNamespaceUri(String uri) {
    m_serviceNamespaceURI = uri;
  }

  public void setServiceLocalPart(String localpart) {
    m_serviceLocalPart = localpart;
  }

  public boolean hasServiceName() {
    return (m_serviceNamespaceURI != null && m_serviceLocalPart != null);
  }

  /**
   * Builds a new QName on each call; null unless both namespace and local part were set.
   */
  public QName getServiceName() {
    return this.hasServiceName() ? new QName(m_serviceNamespaceURI, m_serviceLocalPart) : null;
  }

  public QName getWsdlService() {
    return this.getServiceName();
  }

  public String getName() {
    return this.getEndpointName();
  }

  public void setSoapVersion(String version) {
    m_soapVersion = version;
  }

  public String getSoapVersion() {
    return m_soapVersion;
  }

  public boolean isRestSupported() {
    return m_restSupport;
  }

  public boolean isMtomSupported() {
    return m_mtomSupport;
  }

  public WebServiceEndpointRuntimeData getRuntimeData() {
    return m_runtimeData;
  }


  public void setRuntimeData(WebServiceEndpointRuntimeData runtimeData) {
    m_runtimeData = runtimeData;
  }


  public long getMaxRequestSize() {
    return m_maxRequestSize;
  }


  public void setMaxRequestSize(long maxRequestSize) {
    m_maxRequestSize = maxRequestSize;
  }


  public void setEndpointAddressSubContextURI(String uri) {
    m_endpointAddressSubContextUri =  uri.startsWith("/") ? uri : "/" + uri;
    // trim /* for rest 
    if (this.isRestSupported() && uri.endsWith("/*")) {
      m_endpointAddressSubContextUri =
          m_endpointAddressSubContextUri.substring(0, m_endpointAddressSubContextUri.length() - 2);
    }
  }


  public String getEndpointAddressSubContextUri() {
    if (m_endpointAddressSubContextUri != null) {
      return m_endpointAddressSubContextUri;
    }

    // With no explicit sub-context, the endpoint name is used, e.g. "Echo" gives "/Echo".
    return "/" + this.getEndpointName();
  }


  public void setEndpointAddressURL(URL url) {
    m_endpointAddressURL = url;
    // Only the path part of the URL is kept as the URI.
    m_endpointAddressURI = url.getPath();
  }

  public void setEndpointAddressURI(String uri) {
    m_endpointAddressURI = uri;
  }


  public boolean hasEndpointAddressURI() {
    return m_endpointAddressURI != null && m_endpointAddressURI.length() > 0;
  }


  public String getEndpointAddressURI() {
    if (m_endpointAddressURI == null) {
      // Computed once and cached, e.g. context root "/ctx" and name "Echo" give "/ctx/Echo"; later
      // changes to the sub-context URI do not alter it.
      m_endpointAddressURI =
          getWebService().getWebServicesDescriptor().getContextRoot() +
          getEndpointAddressSubContextUri();
    }
    return m_endpointAddressURI;
  }



  public void setDimeEncode(boolean dimeEncode) {
    m_dimeEncode = dimeEncode;
  }


  public boolean isDimeEncode() {
    return m_dimeEncode;
  }

  public String getJndiDestinationName() {
    return m_jndiDestinationName;
  }

  public String getJndiConnectionFactoryName() {
    return m_jndiConnectionFactoryName;
  }

  public URL getEndpointAddressURL() {
    return m_endpointAddressURL;
  }

  public void setImplementorType(String implementorType) {
    m_implementorType = implementorType;
  }

  public String getImplementorType() {
    return m_implementorType;
  }

  public void setXMLNamespace(String name, String value) {
    if (m_xmlNamespace == null)
      m_xmlNamespace = new HashMap();

    m_xmlNamespace.put(name, value);
  }

  public String getXMLNamespace(String name) {
    // After cleanUp this returns "" for any name; before it, a name never set yields null.
    if (m_xmlNamespace == null)
      return "";

    return (String)m_xmlNamespace.get(name);
  }

  public boolean hasServletImplClass() {
    return (m_servletImplClassName != null);
  }

  public void setServletImplClassName(String implClassName) {
    // Only the first class name is kept; later calls are ignored.
    if (m_servletImplClassName == null) {
      m_servletImplClassName = implClassName;
    }
  }

  public String getServletImplClassName() {
    return m_servletImplClassName;
  }

  public void setEJBImplClassName(String implClassName) {
    // Same first-wins rule, applied to the value held by the port component.
    if (this.getEJBImplClassName() == null) {
      m_portComponent.setEJBImplClassName(implClassName);
    }
  }

  public String getEJBImplClassName() {
    return m_portComponent.getEJBImplClassName();
  }

  public List getWebServicesSecurityConstraints() {
    if (m_webServiceSecurityConstraints == null) {
      // The shared empty list is immutable, so callers must use addWebServiceSecurityConstraint
      // instead of adding to the returned list.
      return Collections.EMPTY_LIST;
    }
    return m_webServiceSecurityConstraints;
  }

  public void removeWebServiceSecurityConstraint(int pos) {
    if (m_webServiceSecurityConstraints == null) {
      return;
    }
    // A position outside the list throws IndexOutOfBoundsException; with no list at all, nothing
    // happens.
    m_webServiceSecurityConstraints.remove(pos);
  }

  public void addWebServiceSecurityConstraint(WebServiceSecurityConstraint constraint) {
    if (m_webServiceSecurityConstraints == null) {
      m_webServiceSecurityConstraints = new ArrayList();
    }
    m_webServiceSecurityConstraints.add(constraint);
  }

  public void addWebServiceSecurityConstraint(String displayName, boolean isSOAPPort,
                                              boolean isWSDLURL, String transportGuarantee,
                                              List roleNames) {
    WebServiceSecurityConstraint constraint = new WebServiceSecurityConstraint();
    constraint.setDisplayName(displayName);
    constraint.setSOAPPort(isSOAPPort);
    constraint.setWSDLURL(isWSDLURL);
    constraint.setTransportGuarantee(transportGuarantee);
    // Role names are cast to String one by one, so a non-String element throws ClassCastException.
    if (roleNames != null) {
      Iterator iter = roleNames.iterator();
      while (iter.hasNext()) {
        constraint.addRoleName((String)iter.next());
      }
    }
    if (m_webServiceSecurityConstraints == null) {
      m_webServiceSecurityConstraints = new ArrayList();
    }
    m_webServiceSecurityConstraints.add(constraint);
  }


  public String getServletClassName() {
    // Single-threaded ports get the single-thread servlet; all others get the standard one.
    if (m_singleThreaded) {
      return SOAP_SINGLE_THREAD_SERVLET_NAME;
    }
    return SOAP_SERVLET_NAME;
  }


  public void setSingleThreaded(boolean singleThreaded) {
    m_singleThreaded = singleThreaded;
  }


  public boolean isSingleThreaded() {
    return m_singleThreaded;
  }


  public boolean hasHandlers() {
    return !m_portComponent.getHandlers().isEmpty();
  }


  public void addHandler(Handler handler) {
    m_portComponent.addHandler(handler);
  }


  public void removeHandler(Handler handler) {
    m_portComponent.removeHandler(handler);
  }


  public void removeHandlerByName(String handlerName) {
    // Only the first handler with a matching name is removed; each handler's name must be
    // non-null.
    Iterator iter = m_portComponent.getHandlers().iterator();
    Handler h;
    while (iter.hasNext()) {
      h = (Handler)iter.next();
      if (h.getName().equals(handlerName)) {
        iter.remove();
        break;
      }
    }
  }

  public List getHandlerChain() {
    return m_portComponent.getHandlers();
  }

  public void setModuleName(String moduleName) {
    this.getWebService().setJ2EEModuleName(moduleName);
  }


  public String getModuleName() {
    return this.getWebService().getJ2EEModuleName();
  }


  private QName decodeQName(String qname) {
    QName rtn = null;
    // Both braces must be present; e.g. "{urn:x}Port" yields namespace "urn:x" and local part
    // "Port".
    if (qname != null && qname.indexOf('{') != -1 && qname.indexOf('}') != -1) {
      String nsuri = qname.substring(qname.indexOf('{') + 1, qname.indexOf('}'));
      String localName = qname.substring(qname.indexOf('}') + 1);
      rtn = new QName(nsuri, localName);
    }

    return rtn;
  }

  public String getRuntimeXML() {
    String result = null;
    // Null when no proprietary element was processed or it has no runtime child.
    Element oraclePortComponent = this.getDescriptorElement();
    if (oraclePortComponent != null) {
      Element runtimeElement =
        XMLHelper.getElementByName(oraclePortComponent, ELEMENT_RUNTIME);
      if (runtimeElement != null) {
        try {
          StringWriter writer = new StringWriter();
          ((XMLElement)runtimeElement).print(writer);
          result = writer.toString();
        }
        catch (IOException e) {
          // A write failure is logged, with the stack trace at FINE level only, and the method
          // returns null.
          ServerMessages.severeErrorWritingEndpointRuntimeConfig(
            this.getEndpointName(), e.getMessage());
          if (ServerMessages.getLogger().isLoggable(Level.FINE)) {
            ServerMessages.getLogger().log(Level.FINE, e.getMessage(), e);
          }
        }
      }
    }
    return result;
  }


  public String getOperationsXML(String indentation) {
    String result = null;
    // Children are indented two more spaces, e.g. indentation "  " gives "    " for each
    // operation.
    String innerIndentation = indentation + "  ";
    if (this.getOperations().size() > 0) {
      StringBuffer buf = new StringBuffer(indentation);
      buf.append("<" + ELEMENT_OPERATIONS + ">\n");

      Iterator iter = m_operationsByInputType.values().iterator();
      while (iter.hasNext()) {
        buf.append(((WebServiceOperation)iter.next()).toXML(innerIndentation));
      }

      buf.append(indentation + "</" + ELEMENT_OPERATIONS + ">\n");
      result = buf.toString();
    }

    // Returns an empty string, not null, when there are no operations.
    return (result == null) ? "" : result;
  }


  public Level getLoggingLevel() {
    return m_loggingLevel;
  }


  public void setLoggingLevel(Level level) {
    m_loggingLevel = level;
  }


  public Definition getWSDLDefinition() {
    return null;
  }


  public Map getEnvelopeLimits() {
    return m_envLimit;
  }
  

  public void setEnvelopeLimits(Map limit) {
    // The given map is stored as is, without a copy; processOraclePortComponent fills it with
    // string values under "kilobytes" and "depth".
    m_envLimit = limit;
  }

}
