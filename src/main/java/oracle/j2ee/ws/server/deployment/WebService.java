package oracle.j2ee.ws.server.deployment;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.mapping.CustomTypeMappingUtil;
import oracle.j2ee.ws.common.processor.config.HandlerChainInfo;
import oracle.j2ee.ws.server.ServerMessages;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents the binding of a logical web service description in the web services
 * deployment descriptor (webservices.xml) to the physical web service artifacts
 * as declared in oracle-webservices.xml. In particular, this object maintains all
 * of the information for a web service defined in a &lt;webservice-description&gt;
 * element in webservices.xml as well as any Oracle-specific information
 * about that web service as declared in &lt;webservice-description&gt; element in
 * oracle-webservices.xml.
 *
 * The Oracle-specific information about each port is held in WebServiceEndpoint
 * objects, accessible through the getEndpoints() and getEndpoint(String) methods.
 */
public class WebService extends DescriptorElement {
    // <webservice-description>
    public static final String ELEMENT_WSDESC = "webservice-description";
    // <webservice-description-name>
    public static final String ELEMENT_DESCNAME = "webservice-description-name";
    // <wsdl-file>
    public static final String ELEMENT_WSDLFILE = "wsdl-file";
    // <jaxrpc-mapping-file>
    public static final String ELEMENT_MAPPING = "jaxrpc-mapping-file";

    // Holds the overall webservices.xml descriptor file
    private WebServicesXML m_webServicesXML = null;

    /** The name of the web service described by this type */
    private String m_name = null;

    /** The directory containing any and all WSDLs and schemas for this web service */
    private File m_wsdlDirectory = null;

    /** The URI to the WSDL file's location */
    private String m_wsdlFileURI = null;

    /** The WSDL file object */
    private File m_wsdlFile = null;

    /** The URI to the type mapping file's location, if any */
    private String m_mappingFileURI = null;

    /** The type mapping file object */
    private File m_mappingFile = null;

    // Ordered list of port component's (as defined in the corresponding
    //  &lt;port-component&gt; elements from webservices.xml
    private List m_orderedPortComponents = null;

    // Map of port component names (key) to port component objects (value)
    private Map m_portComponents = null;

    // Map of endpoint names (key) to endpoint objects (value)
    private Map m_endpoints = null;

    /** Indicates whether the wsdl should be exposed to clients */
    private boolean m_exposeWSDL = true;

    /** Indicates whether the test page should be exposed to clients */
    private boolean m_exposeTestPage = true;

    /** Indicates whether relative imports should be resolved */
    private boolean m_resolveRelativeImports = false;

    /** Indicates whether external imports should be downloaded */
    private boolean m_downloadExternalImports = false;

    /** Location to publish the WSDL at when it's regenerated */
    private URL m_wsdlPublishURL = null;

    /** Oracle-specific custom type mapping information (opaque) */
    private Object m_customTypeMapping = null;

    /** Indicates whether strict JAX-RPC validation is to happen */
    private boolean m_strictJAXRPCValidation = true;

    /** Indicates whether schema names are to be searched for matches or not */
    private boolean m_searchSchema = true;

    /** The name of the primary J2EE module with which this web service is associated */
    private String m_j2eeModuleName = null;

    /**
     * Public constructor. Initializes member fields.
     *
     * Note: this constructor doesn't take any arguments and thus for use by
     *  clients it is required that one or more of the setter methods are
     *  called in order to set initial state. As such, a more typical approach
     *  is to use the other available constructors rather than this one.
     */
    public WebService() {
        super(false);

        // Initialize data structing / collection fields
        m_orderedPortComponents = new ArrayList();
        m_portComponents = new HashMap();
        m_endpoints = new HashMap();
    }


