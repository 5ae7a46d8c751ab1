/*
 * Adapts an internal endpoint descriptor (m_internal) to the oc4j WebServiceEndpoint interface,
 * passing most getters and setters straight through to it. The wrapped endpoint and the
 * WebServicesDescriptor are fixed when the object is built. getWebService builds a fresh
 * WebServiceAdapter from them on every call, and the bundle lookups go through it. The adapter
 * itself keeps only the ejb and web component descriptors given to setEjbComponentImpl and
 * setWebComponentImpl, and saveServletImplClass reads the web one, so that setter must run first.
 * getSecurityConstraints turns the internal web-service constraints into HTTP security constraints
 * for a web application, and toString builds a multi-line debug summary.
 */
package oracle.j2ee.ws.server.portability.adapters.oc4j;

import com.dorbevel.server.ServerComponent;
import com.dorbevel.server.ejb.deployment.BeanDescriptor;
import com.dorbevel.server.ejb.deployment.EJBPackage;
import com.dorbevel.server.http.deployment.HttpApplicationDescriptor;
import com.dorbevel.server.http.deployment.ResourceCollection;
import com.dorbevel.server.http.deployment.SecurityConstraint;
import com.dorbevel.server.http.deployment.WebComponentDescriptor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.server.deployment.WebServiceSecurityConstraint;
import oracle.j2ee.ws.server.deployment.oc4j.WebService;
import oracle.j2ee.ws.server.deployment.oc4j.WebServiceEndpoint;
import oracle.j2ee.ws.server.deployment.oc4j.WebServicesDescriptor;

import org.w3c.dom.Element;

public class WebServiceEndpointAdapter implements WebServiceEndpoint {
    /**
     * Wrapped endpoint that the delegating methods read and write; setters change this object
     * itself, so anyone else holding it sees the new values.
     */
    private oracle.j2ee.ws.server.deployment.WebServiceEndpoint m_internal =
        null;
    /**
     * Passed unchanged to every WebServiceAdapter that getWebService creates.
     */
    private WebServicesDescriptor m_webServicesDescriptor = null;
    // used to store the corresponding ejb/web impl component
    private BeanDescriptor ejbComponentImpl;
    /**
     * Stays null until setWebComponentImpl runs; saveServletImplClass dereferences it without a
     * null check.
     */
    private WebComponentDescriptor webComponentImpl;

    /**
     * Both references are stored without checks; a null wep makes every later delegating call
     * throw NullPointerException.
     */
    public WebServiceEndpointAdapter(oracle.j2ee.ws.server.deployment.WebServiceEndpoint wep,
                                     WebServicesDescriptor descriptor) {
        m_internal = wep;
        m_webServicesDescriptor = descriptor;
    }

    public oracle.j2ee.ws.server.deployment.WebServiceEndpoint getInternal() {
        return m_internal;
    }

    /**
     * Unlike getWebServiceName, this does not check whether the internal endpoint has a web
     * service before asking it for the WSDL.
     */
    public URL getWSDL() throws MalformedURLException {
        return m_internal.getWebService().getWSDLFileAsURL();
    }

    /**
     * The argument must be a WebServiceAdapter, or the cast throws ClassCastException. Only its
     * internal object is kept, so getWebService later returns a new wrapper, not this instance.
     */
    public void setWebService(WebService service) {
        m_internal.setWebService(((WebServiceAdapter)service).getInternal());
    }

    /**
     * Two calls return two different wrapper objects over the same internal web service, so
     * compare them by content, not identity.
     */
    public WebService getWebService() {
        // Wraps the internal web service together with the descriptor.
        return new WebServiceAdapter(m_internal.getWebService(),
                                     m_webServicesDescriptor);
    }

    //WebServiceEndpoint methods

    public void setEndpointName(String name) {
        m_internal.setEndpointName(name);
    }

    public String getEndpointName() {
        return m_internal.getEndpointName();
    }

    public void setServiceEndpointInterface(String endpointInterface) {
        m_internal.setServiceEndpointInterface(endpointInterface);
    }

    public String getServiceEndpointInterface() {
        return m_internal.getServiceEndpointInterface();
    }

    public void setWsdlPort(QName port) {
        m_internal.setWsdlPort(port);
    }

    /**
     * True exactly when the internal port name is non-null; getWsdlPort returns that same value.
     */
    public boolean hasWsdlPort() {
        return (m_internal.getPortName() != null);
    }

    public QName getWsdlPort() {
        return m_internal.getPortName();
    }

