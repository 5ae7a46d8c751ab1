/*
 * Manages one interceptor's configuration on one web service port as a management bean, holding a
 * deployed layer read from the container's stored port config and a staged layer set by callers,
 * each cached as an XML string, a DOM element and the object the port serializer builds from it.
 * Reads fill these caches lazily: the staged string falls back to the deployed string, and the
 * deployed values fall back to the serializer's default when nothing is stored. Changing the
 * staged config or the staged enabled flag marks the bean dirty and calls deploy, which writes the
 * staged element into the container config and then revert clears every cache so the next read
 * reloads from that stored config. Construction links the bean to its port, creates and
 * initializes the interceptor's port descriptor and applies the deployed config to it. The JMX
 * metadata is built from a resource bundle and kept in a static map shared by all instances.
 */
package oracle.j2ee.ws.server.mgmt.runtime.mbean;

import com.dorbevel.util.ServerProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.management.IntrospectionException;
import javax.management.ObjectName;
import javax.management.modelmbean.ModelMBeanInfo;

import oracle.j2ee.ws.common.mgmt.ConfigSerializer;
import oracle.j2ee.ws.common.mgmt.InterceptorGlobalDescriptor;
import oracle.j2ee.ws.common.mgmt.InterceptorPortDescriptor;
import oracle.j2ee.ws.common.mgmt.InterceptorPortInfo;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorPortRuntime;
import oracle.j2ee.ws.common.mgmt.util.StringUtil;
import oracle.j2ee.ws.common.mgmt.util.XMLUtil;
import oracle.j2ee.ws.common.util.ModelMBeanInfoBuilder;
import oracle.j2ee.ws.common.util.ModelMBeanInfoBuilder.Attribute;
import oracle.j2ee.ws.common.util.ModelMBeanInfoBuilder.Operation;
import oracle.webservices.management.ConfigException;
import oracle.webservices.management.PortId;

import org.w3c.dom.Element;

