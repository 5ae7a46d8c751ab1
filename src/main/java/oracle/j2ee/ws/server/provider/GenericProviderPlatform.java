package oracle.j2ee.ws.server.provider;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanRegistrationException;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ReflectionException;
import javax.naming.NamingException;
import javax.servlet.ServletContext;
import javax.wsdl.Definition;
import javax.xml.namespace.QName;

import oracle.webservices.management.PortId;
import oracle.webservices.portability.ProviderPlatformAdapter;
import oracle.webservices.portability.ProviderPlatformStatisticsAdapter;
import oracle.webservices.portability.management.ProviderInterceptorPipeline;
import oracle.webservices.provider.ProviderConfig;
import oracle.webservices.provider.ProviderProcessorInfo;

import org.w3c.dom.Element;

public class GenericProviderPlatform implements ProviderPlatformAdapter
{
    protected ProviderPlatformStatisticsAdapter m_statsAdapter;

    //---------------------------------------------------------------------
    // constructors
    //---------------------------------------------------------------------
    public GenericProviderPlatform()
    {
        m_statsAdapter = new GenericProviderPlatformStatisticsAdapter();
    }


    /* ----------------------------------------------------------------------
     * implementation of the ProviderPlatformAdapter Interface.
     * ---------------------------------------------------------------------- */

    /** Returns the name of the application this Provider belongs to, if any.
     * The name is taken from the config property ws.provider.app.name, or
     * else from the servlet context name or the name of its temp dir, and
     * is then cached in the config.
     */
    public String
    getApplicationName(ProviderConfig providerConfig) {

        String name = null;
        name = providerConfig.getProperty("ws.provider.app.name");
        if (name == null)
        {
            Object containerContext = providerConfig.getContainerContext();

            if (containerContext instanceof ServletContext)
            { // running in a servlet engine, compute the appname
                ServletContext sc = (ServletContext)containerContext;
                name =  sc.getServletContextName();         
                if (name == null || name.length() < 1)
                {
                    // get the temp dir
                    File tmpDir = (File)sc.getAttribute("javax.servlet.context.tempdir");
                    if (tmpDir != null)
                        name = tmpDir.getName(); // last dir component of full path
                }
                if (name != null)
                    providerConfig.setProperty("ws.provider.app.name", name);
            }
        }

        return name;
    }
    
    /** Returns the name of the module this Provider belongs to, if any.
     * The name is taken from the config property ws.provider.module.name, or
     * else from a servlet context attribute, and is then cached in the config.
     */
    public String
    getModuleName(ProviderConfig providerConfig) 
    {
        String name = null;

        name = providerConfig.getProperty("ws.provider.module.name");
        if (name == null)
        {
            Object containerContext = providerConfig.getContainerContext();

            if (containerContext instanceof ServletContext)
            { // running in a servlet engine, compute the module name
                ServletContext sc = (ServletContext)containerContext;
                name =  (String)sc.getAttribute("oracle.webservices.provider.module.name");
                providerConfig.setProperty("ws.provider.module.name", name);
            }
        }
        return name;
    }
    
    /** Returns the path info of this Provider; always null on this platform.
     */
    public String
    getPathInfo(ProviderConfig providerConfig, String servletLink)
    {
        return null;
    }
    
    
    public ProviderPlatformStatisticsAdapter
    getStatisticsAdapter()
        { return m_statsAdapter; }


    public ProviderInterceptorPipeline createProviderInterceptorPipeline(PortId portId,
                                                                         String pathInfo,
                                                                         URL wsdlURL,
                                                                         ProviderProcessorInfo processor,
                                                                         Definition wsdl,
                                                                         Element config)
        throws InstanceAlreadyExistsException
    {
        return new GenericProviderInterceptorPipeline(portId, pathInfo, wsdlURL,
                                                   (ProviderProcessor)processor,
                                                   wsdl, config);
    }


    public void registerProviderEndpointMBean(ProviderProcessorInfo processor)
        throws MBeanRegistrationException,
               NotCompliantMBeanException,
               InstanceAlreadyExistsException

    {

    }


    public void addServiceToCluster(ProviderProcessorInfo processor,
                                    String providerName,
                                    String pathInfo,
                                    URL wsdlURL,
                                    QName wsdlPort,
                                    QName serviceQName,
                                    Object policy)
        throws MalformedObjectNameException,
               ReflectionException,
               InstanceNotFoundException,
               MBeanException,
               IOException,
               NamingException
    {
        // clustering is not supported on this platform
    }

    public void removeServiceFromCluster(ProviderProcessorInfo processor,
                                         String providerName,
                                         String pathInfo)
        throws MalformedObjectNameException,
               IOException,
               ReflectionException,
               InstanceNotFoundException,
               MBeanException,
               NamingException
    {
        // clustering is not supported on this platform
    }

}
