/*
 * Holds an oracle-webservices.xml deployment descriptor in memory, both reading it in and writing
 * it back out. Constructors pair it with a WebServicesXML and pass the root element to
 * processDescriptor, which copies site, context-root and login settings into fields and hands each
 * webservice-description to the matching WebService. Accessors let deployment code change those
 * settings. toXML then rebuilds the whole descriptor text from the fields and from the WebService
 * and WebServiceEndpoint objects. getDocument and writeToFile both build on toXML. The
 * WebServicesXML must be in place before processDescriptor runs, since the service lookups and the
 * context-root check read it.
 */
package oracle.j2ee.ws.server.deployment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.mapping.CustomTypeMappingUtil;
import oracle.j2ee.ws.common.tools.api.CustomTypeMapping;
import oracle.j2ee.ws.server.ServerMessages;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The superclass constructor receives the J2EE 1.3 flag, and the getXMLElement and encode helpers
 * used when writing come through DescriptorElement.
 */
public class OracleWebServicesXML extends DescriptorElement {
    
    /**
     * Used only when writing; processDescriptor reads the children of whatever element it is
     * handed and does not check its name.
     */
    public static final String ELEMENT_ROOT = "oracle-webservices";
    
    // Elements
    public static final String ELEMENT_CONTEXT_ROOT = "context-root";
    public static final String ELEMENT_WEB_SITE = "web-site";
    public static final java.lang.String ELEMENT_EXPOSE_WSDL = "expose-wsdl";
    public static final java.lang.String ELEMENT_EXPOSE_TEST_PAGE = "expose-testpage";
    public static final java.lang.String ELEMENT_UPDATE_WSDL_IMPORTS = "resolve-relative-imports";
    public static final java.lang.String ELEMENT_DOWNLOAD_WSDL_IMPORTS = "download-external-imports";
    public static final java.lang.String ELEMENT_WSDL_PUBLISH_LOCATION = "wsdl-publish-location";
    public static final java.lang.String ELEMENT_EJB_TRANSPORT_LOGIN = "ejb-transport-login-config";
    public static final java.lang.String ELEMENT_AUTH_METHOD = "auth-method";
    public static final java.lang.String ELEMENT_REALM_NAME = "realm-name";
    public static final java.lang.String ELEMENT_PROVIDER_DESCRIPTION = "provider-description";
    
    // Attributes
    public static final String ATTR_FINAL_LOCN = "final-location";
    public static final String ATTR_NAME = "name";
    public static final String ATTR_STRICT_JAXRPC_VALIDATION = "strictJaxrpcValidation";
    public static final String ATTR_SEARCH_SCHEMA = "searchSchema";
    public static final String ATTR_HOST = "host";
    public static final String ATTR_PORT = "port";
    
    public static final int EJB_TYPE = 1;
    public static final int WEB_TYPE = 2;
    public static final int UNKNOWN = 3;
    
    //Authentication Methods
    public static final String AUTH_METHOD_BASIC = "BASIC";
    public static final String AUTH_METHOD_DIGEST = "DIGEST";
    public static final String AUTH_METHOD_CLIENTCERT = "CLIENT_CERT";
    public static final String AUTH_METHOD_SSO = "SSO";
    
    /**
     * Matched by exact, case-sensitive equality, so "basic" is rejected; "SSO" is the one entry
     * that also turns on the SSO flag.
     */
    private static final String [] VALID_AUTH_METHODS =
    { AUTH_METHOD_BASIC,
    AUTH_METHOD_DIGEST,
    AUTH_METHOD_CLIENTCERT,
    AUTH_METHOD_SSO};
    
    /**
     * One nesting step; the XML writers add it to the indentation they are given before writing
     * child elements.
     */
    static final String INDENTATION = "  ";
    
    // Web Service List
    private WebServicesXML     m_webservicesXML = null;
    
    // host
    private String m_host = "localhost";
    
    // port
    private int    m_port = 8888;
    
    //protocol
    private String m_protocol = "http";
                   
    // context root
    private String m_contextRoot = null;
    
    // realm name
    private String m_realmName = null;
    
    // keep generated sei list
    private List m_keepGeneratedSEIList = new ArrayList();
    
    /**
     * Set once an ejb-transport-login-config has been read, so a second one is refused; toXML
     * writes the login block only while it is true.
     */
    private boolean m_isLoginConfigSet = false;
    
