/* Stand-in for the web-service runtime's WebServiceEndpointInfo: the methods its implementations in this tree share. */
package oracle.webservices;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.Map;
import java.util.logging.Level;
import javax.wsdl.Definition;
import javax.xml.namespace.QName;
import org.w3c.dom.Element;

public interface WebServiceEndpointInfo {
    void addOperation(QName name);
    QName getBindingName();
    Element getDescriptorElement();
    String getEndpointAddressSubContextUri();
    String getEndpointName();
    Map getEnvelopeLimits();
    String getImplementorType();
    Level getLoggingLevel();
    long getMaxRequestSize();
    Collection getOperations();
    QName getPortName();
    WebServiceEndpointRuntimeData getRuntimeData();
    QName getServiceName();
    String getStyle();
    URL getWSDL() throws MalformedURLException;
    Definition getWSDLDefinition();
    String getWebServiceName();
    InputStream getWsdlAsStream() throws IOException;
    File getWsdlFileAsFile();
    QName getWsdlService();
    boolean hasFinalWsdl();
    boolean implementedByEjbComponent();
    boolean isJsr109Compliant();
    boolean isMtomSupported();
    boolean isRestSupported();
    void setBinding(QName binding);
    void setLoggingLevel(Level level);
    void setMaxRequestSize(long maxRequestSize);
    void setRuntimeData(WebServiceEndpointRuntimeData runtimeData);
    void setStyle(String style);
    void setWsdlPort(QName wsdlPort);
}
