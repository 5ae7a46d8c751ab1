package oracle.j2ee.ws.server.deployment;

import com.dorbevel.xml.EntityResolverUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.processor.config.HandlerChainInfo;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.NSResolver;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLNode;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This class represents a webservices.xml file. Its purpose is to allow the user 
 * to retrieve or set the state of a webservices.xml document.
 *  This class can be used to retrieves all sorts of information from webservices.xml.
 * Also it can be used to edit the content of an existent webservices.xml file and
 * it can be used to write a new (current state of) webservices.xml to file.
 */
public class WebServicesXML extends DescriptorElement {

    public static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";

    public static final String SCHEMA_NS = "http://www.ibm.com/webservices/xsd/j2ee_web_services_1_1.xsd";

    public static final String SCHEMA_LOCATION =
        "http://java.sun.com/xml/ns/j2ee http://www.ibm.com/webservices/xsd/j2ee_web_services_1_1.xsd";

    public static final String ELEMENT_WEBSERVICES = "webservices";

    static NSResolver NS_RESOLVER = new NSResolver() {
        public String resolveNamespacePrefix(String prefix) {
            // If the prefix is ws, return the J2EE namespace
            if (prefix.equals("ws"))
                return "http://java.sun.com/xml/ns/j2ee";

            // All others return an empty string.
            else
                return "";
        }
    };

    private WebServicesDescriptor m_webservicesDescriptor = null;

    private List m_webServices = new ArrayList();

    /**
     *  Constructor which creates an initial empty model of WebServices.xml
     * model. This constructor can be used for creating a new model from scratch.
     *  The WebServices.xml file will be of J2EE version 1.4
     */
    public WebServicesXML() throws IllegalArgumentException {
        this(false);
    }

    /**
     * Constructor which creates an initial empty model of WebServices.xml
     * model. This constructor can be used for creating a new model from scratch.
     * 
     * @param j2ee13  if false - the WebServices.xml file will be of J2EE version 1.4. Otherwise - 1.3
     */
    public WebServicesXML(boolean j2ee13) throws IllegalArgumentException {
        super(j2ee13);
    }

    /**
     *  Constructor which creates an initial model of WebServices.xml
     * model. This constructor can be used for creating a new model from scratch.
     * 
     * The WebServices.xml file will be of J2EE version 1.4
     * 
     * @param webServicesDescriptor the corresponding webservices-descriptor element in the ejb-jar.xml file
     */
    public WebServicesXML(WebServicesDescriptor webServicesDescriptor) throws IllegalArgumentException {
        this(webServicesDescriptor, false);
    }

    /**
     *  Constructor which creates an initial model of WebServices.xml
     * model. This constructor can be used for creating a new model from scratch.
     * 
     * @param webServicesDescriptor the corresponding webservices-descriptor element in the ejb-jar.xml file
     * @param j2ee13  if false - the WebServices.xml file will be of J2EE version 1.4. Otherwise - 1.3
     */
    public WebServicesXML(WebServicesDescriptor webServicesDescriptor, boolean j2ee13)
        throws IllegalArgumentException {
        this(j2ee13);
        m_webservicesDescriptor = webServicesDescriptor;
    }

    /**
     * This constructor will read the content of the descriptor 
     * file located at {@link File} and it will build the internal model.
     * The WebServices.xml file will be of J2EE version 1.4.
     */
    public WebServicesXML(File descriptor) throws Exception {
        this(descriptor, false);
    }

    /**
     * This constructor will read the content of the descriptor 
     * file located at {@link File} and it will build the internal model.
     * @param j2ee13  if false - the WebServices.xml file will be of J2EE version 1.4. Otherwise - 1.3
     */
    public WebServicesXML(File descriptor, boolean j2ee13) throws Exception {
        this(null, descriptor, j2ee13);
    }

    /**
     * This constructor will read the content of the descriptor 
     * file located at {@link File} and it will build the internal model.
     *
     * @param webServicesDescriptor the corresponding wevservices-descriptor element in the ejb-jar.xml descriptor
     * @param descriptor the descriptor file to parse and which model to create
     *  The WebServices.xml file will be of J2EE version 1.4.
     */
    public WebServicesXML(WebServicesDescriptor webServicesDescriptor, File descriptor) throws Exception {
        this(webServicesDescriptor, descriptor, false);
    }