    /**
     * Get the 'real' bundle (ear, ejb jar, war, whatever) that includes this
     * endpoint.
     * @return Returns the ServerComponent object representing the 'real'
     * component that defines this endpoint.
     */
    public ServerComponent getBundleDescriptor() {
        // Each call builds a new WebServiceAdapter and asks it for the bundle, so the result
        // follows whatever web service is currently set.
        return getWebService().getBundleDescriptor();
    }

    /**
     * Return the ejb bundle that defines this endpoint
     */
    public EJBPackage getEjbBundle() throws InstantiationException {
        ServerComponent bundle = getBundleDescriptor();
        // A missing bundle, or one that is not an EJB package, becomes an InstantiationException
        // naming the ejb-link; with no link set, the message shows "null".
        if (bundle == null || !(bundle instanceof EJBPackage)) {
            throw new InstantiationException("ejb application corresponding to <ejb-link>" +
                                             getEjbLink() +
                                             "</ejb-link> not found");
        } else {
            return (EJBPackage)getBundleDescriptor();
        }
    }

    /**
     * Return the web bundle that defines this endpoint
     */
    public HttpApplicationDescriptor getWebBundle() {
        // Unchecked cast: a bundle that is not an HttpApplicationDescriptor throws
        // ClassCastException, while a null bundle is returned as null.
        return (HttpApplicationDescriptor)getBundleDescriptor();
    }

    /**
     * Is this endpoint backed by an EJB
     */
    public boolean implementedByEjbComponent() {
        // Asks the internal endpoint, whereas implementedByWebComponent() works it out here from
        // the link name.
        return m_internal.implementedByEjbComponent();
    }

    /**
     * Gets the ejb-link name of the ejb backing this endpoint.
     */
    public String getEjbName() {
        return m_internal.getEjbLink();
    }

    /**
     * Check if this PortComponent is linked to an ejb with the passed
     * canonical name.
     */
    public boolean implementedByEjbComponent(BeanDescriptor ejb) {
        // Exact, case-sensitive match of the ejb-link against the bean name; no link gives false
        // without touching ejb.
        String ejbLink = getEjbLink();
        return (ejbLink != null && ejbLink.equals(ejb.getName()));
    }

    /**
     * Is this endpoint backed by a web component
     */
    public boolean implementedByWebComponent() {
        // True whenever the internal link name is set; getLinkName and getWebComponentLink read
        // the same value.
        return getWebComponentLink() != null;
    }

    /**
     * Check if this PortComponent is linked to a web component with the
     * passed canonical name.
     */
    public boolean implementedByWebComponent(WebComponentDescriptor webComp) {
        // Same null rule as the EJB check, but compared against the component's canonical name.
        String webComponentLink = getWebComponentLink();
        return (webComponentLink != null &&
                webComponentLink.equals(webComp.getCanonicalName()));
    }

    /**
     * Gets the LinkName for ServiceEndpoint and PortComponentRef
     */
    public String getLinkName() {
        return m_internal.getLinkName();
    }

    public void setEjbLink(String link) {
        m_internal.setEJBLinkName(link);
    }

    public String getEjbLink() {
        // Same value as getEjbName, both read from the internal ejb link.
        return getEjbName();
    }

    public void setEjbComponentImpl(BeanDescriptor ejbComponent) {
        // The link is written before the descriptor is stored, so a null argument throws before
        // either changes.
        setEjbLink(ejbComponent.getName());
        ejbComponentImpl = ejbComponent;
    }

    /**
     * Retrieves the associated ejb component for this
     * endpoint. If there is no ejb component associated, null is returned.
     */
    public BeanDescriptor getEjbComponentImpl() {
        return ejbComponentImpl;
    }

    public void setWebComponentLink(String link) {
        // Writes the link name that implementedByWebComponent and getWebComponentLink read.
        m_internal.setLinkName(link);
    }

    public String getWebComponentLink() {
        return m_internal.getLinkName();
    }

    public void setWebComponentImpl(WebComponentDescriptor webComponent) {
        // Calls the internal servlet-link setter, a different one from setWebComponentLink, and
        // keeps the descriptor for saveServletImplClass.
        m_internal.setServletLinkName(webComponent.getCanonicalName());
        webComponentImpl = webComponent;

    }

    public boolean hasHandlers() {
        // Expects the internal handler chain to be non-null; an empty chain gives false.
        return !(m_internal.getHandlerChain().isEmpty());
    }

    public void removeHandlerByName(String handlerName) {
        m_internal.removeHandlerByName(handlerName);
    }