    /**
     * Public constructor, which takes initial state for an instance of this CBE
     *
     * @param name The name to be assigned to this web service. Corresponds to
     *   the &lt;webservice-description-name&gt; element from webservices.xml
     *
     * @param wsdlFileName The name (w/o path) of the WSDL file for this
     *   web service. Corresponds to the &lt;wsdl-file&gt; element
     *   from webservices.xml.
     *
     * @param mappingFileName The name (w/o path) of the mapping file for this
     *   web service. Corresponds to the &lt;jaxrpc-mapping-file&gt;
     *   element from webservices.xml
     */
    public WebService( String name, String wsdlFileName, String mappingFileName ) {
        this();

        m_name = name;
        m_wsdlFileURI = wsdlFileName;
        m_mappingFileURI = mappingFileName;
    }


    /**
     * Public constructor. Configures a web service configuration binding element
     * from the provided DOM element
     *
     * @param webserviceDescription The incoming DOM element to process.
     */
    public WebService( Element webserviceDescription ) {
        this();

        processWebServiceDescription(webserviceDescription);
    }


    /**
     * Internal helper constructor. Keeps the overall webservices.xml and
     *  parses the provided description, which must contain a wsdl-file element.
     *
     *  @param webServicesXML The overall webservices.xml.
     *  @param webserviceDescription The CBE DOM representation to parse.
     *  @exception Exception Thrown on internal error.
     */
    WebService( WebServicesXML webServicesXML, Element webserviceDescription )
            throws Exception {
        this();

        m_webServicesXML = webServicesXML;

        processWebServiceDescription(webserviceDescription);

        Element wsdlFileElement = XMLHelper.getElementByName(webserviceDescription,
                                                             WebService.ELEMENT_WSDLFILE);

        if (wsdlFileElement == null) {
            throw new IllegalArgumentException("Missing required \"" +
                                               WebService.ELEMENT_WSDLFILE +
                                               "\" child element of \"" +
                                               WebService.ELEMENT_WSDESC + "\".");
        }

        m_wsdlFileURI = XMLHelper.getElementValue(wsdlFileElement);
    }


    /**
     * Processes the provided DOM element and configures the current Java object's
     *  state appropriately.
     *
     * @param webserviceDescription The DOM element representation of the
     *   webservice-description element to process.
     *
     * @throws IllegalArgumentException Thrown if the provided DOM element does not
     *   adhere to the expected data model defined by the CBE. (for example,
     *   missing required elements or attributes that are not specified, etc.)
     */
    private void processWebServiceDescription( Element webserviceDescription ) {
        m_name =
                XMLHelper.getElementValue(webserviceDescription, ELEMENT_DESCNAME);

        if (m_name == null) {
            throw new IllegalArgumentException("Missing required \"" +
                                               ELEMENT_DESCNAME + "\" child element of \"" +
                                               ELEMENT_WSDESC + "\".");
        }

        // Mapping file name is optional
        m_mappingFileURI =
                XMLHelper.getElementValue(webserviceDescription, WebService.ELEMENT_MAPPING);

        NodeList portComponents = null;

        portComponents =
                webserviceDescription.getElementsByTagName("port-component");
        if (portComponents.getLength() < 1) {
            throw new IllegalArgumentException("The web services descriptor must have at least one \"" +
                                               "port-component" +
                                               "\" per \"" + ELEMENT_WSDESC +
                                               "\" element.");
        }

        // Parse all the port component elements
        for (int i = 0; i < portComponents.getLength(); i++) {
            PortComponent pc = new PortComponent(this, (Element)portComponents.item(i));

            addPortComponent(pc);

            // Add a WebServiceEndpoint object using the PortComponent as a template
            addWebServiceEndpoint(new WebServiceEndpoint(pc));
        }
    }