    private boolean m_ssoAuth = false;
    
    /**
     * toXML writes web-site only when this is true, so the default host and port stay out of the
     * output until web-site is parsed or the flag is set.
     */
    private boolean m_websiteElementDefined = false;
    
    /**
     * Null until setAuthenticationMethod accepts a value, after which it holds only an entry of
     * VALID_AUTH_METHODS.
     */
    private String m_authMethod = null;
    
    /**
     * Taken from the root's deployment-version attribute; DOM getAttribute returns an empty string
     * rather than null for an absent attribute, so after parsing it is non-null.
     */
    private String m_deploymentVersion = null;
    
    /**
     * Milliseconds since the epoch; zero means not yet stamped, which toXML checks before writing.
     */
    private long m_deploymentTime;
    
    /**
     * Parsed with Boolean.valueOf, so only a case-insensitive "true" turns it on; a missing
     * attribute gives "" and so false.
     */
    private boolean m_alwaysRedeploy = false;
    
    /**
     * Constructs a OracleWebServicesXML using the given webservices.xml descriptor
     * @param webServicesXML An initialized webservices.xml object.
     */
    public OracleWebServicesXML(WebServicesXML webServicesXML,boolean isJ2EEVer13) {
        // The chained constructor builds a default WebServicesXML, which is replaced here by the
        // caller's instance.
        this(isJ2EEVer13);
        m_webservicesXML = webServicesXML;
    }
    
    public OracleWebServicesXML(boolean isJ2EEVer13){
        super(isJ2EEVer13);
        // Gives isEjbWebService and the service lookups an object to query even when no
        // webservices.xml is supplied.
        m_webservicesXML = new WebServicesXML(isJ2EEVer13);
    }
    
    public OracleWebServicesXML(WebServicesXML webServicesXML) {
        this(webServicesXML,false);
    }
    
    public OracleWebServicesXML(File oracleWebservicesXML) throws Exception {
        // Service names in the parsed file are looked up in the fresh WebServicesXML made by the
        // boolean constructor, not in any existing webservices.xml.
        this(XMLHelper.parseDocument(oracleWebservicesXML),false);
    }
    
    public OracleWebServicesXML(File oracleWebservicesXML,boolean isJ2EEVer13) throws Exception {
        this(XMLHelper.parseDocument(oracleWebservicesXML),isJ2EEVer13);
    }
    
    /**
     * Constructs an in-mem representation of this class representing the given
     * (potentially non-existant) oracle-webservices.xml file.
     * @param webServicesXML
     * @param oracleWebservicesXML
     * @throws Exception
     */
    public OracleWebServicesXML(WebServicesXML webServicesXML,
            File oracleWebservicesXML) throws Exception{
        this(webServicesXML,oracleWebservicesXML, false);
    }
    
    public OracleWebServicesXML(WebServicesXML webServicesXML,
            File oracleWebservicesXML, boolean isJ2EEVer13) throws Exception {
        // A missing file becomes null, so processing is skipped and only the given WebServicesXML
        // and the field defaults remain.
        this(webServicesXML,(oracleWebservicesXML.exists())?
            XMLHelper.parseDocument(oracleWebservicesXML):null, isJ2EEVer13);
    }
    
    public OracleWebServicesXML(WebServicesXML webServicesXML,
            XMLDocument oracleWebservicesXML) throws Exception {
        this(webServicesXML,oracleWebservicesXML, false);
    }
    
    public OracleWebServicesXML(WebServicesXML webServicesXML,
            XMLDocument oracleWebservicesXML, boolean isJ2EEVer13) throws Exception {
        // Assigns the WebServicesXML first, because processDescriptor looks up services in it and
        // checks isEjbWebService.
        this(webServicesXML,isJ2EEVer13);
        if(oracleWebservicesXML != null) {
            processDescriptor(oracleWebservicesXML.getDocumentElement());
        }
    }
    
    public OracleWebServicesXML(XMLDocument oracleWebServicesXML,boolean isJ2EEVer13) throws Exception {
        // Delegates to the Element constructor, so the descriptor is processed against a newly
        // created WebServicesXML.
        this(oracleWebServicesXML.getDocumentElement(),isJ2EEVer13);
    }
    
    public OracleWebServicesXML(Element oracleWebServices,boolean isJ2EEVer13) throws Exception {
        this(isJ2EEVer13);
        processDescriptor(oracleWebServices);
    }
    
