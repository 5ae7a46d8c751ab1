/*
 * Exposes one interceptor's operation-level configuration for one service operation as a
 * management bean, keeping a staged copy and a cached deployed copy, each as XML text, a DOM
 * element and a serializer object. The constructor attaches the bean to its parent operation bean,
 * clears its state through revert and registers it; destroy, reached from postDeregister, undoes
 * those steps and releases the sensors. Readers get the deployed configuration lazily through
 * cacheDeployedConfig, which asks the interceptor's operation serializer to load either the stored
 * element or a default. setstagedConfig parses and validates against the global and port staged
 * objects, marks this bean and its port dirty, then deploy writes the element to the container
 * config and revert empties every cache so the next read reloads it.
 */
package oracle.j2ee.ws.server.mgmt.runtime.mbean;

import com.dorbevel.util.ServerProperties;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.management.IntrospectionException;
import javax.management.ObjectName;
import javax.management.modelmbean.ModelMBeanInfo;

import oracle.dms.instrument.Noun;
import oracle.dms.instrument.PhaseEvent;
import oracle.j2ee.ws.common.management.mbeans.TimeStatisticImpl;
import oracle.j2ee.ws.common.mgmt.ConfigSerializer;
import oracle.j2ee.ws.common.mgmt.InterceptorGlobalDescriptor;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorOperationRuntime;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorPortRuntime;
import oracle.j2ee.ws.common.mgmt.util.XMLUtil;
import oracle.j2ee.ws.common.util.ModelMBeanInfoBuilder;
import oracle.oc4j.admin.management.shared.statistic.StatsImpl;
import oracle.webservices.management.ConfigException;
import oracle.webservices.management.OperationId;
import oracle.webservices.management.PortId;

import org.w3c.dom.Element;

/**
 * This class is the manageable MBean representing a handler's WSM config
 * at the operation level
 */
