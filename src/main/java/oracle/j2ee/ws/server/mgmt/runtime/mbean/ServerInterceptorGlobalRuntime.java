package oracle.j2ee.ws.server.mgmt.runtime.mbean;

import com.dorbevel.util.ServerProperties;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.management.IntrospectionException;
import javax.management.ObjectName;
import javax.management.modelmbean.ModelMBeanInfo;

import oracle.j2ee.ws.common.mgmt.ConfigSerializer;
import oracle.j2ee.ws.common.mgmt.InterceptorGlobalDescriptor;
import oracle.j2ee.ws.common.mgmt.InterceptorGlobalInfo;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorGlobalRuntime;
import oracle.j2ee.ws.common.mgmt.util.XMLUtil;
import oracle.j2ee.ws.common.util.ModelMBeanInfoBuilder;
import oracle.webservices.management.ConfigException;
import oracle.xml.parser.v2.DOMParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class ServerInterceptorGlobalRuntime extends MBeanBase implements InterceptorGlobalRuntime,
    ServerInterceptorGlobalRuntimeMBean, InterceptorGlobalInfo {

  // Parent handler global
  private ServerInterceptorRuntime globalMBean = null;

  // Interceptor identifier.
  private String interceptorName;

  // The interceptors global descriptor
  private InterceptorGlobalDescriptor descriptor;

  String stagedConfig;
  Element stagedConfigElement;
  Object stagedConfigObject;
  Element deployedConfigElement;
  String deployedConfigString;
  Object deployedConfigObject;
  long lastDeployTime;

  /**
   * Basic constructor, this will create a global level MBean.
   *
   * @param containerMBean  This is the parent interceptor MBean
   * @param interceptorName This is the unique identifier
   */
  public ServerInterceptorGlobalRuntime(ServerInterceptorRuntime containerMBean, String interceptorName) {
    super(containerMBean.getContainer(), null);
    this.interceptorName = interceptorName;
    stagedConfig = null;
    stagedConfigElement = null;
    stagedConfigObject = null;
    deployedConfigElement = null;
    deployedConfigString = null;
    deployedConfigObject = null;
    lastDeployTime = 0;
    globalMBean = containerMBean;
    globalMBean.addInterceptorGlobal(this);
    register();

    descriptor =
        getContainer().getRegistry().getInterceptorDescriptorByName(interceptorName);

    descriptor.init(this);

    // Configure the descriptor with the deployed configuration.
    reconfigure();
  }

  /**
   * Method for reconfiguring the interceptors by calling it descriptors
   * configure method.
   */
  public void reconfigure() {
    revert();
    descriptor.configure(getDeployedConfigObject());
  }

  /**
   * Method for destroying this MBean
   */
  public void destroy() {
    unregister();
    revert();

    // Make sure we destroy the descriptor.
    // This will notify the user that they are about to be unloaded.
    if (descriptor != null) {
      descriptor.destroy();
      descriptor = null;
    }
    if (globalMBean != null) {
      globalMBean.removeInterceptorGlobal(this);
      globalMBean = null;
    }
  }

  /**
   * Method for getting the staged configuration object
   *
   * @return The staged configuration object
   */
  public Object getStagedConfigObject() throws ConfigException {

    // Ok we don't have cache staged config.
    // Need to create it from the staged configuration string.
    if (stagedConfigObject == null) {
      String tmpstagedConfig = stagedConfig;
      Element tmpstagedConfigElement = stagedConfigElement;
      Object tmpstagedConfigObject = stagedConfigObject;

      try {
        String stagedConfigString = getstagedConfig();
        if (stagedConfigString != null) {

          // Create the element document instance
          stagedConfigElement = elementFromString(stagedConfig);
          InterceptorGlobalDescriptor desc =
              getContainer().getRegistry().getInterceptorDescriptorByName(interceptorName);

          // Create the java object
          stagedConfigObject = desc.getGlobalSerializer().convertDomToObjects(stagedConfigElement, false);
        }
      } catch (Exception e) {
        stagedConfig = tmpstagedConfig;
        stagedConfigElement = tmpstagedConfigElement;
        stagedConfigObject = tmpstagedConfigObject;

        if (e instanceof ConfigException) {
          throw ((ConfigException) e);
        }
        throw new ConfigException(e);
      }
    }
    return stagedConfigObject;
  }

  /**
   * Release this MBean's resources once it is deregistered
   */
  public void postDeregister() {
    super.postDeregister();
    destroy();
  }

  /**
   * Get the interceptors descriptor
   *
   * @return The interceptor descriptor
   */
  public InterceptorGlobalDescriptor getInterceptorDescriptor() {
    return descriptor;
  }

  /**
   * This method will cached the deployed config. It will only attempt
   * to do the caching if it hasn't already been cached.
   */
  private void cacheDeployedConfig() {

    InterceptorGlobalDescriptor desc =
        getContainer().getRegistry().getInterceptorDescriptorByName(interceptorName);

    if (deployedConfigElement == null) {

      deployedConfigElement =
          getContainer().getConfig().getGlobalConfig(interceptorName);

      try {
        ConfigSerializer serializer = desc.getGlobalSerializer();
        if (serializer != null) {

          // If this is null, means that we turned on this handler, however
          // didn't specify any configuration information.
          if (deployedConfigElement == null) {

            // Create the default config
            deployedConfigObject = serializer.getDefaultConfig();
            deployedConfigElement = serializer.
                convertObjectsToDom(getContainer().getConfig().getDocument(), deployedConfigObject);
            deployedConfigString = XMLUtil.stringFromElement(deployedConfigElement);
          } else {

            // Create the Java objects and the string representation
            deployedConfigObject = serializer.convertDomToObjects(deployedConfigElement, false);
            deployedConfigString = XMLUtil.stringFromElement(deployedConfigElement);
          }
        }
      } catch (ConfigException e) {
        deployedConfigElement = null;
        deployedConfigString = null;
        deployedConfigObject = null;
        e.printStackTrace();
      }


    }
  }

  /**
   * Get the deployed configuration object
   *
   * @return The deployed configuration object
   */
  public Object getDeployedConfigObject() {

    if (deployedConfigObject == null) {
      cacheDeployedConfig();
    }
    return deployedConfigObject;
  }

  /**
   * Get the interceptors name identifier
   *
   * @return The interceptor name
   */
  public String getinterceptorName() {
    return interceptorName;
  }

  /**
   * Get the deployed configuration
   *
   * @return The deployed configuration
   */
  public String getdeployedConfig() {
    if (deployedConfigString == null) {
      cacheDeployedConfig();
    }
    return deployedConfigString;
  }

  /**
   * Get the last time this interceptor was deployed
   *
   * @return The last deployment time
   */
  public long getlastDeployTime() {
    return lastDeployTime;
  }

  /**
   * Method for retrieving the staged configuration as a string
   *
   * @return The staged configuration
   */
  public String getstagedConfig() {
    if (stagedConfig == null) {
      stagedConfig = getdeployedConfig();
    }
    return stagedConfig;
  }

  /**
   * Method for setting the staged configuration
   *
   * @param config The configuration to set
   * @throws ConfigException if any errors occur
   */
  public void setstagedConfig(String config) throws ConfigException {

    String tmpstagedConfig = stagedConfig;
    Element tmpstagedConfigElement = stagedConfigElement;
    Object tmpstagedConfigObject = stagedConfigObject;

    try {
      InterceptorGlobalDescriptor intdesc =
          getContainer().getRegistry().getInterceptorDescriptorByName(interceptorName);
      ConfigSerializer serializer = intdesc.getGlobalSerializer();

      if (serializer == null) {
        throw new ConfigException("Global level configuration is not supported by " + interceptorName);
      }

      // If config is null we must be turning on the handler then specify
      // default configuration information.
      if (config == null) {
        stagedConfigObject = serializer.getDefaultConfig();
        if (stagedConfigObject != null) {

          stagedConfigElement =
              serializer.convertObjectsToDom(getContainer().getConfig().getDocument(), stagedConfigObject);
          stagedConfig = XMLUtil.stringFromElement(stagedConfigElement);
        } else {
          stagedConfig = null;
          stagedConfigElement = null;
        }
      } else {
        stagedConfig = config;
        stagedConfigElement = elementFromString(config);
        stagedConfigObject =
            serializer.convertDomToObjects(stagedConfigElement,
                isConfigurationValidationEnabled());
        intdesc.validate(stagedConfigObject);
      }     
      setDirty();
      deploy();
    } catch (Exception ex) {
      stagedConfig = tmpstagedConfig;
      stagedConfigElement = tmpstagedConfigElement;
      stagedConfigObject = tmpstagedConfigObject;
      if (ex instanceof ConfigException) {
        throw ((ConfigException) ex);
      }
      throw new ConfigException(ex);
    }
  }

  /**
   * Method for validating the configuration
   *
   * @param config The configuration to validate
   * @throws ConfigException
   */
  public void validateConfig(String config) throws ConfigException {
    InterceptorGlobalDescriptor intdesc =
        getContainer().getRegistry().getInterceptorDescriptorByName(interceptorName);
    ConfigSerializer serializer = intdesc.getGlobalSerializer();

    if (serializer == null) {
      throw new ConfigException("Global level configuration is not supported by " + interceptorName);
    }

    try {
      Object javaobj = serializer.convertDomToObjects(elementFromString(config), ServerProperties.getXmlValidate() || Boolean.getBoolean("validateWsmgmtXml"));
      intdesc.validate(javaobj);
    } catch (Exception ex) {
      if (ex instanceof ConfigException) {
        throw ((ConfigException) ex);
      }
      throw new ConfigException(ex);
    }
  }


  /**
   * Convert a string to a DOM element
   *
   * @param strxml The XML message
   * @return The DOM element
   * @throws Exception if any error occurs
   */
  public static Element elementFromString(String strxml) throws Exception {
    Document document = null;
    DOMParser domparser = new DOMParser();
    domparser.setPreserveWhitespace(false);
    domparser.setValidationMode(false);
    domparser.setEntityResolver(new EntityResolver() {
      public InputSource resolveEntity(String publicId, String systemId) {
        return new InputSource(new StringReader(""));
      }
    });
    try {
      domparser.parse(new InputSource(new StringReader(strxml)));
      document = domparser.getDocument();
    } catch (Exception e) {
      throw e;
    }
    return document.getDocumentElement();
  }

  /**
   * Deploy the changes
   */
  public void deploy() {
    if (isdirty()) {
      getContainer().getConfig().setGlobalConfig(interceptorName, stagedConfigElement, false);
      lastDeployTime = System.currentTimeMillis();
      // Drop the cached staged and deployed configuration.
      revert();
    }
  }

  /**
   * Method for reverting any changes made by this MBean.
   */
  public void revert() {
    stagedConfig = null;
    stagedConfigElement = null;
    stagedConfigObject = null;
    deployedConfigElement = null;
    deployedConfigString = null;
    deployedConfigObject = null;
    setClean();
  }

  /**
   * Method for creating the objectname
   *
   * @return The MBeans objectname
   */
  protected String createObjectName() {
    Hashtable table = new Hashtable();
    table.put("j2eeType", "WSMHandlerGlobalConfig");
    table.put("J2EEServer", "standalone");
    table.put("handler", interceptorName);

    return super.createObjectName(table);
  }

  /**
   * cache for MBeanInfo, shared by all instances
   */
  private static Map infoCache = new HashMap();

  public Map getMBeanInfoCache() {
    return infoCache;
  }

  /**
   * Method for creating the modelmbeaninfo
   *
   * @param locale The locale for the descriptions
   * @return The mbeaninfo object
   * @throws NoSuchFieldException
   * @throws NoSuchMethodException
   * @throws IntrospectionException
   */
  protected ModelMBeanInfo createModelMBeanInfo(Locale locale)
      throws NoSuchFieldException, NoSuchMethodException, IntrospectionException {
    ResourceBundle resource =
        ResourceBundle.getBundle("oracle.j2ee.ws.common.mgmt.runtime.WSMWebServiceRes",
            locale);
    ModelMBeanInfoBuilder builder = new ModelMBeanInfoBuilder(this.getClass());

    // The description is fixed to the handler global config
    builder.setDescription(resource.getString("WSMHandlerGlobalConfig_desc"));

    // --------------------------------------------------------------------------------
    // Attributes
    // --------------------------------------------------------------------------------

    ModelMBeanInfoBuilder.Attribute attribute =
        builder.addAttribute("eventProvider", Boolean.TYPE);
    attribute.setDescription(resource.getString("event_provider"));

    attribute =
        builder.addAttribute("statisticsProvider", Boolean.TYPE);
    attribute.setDescription(resource.getString("statistics_provider"));

    attribute =
        builder.addAttribute("stateManageable", Boolean.TYPE);
    attribute.setDescription(resource.getString("state_manageable"));

    attribute =
        builder.addAttribute("objectName", String.class);
    attribute.setDescription(resource.getString("object_name"));

    attribute =
        builder.addAttribute("ObjectName", ObjectName.class);
    attribute.setDescription(resource.getString("Object_Name"));

    attribute =
        builder.addAttribute("deployedConfig",
            String.class);
    attribute.setDescription(resource.getString("deployedConfig"));

    attribute =
        builder.addAttribute("stagedConfig", String.class);
    attribute.setDescription(resource.getString("stagedConfig"));
    attribute.setApplyPolicy("Persisted");
    attribute.setPersistPolicy("Explicit");

    attribute =
        builder.addAttribute("interceptorName", String.class);
    attribute.setDescription(resource.getString("interceptorName"));

    attribute =
        builder.addAttribute("dirty", Boolean.TYPE);
    attribute.setDescription(resource.getString("dirty"));

    attribute =
        builder.addAttribute("lastDeployTime", Long.TYPE);
    attribute.setDescription(resource.getString("lastDeployTime"));

    // --------------------------------------------------------------------------------
    // Operations
    // --------------------------------------------------------------------------------
    ModelMBeanInfoBuilder.Operation operation =
        builder.addOperation("deploy", Void.TYPE);
    operation.setDescription(resource.getString("deploy"));
    operation.setImpact(1);

    operation =
        builder.addOperation("revert", Void.TYPE);
    operation.setDescription(resource.getString("revert"));
    operation.setImpact(1);

    operation =
        builder.addOperation("validateConfig", Void.TYPE);
    operation.setDescription(resource.getString("validateConfig"));
    operation.setImpact(1);
    operation.addParameter("config", String.class);

    return builder.getBeanInfo();
  }
}