    public boolean hasEndpointAddressUri() {
        // Web-component endpoints always report an address URI; other endpoints report one only
        // when it is non-null.
        if (m_internal.implementedByWebComponent()) {
            return true;
        }
        return m_internal.getEndpointAddressURI() != null;
    }

    public boolean hasEndpointAddressURL() {
        return (m_internal.getEndpointAddressURL()) != null;
    }

    public void setEndpointAddressUri(String uri) {
        m_internal.setEndpointAddressURI(uri);
    }

    public String getEndpointAddressUri() {
        return m_internal.getEndpointAddressURI();
    }

    /**
     * Its value is also the URL pattern that getSecurityConstraints puts on each resource
     * collection.
     */
    public void setEndpointAddressSubContextUri(String uri) {
        m_internal.setEndpointAddressSubContextURI(uri);
    }

    public String getEndpointAddressSubContextUri() {
        return m_internal.getEndpointAddressSubContextUri();
    }

    public void setEndpointAddressURL(URL url) {
        m_internal.setEndpointAddressURL(url);
    }

    public String getJndiDestinationName() {
        return m_internal.getJndiDestinationName();
    }

    public String getJndiConnectionFactoryName() {
        return m_internal.getJndiConnectionFactoryName();
    }

    public URL getEndpointAddressURL() throws MalformedURLException {
        return m_internal.getEndpointAddressURL();
    }

    public boolean isRestSupport() {
        return m_internal.isRestSupported();
    }

    public boolean isMtomSupport() {
        return m_internal.isMtomSupported();
    }

    /**
     * The internal endpoint builds the address from the given root; this adapter adds nothing.
     */
    public URL composeEndpointAddress(URL root) throws MalformedURLException {
        return m_internal.composeEndpointAddress(root);
    }

    public URL composeRelativeImportAddress(URL root) throws MalformedURLException {
        return m_internal.composeRelativeImportAddress(root);
    }


    public void setServiceNamespaceUri(String uri) {
        m_internal.setServiceNamespaceUri(uri);
    }

    public void setServiceLocalPart(String localpart) {
        m_internal.setServiceLocalPart(localpart);
    }

    public boolean hasServiceName() {
        return m_internal.hasServiceName();
    }

    public QName getServiceName() {
        return m_internal.getServiceName();
    }

    /**
     * Alias of getServiceName, returning the same QName.
     */
    public QName getWsdlService() {
        return getServiceName();
    }

    public String getName() {
        return m_internal.getName();
    }

    /**
     * Request the adapter save the servlet impl class name of the web
     * component for retrieval later on.
     */
    public void saveServletImplClass() {
        // Works only for web-component endpoints, and only after setWebComponentImpl; otherwise
        // webComponentImpl is null and this line throws NullPointerException.
        if (implementedByWebComponent()) {
            setServletImplClassName(webComponentImpl.getWebComponentImplementation());
        } else {
            // Every endpoint without a web component link ends up here, whatever its message says.
            throw new IllegalStateException("Requires EJB");
        }
    }


    public boolean hasServletImplClass() {
        return m_internal.getServletImplClassName() != null;
    }

    public void setServletImplClassName(String implClassName) {
        m_internal.setServletImplClassName(implClassName);
    }

    public String getServletImplClassName() {
        return m_internal.getServletImplClassName();
    }

    public void setEJBImplClassName(String implClassName) {
        m_internal.setEJBImplClassName(implClassName);
    }

    public String getEJBImplClassName() {
        return m_internal.getEJBImplClassName();
    }

    public void setTieClassName(String tieClass) {
        m_internal.setTieClassName(tieClass);
    }


    public String getTieClassName() {
        return m_internal.getTieClassName();
    }

    public boolean getExposeWsdl() {
        return m_internal.getExposeWsdl();
    }

    public boolean getExposeTestPage() {
        return m_internal.getExposeTestPage();
    }

    public String getServletClassName() {
        return m_internal.getServletClassName();
    }


    /**
     * Gets the DOM-form descriptor for this endpoint.
     */
    public Element getDescriptorElement() {
        return m_internal.getDescriptorElement();
    }

    public boolean hasFinalWsdl() {
        return m_internal.getWebService().hasFinalWSDL();
    }

    public File getWsdlFileAsFile() {
        return m_internal.getWsdlFileAsFile();
    }

    public InputStream getWsdlAsStream() throws IOException {
        return m_internal.getWsdlAsStream();
    }