    /**
     * Processes the provided proprietary DOM element and configures
     * the current Java object with the information contained in that
     * element.
     *
     * @param webServiceDescription The DOM element representation of the
     *   webservice-description element from Oracle-specific webservices
     *   configuration descriptor.
     *
     * @throws IllegalArgumentException Thrown if the provided DOM element does not
     *   adhere to the expected data model defined by the CBE. Also thrown if the
     *   element is targeted at a web service with a different name.
     */
    public void processOracleWebService( Element webServiceDescription ) throws IllegalArgumentException {
        String wsDescName = webServiceDescription.getAttribute("name");

        if (!getName().equals(wsDescName)) {
            throw new IllegalArgumentException("The specified proprietary configuration is targeted for the web service named \"" +
                                               wsDescName +
                                               "\". It cannot be applied to the web service named \"" +
                                               getName() + "\".");
        }

        NodeList nodes = webServiceDescription.getChildNodes();
        Node node;
        Element element;
        String name, value;

        boolean strictJAXRPCValidation =
            (!XMLHelper.isAttributeValueFalseOrNo(webServiceDescription,
                                                  "strictJaxrpcValidation"));

        setStrictJAXRPCValidation(strictJAXRPCValidation);

        boolean searchSchema =
            (!XMLHelper.isAttributeValueFalseOrNo(webServiceDescription,
                                                  "searchSchema"));

        setSearchSchema(searchSchema);

        for (int i = 0; i < nodes.getLength(); i++) {
            node = nodes.item(i);

            if (node.getNodeType() == Node.ELEMENT_NODE) {
                element = (Element)node;
                name = element.getNodeName();
                value = element.getNodeValue();

                if (name.equals("wsdl-file")) {
                    value = element.getAttribute("final-location");

                    File wsdlFile = null;
                    try {
                        wsdlFile = new File(new java.net.URL(value).getFile());
                    } catch (java.net.MalformedURLException ex) {
                        throw new IllegalArgumentException("Invalid value " +
                                                           "for the \"wsdl-file\" attribute named \"final-location\": " +
                                                           value);

                    }

                    if (wsdlFile.exists()) {
                        setWSDLFile(wsdlFile);
                        setWSDLDirectory(wsdlFile.getParentFile());
                    }
                } else if (name.equals("expose-wsdl")) {
                    value = XMLHelper.getElementValue(element);

                    setExposeWSDL(!XMLHelper.isElementValueFalseOrNo(element));
                } else if (name.equals("expose-testpage")) {
                    value = XMLHelper.getElementValue(element);

                    setExposeTestPage(!XMLHelper.isElementValueFalseOrNo(element));
                } else if (name.equals("resolve-relative-imports")) {
                    value = XMLHelper.getElementValue(element);

                    if (XMLHelper.isElementValueTrueOrYes(element)) {
                        setResolveRelativeImports(true);
                    }
                } else if (name.equals("download-external-imports")) {
                    value = XMLHelper.getElementValue(element);

                    if (XMLHelper.isElementValueTrueOrYes(element)) {
                        setDownloadExternalImports(true);
                    }
                } else if (name.equals("wsdl-publish-location")) {
                    value = XMLHelper.getElementValue(element);

                    try {
                        setWSDLPublishURL(new java.net.URL(value));
                    } catch (java.net.MalformedURLException ex) {
                        throw new IllegalArgumentException("<wsdl-publish-location> value must be a valid URL: " +
                                                           ex.getMessage());
                    }
                }

                else if (name.equals("port-component")) {
                    name = element.getAttribute("name");

                    WebServiceEndpoint wep = getWebServiceEndpoint(name);

                    if (wep == null) {
                        throw new IllegalArgumentException("There is no <port-component> corresponding to the name \"" +
                                                           name +
                                                           "\" defined in webservices.xml");
                    }

                    wep.processOraclePortComponent(element);
                } else if (name.equals("type-mappings")) {
                    setCustomTypeMapping(CustomTypeMappingUtil.loadCustomTypeMappings(element));
                } else {
                    // If unknown element, just mention it
                    ServerMessages.warningUnknownElementInDescriptor(name,
                                                                     "oracle-webservices.xml");
                }
            }
        }
    }


    /**
     * Sets the overall {@link WebServicesDescriptor} object for this
     *  web service.
     *
     * @param wsDescriptor The overall webservices.xml descriptor object.
     */
    public void setWebServicesDescriptor( WebServicesDescriptor wsDescriptor ) {
        if (m_webServicesXML != null) {
            m_webServicesXML.setWebServicesDescriptor(wsDescriptor);
        } else {
            m_webServicesXML = new WebServicesXML(wsDescriptor);
        }
    }