public class ServerInterceptorPortRuntime extends MBeanBase implements InterceptorPortRuntime,
        ServerInterceptorPortRuntimeMBean, InterceptorPortInfo
{
	/**
	 * Owning port bean; destroy sets it to null after removing this bean from the port.
	 */
	ServerPortRuntime portMBean;
	String interceptorName;
	InterceptorPortDescriptor descriptor;
	/**
	 * Staged layer; null in all three fields means nothing is staged and reads fall back to the
	 * deployed layer.
	 */
	String stagedConfig;
	Element stagedConfigElement;
	Object stagedConfigObject;
	/**
	 * Deployed layer, filled together by cacheDeployedConfig and cleared together by revert.
	 */
	Element deployedConfigElement;
	String deployedConfigString;
	Object deployedConfigObject;

	public ServerInterceptorPortRuntime(ServerPortRuntime portMBean, String interceptorName)
	{
		super(portMBean.getContainer(), portMBean);
		this.interceptorName = interceptorName;
		this.stagedConfig = null;
		this.deployedConfigElement = null;
		this.deployedConfigString = null;
		this.deployedConfigObject = null;
		this.portMBean = portMBean;
		// The port learns of this bean before it is registered and before the descriptor exists.
		this.portMBean.addInterceptorPort(this);
		this.register();
		// The registry must know interceptorName here; its global descriptor supplies the per-port
		// descriptor.
		this.descriptor = getContainer().getRegistry().getInterceptorDescriptorByName(interceptorName).createPortDescriptor();
		this.descriptor.init(this);
		// Must follow descriptor.init because reconfigure passes the deployed config object to
		// descriptor.configure.
		reconfigure();
	}

	public void destroy()
	{
		// Revert runs after unregistering so the bean leaves no cached config behind; the null
		// checks let a second call skip the descriptor and port steps.
		unregister();
		revert();
		if (descriptor != null)
		{
			descriptor.destroy();
			descriptor = null;
		}
		if (portMBean != null)
		{
			portMBean.removeInterceptorPort(this);
			portMBean = null;
		}
	}

	/**
	 * Parses the staged string without schema validation (the false flag) only when no staged
	 * object is cached; returns null when neither a staged nor a deployed string exists.
	 */
	public Object getStagedConfigObject() throws ConfigException
	{
		if ((this.stagedConfigObject == null))
		{
			String oldStagedConfig = this.stagedConfig;
			Element oldStagedConfigElement = this.stagedConfigElement;
			Object oldStagedConfigObject = this.stagedConfigObject;
			try
			{
				// getstagedConfig may copy the deployed string into stagedConfig, so the field is
				// read only after this call.
				if (getstagedConfig() != null)
				{
					stagedConfigElement = ServerInterceptorGlobalRuntime.elementFromString(stagedConfig);
					InterceptorGlobalDescriptor descriptor = getContainer().getRegistry().getInterceptorDescriptorByName(interceptorName);
					this.stagedConfigObject = descriptor.getPortSerializer().convertDomToObjects(stagedConfigElement, false);
				}
			}
			catch (Exception ex)
			{
				// On any failure the three staged fields are put back as they were, and
				// non-ConfigException errors are wrapped in ConfigException.
				this.stagedConfig = oldStagedConfig;
				this.stagedConfigElement = oldStagedConfigElement;
				this.stagedConfigObject = oldStagedConfigObject;
				if (ex instanceof ConfigException)
				{
					throw (ConfigException) ex;
				}
				else
				{
					throw new ConfigException(ex);
				}
			}
		}
		return stagedConfigObject;
	}

	public void postDeregister()
	{
		super.postDeregister();
		destroy();
	}

	/**
	 * Clears all cached config, then reloads the deployed object from the container and hands it
	 * to the descriptor; errors are printed and not rethrown, so construction still completes.
	 */
	public void reconfigure()
	{
		revert();
		try
		{
			descriptor.configure(getDeployedConfigObject());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public PortId getPortId()
	{
		return portMBean.getportId();
	}

	public String getAppName()
	{
		return portMBean.getportId().getAppName();
	}

	public String getServiceName()
	{
		return portMBean.getportId().getServiceName();
	}

	public String getModuleName()
	{
		return portMBean.getportId().getModuleName();
	}

	public String getPortName()
	{
		return portMBean.getportId().getPortName();
	}

	public ServerPortRuntime getPortMBean()
	{
		return portMBean;
	}

	public InterceptorPortDescriptor getInterceptorPortDescriptor()
	{
		return descriptor;
	}

	/**
	 * Loads the deployed layer only when no element is cached and the interceptor has a port
	 * serializer; without a serializer all three deployed fields stay null.
	 */
	private void cacheDeployedConfig()
	{
		InterceptorGlobalDescriptor descriptor = getContainer().getRegistry().getInterceptorDescriptorByName(interceptorName);
		ConfigSerializer serializer = descriptor.getPortSerializer();

		if (this.deployedConfigElement == null && serializer != null)
		{
			this.deployedConfigElement = getContainer().getConfig().getPortConfig(interceptorName, portMBean.getportId());
			try
			{
				if (deployedConfigElement == null)
				{
					// No stored port config: the serializer's default object is turned into an
					// element owned by the container config's document, so the deployed string
					// then shows the default.
					this.deployedConfigObject = serializer.getDefaultConfig();
					this.deployedConfigElement = serializer.convertObjectsToDom(getContainer().getConfig().getDocument(), deployedConfigObject);
					this.deployedConfigString = XMLUtil.stringFromElement(deployedConfigElement);
				}
				else
				{
					this.deployedConfigObject = serializer.convertDomToObjects(deployedConfigElement, false);
					this.deployedConfigString = XMLUtil.stringFromElement(deployedConfigElement);
				}
			}
			catch (ConfigException e)
			{
				e.printStackTrace();
				// Resetting the element lets the next call retry, since the guard above tests only
				// the element.
				this.deployedConfigElement = null;
			}
		}
	}

	/**
	 * Each call with a null object retries the load.
	 */
	public Object getDeployedConfigObject()
	{
		if (this.deployedConfigObject == null)
		{
			cacheDeployedConfig();
		}
		return this.deployedConfigObject;
	}

	public String getinterceptorName()
	{
		return interceptorName;
	}

	public String getdeployedConfig()
	{
		if (this.deployedConfigString == null)
		{
			cacheDeployedConfig();
		}
		return this.deployedConfigString;
	}

	/**
	 * Once copied, the staged string stays fixed even if the deployed config changes, until revert
	 * or deploy clears it.
	 */
	public String getstagedConfig()
	{
		if (this.stagedConfig == null)
		{
			this.stagedConfig = getdeployedConfig();
		}
		return this.stagedConfig;
	}

	/**
	 * Saves the current staged fields so a failed parse, validation or deploy leaves them as they
	 * were.
	 */
	public void setstagedConfig(String config) throws ConfigException
	{
		String oldStagedConfig = this.stagedConfig;
		Element oldStagedConfigElement = this.stagedConfigElement;
		Object oldStagedConfigObject = this.stagedConfigObject;
		try
		{
			InterceptorGlobalDescriptor globalDescriptor = getContainer().getRegistry().getInterceptorDescriptorByName(interceptorName);
			ConfigSerializer portSerializer = globalDescriptor.getPortSerializer();
			if (portSerializer == null)
				throw new ConfigException("Port level configuration is not supported by " + interceptorName);
			// A null config stages the serializer's default; if that default is null, staging is
			// cleared and deploy writes a null element.
			if (config == null)
			{
				this.stagedConfigObject = portSerializer.getDefaultConfig();
				if (this.stagedConfigObject != null)
				{
					this.stagedConfigElement = portSerializer.convertObjectsToDom(getContainer().getConfig().getDocument(),
							this.stagedConfigObject);
					this.stagedConfig = XMLUtil.stringFromElement(stagedConfigElement);
				}
				else
				{
					this.stagedConfig = null;
					this.stagedConfigElement = null;
				}
			}
			else
			{
				this.stagedConfig = config;
				this.stagedConfigElement = ServerInterceptorGlobalRuntime.elementFromString(stagedConfig);
				// Schema validation here depends on isConfigurationValidationEnabled, unlike
				// getStagedConfigObject, which never validates.
				this.stagedConfigObject = portSerializer.convertDomToObjects(stagedConfigElement, isConfigurationValidationEnabled());
				// The port config is checked against the interceptor's staged global config, so a
				// pending global change counts in this check.
				Object globalConfig = getContainer().getRuntime().getInterceptorGlobal(interceptorName).getStagedConfigObject();
				descriptor.validate(getPortId(), globalConfig, stagedConfigObject);
			}
			// Marks dirty before deploy so the write always happens.
			setDirty();
			deploy();
		}
		catch (Exception ex)
		{
			this.stagedConfig = oldStagedConfig;
			this.stagedConfigElement = oldStagedConfigElement;
			this.stagedConfigObject = oldStagedConfigObject;
			if (ex instanceof ConfigException)
			{
				throw (ConfigException) ex;
			}
			else
			{
				throw new ConfigException(ex);
			}
		}
	}

	/**
	 * Runs the same parsing and descriptor check as setstagedConfig but changes no field; schema
	 * validation is on when ServerProperties asks for it or the system property validateWsmgmtXml
	 * is "true".
	 */
	public void validateConfig(String config) throws ConfigException
	{
		InterceptorGlobalDescriptor globalDescriptor = getContainer().getRegistry().getInterceptorDescriptorByName(interceptorName);
		ConfigSerializer portSerializer = globalDescriptor.getPortSerializer();
		if (portSerializer == null)
			throw new ConfigException("Port level configuration is not supported by " + interceptorName);
		// Fetched outside the try, so errors here reach the caller without being wrapped in
		// ConfigException.
		Object globalConfig = getContainer().getRuntime().getInterceptorGlobal(interceptorName).getStagedConfigObject();
		try
		{
			descriptor.validate(getPortId(), globalConfig, portSerializer.convertDomToObjects(
					ServerInterceptorGlobalRuntime.elementFromString(config), ServerProperties.getXmlValidate() || Boolean.getBoolean("validateWsmgmtXml")));
		}
		catch (Exception ex)
		{
			if (ex instanceof ConfigException)
			{
				throw (ConfigException)ex;
			}
			else
			{
				throw new ConfigException(ex);
			}
		}
	}

	/**
	 * Enabled means the interceptor name appears in the port's active pipeline; the staged variant
	 * below checks the staged pipeline.
	 */
	public boolean isenabled()
	{
		return (StringUtil.getIndexOf(portMBean.getPipeline(), interceptorName) >= 0);
	}

	public boolean isstagedEnabled()
	{
		return (StringUtil.getIndexOf(portMBean.getStagedPipeline(), interceptorName) >= 0);
	}

	/**
	 * Rebuilds the staged pipeline in registry order: with registry [A, B, C] and staged [C, A],
	 * enabling B gives [A, B, C], and disabling A gives [C].
	 */
	public void setstagedEnabled(boolean enabled)
	{
		List allNames = Arrays.asList(getContainer().getRegistry().getInterceptorNames());
		List oldNames = Arrays.asList(portMBean.getStagedPipeline());
		List newNames = new ArrayList(oldNames.size() + 1);
		for (int i = 0; i < allNames.size(); i++)
		{
			String currName = (String) allNames.get(i);
			if (interceptorName.equals(currName))
			{
				if (enabled)
					newNames.add(interceptorName);
			}
			else if (oldNames.contains(currName))
			{
				newNames.add(currName);
			}
		}
		String[] array = new String[newNames.size()];
		newNames.toArray(array);
		portMBean.setStagedPipeline(array);
		setDirty();
		// With nothing staged, the deployed layer is copied into staging so deploy writes the
		// current config instead of a null element.
		if (stagedConfigElement == null)
		{
			cacheDeployedConfig();
			stagedConfig = deployedConfigString;
			stagedConfigElement = deployedConfigElement;
			stagedConfigObject = deployedConfigObject;
		}
		deploy();
	}

	/**
	 * A pending change on the interceptor's global runtime also makes this port bean dirty; that
	 * global runtime must exist and be a ServerInterceptorGlobalRuntime.
	 */
	public boolean isdirty()
	{
		ServerInterceptorGlobalRuntime global = (ServerInterceptorGlobalRuntime) getContainer().getRuntime().getInterceptorGlobal(interceptorName);
		return super.isdirty() || global.isdirty();
	}

	/**
	 * When not dirty, nothing is written and staged values are kept.
	 */
	public void deploy()
	{
		if (isdirty())
		{
			// The staged element may be null, for example after staging a null default config.
			getContainer().getConfig().setPortConfig(interceptorName, portMBean.getportId(), stagedConfigElement, false);
			revert();
		}
	}

	/**
	 * Discards unsaved staged edits as well as the deployed caches and clears the dirty flag.
	 */
	public void revert()
	{
		this.stagedConfig = null;
		this.stagedConfigElement = null;
		this.stagedConfigObject = null;
		this.deployedConfigElement = null;
		this.deployedConfigString = null;
		this.deployedConfigObject = null;
		setClean();
	}

	public String createObjectName()
	{
		PortId portId = portMBean.getportId();
		Hashtable<String, String> keys = new Hashtable<String, String>();
		keys.put("j2eeType", "WSMHandlerServiceConfig");
		keys.put("J2EEServer", "standalone");
		keys.put("J2EEApplication", portId.getAppName());
		// EJB 2.1 module names are passed through ObjectName.quote; web module names are used as
		// they are.
		if(portId.isBasedOnEJB21() == true)
		{
			keys.put("EJBModule", javax.management.ObjectName.quote(portId.getModuleName()));
		}
		else
		{
			keys.put("WebModule", portId.getModuleName());
		}
		keys.put("WebService", portId.getServiceName());
		keys.put("WebServicePort", portId.getPortName());
		keys.put("handler", interceptorName);
		return super.createObjectName(keys);
	}

	/**
	 * Static, so every instance of this class reads and fills the same metadata cache.
	 */
	private static Map infoCache = new HashMap();
	
	public Map getMBeanInfoCache() {
		return ServerInterceptorPortRuntime.infoCache;
	}

	/**
	 * Attribute names match the lowercase getters and setters of the MBean interface; a key
	 * missing from the bundle makes getString throw MissingResourceException.
	 */
	protected ModelMBeanInfo createModelMBeanInfo(Locale locale ) throws NoSuchFieldException, NoSuchMethodException, IntrospectionException {
		ResourceBundle bundle =
	      ResourceBundle.getBundle("oracle.j2ee.ws.common.mgmt.runtime.WSMWebServiceRes", locale);

ModelMBeanInfoBuilder builder = new ModelMBeanInfoBuilder(this.getClass());
builder.setDescription( bundle.getString("WSMHandlerServiceConfig_desc"));
Attribute attribute = builder.addAttribute("eventProvider", boolean.class);
attribute.setDescription( bundle.getString("event_provider"));
attribute = builder.addAttribute("statisticsProvider", boolean.class);
attribute.setDescription( bundle.getString("statistics_provider"));
attribute = builder.addAttribute("stateManageable", boolean.class);
attribute.setDescription( bundle.getString("state_manageable"));
attribute = builder.addAttribute("objectName", String.class);
attribute.setDescription( bundle.getString("object_name"));
attribute = builder.addAttribute("ObjectName", ObjectName.class);
attribute.setDescription( bundle.getString("Object_Name"));
attribute = builder.addAttribute("deployedConfig", String.class);
attribute.setDescription( bundle.getString("deployedConfig"));
attribute = builder.addAttribute("interceptorName", String.class);
attribute.setDescription( bundle.getString("interceptorName"));
attribute = builder.addAttribute("stagedConfig", String.class);
attribute.setDescription( bundle.getString("stagedConfig"));
attribute = builder.addAttribute("dirty", boolean.class);
attribute.setDescription( bundle.getString("dirty"));
attribute = builder.addAttribute("enabled", boolean.class);
attribute.setDescription( bundle.getString("enabled"));
attribute = builder.addAttribute("stagedEnabled", boolean.class);
attribute.setDescription( bundle.getString("stagedEnabled"));
Operation operation = builder.addOperation("validateConfig", void.class);
operation.setDescription( bundle.getString("validateConfig"));
// Impact 1 is MBeanOperationInfo.ACTION in JMX.
operation.setImpact(1);
operation.addParameter("config",  String.class);
return builder.getBeanInfo();

	}
}