public class ServerInterceptorOperationRuntime extends MBeanBase
                    implements InterceptorOperationRuntime,
                               ServerInterceptorOperationRuntimeMBean {


    /**
     * Parent operation bean, set in the constructor and nulled in destroy; after destroy, any
     * method that dereferences it throws NullPointerException.
     */
    ServerOperationRuntime operationMBean;
    String interceptorName;
    /**
     * Staged XML text; null means nothing is staged, and getstagedConfig then falls back to the
     * deployed text.
     */
    String stagedConfig;
    Element stagedConfigElement;
    Object stagedConfigObject;
    /**
     * The three deployed forms are filled together by cacheDeployedConfig and cleared together by
     * revert.
     */
    Element deployedConfigElement;
    String deployedConfigString;
    Object deployedConfigObject;

    /**
     * Sensors are handed out by the getters and destroyed in destroy, whose null checks let it run
     * whether or not they were ever set.
     */
    private PhaseEvent requestSensor;
    private PhaseEvent responseSensor;
    private PhaseEvent faultSensor;


    /**
     * Keys under which WsmStatsImpl stores the request, response and fault statistics, in the same
     * order as its three sensor arguments.
     */
    private static final String[] STAT_NAMES = new String[] {"RequestTime", "ResponseTime", "FaultTime"};

    public ServerInterceptorOperationRuntime(ServerOperationRuntime parent, String name) {
        super(parent.getContainer(), parent);
        this.interceptorName = name;
        this.operationMBean = parent;                        
        // Attaching to the parent comes before revert, so the bean starts with all caches null and
        // clean, and the first read loads from the container config.
        operationMBean.addInterceptorOperation(this);
        revert();
        register();
    }

    /**
     * Release resources
     */
    public void destroy() {
        // Caches are cleared and the bean unregistered before the sensors and parent link are
        // dropped.
        revert();
        unregister();
        if(requestSensor != null) {
            requestSensor.destroy();
            requestSensor = null;
        }
        if(responseSensor != null) {
            responseSensor.destroy();
            responseSensor = null;
        }
        if(faultSensor != null) {
            faultSensor.destroy();
            faultSensor = null;
        }
        // Nulling the parent after removal makes a repeated destroy skip this step.
        if(this.operationMBean != null) {
            this.operationMBean.removeInterceptorOperation(this);
            operationMBean = null;
        }
    }

    @Override
    public void postDeregister() {
        // The superclass hook runs first; destroy then releases sensors and the parent link.
        super.postDeregister();
        destroy();
    }


    /**
     * Does nothing when the interceptor has no operation serializer or an element is already
     * cached. With no stored element for this interceptor and operation, the serializer's default
     * object is converted into a DOM element in the config document; otherwise the stored element
     * is converted to an object with validation off (the false flag). Both paths derive the string
     * from the element.
     */
    private void cacheDeployedConfig() {
        InterceptorGlobalDescriptor globalDescriptor = getContainer().getRegistry().getInterceptorDescriptorByName(interceptorName);
        ConfigSerializer opSerializer = globalDescriptor.getOperationSerializer();
        if(opSerializer != null) {
            if (this.deployedConfigElement == null) {
                this.deployedConfigElement = getContainer().getConfig().getOperationConfig(interceptorName, getOperationId());
                try {
                    if (this.deployedConfigElement == null) {
                        this.deployedConfigObject = opSerializer.getDefaultConfig();
                        // no config defined yet
                        this.deployedConfigElement = opSerializer.convertObjectsToDom(getContainer().getConfig().getDocument(), deployedConfigObject);
                        this.deployedConfigString = XMLUtil.stringFromElement(deployedConfigElement);
                    }
                    else {
                        this.deployedConfigObject = opSerializer.convertDomToObjects(deployedConfigElement, false);
                        this.deployedConfigString = XMLUtil.stringFromElement(deployedConfigElement);
                    }
                } catch (ConfigException e) {
                    // The element is reset to null so a later call attempts the load again.
                    e.printStackTrace();
                    this.deployedConfigElement = null;
                }
            }
        }
    }


    /**
     * Returns the cached deployed object, loading it on first use; it stays null when the
     * interceptor has no operation serializer.
     */
    public Object getConfig() {
        if(this.deployedConfigObject == null)
            cacheDeployedConfig();
        return deployedConfigObject;
    }

    /**
     * Drops every cache and clears the dirty flag before asking the parent operation bean to
     * reconfigure.
     */
    public void reconfigure() {
        revert();
        operationMBean.reconfigure();
    }

    public OperationId getOperationId() {
        return operationMBean.getOperationId();
    }

    public ServerOperationRuntime getParent() {
        return operationMBean;
    }

    /**
     * Loaded lazily; null when no operation serializer exists.
     */
    public String getdeployedConfig() {
        if(this.deployedConfigString == null)
            cacheDeployedConfig();
        return this.deployedConfigString;
    }


    /**
     * Only the text is copied from the deployed value; the staged element and object stay null
     * until setstagedConfig fills them.
     */
    public String getstagedConfig() {
        if(this.stagedConfig == null)
            this.stagedConfig = getdeployedConfig();
        return this.stagedConfig;
    }

    public String getoperationName() {
        return operationMBean.getoperationName();
    }


    public String getinterceptorName() {
        return interceptorName;
    }

    /**
     * The three previous staged forms are kept so any failure restores them before rethrowing. A
     * null argument stages the serializer's default, or clears the staged text and element when
     * there is no default; non-null text is parsed, converted with validation set by
     * isConfigurationValidationEnabled, and checked by the port descriptor against the global and
     * port staged objects. On success deploy writes the element and revert clears all fields, so
     * nothing stays staged afterwards.
     */
    public void setstagedConfig(String stagedConfig) throws ConfigException {
        String oldStagedConfig = this.stagedConfig;
        Element oldStagedConfigElement=   this.stagedConfigElement ;
        Object oldStagedConfigObject =   this.stagedConfigObject;
        try {
            InterceptorGlobalDescriptor globalDescriptor = getContainer().getRegistry().getInterceptorDescriptorByName(interceptorName);
            ConfigSerializer opSerializer = globalDescriptor.getOperationSerializer();
            // Thrown inside the try, so the catch restores the still-unchanged staged fields and
            // rethrows this ConfigException as is.
            if(opSerializer == null){
                throw new ConfigException("Operation level configuration is not supported by " + interceptorName);
            }
            if (stagedConfig == null) {
                this.stagedConfigObject = opSerializer.getDefaultConfig();
                if(stagedConfigObject != null) {
                    this.stagedConfigElement = opSerializer.convertObjectsToDom(getContainer().getConfig().getDocument(), stagedConfigObject);
                    this.stagedConfig = XMLUtil.stringFromElement(stagedConfigElement);
                }
                else {
                    this.stagedConfig = null;
                    this.stagedConfigElement = null;
                }
            }
            else {
                this.stagedConfig = stagedConfig;
                this.stagedConfigElement = ServerInterceptorGlobalRuntime.elementFromString(stagedConfig);
                this.stagedConfigObject = opSerializer.convertDomToObjects(stagedConfigElement, isConfigurationValidationEnabled());
                // validate against the parent levels
                Object globalConfig = getContainer().getRuntime().getInterceptorGlobal(interceptorName).getStagedConfigObject();
                // The port bean is looked up by interceptor name and the port id of this
                // operation, and is assumed to implement InterceptorPortRuntime.
                InterceptorPortRuntime portRuntime = (InterceptorPortRuntime)getContainer().getRuntime().getInterceptorPort(interceptorName, operationMBean.operationId.getPortId());
                portRuntime.getInterceptorPortDescriptor().validate(operationMBean.operationId, globalConfig, portRuntime.getStagedConfigObject(), stagedConfigObject);
            }
            // Must precede deploy, which writes only when the bean is dirty.
            setDirty();
            deploy();
        }
        catch (Exception ex) {
            //reverting to previous
            this.stagedConfig = oldStagedConfig;
            this.stagedConfigElement =   oldStagedConfigElement ;
            this.stagedConfigObject =   oldStagedConfigObject;
            // ConfigException passes through unchanged; any other exception is wrapped, so callers
            // only ever see ConfigException from this path.
            if (ex instanceof ConfigException){
                throw (ConfigException)ex;
            }
            throw new ConfigException(ex);
        }
    }

    /**
     * Runs the same conversion and port-descriptor check as setstagedConfig but changes no field.
     * The validation flag here is ServerProperties.getXmlValidate() or the system property
     * validateWsmgmtXml, not isConfigurationValidationEnabled. Failures in the lookups before the
     * try propagate unwrapped.
     */
    public void validateConfig(String config) throws ConfigException {
        InterceptorGlobalDescriptor globalDescriptor = getContainer().getRegistry().getInterceptorDescriptorByName(interceptorName);
        ConfigSerializer opSerializer = globalDescriptor.getOperationSerializer();
        if(opSerializer == null){
            throw new ConfigException("Operation level configuration is not supported by " + interceptorName);
        }
        Object globalConfig = getContainer().getRuntime().getInterceptorGlobal(interceptorName).getStagedConfigObject();
        InterceptorPortRuntime portRuntime = (InterceptorPortRuntime)getContainer().getRuntime().getInterceptorPort(interceptorName, operationMBean.operationId.getPortId());
        try{
            portRuntime.getInterceptorPortDescriptor().validate(operationMBean.operationId, globalConfig, portRuntime.getStagedConfigObject(), opSerializer.convertDomToObjects(ServerInterceptorGlobalRuntime.elementFromString(config),
            ServerProperties.getXmlValidate() || Boolean.getBoolean("validateWsmgmtXml")));
        }
        catch(Exception ex){
            if (ex instanceof ConfigException){
                throw (ConfigException)ex;
            }
            throw new ConfigException(ex);
        }
    }

    /**
     * A no-op unless dirty. After writing, revert empties the caches so the next getdeployedConfig
     * reads the newly stored element back from the container config.
     */
    void deploy() {
        if (isdirty()){
            getContainer().getConfig().setOperationConfig(interceptorName, getOperationId(), stagedConfigElement, false);
            revert();
        }
    }



    /**
     * Touches only in-memory fields and the dirty flag, never the container config, so it serves
     * both for discarding staged changes and for forcing a reload of the deployed values.
     */
    public void revert() {
        this.stagedConfig = null;
        this.stagedConfigElement = null;
        this.stagedConfigObject = null;
        this.deployedConfigElement = null;
        this.deployedConfigString = null;
        this.deployedConfigObject = null;
        setClean();
    }
    public void setDirty(){
        // The owning port interceptor bean is marked dirty along with this one; the cast assumes
        // the runtime returns a ServerInterceptorPortRuntime.
        ServerInterceptorPortRuntime port = (ServerInterceptorPortRuntime)getContainer().getRuntime().getInterceptorPort(interceptorName, operationMBean.getOperationId().getPortId());
        port.setDirty();
        super.setDirty();
    }


    public void postRegister(Boolean registered) {
        if (registered!=null && registered) {
        }
    }

    public PhaseEvent getRequestSensor() {
        return requestSensor;
    }

    public PhaseEvent getResponseSensor() {
        return responseSensor;
    }

    public PhaseEvent getFaultSensor() {
        return faultSensor;
    }

    public boolean getoverloaded() {
        // Delegated to the parent; createParentNoun passes it into the operation part of the noun
        // path.
        return operationMBean.getoverloaded();
    }
    /** 
     * create stats noun for the operation stats 
     */
    private Noun createParentNoun(ObjectName mbeanName) {
        // Builds a slash-separated path from the object name keys. Example: domain d, application
        // A, WebModule w, WebService S, handler H gives /d/A/WEBs/w/WEBSERVICEs/S/<operation
        // part>/H. EJBModule is checked first and unquoted because createObjectName quotes it;
        // with neither module key the path goes straight from application to /WEBSERVICEs/.
        StringBuffer buffer = new StringBuffer();
        buffer.append('/');
        buffer.append(mbeanName.getDomain());
        buffer.append('/');
        buffer.append(mbeanName.getKeyProperty("J2EEApplication"));
        String webModule = mbeanName.getKeyProperty("WebModule");
        String ejbModule = mbeanName.getKeyProperty("EJBModule");
        if (ejbModule != null) {
            buffer.append("/EJBs/");
            buffer.append(stripEnclosingQuotes(ejbModule));
        }
        else if (webModule != null) {
            buffer.append("/WEBs/");
            buffer.append(webModule);
        }
        buffer.append("/WEBSERVICEs/");
        buffer.append(mbeanName.getKeyProperty("WebService"));
        buffer.append('/');
        buffer.append(
           createOperationNounName(mbeanName.getKeyProperty("operation"),
                                   mbeanName.getKeyProperty("inputName"), 
                                   mbeanName.getKeyProperty("outputName"), 
                                   getoverloaded()));
        buffer.append('/');
        buffer.append(mbeanName.getKeyProperty("handler"));
        Noun noun = Noun.create(buffer.toString(),
                               "oc4j_webservice_operation_management_handler");
        return noun;
    }

    /**
     * Removes at most one leading and one trailing double quote, each independently: "\"m\"" and
     * "\"m" both become m; null is returned unchanged.
     */
    private static String stripEnclosingQuotes(String s) {
        if (s != null) {
            if (s.startsWith("\"")) {
                s = s.substring(1);
            }
            if (s.endsWith("\"")) {
                s = s.substring(0, s.length() - 1);
            }
        }
        return s;
    }
    
    

    /** 
     * static implementation of stats wrapper 
     */
    private static class WsmStatsImpl extends StatsImpl {
        private WsmStatsImpl(PhaseEvent requestSensor, PhaseEvent responseSensor, PhaseEvent faultSensor) {
            // Each STAT_NAMES entry maps to a statistic built from the matching sensor; all three
            // sensors must be non-null because WsmStatImpl reads them at once.
            HashMap statMap = new HashMap();
            statMap.put(STAT_NAMES[0], new WsmStatImpl(requestSensor));
            statMap.put(STAT_NAMES[1], new WsmStatImpl(responseSensor));
            statMap.put(STAT_NAMES[2], new WsmStatImpl(faultSensor));
            init(STAT_NAMES, statMap);
        }
    }
    
    /** 
     * static implementation of stat wrapper 
     */
    private static class WsmStatImpl extends TimeStatisticImpl {
        private WsmStatImpl(PhaseEvent sensor) {
            // Values are read from the sensor when the object is built, so the statistic is a
            // snapshot reported in msecs under the sensor's name.
            super(((Number)sensor.getValue(2)).longValue(),
                  ((Number)sensor.getValue(4)).longValue(),
                  ((Number)sensor.getValue(8)).longValue(),
                  ((Number)sensor.getValue(1)).longValue(),
                  0L,
                  0L,
                  sensor.getName(),
                  "msecs","");
        }
    }



    public String createObjectName() {
        PortId portId = (PortId)getOperationId().getPortId();
        // Example keys for a web module: j2eeType=WSMHandlerOperationConfig,
        // J2EEServer=standalone, J2EEApplication, WebModule, WebService, WebServicePort, operation
        // and handler. A module flagged by isBasedOnEJB21 goes under EJBModule, quoted with
        // ObjectName.quote; a web module name is stored raw.
        Hashtable keys = new Hashtable();
        keys.put("j2eeType", "WSMHandlerOperationConfig");
        keys.put("J2EEServer", "standalone");
        keys.put("J2EEApplication", portId.getAppName());
        if (portId.isBasedOnEJB21()) {
            keys.put("EJBModule", ObjectName.quote(portId.getModuleName()));
        }
        else {
            keys.put("WebModule", portId.getModuleName());
        }
        keys.put("WebService", portId.getServiceName());
        keys.put("WebServicePort", portId.getPortName());
        keys.put("operation", getoperationName());
        String input = getOperationId().getInputName();
        // inputName and outputName are added only when non-null and non-empty; otherwise
        // getKeyProperty in createParentNoun returns null for them.
        if(input != null && input.length()> 0)
            keys.put("inputName", input);
        String output = getOperationId().getOutputName();
        if(output != null && output.length()> 0)
            keys.put("outputName", output);
        keys.put("handler", interceptorName);
        return super.createObjectName(keys);
    }


    /**
     * Static, so one map is shared by every instance of this class.
     */
    private static Map infoCache = new HashMap();

    public Map getMBeanInfoCache() {
        return infoCache;
    }
    
    protected ModelMBeanInfo createModelMBeanInfo(Locale locale) throws NoSuchFieldException, NoSuchMethodException, IntrospectionException {

        ResourceBundle bundle;
        ModelMBeanInfoBuilder builder;
        ModelMBeanInfoBuilder.Attribute attribute;
        ModelMBeanInfoBuilder.Operation operation;
        // A key missing from the bundle makes getString throw MissingResourceException, failing
        // the whole info build.
        bundle = ResourceBundle.getBundle("oracle.j2ee.ws.common.mgmt.runtime.WSMWebServiceRes", locale);
        builder = new ModelMBeanInfoBuilder(this.getClass());
        builder.setDescription(bundle.getString("WSMHandlerOperationConfig_desc"));
        attribute = builder.addAttribute("eventProvider", Boolean.TYPE);
        attribute.setDescription(bundle.getString("event_provider"));
        attribute = builder.addAttribute("statisticsProvider", Boolean.TYPE);
        attribute.setDescription(bundle.getString("statistics_provider"));
        attribute = builder.addAttribute("stateManageable", Boolean.TYPE);
        attribute.setDescription(bundle.getString("state_manageable"));
        attribute = builder.addAttribute("objectName", String.class);
        attribute.setDescription(bundle.getString("object_name"));
        // Declared alongside the String attribute objectName; the two names differ only in case
        // and type.
        attribute = builder.addAttribute("ObjectName", ObjectName.class);
        attribute.setDescription(bundle.getString("Object_Name"));
        attribute = builder.addAttribute("deployedConfig", String.class);
        attribute.setDescription(bundle.getString("deployedConfig"));
        attribute = builder.addAttribute("stagedConfig", String.class);
        attribute.setDescription(bundle.getString("stagedConfig"));
        attribute = builder.addAttribute("interceptorName", String.class);
        attribute.setDescription(bundle.getString("interceptorName"));
        attribute = builder.addAttribute("operationName", String.class);        
        attribute.setDescription(bundle.getString("operationName"));
        attribute = builder.addAttribute("dirty", Boolean.TYPE);
        attribute.setDescription(bundle.getString("dirty"));
        attribute = builder.addAttribute("overloaded", Boolean.TYPE);        
        attribute.setDescription(bundle.getString("overloaded"));
        operation = builder.addOperation("validateConfig", Void.TYPE);
        operation.setDescription(bundle.getString("validateConfig"));
        // Impact 1 is MBeanOperationInfo.ACTION in JMX.
        operation.setImpact(1);
        operation.addParameter("config", String.class);
        return builder.getBeanInfo();
    }
}