    /**
     * Retrieves the overall {@link WebServicesDescriptor} object for this
     *  web service.
     *
     *  @return The WebServicesDescriptor object for this web service,
     *   if set. Null is returned if not currently set.
     */
    public WebServicesDescriptor getWebServicesDescriptor() {
        return (m_webServicesXML != null ?
                m_webServicesXML.getWebServicesDescriptor() : null);
    }


    /**
     * Adds a new PortComponent to this web service.
     *
     * @param portComponent The pre-populated port component object to add.
     */
    public void addPortComponent( PortComponent portComponent ) {
        m_orderedPortComponents.add(portComponent);
        m_portComponents.put(portComponent.getName(), portComponent);
    }


    /**
     * Creates a new PortComponent and adds it to this web service.
     *
     * @param name The name of the port component.
     * @param wsdlPort The WSDL port to be bound.
     * @param interfaceName The portTypeName bound by this port.
     * @param handlers The HandlerChainInfo object containing the required
     *   information about handlers to be associated with the new component.
     * @param isEJB Indicates whether the port component is being
     *   implemented by an EJB (true) or servlet (false)
     * @param linkValue The implementing EJB or servlet name.
     *
     * @return The newly created and added PortComponent
     */
    public PortComponent addPortComponent( String name, QName wsdlPort,
                                           String interfaceName,
                                           HandlerChainInfo handlers,
                                           boolean isEJB,
                                           String linkValue ) {
        if (getPortComponent(name) != null) {
            throw new IllegalArgumentException("There already exists a port component named \"" +
                                               name +
                                               "\" for this web service description (" +
                                               getName() + ").");
        }

        PortComponent pc = new PortComponent(this, name, wsdlPort, interfaceName);

        pc.addHandlers(handlers);

        PortComponent.Link link = null;
        if (isEJB) {
            link = PortComponent.Link.createEJBLink(linkValue);
        } else {
            link = PortComponent.Link.createServletLink(linkValue);
        }

        pc.setLink(link);

        addPortComponent(pc);

        return pc;
    }


    /**
     * Called to cleanup any temporary state held on the object. Called after
     * the object is considered complete
     */
    public void cleanUp() {
        // Traverse the wep's tearing them down
        Iterator iter = getEndpoints().iterator();
        while (iter.hasNext()) {
            ((WebServiceEndpoint)iter.next()).cleanUp();
        }

        // Remove weps
        m_endpoints.clear();

        // Cleanup port components
        m_orderedPortComponents.clear();
        m_portComponents.clear();

        // Clear member fields
        m_wsdlFile = null;
        m_mappingFile = null;
    }


    /**
     * Sets the name of this web service
     *
     * @param name The name to use.
     */
    public void setName( String name ) {
        m_name = name;
    }

    /**
     * @return The name of the web service.
     */
    public String getName() {
        return m_name;
    }

    /**
     * Sets the finalized WSDL file for this WebService.
     * Note that this method does not update the WSDL
     * URI as specified in WebService.getWSDLFileURI.
     *
     * @param wsdl The described WSDL file object
     */
    public void setWSDLFile( File wsdl ) {
        m_wsdlFile = wsdl;
    }

    /**
     * Indicates whether a final WSDL file has been set.
     *
     * @return Whether there is a successfully set final WSDL (true) or not (false)
     */
    public boolean hasFinalWSDL() {
        return (m_wsdlFile != null);
    }

    /**
     * Sets the URI of the WSDL file of the web service
     *  relative to the root of the assembly unit (module)
     *  that the filename and URI is being set for.
     *
     * @param uri The WSDL URI (relative to the root of the module)
     */
    public void setWSDLFileURI( String uri ) {
        m_wsdlFileURI = uri;
    }


    /**
     * @return The URI of the WSDL file of the web service
     *  relative to the root of the assembly unit (module)
     *  that the filename and URI is being set for
     */
    public String getWSDLFileURI() {
        return m_wsdlFileURI;
    }


