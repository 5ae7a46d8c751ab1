/* Stand-in for the web-service runtime's ProviderConfig: the methods its implementations in this tree share. */
package oracle.webservices.provider;

import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import javax.wsdl.Definition;
import javax.xml.namespace.QName;
import oracle.webservices.portability.management.ProviderInterceptorPipeline;

public interface ProviderConfig {
    void addService(String pathInfo, Definition def, QName portQName, QName serviceQName, Object policy) throws ProviderException;
    void addService(String pathInfo, InputStream wsdlStream, String documentBase, QName portQName, QName serviceQName, Object policy) throws ProviderException;
    void addService(String pathInfo, URL wsdlURL, QName portQName, QName serviceQName, Object policy) throws ProviderException;
    void cleanUp();
    boolean containsProperty(String name);
    Object getContainerContext();
    String getProperty(String name);
    Iterator getPropertyNames();
    Iterator getProviderEndpointPaths();
    ProviderInterceptorPipeline getProviderInterceptorPipeline(String pathInfo);
    String getProviderName();
    Definition getWSDL(String pathInfo);
    String getWSDLLocation();
    QName getWSDLPort();
    QName getWSDLPort(String pathInfo);
    QName getWSDLService();
    QName getWSDLService(String pathInfo);
    URL getWSDLURL(String pathInfo);
    boolean isStreamRequestAttachments();
    boolean isStreamRequestAttachments(String pathInfo);
    void removeProperty(String name);
    void removeService(String pathInfo);
    void setProperty(String name, String value);
    void setProviderInterceptorPipeline(ProviderInterceptorPipeline pipeline);
    void setStreamRequestAttachments(String pathInfo, boolean streamRequestAttachments);
    void setStreamRequestAttachments(boolean streamRequestAttachments);
}
