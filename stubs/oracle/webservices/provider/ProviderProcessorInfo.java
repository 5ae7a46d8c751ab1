/* Stand-in for the web-service runtime's ProviderProcessorInfo: the methods its implementations in this tree share. */
package oracle.webservices.provider;

import javax.xml.namespace.QName;
import oracle.j2ee.ws.common.soap.SOAPVersion;
import oracle.webservices.WebServiceEndpointInfo;

public interface ProviderProcessorInfo {
    void destroy();
    QName determineOperationQName(javax.xml.rpc.handler.MessageContext messageContext);
    String getAppName();
    WebServiceEndpointInfo getEndpoint();
    String getModuleName();
    String getOwsmConfigDir();
    ProviderConfig getProviderConfig();
    void init() throws Exception;
    boolean isManagementFeatureEnabled(String interceptorName);
    boolean isManagementFeatureEnabled(String pathInfo, String interceptorName);
    void registerProviderEndpointManagementMBean() throws Exception;
    void setSOAPVersion(SOAPVersion version);
}