    /**
     * This constructor will read the content of the descriptor 
     * file located at {@link File} and it will build the internal model.
     *
     * @param webServicesDescriptor the corresponding wevservices-descriptor element in the ejb-jar.xml descriptor
     * @param descriptor the descriptor file to parse and which model to create
     * @param j2ee13  if false - the WebServices.xml file will be of J2EE version 1.4. Otherwise - 1.3
     */
    public WebServicesXML(WebServicesDescriptor webServicesDescriptor, File descriptor, boolean j2ee13)
        throws Exception {
        this(webServicesDescriptor, j2ee13);
        XMLDocument document = null;
        // Load the document
        try {
            document = XMLHelper.parseDocument(descriptor);
        } catch (Exception e) {
            throw new IllegalArgumentException(e.getMessage());
        }

        processDescriptor(document);

    }

    /**
     * This constructor will take the provided web services 
     * descriptor and will parse it for adding the content to the internal model. The descriptor document
     * must have as root element "webservices".
     * The WebServices.xml file will be of J2EE version 1.4.
     * 
     * @param descriptor an XMLDocument instance representing the 
     * webservices.xml which will be parsed and for which the model will be built
     *
     */
    public WebServicesXML(XMLDocument descriptor) throws Exception {
        this(descriptor, false);
    }

    /**
     * This constructor will take the provided web services 
     * descriptor and will parse it for adding the content to the internal model. The descriptor document
     * must have as root element "webservices".
     * 
     * @param descriptor an XMLDocument instance representing the 
     * webservices.xml which will be parsed and for which the model will be built
     * @param j2ee13  if false - the WebServices.xml file will be of J2EE version 1.4. Otherwise - 1.3
     *
     */
    public WebServicesXML(XMLDocument descriptor, boolean j2ee13) throws Exception {
        this(j2ee13);
        processDescriptor(descriptor);
    }

    /**
     * This method will add a port component to a specified web service 
     * description in the webservices.xml model. If this specified web service description
     * is not defined in the webservices.xml model, an IllegalArgumentException is thrown.
     * 
     * @param portComponentName the name of the port component to add to the model.
     * @param webServiceName the name of the web service description to add the port component to.
     * @param wsdlPort the qualified name of the WSDL port.
     * @param svcEndpointInterface the java full class name of according port component.
     * @param handlers the handler chain information for the port component.
     * @param implementedByEJB whether this port component is implemented by EJB endpoint
     * @param linkValue the linkValue to the application which implements this logical port name.
     * @return PortComponent
     *
     */
    public PortComponent addPortComponent(
        String portComponentName,
        String webServiceName,
        QName wsdlPort,
        String svcEndpointInterface,
        HandlerChainInfo handlers,
        boolean implementedByEJB,
        String linkValue) {
        PortComponent pc = null;
        // Get the WebService
        WebService ws = getWebService(webServiceName);
        if (ws == null) {
            throw new IllegalArgumentException(
                "Failed to add port component \""
                    + portComponentName
                    + "\" to the specified web service \""
                    + webServiceName
                    + "\": The web service description is not defined.");
        } else {
            // Add port component
            pc = ws.addPortComponent(portComponentName, wsdlPort, svcEndpointInterface, handlers, implementedByEJB, linkValue);
        }
        return pc;
    }

    /**
     * Retreives the node <webservices> from the document built from the model.
     *
     */
    public XMLNode getWebServicesNode() throws Exception {
        return (XMLNode) getDocument().getDocumentElement();
    }

    void setWebServicesDescriptor(WebServicesDescriptor descriptor) {
        m_webservicesDescriptor = descriptor;
    }

    public WebServicesDescriptor getWebServicesDescriptor() {
        return m_webservicesDescriptor;
    }

    /**
     * This method will return the current list of web service descriptions
     * found in the webservices.xml model. 
     * 
     * @return List
     */
    public List getWebServices() {
        return m_webServices;
    }

    /**
     * This method will return the desired web service description,
     * specified by name, if it already exist a web service description 
     * with the specified name. 
     * 
     * @param webServiceName the name by which to retreive the web service
     * description
     * @return WebService or <code>null</code> if there is no such web service description
     */
    public WebService getWebService(String webServiceName) {
        WebService result = null;
        WebService ws;
        Iterator iter = getWebServices().iterator();
        while (iter.hasNext()) {
            ws = (WebService) iter.next();
            if (ws.getName().equals(webServiceName)) {
                result = ws;
                break;
            }
        }
        return result;
    }