    /**
     * Retrieves the configured (finalized) WSDL file of this web service.
     *
     * @return The WSDL file or null if not set.
     */
    public File getWsdlFileAsFile() {
        return m_wsdlFile;
    }


    /**
     * Returns the configured (finalized) WSDL file of this web service as a File
     *  URL.
     *
     * @return The WSDL file as a URL, or null if not set
     *
     * @throws MalformedURLException
     */
    public URL getWSDLFileAsURL() throws MalformedURLException {
        return (m_wsdlFile != null ? m_wsdlFile.toURL() : null);
    }

    /**
     * Sets the directory that this web service's configured WSDLs and
     * schemas reside in.
     *
     * @param wsdlDirectory The configured directory to assign.
     */
    public void setWSDLDirectory( File wsdlDirectory ) {
        m_wsdlDirectory = wsdlDirectory;
    }

    /**
     * @return The configured directory of this web service's WSDLs and
     *  schemas.
     */
    public File getWSDLDirectory() {
        return m_wsdlDirectory;
    }

    /**
     * Sets the URL location the runtime should publish its WSDL at,
     *  when regenerating the WSDL.
     *
     * @param wsdlPublishURL The URL location to use
     */
    public void setWSDLPublishURL( URL wsdlPublishURL ) {
        m_wsdlPublishURL = wsdlPublishURL;
    }

    /**
     * Retrieves the configured URL location the runtime should publish its
     *  WSDL at, when regenerating the WSDL.
     *
     * @return The URL location to use.
     */
    public URL getWSDLPublishURL() {
        return m_wsdlPublishURL;
    }

    /**
     * Indicates whether the WSDL and schemas are to be written out
     *  to a file system location.
     *
     * @return true if written to file system, false otherwise.
     */
    public boolean hasWSDLFilePublish() {
        boolean result = false;
        URL pubURL = getWSDLPublishURL();

        if (pubURL != null) {
            result = "file".equals(pubURL.getProtocol());
        }

        return result;
    }

    /**
     * Sets the configured mapping file of this web service.
     *
     * @param mappingFile The mapping file object.
     */
    public void setMappingFile( File mappingFile ) {
        m_mappingFile = mappingFile;
    }

    /**
     * This method sets the URI of the mapping file of the web service
     *  relative to the root of the assembly unit (module) that the
     *  filename and URI is being set for.
     *
     * @param uri The URI to the mapping file relative to the root of the assembly unit
     */
    public void setMappingFileURI( String uri ) {
        m_mappingFileURI = uri;
    }


    /**
     * @return The URI to the mapping file of the web service
     *  relative to the root of the assembly unit (module)
     */
    public String getMappingFileURI() {
        return m_mappingFileURI;
    }


    /**
     * Returns the name of the configured mapping file of this web service.
     *
     * @return The mapping file name as a String.
     */
    public String getMappingFile() {
        return m_mappingFile.getName();
    }


    /**
     * Returns the configured mapping file of this web service.
     *
     * @return The mapping file object.
     */
    public File getMappingFileAsFile() {
        return m_mappingFile;
    }

    /**
     * Returns the configured mapping file of this web service as a URL.
     *
     * @return The mapping file object as a URL.
     * @throws MalformedURLException
     */
    public URL getMappingFileAsURL() throws MalformedURLException {
        return m_mappingFile.toURL();
    }

    /**
     * Sets the custom type mapping for this web service.
     * It is up to the caller to cast the returned Object to the appropriate
     * type.
     *
     * @param customTypeMapping
     */
    public void setCustomTypeMapping( Object customTypeMapping ) {
        m_customTypeMapping = customTypeMapping;
    }

    public Object getCustomTypeMapping() {
        return m_customTypeMapping;
    }


    /**
     * Sets whether or not external imports in WSDL and schema files for the web service
     *  are to be downloaded or not. Note that this implies the relative imports will
     *  also be resolved if this value is set to true.
     *
     * @param downloadExternalImports
     */
    public void setDownloadExternalImports( boolean downloadExternalImports ) {
        m_downloadExternalImports = downloadExternalImports;
        setResolveRelativeImports(downloadExternalImports);
    }