    /**
     * Reads the root's attributes, then walks its direct children in document order, storing each
     * known element in a field or passing it to its WebService. Text and comment nodes are
     * skipped, and unknown names only raise a warning. Errors thrown by the login-config handling
     * escape and stop construction.
     */
    private void processDescriptor(Element oracleWebservices)
    throws Exception {
        // Stamps the time two seconds ahead of now; if now were 1000 ms, 3000 is stored and toXML
        // writes it in hex as bb8.
        m_deploymentTime = System.currentTimeMillis() + 2000;
        m_deploymentVersion = oracleWebservices.
                getAttribute("deployment-version");
        m_alwaysRedeploy = Boolean.valueOf(oracleWebservices.
                getAttribute("always-redeploy")).booleanValue();
        NodeList nl = oracleWebservices.getChildNodes();
        for(int i=0; i < nl.getLength(); i++) {
            Node node = nl.item(i);
            if(node.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element element = (Element) node;
            String desc = element.getNodeName();
            if(desc.equals("webservice-description")) {
                processWebServiceDescription(element);
            } else if(desc.equals(ELEMENT_WEB_SITE)) {
                // An absent host attribute yields an empty string, which replaces the default
                // host.
                m_host = element.getAttribute(ATTR_HOST);
                // An absent port yields "", which fails to parse; the resulting
                // IllegalArgumentException is swallowed and the port keeps its earlier value, 8888
                // by default.
                try {
                    setPort(element.getAttribute(ATTR_PORT));
                } catch (IllegalArgumentException iae) {
                    //an invalid port is ignored
                }
                setWebsiteElementDefined(true);
            } else if(desc.equals(ELEMENT_CONTEXT_ROOT)) {
                // context-root is kept only for EJB-backed services; for others it is dropped
                // without a warning.
                if(isEjbWebService()) {
                    m_contextRoot = XMLHelper.getElementValue(element);
                }
            } else if (desc.equals(ELEMENT_PROVIDER_DESCRIPTION)) {
                //don't read in provider-description: do not process this element
            } else if (desc.equals(ELEMENT_EJB_TRANSPORT_LOGIN)) {
                // A second login-config element throws, which aborts the constructor that called
                // processDescriptor.
                if(m_isLoginConfigSet) {
                    throw new IllegalArgumentException("Duplicate \""
                            + ELEMENT_EJB_TRANSPORT_LOGIN + "\" element.");
                }
                processLoginConfig(element);
                m_isLoginConfigSet = true;
            } else {//put a warning and keep going
                ServerMessages.warningUnknownElementInDescriptor(desc,"oracle-webservices.xml");
            }
        }
    }
    
    /**
     * Finds the WebService whose name matches the element's name attribute and lets it read its
     * own settings from the element. An unmatched name only logs a warning, so the rest of the
     * descriptor is still processed.
     */
    void processWebServiceDescription(Element webServiceDescription)
    throws Exception {
        String name = webServiceDescription.getAttribute(ATTR_NAME);
        WebService ws = m_webservicesXML.getWebService(name);
        if(ws != null) {
            ws.processOracleWebService(webServiceDescription);
        } else {//Print warning and move on
            ServerMessages.warningUndefinedWebServiceDescriptionName(name);
        }
    }
    
    /**
     * Reads realm-name and auth-method from the children, ignoring other names. A repeated child
     * overwrites the earlier value. An unknown auth-method throws IllegalArgumentException out
     * through processDescriptor.
     */
    private void processLoginConfig(Element ejbTransportLoginConfig) {
        NodeList nl = ejbTransportLoginConfig.getChildNodes();
        if(nl != null) {
            for(int i=0; i < nl.getLength(); i++) {
                Node node = nl.item(i);
                if(!XMLHelper.isElementNode(node)) {//ignore these things
                    continue;
                }
                Element element = (Element) node;
                String desc = element.getNodeName();
                if(desc.equals(ELEMENT_REALM_NAME)) {
                    m_realmName = XMLHelper.getElementValue(element);
                } else if(desc.equals(ELEMENT_AUTH_METHOD)) {
                    String type = XMLHelper.getElementValue(element);
                    setAuthenticationMethod(type);
                }
            }
        }
    }
    
    public void setHost(String host) {
        m_host = host;
    }//setHost(String)
    
    public String getHost() {
        return m_host;
    }//getHost()
    
    /**
     * Parses the decimal text, e.g. "80" sets 80. Text such as "abc" or null raises
     * NumberFormatException, which is rethrown as IllegalArgumentException with the same message.
     */
    public void setPort(String portNum) {
        try {
            m_port = Integer.valueOf(portNum).intValue();
        } catch(java.lang.NumberFormatException nfe) {
            throw new IllegalArgumentException(nfe.getMessage());
        }
    }//setPort(String)
    
    /**
     * No range check is made; any int is stored as given.
     */
    public void setPort(int portNum) {
        m_port = portNum;
    }//setPort(int)
    
    public int getPort() {
        return m_port;
    }//getPort()
    
    public void setProtocol(String protocol) {
        m_protocol = protocol;
    }//setProtocol(String)
    
    public String getProtocol() {
        return m_protocol;
    }//getProtocol()
    
    /**
     * Stores the caller's list reference directly, so later changes to that list are seen here.
     */
    public void setKeepGeneratedSEIList(List keepList) {
        m_keepGeneratedSEIList = keepList;
    }//setKeepGeneratedSEIList(List)
    
    public java.util.List getKeepGeneratedSEIList() {
        return m_keepGeneratedSEIList;
    }//getKeepGeneratedSEIList()
    
    public void setRealmName(String realmName) {
        m_realmName = realmName;
    }
    
    public String getRealmName() {
        return m_realmName;
    }
    
    public void setSSOAuthentication(boolean ssoAuthentication){
        m_ssoAuth = ssoAuthentication;
    }

    public boolean isSSOAuthentication(){
        return m_ssoAuth;
    }

    /**
     * Stores the method only if it is listed in VALID_AUTH_METHODS, and derives the SSO flag from
     * it. "SSO" sets the flag true and "DIGEST" sets it false, while "digest" or null throws and
     * leaves both fields unchanged.
     */
    public void setAuthenticationMethod(String authenticationMethod)
    throws IllegalArgumentException {
        if (!isValidAuthenticationMethod(authenticationMethod)) {
            throw new IllegalArgumentException("Unknown auth-method: " + 
                    authenticationMethod + ", valid methods are: BASIC, DIGEST, CLIENT-CERT");
        }
        m_authMethod = authenticationMethod;
        setSSOAuthentication(m_authMethod.equals(AUTH_METHOD_SSO));
    }
    
    public String getAuthenticationMethod(){
        return m_authMethod;
    }
    
    /**
     * List.contains compares with equals; the array holds no null, so null gives false.
     */
    private boolean isValidAuthenticationMethod(String authMethod){
        boolean result = false;
        result = Arrays.asList(VALID_AUTH_METHODS).contains(authMethod);
        return result;
    }
    
    /**
     * False when the paired WebServicesXML has no descriptor yet, which keeps context-root out of
     * both reading and writing.
     */
    public boolean isEjbWebService() {
        return m_webservicesXML.getWebServicesDescriptor() != null
            && m_webservicesXML.getWebServicesDescriptor().isEJBWebService();
    }
    
    public String getContextRoot() {
        return m_contextRoot;
    }
    
    public void setContextRoot(String contextRoot) {
        m_contextRoot = contextRoot;
    }
    
    public void setWebsiteElementDefined(boolean isWebSiteElementDefined) {
        m_websiteElementDefined = isWebSiteElementDefined;
    }
    
    public boolean isWebsiteElementDefined(){
        return m_websiteElementDefined;
    }
    
    public boolean isLoginConfigSet() {
        return m_isLoginConfigSet;
    }
    
    public void setLoginConfigSet(boolean loginConfigSet) {
        m_isLoginConfigSet = loginConfigSet;
    }
    
    
    /**
     * Serialises the current state with toXML and parses that text back, so the returned DOM
     * reflects the fields at the moment of the call.
     */
    public Document getDocument() throws Exception {
        DOMParser dp = new DOMParser();
        dp.parse(new StringReader(toXML()));
        return dp.getDocument();
    }
    
    /**
     * Encodes as UTF-8 to match the declaration toXML writes. The stream is closed in finally even
     * if writing fails, and an existing file is truncated by FileOutputStream.
     */
    public void writeToFile(File destination) throws Exception {
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(destination), "UTF-8");
            writer.write(toXML());
            writer.flush();
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }
    