    public boolean isJsr109Compliant() {
        return m_internal.isJsr109Compliant();
    }

    /**
     * Get the name of the web service this endpoint belongs to, or null
     * if there is none.
     */
    public String getWebServiceName() {
        // Null-safe: an endpoint with no web service yields null instead of throwing.
        return m_internal.getWebService() != null ? m_internal.getWebService().getName() : null;
    }

    public QName getBinding() {
        return m_internal.getBindingName();

    }

    public String getStyle() {
        return m_internal.getStyle();
    }


    public List getSecurityConstraints(HttpApplicationDescriptor app) throws InstantiationException {
        // Holds one SecurityConstraint per internal constraint, in iteration order; with no
        // internal constraints the list comes back empty.
        List securityConstraints = new ArrayList();

        Iterator iterator = m_internal.getWebServicesSecurityConstraints().iterator();
        while (iterator.hasNext()) {
            WebServiceSecurityConstraint wssc =
                (WebServiceSecurityConstraint)iterator.next();

            // Each constraint is bound to the web application passed in.
            SecurityConstraint sc = new SecurityConstraint(app);
            sc.setTransportGuarantee(wssc.getTransportGuarantee());
            List roles =
                wssc.getRoleNames();
            // An empty role list is stored as null rather than as an empty list.
            sc.setRoleNames(roles.isEmpty() ? null : roles);

            // Default handling is be explicit in the http verbs,
            ResourceCollection rc = new ResourceCollection();

            // The HTTP methods follow two flags: both SOAP port and WSDL URL, or neither, gives
            // GET and POST. Only WSDL URL gives GET, and only SOAP port gives POST. For example,
            // SOAP port true with WSDL URL false fails both tests and ends at POST.
            if ((wssc.isSOAPPort() && wssc.isWSDLURL()) ||
                (!wssc.isSOAPPort() && !wssc.isWSDLURL())) {
                // Limit the constraint to GET and POST
                rc.setMethodMask("GET");
                rc.setMethodMask("POST");
            } else if (wssc.isWSDLURL()) // Limit the constraint to GET
                rc.setMethodMask("GET");
            else // Limit the constraint to POST
                rc.setMethodMask("POST");

            // Every collection built for this endpoint uses the same pattern, its sub-context URI.
            rc.addURLPattern(getEndpointAddressSubContextUri());
            sc.addResourceCollection(rc);
            securityConstraints.add(sc);
        }
        return securityConstraints;
    }

    public long getMaxRequestSize() {
        return m_internal.getMaxRequestSize();
    }

    public void setMaxRequestSize(long maxRequestSize) {
        m_internal.setMaxRequestSize(maxRequestSize);
    }

    /**
     * Read only by toString to flag a single-threaded servlet request.
     */
    private boolean isSingleThreaded() {
        return m_internal.isSingleThreaded();
    }


    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("\n[debug]   endpoint name  = ");
        sb.append(getEndpointName());
        sb.append("\n[debug]   endpoint intf  = ");
        sb.append(getServiceEndpointInterface());
        sb.append("\n[debug]   wsdl Port      = ");
        sb.append(getWsdlPort());
        // An ejb link takes priority: the web link and servlet implementation class are printed
        // only when no ejb link is set.
        if (getEjbLink() != null) {
            sb.append("\n[debug]   ejb Link       = ");
            sb.append(getEjbLink());
        } else {
            sb.append("\n[debug]   web Link       = ");
            sb.append(getWebComponentLink());
            sb.append("\n[debug]   implementation = ");
            sb.append(getServletImplClassName());
        }
        sb.append("\n[debug]   generated Tie  = ");
        sb.append(getTieClassName());
        if (isSingleThreaded()) {
            sb.append("\n[debug]   Single-threaded servlet requested");
        }
        // hasHandlers needs a non-null handler chain, so toString throws if the internal chain is
        // null.
        if (hasHandlers()) {
            Iterator handlers = m_internal.getHandlerChain().iterator();
            sb.append("\n[debug]   handlers :");
            while (handlers.hasNext()) {
                // Each handler and constraint is printed by its own toString, followed by a
                // separator line.
                sb.append(handlers.next().toString());
                sb.append("\n[debug]\t----- \n");
            }
        }
        sb.append("\n[debug]   Security Constraints :\n");
        Iterator scIt =
            m_internal.getWebServicesSecurityConstraints().iterator();
        while (scIt.hasNext()) {
            sb.append(scIt.next().toString());
            sb.append("\n[debug]\t----- \n");
        }
        return sb.toString();

    }


}