    /**
     * Retrieves whether external imports in WSDL and schema files for the web service
     *  are to be downloaded or not.
     *
     * @return whether external imports get downloaded.
     */
    public boolean getDownloadExternalImports() {
        return m_downloadExternalImports;
    }


    /**
     * Sets whether relative imports in WSDL and schema files for the
     *  web service are to be resolved or not.
     *
     * @param resolveRelativeImports
     */
    public void setResolveRelativeImports( boolean resolveRelativeImports ) {
        m_resolveRelativeImports = resolveRelativeImports;
    }

    /**
     * Retrieves whether relative imports in WSDL and schema files for the
     *  web service are to be resolved or not.
     *
     * @return whether relative imports are to be resolved.
     */
    public boolean getResolveRelativeImports() {
        return m_resolveRelativeImports;
    }

    /**
     * Sets whether schema names are to be searched for matches.
     *
     * @param searchSchema
     */

    public void setSearchSchema( boolean searchSchema ) {
        m_searchSchema = searchSchema;
    }

    /**
     * @return whether schema names should be searched for matches or not.
     */

    public boolean isSearchSchema() {
        return m_searchSchema;
    }


    /**
     * Sets whether strict JAX-RPC validation is to happen when the
     *  mapping file is being used.
     *
     * @param strictJAXRPCValidation
     */

    public void setStrictJAXRPCValidation( boolean strictJAXRPCValidation ) {
        m_strictJAXRPCValidation = strictJAXRPCValidation;
    }

    /**
     * @return whether strict JAX-RPC validation should be performed.
     */

    public boolean isStrictJAXRPCValidation() {
        return m_strictJAXRPCValidation;
    }

    /**
     * Accesses the name of the primary J2EE module that this web service is associated
     *  with (if any).
     *
     * @return The name (excluding path info)
     */
    public String getJ2EEModuleName() {
        return m_j2eeModuleName;
    }

    /**
     * Sets the name of the primary J2EE module that this web service is associated
     *  with (if any).
     *
     * @param j2eeModuleName The name (excluding path info) of the primary module.
     */
    public void setJ2EEModuleName( String j2eeModuleName ) {
        m_j2eeModuleName = j2eeModuleName;
    }

    /**
     * Retrieves this WebService's ordered list of PortComponent objects
     *
     * @return The ordered list of PortComponent objects for this WebService, if any
     */
    public List getPortComponents() {
        return m_orderedPortComponents;
    }

    /**
     * Removed the specified port component configuration from the receiving web service.
     *
     * @param portComp The port component to remove from the CBE.
     * @return Indicates whether the component was removed (true) or not (false).
     */
    public boolean removePortComponent( PortComponent portComp ) {
        return removePortComponent(portComp.getName());
    }

    /**
     * Removes the port component with the specified name from the ordered list.
     *
     * @param portComponentName
     * @return Indicates whether the component was removed (true) or not (false).
     *   Also true if no component with that name exists.
     */
    public boolean removePortComponent( String portComponentName ) {
        boolean result = true;

        PortComponent portComponent = getPortComponent(portComponentName);

        if (portComponent != null) {
            result = m_orderedPortComponents.remove(portComponent);
            m_portComponents.remove(portComponentName);
        }

        return result;
    }

    /**
     * Retrieves the name of the port component, within the receiving WebService
     *  that is associated with the provided servlet name, if any.
     *
     * @param servletLink The name of the associated servlet
     *
     * @return The name of the associated port component or null if none found
     */
    public String getPortComponentNameByServletLink( String servletLink ) {
        String portCompName = null;

        Iterator iter = getPortComponents().iterator();
        while (iter.hasNext()) {
            PortComponent pc = (PortComponent)iter.next();
            PortComponent.Link link = pc.getLink();

            if (link.isServletLink() && link.getValue().equals(servletLink)) {
                portCompName = pc.getName();

                break;
            }
        }

        return portCompName;
    }