    /**
     * Builds the descriptor as text in a fixed order: root attributes, web-site, context-root,
     * every webservice-description, then the login block. Optional parts appear only when their
     * flag or value is set. The method also stamps the deployment time when none exists, so
     * calling it changes state the first time.
     */
    public String toXML() {
        StringBuffer buf = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        buf.append("<");
        buf.append(ELEMENT_ROOT);
        buf.append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"http://xmlns.oracle.com/oracleas/schema/oracle-webservices-10_0.xsd\"");
        buf.append(" schema-major-version=\"10\" schema-minor-version=\"0\"");
        
        if(m_deploymentVersion != null) {
            buf.append(" " + "deployment-version" +
                    "=\"" + encode(m_deploymentVersion) + "\"");
        }
        // Set Deployment time
        if(m_deploymentTime == 0) {
            // Stored rather than only written, so later calls emit the same deployment-time.
            m_deploymentTime = System.currentTimeMillis() + 2000;
        }
        buf.append(" " + "deployment-time" +
                "=\"" + Long.toHexString(m_deploymentTime) + "\"");
        // always-redeploy is only written when it is enabled
        if (m_alwaysRedeploy) {
            buf.append(" " + "always-redeploy" + "=\"true\"");
        }        
        buf.append(">");
        buf.append("\n");

