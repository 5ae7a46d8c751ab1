/*
 * Adapts a web services descriptor model to the server's component and XML configuration
 * framework, so a module's standard descriptor and its vendor deployment descriptor can be parsed
 * into that model and read back. The constructor builds the internal model and, for an EJB package
 * parent, registers every bean as a possible implementation. parseMainNode then feeds standard
 * descriptor elements into the model, and parseDeploymentMainNode applies vendor settings to
 * services the model already holds. So the standard descriptor must be parsed before the
 * deployment descriptor. Nearly every getter and setter delegates to the internal model, wrapping
 * its services and endpoints in adapter objects.
 */
package oracle.j2ee.ws.server.portability.adapters.oc4j;

import com.dorbevel.server.ServerComponent;
import com.dorbevel.server.deployment.IconDescriptor;
import com.dorbevel.server.ejb.deployment.BeanDescriptor;
import com.dorbevel.server.ejb.deployment.EJBPackage;
import com.dorbevel.server.ejb.deployment.SessionBeanDescriptor;
import com.dorbevel.server.http.deployment.HttpApplicationDescriptor;
import com.dorbevel.server.http.deployment.WebComponentDescriptor;
import com.dorbevel.util.CompilerProperties;
import com.dorbevel.xml.XMLConfig;
import com.dorbevel.xml.XMLUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import oracle.j2ee.ws.server.DeploymentMessages;
import oracle.j2ee.ws.server.ServerMessages;
import oracle.j2ee.ws.server.deployment.WebService;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.deployment.XMLHelper;
import oracle.j2ee.ws.server.deployment.oc4j.WebServicesDescriptor;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WebServicesDescriptorAdapter extends ServerComponent implements WebServicesDescriptor {

    private static final String ATTR_HOST = "host";
    private static final String ATTR_PORT = "port";

    static {
        if (CompilerProperties.getWSDebug())
            DeploymentMessages.getLogger().setLevel(Level.FINE);
    }

    /**
     * Maps descriptor authentication method names to the integer codes used by getAuthMethod;
     * getAuthMethodString holds the reverse mapping and must be kept in step with these entries.
     */
    private static final Map AUTH_METHOD_MAP;
    static {
        AUTH_METHOD_MAP = new HashMap();
        AUTH_METHOD_MAP.put("BASIC", new Integer(1));
        AUTH_METHOD_MAP.put("DIGEST", new Integer(2));
        AUTH_METHOD_MAP.put("CLIENT-CERT", new Integer(8));
        AUTH_METHOD_MAP.put("FORM", new Integer(4));
    }

    private static final String META_INF = "META-INF";
    /**
     * Element names that both parse methods silently drop instead of passing them to the
     * superclass parser.
     */
    private static final Collection IGNORABLE_ELEMENTS;
    static {
        IGNORABLE_ELEMENTS = new ArrayList();
        IGNORABLE_ELEMENTS.add("provider-description");
        IGNORABLE_ELEMENTS.add("provider-config");
        IGNORABLE_ELEMENTS.add("ejb-transport-login-config");
    }

    /**
     * Internal model that holds nearly all state; assigned only once the constructor body reaches
     * its try block.
     */
    private oracle.j2ee.ws.server.deployment.WebServicesDescriptor m_internal;
    private IconDescriptor icon;


    /**
     * Parent configuration object; getContextRoot casts it to EJBPackage or
     * HttpApplicationDescriptor, depending on the EJB flag.
     */
    private ServerComponent bundleDesc;

    public oracle.j2ee.ws.server.deployment.WebServicesDescriptor getInternal() {
        return m_internal;
    }

    public WebServicesDescriptorAdapter(XMLConfig parent) throws InstantiationException {
        super(parent);
        icon = null;
        bundleDesc = null;
        m_internal = null;
        setContext(parent.getContext());
        // The parent is cast outside the try block, so a parent that is not a ServerComponent
        // fails with ClassCastException rather than InstantiationException; bundleDesc must be set
        // here, before the instanceof test below reads it.
        setBundleDescriptor((ServerComponent)parent);
        try {
            m_internal = new oracle.j2ee.ws.server.deployment.WebServicesDescriptor();

            if (bundleDesc instanceof EJBPackage) {
                m_internal.setEJBWebService(true);
                // Every bean in the package is recorded by name and implementation class, so later
                // endpoint lookups can resolve EJB components.
                Iterator iter = ((EJBPackage)bundleDesc).getBeans().iterator();
                for (BeanDescriptor bean; iter.hasNext(); ) {
                    bean = (BeanDescriptor)iter.next();
                    m_internal.addEJBComponentImpl(bean.getName(), bean.getEJBClassName());
                }
            }
        } catch(Exception e) {
            if (ServerMessages.isLoggable(Level.FINE))
                ServerMessages.getLogger().log(Level.FINE, e.getMessage(), e);
            // Only the message survives in the thrown exception; the full stack trace is logged,
            // and only when FINE logging is enabled.
            throw new InstantiationException(e.getMessage());
        }
    }

    public WebServicesDescriptorAdapter(XMLConfig parent, Boolean useDeploymentContext) throws InstantiationException {
        this(parent, useDeploymentContext.booleanValue());
    }

    public WebServicesDescriptorAdapter(XMLConfig parent, boolean useDeploymentContext) throws InstantiationException {
        this(parent);
        // Runs after the delegated constructor has already set the parent's context, so it
        // replaces that context only for an EJB package when the flag is true.
        if (useDeploymentContext && parent instanceof EJBPackage)
            setContext(((EJBPackage)parent).getDeploymentContext());
    }

    public ServerComponent getBundleDescriptor() {
        return bundleDesc;
    }

    public void setDefaultDeploymentSubname(String deploymentSubname) {
        m_internal.setDeploymentSubname(deploymentSubname);
    }

    public void setKeepGeneratedSEIList(List list) {
        m_internal.setKeepGeneratedSEIList(list);
    }

    public void setContextRoot(String s) {

        // Normalises to a leading slash: "ws" becomes "/ws", and "/ws" is kept unchanged.
        String value = s.startsWith("/") ? s : "/" + s;
        m_internal.setContextRoot(value);
    }

    public String getContextRoot() {
        String contextRoot = null;
        contextRoot = m_internal.getContextRoot();
        // Computes the default lazily and caches it in the model, so later calls return the stored
        // value. For example, an EJB package named "orders" yields "/orders", while a web module
        // takes its application's context root as is.
        if (contextRoot == null) {
            if (isEjbWebService())
                contextRoot = "/" + ((EJBPackage)bundleDesc).getName();
            else
                contextRoot = ((HttpApplicationDescriptor)bundleDesc).getContextRoot();
            m_internal.setContextRoot(contextRoot);
        }
        return contextRoot;
    }

    public boolean isEjbWebService() {
        return m_internal.isEJBWebService();
    }

    public Collection getWebServices() {
        List list = new ArrayList();
        Iterator iter = m_internal.getWebServices().iterator();
        while (iter.hasNext()) {
            WebService ws = (WebService)iter.next();
            list.add(new WebServiceAdapter(ws, this));
        }
        return list;
    }

    public String getRealm() {
        String realmName = m_internal.getRealmName();
        // Falls back to this component's inherited name when the descriptor names no realm.
        if (realmName == null)
            realmName = getName();
        return realmName;
    }

    public boolean getSSOAuth() {
        return m_internal.isSSOAuthentication();
    }

    public int getAuthMethod() {
        // Defaults to 1, the BASIC code. An unset or unrecognised method, including "SSO" and the
        // empty string stored by setAuthMethod, reads back as 1.
        int result = 1;
        String authMethod = m_internal.getAuthenticationMethod();
        if (authMethod != null) {
            Integer value = (Integer)AUTH_METHOD_MAP.get(authMethod);
            if (value != null)
                result = value.intValue();
        }
        return result;
    }

    public void parseMainNode(Node node) throws InstantiationException {
        String name = node.getNodeName();
        // Comment and ID nodes are skipped before any other dispatch.
        if (XMLUtils.isCommentOrID(name)) return;

        try {
            if (name.equals("webservice-description"))
                m_internal.addWebService((Element)node);
            else
            if (!ignoreDescriptorElement(name))
                super.parseMainNode(node);
        } catch (Exception e) {
            // Any failure, including one from the superclass parser, is rethrown with a prefix,
            // and only the original message is kept.
            throw new InstantiationException("Error processing webservices.xml : " + e.getMessage());
        }
    }

    public void verifyDocumentType(String tagName) throws InstantiationException {
        // The inherited deployment-mode flag selects which root tag is accepted; the comparison
        // ignores case.
        if (inDeploymentMode) {
            if (!tagName.equalsIgnoreCase("oracle-webservices"))
                throw new InstantiationException("oracle-webservices.xml file expected but found " + tagName);
        } else {
            if (!tagName.equalsIgnoreCase("webservices"))
                throw new InstantiationException("webservices.xml file expected but found " + tagName);
        }
    }

    public void writeConfig(PrintWriter pw) throws IOException {
        // Emits only the XML declaration, the DOCTYPE and a blank line.
        pw.println("<?xml version=\"1.0\"?>");
        pw.println("<!DOCTYPE webservices PUBLIC \"-//IBM Corporation, Inc.//DTD J2EE Web services 1.0//EN\" \"http://www.ibm.com/standards/xml/webservices/j2ee/j2ee_web_services_1_0.dtd\">");
        pw.println();
    }

    public void parseDeploymentMainNode(Node node) throws InstantiationException {
        String name = node.getNodeName();
        String wsName;
        if (name.equals("web-site")) {
            // Host and port are read as raw attribute strings and stored without validation; the
            // flag then records that a web-site element was present.
            setHost(XMLUtils.getNodeAttribute(node, ATTR_HOST));
            setPort(XMLUtils.getNodeAttribute(node, ATTR_PORT));
            setWebsiteTagDefined(true);
        } else
        if (name.equals("context-root"))
            setContextRoot(XMLHelper.getElementValue((Element)node));
        else
        if (name.equals("webservice-description")) {
            wsName = XMLUtils.getNodeAttribute(node, "name");
            // Matches by name against a service created earlier by parseMainNode; when the
            // standard descriptor has not been parsed, no match is found.
            WebService ws = (WebService)m_internal.getWebService(wsName);
            if (ws != null)
                try {
                    ws.processOracleWebService((Element)node);
                } catch(IllegalArgumentException e) {
                    // Only IllegalArgumentException is converted here; other runtime exceptions
                    // from the service propagate unchanged.
                    throw new InstantiationException(e.getMessage());
                }
            else
                DeploymentMessages.warningProprietaryConfigReferencesUndefinedWebService(wsName);
        } else
        if (!ignoreDescriptorElement(name))
            super.parseDeploymentMainNode(node);
    }

    public String getDefaultDeploymentSubname() {
        // The null check covers calls made before the constructor assigns the model; in that case
        // the fixed "META-INF" is returned.
        return m_internal != null ? m_internal.getDeploymentSubname() : "META-INF";
    }

    public String getAssemblyDescriptorPath() {
        // For example, a subname of "META-INF" gives "META-INF/webservices.xml".
        return getDefaultDeploymentSubname() + "/" + "webservices.xml";
    }

    public String getDeploymentDescriptorPath() {
        return "oracle-webservices.xml";
    }

    public void writeOrionConfig(PrintWriter pw) throws IOException {
        // Writes the deployment XML produced by the model, with no header of its own, unlike
        // writeConfig.
        pw.print(m_internal.getOracleWebServiceXML());
    }

    private static boolean ignoreDescriptorElement(String eleName) {
        return IGNORABLE_ELEMENTS.contains(eleName);
    }

    public void setBundleDescriptor(ServerComponent o) {
        bundleDesc = o;
    }

    public List getKeepGeneratedSEIList() {
        return m_internal.getKeepGeneratedSEIList();
    }

    public boolean hasWebServices() {
        return !m_internal.getWebServices().isEmpty();
    }

    public boolean hasWebsite() {
        return m_internal.isWebSiteTagDefined();
    }

    /**
     * Looks the endpoint up in the model and returns it unwrapped, unlike getEndpoints, which
     * returns adapters.
     */
    public WebServiceEndpoint getEndpoint(String name) {
        return (WebServiceEndpoint)m_internal.getWebServiceEndpointInfo(name);
    }

    public boolean hasEndpointsImplementedBy(BeanDescriptor ejb) {
        return !getEndpointsImplementedBy(ejb).isEmpty();
    }

    public Collection getEndpointsImplementedBy(BeanDescriptor ejb) {
        Collection endpoints = new HashSet();
        // Only session beans are checked; any other bean type yields an empty set.
        if (ejb instanceof SessionBeanDescriptor) {
            for (Iterator iter = getEndpoints().iterator(); iter.hasNext(); ) {
                WebServiceEndpoint next = (WebServiceEndpoint)iter.next();
                // Matching is by the bean's name against each endpoint's recorded EJB component.
                if (next.implementedByEjbComponent(ejb.getName()))
                    endpoints.add(next);
            }
        }
        return endpoints;
    }

    public boolean hasEndpointsImplementedBy(WebComponentDescriptor desc) {
        return !getEndpointsImplementedBy(desc).isEmpty();
    }

    public Collection getEndpointsImplementedBy(WebComponentDescriptor desc) {
        Collection endpoints = new HashSet();
        for (Iterator iter = getEndpoints().iterator(); iter.hasNext(); ) {
            WebServiceEndpoint next = (WebServiceEndpoint)iter.next();
            // Matching is by the web component's name; every endpoint in the model is checked.
            if (next.implementedByWebComponent(desc.getName())) {
                endpoints.add(next);
            }
        }
        return endpoints;
    }

    public Collection getEndpoints() {
        List list = new ArrayList();
        // The loop body is empty; each model endpoint is wrapped in a new adapter in the update
        // clause, so each call returns fresh adapter objects.
        for (Iterator iter = m_internal.getEndpoints().iterator();
             iter.hasNext(); list.add(new WebServiceEndpointAdapter((WebServiceEndpoint)iter.next(), this)))
            ;
        return list;
    }

    public boolean isWebsiteTagDefined() {
        return m_internal.isWebSiteTagDefined();
    }

    public void setWebsiteTagDefined(boolean websiteTagDefined) {
        m_internal.setWebSiteTagDefined(websiteTagDefined);
    }

    public void setHost(String host) {
        m_internal.setHost(host);
    }

    public String getHost() {
        return m_internal.getHost();
    }

    public void setPort(String port) {
        m_internal.setPort(port);
    }

    public String getPort() {
        return m_internal.getPort();
    }

    public void setProtocol(String protocol) {
        m_internal.setProtocol(protocol);
    }

    public String getProtocol() {
        return m_internal.getProtocol();
    }

    public void setSSOAuth(boolean isSSOAuthentication) {
        m_internal.setSSOAuthentication(isSSOAuthentication);
    }

    public void setAuthMethod(int authMethod) {
        // The stored string depends on the current SSO flag, so setSSOAuth must be called first.
        // For example, with SSO off, setAuthMethod(8) stores "CLIENT-CERT" and setAuthMethod(3)
        // stores "". With SSO on, any code stores "SSO".
        m_internal.setAuthenticationMethod(getAuthMethodString(authMethod));
    }

    private String getAuthMethodString(int authMethod) {
        String authMethodString = null;
        if (getSSOAuth()) { 
            authMethodString = "SSO";
        } else {
            switch (authMethod) {
            case 1:
                authMethodString = "BASIC";
                break;
            case 2:
                authMethodString = "DIGEST";
                break;
            case 8:
                authMethodString = "CLIENT-CERT";
                break;
            case 4:
                authMethodString = "FORM";
                break;
            default:
                authMethodString = "";
                break;
            }
        }
        return authMethodString;
    }

    public void setLoginConfig(boolean loginConfig) {
        m_internal.setLoginConfigSet(loginConfig);
    }

    public boolean getLoginConfig() {
        return m_internal.isLoginConfigSet();
    }

    /**
     * The icon is kept only on this adapter and is never passed to the internal model.
     */
    public void setIcon(IconDescriptor icon) {
        this.icon = icon;
    }

    public IconDescriptor getIcon() {
        return icon;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Appends one debug block per web service; with no services the result is the empty
        // string.
        if (hasWebServices()) {
            for (Iterator iter = m_internal.getWebServices().iterator(); 
                 iter.hasNext(); ) {
                WebService ws = (WebService)iter.next();
                sb.append("\n[debug]-----------------------");
                sb.append("\n[debug] Web Service : ");
                sb.append(ws.toString());
            }
        }
        return sb.toString();
    }
}
