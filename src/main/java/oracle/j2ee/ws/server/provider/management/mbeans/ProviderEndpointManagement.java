/*
 * Exposes a provider endpoint's dynamic service configuration as a JMX model MBean, so management
 * clients can add or remove services at runtime. The constructor captures the processor and its
 * ProviderConfig. addService and removeService first look up the current WSDL URL for the path,
 * then change that same config only when the path is free or taken. The object name is built from
 * the provider name plus the processor's module and application names. The management metadata is
 * assembled from the ProviderEndpointManagementRes bundle for the requested locale.
 */
package oracle.j2ee.ws.server.provider.management.mbeans;

import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.management.IntrospectionException;
import javax.management.ObjectName;
import javax.management.modelmbean.ModelMBeanInfo;
import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.util.ModelMBeanInfoBuilder;
import oracle.j2ee.ws.server.management.mbeans.ExtendedModelMBean;
import oracle.j2ee.ws.server.provider.ProviderProcessor;
import oracle.oc4j.admin.jmx.shared.exceptions.JMXException;
import oracle.webservices.provider.ProviderConfig;
import oracle.webservices.provider.ProviderException;

public class ProviderEndpointManagement extends ExtendedModelMBean implements
    ProviderEndpointManagementMBean {
    /**
     * Read once from the processor at construction; every later call uses this same config object.
     */
    private ProviderConfig m_providerConfig;
    private ProviderProcessor m_providerProcessor;
    private static Map infoCache = new HashMap();

    public ProviderEndpointManagement(ProviderProcessor providerProcessor) {
        m_providerProcessor = providerProcessor;
        m_providerConfig = providerProcessor.getProviderConfig();
    }

    public void addService(String pathInfo, URL wsdlURL, QName wsdlPort,
                           QName serviceName, Object policy)
        throws JMXException {
        try {
            // The lookup path gets a leading slash when one is missing, so "svc" is checked as
            // "/svc" while null and "/svc" pass unchanged; addService itself still receives the
            // raw pathInfo. An existing WSDL URL means the path is taken, and the call returns
            // without any change or error.
            URL currentWSDLURL = m_providerConfig.getWSDLURL(pathInfo == null || pathInfo.startsWith("/") ? pathInfo : "/".concat(pathInfo));
            if (currentWSDLURL == null) {
                m_providerConfig.addService(pathInfo, wsdlURL, wsdlPort,
                                            serviceName, policy);
            }
        } catch (ProviderException ex) {
            throw new JMXException(ex);
        }
    }

    public void removeService(String pathInfo) throws JMXException {
        try {
            // Uses the same slash normalisation as addService, and removes only when a WSDL URL is
            // found, so an unknown path is a no-op. Any exception, not only ProviderException, is
            // wrapped in JMXException.
            URL currentWSDLURL = m_providerConfig.getWSDLURL(pathInfo == null || pathInfo.startsWith("/") ? pathInfo : "/".concat(pathInfo));
            if (currentWSDLURL != null) {
                m_providerConfig.removeService(pathInfo);
            }
        } catch (Exception ex) {
            throw new JMXException(ex);
        }
    }

    /**
     * All three J2EE capability flags report false; they back the eventProvider,
     * statisticsProvider and stateManageable attributes declared in createModelMBeanInfo.
     */
    public boolean getstateManageable() {
        return false;
    }

    public boolean getstatisticsProvider() {
        return false;
    }

    public boolean geteventProvider() {
        return false;
    }

    protected String createNounName() {
        return null;
    }

    protected String createNounType() {
        return null;
    }

    /**
     * The local starts at null, so the name is rebuilt on every call. Example: provider "P" in
     * module "m" of application "a" yields
     * oc4j:j2eeType=ProviderEndpointManager,name=P,WebModule=m,J2EEApplication=a,J2EEServer=standalone.
     */
    public String createObjectName() {
        String objectName = null;
        if (objectName == null) {
            StringBuffer b = new StringBuffer();
            b.append("oc4j");
            b.append(":j2eeType=");
            b.append("ProviderEndpointManager");
            b.append(",name=");
            b.append(m_providerConfig.getProviderName());
            b.append("," + "WebModule" + "=" +
                m_providerProcessor.getModuleName());
            b.append("," + "J2EEApplication" + "=" +
                m_providerProcessor.getAppName());
            b.append("," + "J2EEServer" +
                "=" + "standalone" );
            objectName = b.toString();
        }
        return objectName;
    }

    protected void createSensors() {
    }

    protected void destroySensors() {
    }

    protected ModelMBeanInfo createModelMBeanInfo(Locale locale) throws
        NoSuchFieldException, NoSuchMethodException, IntrospectionException {
        // Each key read below must exist in ProviderEndpointManagementRes or its locale variants,
        // otherwise getString throws MissingResourceException.
        ResourceBundle bundle =
                ResourceBundle.getBundle("oracle.j2ee.ws.server.provider.management.mbeans.ProviderEndpointManagementRes",
                                         locale);
        ModelMBeanInfoBuilder builder =
                new ModelMBeanInfoBuilder(this.getClass());
        builder.setDescription(bundle.getString("provider_endpoint_management_desc"));
       ModelMBeanInfoBuilder.Attribute attr = builder.addAttribute("eventProvider", boolean.class);
        attr.setDescription(bundle.getString("operation_event_provider"));

        ModelMBeanInfoBuilder.Operation op = builder.addOperation("addService", void.class);
            op.addParameter("pathInfo", String.class);
            op.addParameter("wsdlURL", URL.class);
            op.addParameter("wsdlPort", QName.class);
            op.addParameter("serviceName", QName.class);
            op.addParameter("policy", Object.class);
            op.setDescription(bundle.getString("operation_addservice"));
            op = builder.addOperation("removeService", void.class);
            op.addParameter("pathInfo", String.class);
            op.setDescription(bundle.getString("operation_removeservice"));

        attr = builder.addAttribute("statisticsProvider", boolean.class);
        attr.setDescription(bundle.getString("operation_statistics_provider"));
            attr = builder.addAttribute("stateManageable", boolean.class);
            attr.setDescription(bundle.getString("operation_state_manageable"));
            attr = builder.addAttribute("ObjectName", ObjectName.class);
            attr.setDescription(bundle.getString("operation_object_name"));
            attr = builder.addAttribute("objectName", String.class);
            attr.setDescription(bundle.getString("operation_string_object_name"));
        return builder.getBeanInfo();
    }

    public Map getMBeanInfoCache() {
        return infoCache;
    }

}
