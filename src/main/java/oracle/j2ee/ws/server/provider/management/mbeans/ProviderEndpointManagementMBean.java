/*
 * Declares the JMX management interface for provider endpoints: the J2EE managed-object contract
 * plus operations that add or remove a service by path, each reporting failures as JMXException.
 */
package oracle.j2ee.ws.server.provider.management.mbeans;

import java.net.URL;

import javax.xml.namespace.QName;

import oracle.oc4j.admin.jmx.shared.exceptions.JMXException;
import oracle.oc4j.admin.management.mbeans.J2EEManagedObject;

public interface ProviderEndpointManagementMBean extends J2EEManagedObject {
    public abstract void addService(String pathInfo, URL wsdlURL,
                                    QName wsdlPort, QName serviceName,
                                    Object policy) throws JMXException;
    public abstract void removeService(String pathInfo) throws JMXException;
}