    /**
     * Retrieves the name of the port component, within the receiving WebService
     *  that is associated with the provided EJB session bean name, if any.
     *
     * @param ejbLink The name of the associated EJB session bean
     *
     * @return The name of the associated port component or null if none found
     */
    public String getPortComponentNameByEJBLink( String ejbLink ) {
        String portCompName = null;

        Iterator iter = getPortComponents().iterator();
        while (iter.hasNext()) {
            PortComponent pc = (PortComponent)iter.next();
            PortComponent.Link link = pc.getLink();

            if (link.isEJBLink() && link.getValue().equals(ejbLink)) {
                portCompName = pc.getName();

                break;
            }
        }

        return portCompName;
    }

    /**
     * Retrieves the named port component for the receiving web service, if any.
     *  Returns null if named port component does not exist.
     *
     * @param portCompName
     * @return The named port component or null if not found.
     */
    public PortComponent getPortComponent( String portCompName ) {
        return (PortComponent)m_portComponents.get(portCompName);
    }

    /**
     * Adds the provided WebServiceEndpoint to this WebService.
     *
     * @param endpoint The WebServiceEndpoint to add.
     */
    public void addWebServiceEndpoint( WebServiceEndpoint endpoint ) {
        m_endpoints.put(endpoint.getEndpointName(), endpoint);
    }

    /**
     * Performs a remove of the named WebServiceEndpoint.
     *
     * @param endpointName The name of the endpoint to remove.
     */
    public void removeWebServiceEndpoint( String endpointName ) {
        m_endpoints.remove(endpointName);
    }

    /**
     * Retrieves all of the configured WebServiceEndpoint objects for this web service
     *
     * @return A Collection of WebServiceEndpoint objects.
     */
    public Collection getEndpoints() {
        return m_endpoints.values();
    }

    /**
     * Retrieves the WebServiceEndpoint identified by the provided name,
     *  if any, for this WebService.
     *
     * @param name The name of the WebServiceEndpoint to retrieve
     * @return The WebServiceEndpoint instance or null if not found.
     */
    public WebServiceEndpoint getEndpoint( String name ) {
        return (WebServiceEndpoint)m_endpoints.get(name);
    }

    /**
     * Retrieves the WebServiceEndpoint identified by the provided name,
     *  if any, for this WebService.
     *
     * @param name The name of the WebServiceEndpoint to retrieve
     * @return The WebServiceEndpoint instance or null if not found.
     */
    WebServiceEndpoint getWebServiceEndpoint( String name ) {
        return (WebServiceEndpoint)m_endpoints.get(name);
    }

    /**
     * Picks and returns the endpoint of this web service to use for relative
     *  imports resolution.
     *
     * @return endpoint to use, or null if no endpoints exist for this web service.
     */
    public WebServiceEndpoint pickEndpointForRelativeImports() {
        WebServiceEndpoint endpoint = null;

        // The first endpoint is picked
        Iterator iter = getEndpoints().iterator();
        if (iter.hasNext()) {
            endpoint = (WebServiceEndpoint)iter.next();
        }

        return endpoint;
    }


    /**
     * Indicates whether the WSDL for this web service is to be exposed.
     *
     * @return exposure status (true if exposed, false otherwise)
     */
    public boolean isExposeWSDL() {
        return m_exposeWSDL;
    }

    /**
     * Sets whether or not the WSDL for this web service is to be exposed.
     *
     * @param exposeWSDL
     */
    public void setExposeWSDL( boolean exposeWSDL ) {
        m_exposeWSDL = exposeWSDL;
    }

    /**
     * Indicates whether the test page for this web service is to be exposed.
     *
     * @return exposure status (true if exposed, false otherwise)
     */
    public boolean isExposeTestPage() {
        return m_exposeTestPage;
    }

    /**
     * Sets whether or not the test page for this web service is to be exposed.
     *
     * @param exposeTestPage
     */

    public void setExposeTestPage( boolean exposeTestPage ) {
        m_exposeTestPage = exposeTestPage;
    }

}