        // Writes host and port as attributes of a single web-site element.
        if(isWebsiteElementDefined()){
            buf.append(INDENTATION);
            buf.append(getXMLElement(ELEMENT_WEB_SITE, new String[][] {
                {ATTR_HOST,getHost()},
                {ATTR_PORT,String.valueOf(getPort())}
            }));
            buf.append("\n");
        }
        // Uses the same EJB check as parsing, so a context-root read in is written back out.
        if(isEjbWebService()) {
            buf.append(INDENTATION);
            buf.append(getXMLElement(ELEMENT_CONTEXT_ROOT, getContextRoot()));
            buf.append("\n");
        }
        // write out the actual body of the webservices xml descriptor
        buf.append(webServicesToXML(INDENTATION));
        // Written by hand as two nested levels; the auth method and realm are appended as text
        // without escaping.
        if(isLoginConfigSet()) {
            buf.append(INDENTATION);
            buf.append("<");
            buf.append(ELEMENT_EJB_TRANSPORT_LOGIN);
            buf.append(">");
            buf.append("\n");
            buf.append(INDENTATION);
            buf.append(INDENTATION);
            buf.append("<");
            buf.append(ELEMENT_AUTH_METHOD);
            buf.append(">");
            buf.append(getAuthenticationMethod() + "<" + "/"
                    + ELEMENT_AUTH_METHOD + ">" + "\n");
            buf.append(INDENTATION);
            buf.append(INDENTATION);
            buf.append("<");
            buf.append(ELEMENT_REALM_NAME);
            buf.append(">");
            buf.append(getRealmName() + "<" + "/"
                    + ELEMENT_REALM_NAME + ">" + "\n");
            buf.append(INDENTATION);
            buf.append("<");
            buf.append("/");
            buf.append(ELEMENT_EJB_TRANSPORT_LOGIN);
            buf.append(">");
            buf.append("\n");
        }
        buf.append("<");
        buf.append("/");
        buf.append(ELEMENT_ROOT);
        buf.append(">");
        buf.append("\n");
        return buf.toString();
    }
    
    /**
     * Emits one webservice-description per service from the paired WebServicesXML, in its
     * iteration order. Each one holds the service flags, the deployment-generated WSDL location,
     * any custom type mappings and its endpoints. Children are indented one step deeper than the
     * element.
     */
    private String webServicesToXML(String indentation) {
        StringBuffer buf = new StringBuffer();
        String innerIndentation = indentation + INDENTATION;
        java.util.Iterator iter = m_webservicesXML.getWebServices().iterator();
        while(iter.hasNext()) {
            WebService ws = (WebService)iter.next();
            buf.append(indentation);
            buf.append("<");
            buf.append("webservice-description");
            buf.append("");
            buf.append(" ");
            buf.append(ATTR_NAME);
            buf.append("=\"");
            buf.append(ws.getName());
            buf.append("\"");
            // These two attributes appear only when the service reports false; a true value is
            // shown by leaving them out.
            if(!ws.isStrictJAXRPCValidation()) {
                buf.append(" ");
                buf.append(ATTR_STRICT_JAXRPC_VALIDATION);
                buf.append("=\"");
                buf.append(Boolean.toString(false));
                buf.append("\"");
            }
            if(!ws.isSearchSchema()) {
                buf.append(" ");
                buf.append(ATTR_SEARCH_SCHEMA);
                buf.append("=\"");
                buf.append(Boolean.toString(false));
                buf.append("\"");
            }
            buf.append(">");
            buf.append("\n");
            buf.append(innerIndentation);
            buf.append("<");
            buf.append(ELEMENT_EXPOSE_WSDL);
            buf.append(">");
            // Both expose elements are always written, as true or false.
            buf.append(String.valueOf(ws.isExposeWSDL()));
            buf.append("<" + "/"
                    + ELEMENT_EXPOSE_WSDL
                    + ">" + "\n");
            buf.append(innerIndentation);
            buf.append("<");
            buf.append(ELEMENT_EXPOSE_TEST_PAGE);
            buf.append(">");
            buf.append(String.valueOf(ws.isExposeTestPage()));
            buf.append("<" + "/"
                    + ELEMENT_EXPOSE_TEST_PAGE
                    + ">" + "\n");
            // The import-handling elements are written only when true; false is shown by leaving
            // them out.
            if(ws.getResolveRelativeImports()) {
                buf.append(innerIndentation);
                buf.append("<");
                buf.append(ELEMENT_UPDATE_WSDL_IMPORTS);
                buf.append(">");
                buf.append("true");
                buf.append("<" + "/"
                    + ELEMENT_UPDATE_WSDL_IMPORTS
                    + ">" + "\n");
            }
            if(ws.getDownloadExternalImports()) {
                buf.append(innerIndentation);
                buf.append("<");
                buf.append(ELEMENT_DOWNLOAD_WSDL_IMPORTS);
                buf.append(">");
                buf.append("true");
                buf.append("<" + "/"
                    + ELEMENT_DOWNLOAD_WSDL_IMPORTS
                    + ">" + "\n");
            }
            java.net.URL wsdlPubURL = ws.getWSDLPublishURL();
            if(wsdlPubURL != null) {
                buf.append(innerIndentation);
                buf.append("<");
                buf.append(ELEMENT_WSDL_PUBLISH_LOCATION);
                buf.append(">");
                buf.append(wsdlPubURL.toString());
                buf.append("<" + "/"
                        + ELEMENT_WSDL_PUBLISH_LOCATION
                        + ">" + "\n");
            }
            // The final WSDL location sits between marker comments. If the path cannot become a
            // URL, a severe message is logged and the service is still closed and written.
            if(ws.hasFinalWSDL()) {
                try {
                    String wsdlFileURL = ws.getWSDLFileAsURL().toString();
                    buf.append(innerIndentation);
                    buf.append("<!-- start:deployment time generated info -->\n");
                    buf.append(innerIndentation);
                    buf.append(getXMLElement("wsdl-file", new String[][] {
                        {ATTR_FINAL_LOCN,wsdlFileURL}
                    }));
                    buf.append("\n");
                    buf.append(innerIndentation);
                    buf.append("<!-- end:deployment time generated info   -->\n");
                } catch (MalformedURLException mfe) {
                    // report as a severe error.
                    ServerMessages.severeFinalWSDLPathInvalid(
                            ws.getWsdlFileAsFile().getAbsolutePath(),mfe);
                }
            }
            // The service returns this as an Object, and it is cast to a CustomTypeMapping array
            // for the helper that renders it.
            Object mapping = ws.getCustomTypeMapping();
            if (mapping != null) {
                buf.append(innerIndentation);
                buf.append(CustomTypeMappingUtil.getXML((CustomTypeMapping[]) mapping));
            }
            // Endpoints are nested under the service at the inner indentation.
            buf.append(webServiceEndpointsToXML(ws,innerIndentation));

            buf.append(indentation);
            buf.append("<" + "/");
            buf.append("webservice-description");
            buf.append(">" + "\n");
        }
        return buf.toString();
    }
    
    /**
     * Emits one port-component per endpoint, containing optional transport and feature elements,
     * implementor details, operations, envelope limits and a deployment block. The block between
     * the marker comments carries the tie class, service QName and SOAP version.
     */
    private String webServiceEndpointsToXML(WebService webService,
            String indentation) {
        StringBuffer buf = new StringBuffer();
        String innerIndentation = indentation + INDENTATION;
                
        java.util.Iterator wepIter = webService.getEndpoints().iterator();
        while(wepIter.hasNext()) {
            WebServiceEndpoint wep = (WebServiceEndpoint)wepIter.next();
            buf.append(indentation);
            String [][] portComponentAttrs = null;
            // Style and binding are written only as a pair. The QName is rendered by toString in
            // its {namespace}local form.
            if(wep.getBindingName() != null && wep.getStyle() != null) {
                // style and binding are only written when both are known
                QName binding = wep.getBindingName();
                portComponentAttrs = new String [][] {
                {"name",wep.getName()},
                {"style",wep.getStyle()},
                {"bindingQName",binding.toString()}
                };
            }else {
                portComponentAttrs = new String [][] {
                {"name",wep.getName()}
                };
            }
            String portComponentElement = getXMLElement(
                    "port-component",
                    portComponentAttrs);
            // getXMLElement yields a self-closing element here; turning "/>" into ">" makes it an
            // opening tag, which is closed at the end of the loop.
            buf.append(portComponentElement.replaceAll("/>",
                    ">"));
            
            buf.append("\n");
            if(wep.isDimeEncode()) {
                buf.append(innerIndentation);
                buf.append(getXMLElement("use-dime-encoding","true"));
                buf.append("\n");
            }
            // Only a positive size is written, so zero or a negative value leaves the element out.
            if(wep.getMaxRequestSize() > 0) {
                buf.append(innerIndentation);
                buf.append(getXMLElement("max-request-size",
                        String.valueOf(wep.getMaxRequestSize())));
                buf.append("\n");
            }
            if(wep.isRestSupported()) {
                buf.append(innerIndentation);
                buf.append(getXMLElement("rest-support","true"));
                buf.append("\n");
            }
            if(wep.isMtomSupported()) {
                buf.append(innerIndentation);
                buf.append(getXMLElement("mtom-support","true"));
                buf.append("\n");
            }
            String jndiCF = wep.getJndiConnectionFactoryName();
            // jms-address needs both JNDI names; with only one present nothing is written.
            if(jndiCF != null) {
                String jndiDN = wep.getJndiDestinationName();
                if(jndiDN != null) {
                    buf.append(innerIndentation);
                    buf.append(getXMLElement("jms-address",
                            new String[][] {
                        {"jndiConnectionFactoryName",jndiCF},
                        {"jndiDestinationName",jndiDN}
                    }));
                    buf.append("\n");
                }
            }
            
            //service-endpoint-impl
            if(!wep.isJsr109Compliant()) {
                buf.append(innerIndentation);
                buf.append(getXMLElement("service-endpoint-impl",
                        wep.getServletImplClassName()));
                buf.append("\n");
            }
            // The endpoint address URI is written only for EJB-implemented endpoints that have a
            // sub-context URI.
            if(wep.implementedByEjbComponent()) {
                String subContextURI = wep.getEndpointAddressSubContextUri();
                if (subContextURI != null) {
                    buf.append(innerIndentation);
                    buf.append(getXMLElement("endpoint-address-uri",
                            subContextURI));
                    buf.append("\n");
                }
            }
            // Each constraint renders its own body at two steps deeper and is wrapped in its own
            // ejb-transport-security-constraint element.
            List securityConstraints = wep.getWebServicesSecurityConstraints();
            if(securityConstraints != null && ! securityConstraints.isEmpty()) {
                java.util.Iterator scIter = securityConstraints.iterator();
                while(scIter.hasNext()) {
                    buf.append(innerIndentation);
                    buf.append(getXMLElement(
                            "ejb-transport-security-constraint",
                            ((WebServiceSecurityConstraint)scIter.next()).toXML(innerIndentation + INDENTATION)));
                    buf.append("\n");
                }
            }
            //ADD implementor stuff
            String implementorType = wep.getImplementorType();
            if(implementorType != null) {
                buf.append(innerIndentation);
                String implementorElement = getXMLElement(
                        "implementor",
                        new String [][] {
                    {"type",implementorType}});
                // Uses the same self-closing-to-opening-tag rewrite so param children can follow
                // before the explicit closing tag.
                implementorElement = implementorElement.replaceAll("/>",">");
                buf.append(implementorElement);
                buf.append("\n");
                //do param's
                Map implParams = wep.getImplementorParamMap();
                // Params appear in the map's key iteration order, each with its name as an
                // attribute and its value as the text.
                java.util.Iterator paramIter = implParams.keySet().iterator();
                while(paramIter.hasNext()) {
                    String name = (String)paramIter.next();
                    String value = (String)implParams.get(name);
                    buf.append(innerIndentation + INDENTATION);
                    buf.append(getXMLElement("param",
                            new String [][] {
                        {ATTR_NAME,name}
                    },value));
                    buf.append("\n");
                }//while on params
                
                buf.append(innerIndentation);
                buf.append("<");
                buf.append("/");
                buf.append("implementor");
                buf.append(">");
                buf.append("\n");
            }
            if(wep.isSingleThreaded()) {
                buf.append(innerIndentation);
                buf.append(getXMLElement("single-threaded","true"));
                buf.append("\n");
            }
            // The runtime fragment is trimmed and inserted verbatim on one indented line.
            String runtimeXML = wep.getRuntimeXML();
            if(runtimeXML != null) {
                buf.append(innerIndentation + runtimeXML.trim() + "\n");
            }
            
            // Print Operations if any
            buf.append(wep.getOperationsXML(innerIndentation));
            // The limits element is written at the port-component's own indentation, not the inner
            // one.
            writeRequestEnvelopeLimits(wep, buf, indentation);
            
            buf.append(innerIndentation);
            buf.append("<!-- start:deployment time generated info -->\n");
            
            buf.append(innerIndentation);
            // Opens the deployment block; each child inside it is optional and indented one step
            // further.
            buf.append("<" + "deployment"
                    + ">" + "\n");
            if(wep.hasTieClassName()) {
                buf.append(innerIndentation + INDENTATION);
                buf.append(getXMLElement("tie-class-name",wep.getTieClassName()));
                buf.append("\n");
            }
            if (wep.hasServiceName()){
                // The service QName is split into separate namespaceURI and localpart attributes.
                QName serviceQName = wep.getServiceName();
                buf.append(innerIndentation + INDENTATION);
                buf.append(getXMLElement("service-qname", 
                		new String[][]{ {"namespaceURI", serviceQName.getNamespaceURI()},
                						{"localpart", serviceQName.getLocalPart()}
                						}));
                buf.append("\n");
            	
            }
            String soapVersion = wep.getSoapVersion();
            if (soapVersion != null){
                buf.append(innerIndentation + INDENTATION);
                buf.append(getXMLElement("soap-version",soapVersion));
                buf.append("\n");            	
            }
            
            buf.append(innerIndentation);
            buf.append("<" + "/"
                    + "deployment"
                    + ">" + "\n");
            
            buf.append(innerIndentation);
            buf.append("<!-- end:deployment time generated info   -->\n");
            
            //      end deployment generated stuff
            
            buf.append(indentation);
            buf.append("<" + "/");
            buf.append("port-component");
            buf.append(">" + "\n");
        }
        return buf.toString();
    }

    /**
     * Writes a self-closing request-envelope-limits element from the endpoint's map, mapping key
     * "kilobytes" to the kilobytes attribute and key "depth" to nest-level. Nothing is written
     * when the map is null or empty, or when both values are null or empty.
     */
    private void writeRequestEnvelopeLimits(
            WebServiceEndpoint wep, StringBuffer buf, String indentation) {
        Map m = wep.getEnvelopeLimits();
        if(m != null && !m.isEmpty()) {
            String k = (String)m.get("kilobytes");
            String nl = (String)m.get("depth");
            if((k != null && !k.equals("")) || (nl!=null && !nl.equals(""))) {
                String attrs = null;
                if(k != null && !k.equals("")) {
                    attrs = " " + "kilobytes=" + "\"" + k + "\"";
                }
                if(nl != null && !nl.equals("")) {
                    // With kilobytes "64" and depth "10" the attributes become kilobytes="64"
                    // nest-level="10"; with only depth "10" they are just nest-level="10".
                    attrs = (attrs != null ? attrs : "") + " " + "nest-level=" + "\"" + nl + "\"";
                }
                buf.append(indentation);
                buf.append("<"
                        + "request-envelope-limits" + attrs + " " + "/" + ">" + "\n");
            }
        }
    }
}//OracleWebServicesXML
