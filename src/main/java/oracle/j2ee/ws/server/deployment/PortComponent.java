package oracle.j2ee.ws.server.deployment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.processor.config.HandlerChainInfo;
import oracle.j2ee.ws.common.processor.config.HandlerInfo;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A port-component of a webservice-description in webservices.xml: its name,
 * WSDL port, service endpoint interface, implementing servlet or EJB (the
 * link) and handler chain.
 */
public class PortComponent extends DescriptorElement {

    public static final String ELEMENT_NAME = "port-component-name";
    public static final String ELEMENT_WSDL_PORT = "wsdl-port";
    public static final String ELEMENT_SEI = "service-endpoint-interface";
    public static final String ELEMENT_IMPL_BEAN = "service-impl-bean";
    public static final String ELEMENT_EJB_LINK = "ejb-link";
    public static final String ELEMENT_SERVLET_LINK = "servlet-link";

    /**
     * The servlet-link or ejb-link naming the component that implements the port.
     */
    public static class Link {
        private boolean m_isEJB;
        private String m_value;

        public static Link createEJBLink(String value) {
            Link l = new Link();
            l.setEJBLink();
            l.setValue(value);
            return l;
        }

        public static Link createServletLink(String value) {
            Link l = new Link();
            l.setServletLink();
            l.setValue(value);
            return l;
        }

        public boolean isEJBLink() {
            return m_isEJB;
        }

        public boolean isServletLink() {
            return !m_isEJB;
        }

        public void setEJBLink() {
            m_isEJB = true;
        }

        public void setServletLink() {
            m_isEJB = false;
        }

        public String getValue() {
            return m_value;
        }

        public void setValue(String value) {
            m_value = value;
        }
    }

    private WebService m_webService;
    private String m_name;
    private QName m_wsdlPort;
    private String m_sei;
    private Link m_link = new Link();
    private String m_ejbImplClassName;
    private List m_handlers = new ArrayList();

    public PortComponent() {
        super(false);
    }

    public PortComponent(WebService webService, String name, QName wsdlPort, String sei) {
        this();
        m_webService = webService;
        m_name = name;
        m_wsdlPort = wsdlPort;
        m_sei = sei;
    }

    /** Reads a port-component element of webservices.xml. */
    public PortComponent(WebService webService, Element portComponent) {
        this(webService, XMLHelper.getElementValue(portComponent, ELEMENT_NAME), null,
             XMLHelper.getElementValue(portComponent, ELEMENT_SEI));
        Element wsdlPort = XMLHelper.getElementByName(portComponent, ELEMENT_WSDL_PORT);
        if (wsdlPort != null) {
            m_wsdlPort = resolveQName(wsdlPort, XMLHelper.getElementValue(wsdlPort));
        }
        Element implBean = XMLHelper.getElementByName(portComponent, ELEMENT_IMPL_BEAN);
        if (implBean != null) {
            String ejb = XMLHelper.getElementValue(implBean, ELEMENT_EJB_LINK);
            if (ejb != null) {
                m_link = Link.createEJBLink(ejb);
            } else {
                m_link = Link.createServletLink(XMLHelper.getElementValue(implBean, ELEMENT_SERVLET_LINK));
            }
        }
        NodeList handlers = portComponent.getElementsByTagNameNS("*", Handler.ELEMENT_HANDLER);
        for (int i = 0; i < handlers.getLength(); i++) {
            addHandler(new Handler((Element) handlers.item(i)));
        }
    }

    private static QName resolveQName(Element element, String value) {
        if (value == null) {
            return null;
        }
        value = value.trim();
        String prefix = "";
        String localPart = value;
        int colon = value.indexOf(':');
        if (colon != -1) {
            prefix = value.substring(0, colon);
            localPart = value.substring(colon + 1);
        }
        String ns;
        if (element instanceof XMLElement) {
            ns = ((XMLElement) element).resolveNamespacePrefix(prefix);
        } else {
            ns = element.lookupNamespaceURI(prefix.length() == 0 ? null : prefix);
        }
        return new QName(ns == null ? "" : ns, localPart);
    }

    public WebService getWebService() {
        return m_webService;
    }

    public void setWebService(WebService webService) {
        m_webService = webService;
    }

    public String getName() {
        return m_name;
    }

    public void setName(String name) {
        m_name = name;
    }

    public QName getWsdlPort() {
        return m_wsdlPort;
    }

    public void setWsdlPort(QName wsdlPort) {
        m_wsdlPort = wsdlPort;
    }

    public String getSei() {
        return m_sei;
    }

    public void setSei(String sei) {
        m_sei = sei;
    }

    public Link getLink() {
        return m_link;
    }

    public void setLink(Link link) {
        m_link = link;
    }

    /** The ejb-link, or null where a servlet implements the port. */
    public String getEJBLink() {
        return m_link.isEJBLink() ? m_link.getValue() : null;
    }

    public String getEJBImplClassName() {
        return m_ejbImplClassName;
    }

    public void setEJBImplClassName(String className) {
        m_ejbImplClassName = className;
    }

    public List getHandlers() {
        return m_handlers;
    }

    public void addHandler(Handler handler) {
        m_handlers.add(handler);
    }

    public void removeHandler(Handler handler) {
        m_handlers.remove(handler);
    }

    /** Adds a handler for each handler info of the chain. */
    public void addHandlers(HandlerChainInfo chain) {
        if (chain == null) {
            return;
        }
        for (Iterator i = chain.getHandlers(); i.hasNext();) {
            HandlerInfo info = (HandlerInfo) i.next();
            addHandler(new Handler(info.getHandlerClassName(), info.getHandlerClassName()));
        }
    }
}