    /**
     * This method will return <code>true</code> if there is already a 
     * web service description with the given name, and it will return
     * <code>false</code> otherwise. 
     * 
     * @param serviceDescriptionName
     * @return boolean
     */
    public boolean serviceDescriptionExists(String serviceDescriptionName) {
        boolean result = false;
        WebService ws;

        Iterator iter = getWebServices().iterator();
        while (iter.hasNext()) {
            ws = (WebService) iter.next();
            if (ws.getName().equals(serviceDescriptionName)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Returns the port component of the specified port component name. It
     * will search all the web services for the port component with the specified
     * name.
     * 
     * @param portComponentName the name of the port component which must be
     * retreived.
     * @return PortComponent or <code>null</code> if there is no port-component
     * which this name.
     */
    public PortComponent getPortComponent(String portComponentName) {
        PortComponent portComp = null;
        Iterator wsIter = getWebServices().iterator();
        while (wsIter.hasNext()) {
            WebService ws = (WebService) wsIter.next();
            portComp = ws.getPortComponent(portComponentName);
            if (portComp != null) {
                break;
            }
        }
        return portComp;
    }

    /**
     * Returns the web service endpoint of the specified web service endpoint name. It
     * will search all the web services for the web service endpoint with the specified
     * name.
     * 
     * @param wepName the name of the web service endpoint which must be
     * retreived.
     * @return WebServiceEndpoint or <code>null</code> if there is no web service endpoint
     * which this name.
     */
    public WebServiceEndpoint getWebServiceEndpoint(String wepName) {
        WebServiceEndpoint wep = null;
        Iterator wsIter = getWebServices().iterator();
        while (wsIter.hasNext()) {
            WebService ws = (WebService) wsIter.next();
            wep = ws.getWebServiceEndpoint(wepName);
            if (wep != null) {
                break;
            }
        }
        return wep;
    }

    /**
     * Retrieves the corresponding port component name by servlet linked to the port component.
     * 
     * @param servletName
     * @return String the port component name
     */
    public String getPortComponentNameByServletLink(String servletName) {
        String portCompName = null;
        Iterator iter = getWebServices().iterator();
        while (iter.hasNext()) {
            portCompName = ((WebService) iter.next()).getPortComponentNameByServletLink(servletName);
            if (portCompName != null) {
                break;
            }
        }
        return portCompName;
    }

    /**
     * Retrieves the corresponding port component name by EJB linked to the port component.
     * 
     * @param ejbName
     * @return String the port component name
     */
    public String getPortComponentNameByEjbLink(String ejbName) {
        String portCompName = null;
        Iterator iter = getWebServices().iterator();
        while (iter.hasNext()) {
            portCompName = ((WebService) iter.next()).getPortComponentNameByEJBLink(ejbName);
            if (portCompName != null) {
                break;
            }
        }
        return portCompName;
    }

    /**
     * This method will add a new web service description to the webservices.xml 
     * model as a child of <code>webservices</code> root element. If a web service
     * description with the specified name already exists, that one is returned
     * and nothing is added.
     * 
     * @param name the name by which related elements are referenced.
     * @param wsdlName the WSDL file for this web service description
     * @param mappingFileName the mappings file for this web service description
     * @return WebService that represents an instance of <code>service-description</code>
     * in the webservices.xml model
     */
    public WebService addWebServiceDescription(String name, String wsdlName, String mappingFileName) throws Exception {
        WebService webService = null;
        WebService ws;
        // Check if already exist a service description with the specified name
        Iterator wsIter = getWebServices().iterator();
        while (wsIter.hasNext()) {
            ws = (WebService) wsIter.next();
            if (ws.getName().equals(name)) {
                webService = ws;
                break;
            }
        }
        // if not, create a new one
        if (webService == null) {
            webService = new WebService(name, wsdlName, mappingFileName);
            m_webServices.add(webService);
        }
        return webService;
    }

    /**
     * This method will remove a web service description entry from the
     * webservices.xml model which is mapped to the corresponding servlet name
     * specified.
     * 
     * @param servletName the web service description that will be removed.
     * @return boolean <code>true</code> if the service description was found
     * and removed from webservices.xml model, and <code>false</code> if
     * there is no service description with such a servlet name mapping.
     */
    public boolean removeServiceByServletName(String servletName) {
        boolean deleted = false;
        WebService ws;
        WebService webServiceDescription = null;
        Iterator iter = getWebServices().iterator();
        // searching for the web service description which has a port component
        // linked to the specified servlet name, or null if there is no such a
        // service description
        while (iter.hasNext()) {
            ws = (WebService) iter.next();
            if (ws.getPortComponentNameByServletLink(servletName) != null) {
                webServiceDescription = ws;
                break;
            }
        }
        if (webServiceDescription != null) {
            // removing the found webservice description from the webservices
            // descriptor
            deleted = m_webServices.remove(webServiceDescription);
        }
        return deleted;
    }

    /**
     * This method will remove a web service description entry from the
     * webservices.xml model which is mapped to the corresponding port component name
     * specified.
     * 
     * @param portComponentName the web service description that will be removed.
     * @return boolean <code>true</code> if the service description was found
     * and removed from webservices.xml model, and <code>false</code> if
     * there is no service description with such a port component.
     */
    public boolean removeServiceByPortComponentName(String portComponentName) {
        boolean removed = false;
        Iterator iter = getWebServices().iterator();
        while (iter.hasNext()) {
            WebService ws = (WebService) iter.next();
            PortComponent pc = ws.getPortComponent(portComponentName);
            if (pc != null) {
                iter.remove();
                removed = true;
            }
        }
        return removed;
    }

    /**
     * This method will return <code>true</code> if there is already a port
     * component description with the given name, and it will return
     * <code>false</code> otherwise.
     * 
     * @param portComponentName
     * @return boolean
     */
    public boolean portComponentNameExists(String portComponentName) {
        boolean exists = false;
        Iterator iter = getWebServices().iterator();
        while (iter.hasNext()) {
            WebService ws = (WebService) iter.next();
            PortComponent pc = ws.getPortComponent(portComponentName);
            if (pc != null) {
                exists = true;
                break;
            }
        }
        return exists;
    }

    /**
     * Retrieves an <code>XMLDocument</code> built from the current state
     * of this model.
     * @return XMLDocument
     */
    XMLDocument getDocument() throws Exception {
        return buildDocumentFromModel();
    }

    // Processes the contents of this document. Namely it will extract all relevant elements from the
    // webservices.xml document and will store them in this object.
    private void processDescriptor(XMLDocument descriptor) throws Exception {
        // Process webservices.xml
        Element webservices = descriptor.getDocumentElement();
        if (!ELEMENT_WEBSERVICES.equals(webservices.getNodeName())) {
            throw new IllegalArgumentException(
                "The web services descriptor must have a root element named \""
                    + ELEMENT_WEBSERVICES
                    + "\"");
        }
        NodeList wsDescriptions = null;
        wsDescriptions = webservices.getElementsByTagName("webservice-description");
        if (wsDescriptions.getLength() < 1) {
            throw new IllegalArgumentException(
                "The web services descriptor must have at least one element named \"webservice-description\".");
        }
        // Read each webservice-description element. Create an instance of WebService
        // from each one.
        for (int i = 0; i < wsDescriptions.getLength(); i++) {
            WebService webService = new WebService(this, (Element) wsDescriptions.item(i));
            m_webServices.add(webService);
        }
    }

    /**
     * Prints the current model overriding the specified destination file.
     * 
     * @param file <code>java.io.File</code>
     * @throws Exception
     */
    public void print(File file) throws Exception {
        writeToFile(file);
    }

    /**
     * Writes the model to a file.
     * 
     * @param destination <code>java.io.File</code>
     * @throws Exception
     */
    public void writeToFile(File destination) throws Exception {
        Writer writer = null;
        try {
            // Create the writer
            writer = new OutputStreamWriter(new FileOutputStream(destination), "UTF-8");
            writer.write(toXML());
            writer.flush();
        } finally {
            // Close the file.
            if (writer != null) {
                writer.close();
            }
        }
    }

    /**
     * Writes the model to a string.
     * 
     * @return Uncanonicalized String of text representing the XML Document
     * @throws IOException
     */
    public String writeToString() throws IOException {
        return toXML();
    }

    /**
     * Retrieves a new XMLDocument that has been constructed from the internal
     * model.
     * @return <code>XMLDocument</code>
     * @throws Exception
     */
    private XMLDocument buildDocumentFromModel() throws Exception {
        DOMParser dp = getDOMParser();
        dp.parse(new StringReader(toXML()));
        return dp.getDocument();
    }

    /**
     * Returns a String for this model.
     */
    private String toXML() {
        StringBuffer buf = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        String indentation = "  ";

        buf.append("<" + ELEMENT_WEBSERVICES);
        // Write the namespace declarations, schema location and version.
        if (!isJ2EE13()) {
            buf.append(" xmlns=\"http://java.sun.com/xml/ns/j2ee\"");
            buf.append(" xmlns:xsi=\"" + XSI_NS + "\"");
            buf.append(" xsi:schemaLocation=\"" + SCHEMA_LOCATION + "\"");
            buf.append(" version=\"1.1\"");
        }
        buf.append(">\n");

        Iterator iter = m_webServices.iterator();
        while (iter.hasNext()) {
            WebService ws = (WebService) iter.next();
            buf.append(indentation + "<webservice-description>\n");
            buf.append(indentation + indentation + getXMLElement("webservice-description-name", ws.getName()) + "\n");
            buf.append(indentation + indentation + getXMLElement("wsdl-file", ws.getWSDLFileURI()) + "\n");
            buf.append(indentation + indentation + getXMLElement("jaxrpc-mapping-file", ws.getMappingFileURI()) + "\n");
            int index = 0;
            Iterator pcIter = ws.getPortComponents().iterator();
            while (pcIter.hasNext()) {
                PortComponent pc = (PortComponent) pcIter.next();
                buf.append(indentation + indentation + "<port-component>\n");
                buf.append(indentation + indentation + indentation + getXMLElement("port-component-name", pc.getName()) + "\n");
                QName wsdlPort = pc.getWsdlPort();
                String prefix = "ns" + index;
                String wsdlPortElement =
                    getXMLElement(
                        "wsdl-port",
                        new String[][] { { "xmlns:" + prefix, wsdlPort.getNamespaceURI()}},
                        prefix + ":" + wsdlPort.getLocalPart());

                buf.append(indentation + indentation + indentation + wsdlPortElement + "\n");
                buf.append(indentation + indentation + indentation + getXMLElement("service-endpoint-interface", pc.getSei()) + "\n");
                buf.append(indentation + indentation + indentation + "<service-impl-bean>\n");
                String linkElement = pc.getLink().isEJBLink() ? "ejb-link" : "servlet-link";
                buf.append(indentation + indentation + indentation + indentation + getXMLElement(linkElement, pc.getLink().getValue()) + "\n");
                buf.append(indentation + indentation + indentation + "</service-impl-bean>\n");
                Iterator hIter = pc.getHandlers().iterator();
                while (hIter.hasNext()) {
                    Handler handler = (Handler) hIter.next();
                    String hIndentation = indentation + indentation + indentation + indentation;
                    buf.append(indentation + indentation + indentation + "<" + Handler.ELEMENT_HANDLER + ">\n");
                    buf.append(hIndentation + getXMLElement(Handler.ELEMENT_HANDLERNAME, handler.getName()) + "\n");
                    buf.append(hIndentation + getXMLElement(Handler.ELEMENT_HANDLERCLASS, handler.getClassName()) + "\n");
                    Iterator pIter = handler.getInitParams().entrySet().iterator();
                    while (pIter.hasNext()) {
                        Map.Entry param = (Map.Entry) pIter.next();
                        buf.append(hIndentation + "<" + Handler.ELEMENT_INITPARAM + ">"
                            + getXMLElement(Handler.ELEMENT_PARAMNAME, (String) param.getKey())
                            + getXMLElement(Handler.ELEMENT_PARAMVALUE, (String) param.getValue())
                            + "</" + Handler.ELEMENT_INITPARAM + ">\n");
                    }
                    Iterator sIter = handler.getSoapHeaders().iterator();
                    while (sIter.hasNext()) {
                        QName header = (QName) sIter.next();
                        buf.append(hIndentation + getXMLElement(Handler.ELEMENT_SOAPHEADER,
                            new String[][] { { "xmlns:" + prefix, header.getNamespaceURI()}},
                            prefix + ":" + header.getLocalPart()) + "\n");
                    }
                    Iterator rIter = handler.getSoapRoles().iterator();
                    while (rIter.hasNext()) {
                        buf.append(hIndentation + getXMLElement(Handler.ELEMENT_SOAPROLE, (String) rIter.next()) + "\n");
                    }
                    buf.append(indentation + indentation + indentation + "</" + Handler.ELEMENT_HANDLER + ">\n");
                }
                buf.append(indentation + indentation + "</port-component>\n");
            }
            buf.append(indentation + "</webservice-description>\n");
        }
        buf.append("</webservices>\n");
        return buf.toString();
    }

    private DOMParser getDOMParser() {
        DOMParser dp = new DOMParser();        
        EntityResolverUtil.initDefault();
        //if we are inside an application the proper resolver will be given
        //if we use this at design time we have to initialize some default resolver here
        dp.setEntityResolver(EntityResolverUtil.getConfiguredEntityResolver());
        return dp;
    }
    
}
