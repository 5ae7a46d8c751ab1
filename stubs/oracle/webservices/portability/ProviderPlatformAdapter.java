/* Stand-in for the web-service runtime's ProviderPlatformAdapter: the methods its implementations in this tree share. */
package oracle.webservices.portability;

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
import javax.wsdl.Definition;
import javax.xml.namespace.QName;
import oracle.webservices.management.PortId;
import oracle.webservices.portability.management.ProviderInterceptorPipeline;
import oracle.webservices.provider.ProviderConfig;
import oracle.webservices.provider.ProviderProcessorInfo;
import org.w3c.dom.Element;

public interface ProviderPlatformAdapter {
    void addServiceToCluster(ProviderProcessorInfo processor, String providerName, String pathInfo, URL wsdlURL, QName wsdlPort, QName serviceQName, Object policy) throws MalformedObjectNameException, ReflectionException, InstanceNotFoundException, MBeanException, IOException, NamingException;
    ProviderInterceptorPipeline createProviderInterceptorPipeline(PortId portId, String pathInfo, URL wsdlURL, ProviderProcessorInfo processor, Definition wsdl, Element config) throws InstanceAlreadyExistsException;
    String getApplicationName(ProviderConfig providerConfig);
    String getModuleName(ProviderConfig providerConfig);
    String getPathInfo(ProviderConfig providerConfig, String servletLink);
    ProviderPlatformStatisticsAdapter getStatisticsAdapter();
    void registerProviderEndpointMBean(ProviderProcessorInfo processor) throws MBeanRegistrationException, NotCompliantMBeanException, InstanceAlreadyExistsException;
    void removeServiceFromCluster(ProviderProcessorInfo processor, String providerName, String pathInfo) throws MalformedObjectNameException, IOException, ReflectionException, InstanceNotFoundException, MBeanException, NamingException;
}
