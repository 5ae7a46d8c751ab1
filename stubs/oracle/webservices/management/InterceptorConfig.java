/* Stand-in for the web-service runtime's InterceptorConfig: the methods its implementations in this tree share. */
package oracle.webservices.management;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public interface InterceptorConfig {
    void addConfigListener(InterceptorConfigListener listener);
    void clear();
    void fileChanged();
    Document getDocument();
    Element getGlobalConfig(String interceptorName);
    Element getOperationConfig(String interceptorName, OperationId operationId);
    String[] getPipeline(PortId portId);
    Element getPortConfig(String interceptorName, PortId portId);
    boolean isDirty();
    void load();
    void removeApplication(String app);
    void removeConfigListener(InterceptorConfigListener listener);
    void removePort(PortId portId);
    void setClean();
    Element setGlobalConfig(String interceptorName, Element newConfig, boolean isDefault);
    Element setOperationConfig(String interceptorName, OperationId operationId, Element newConfig, boolean isDefault);
    void setPipeline(PortId portId, String[] interceptorNames, boolean isDefault);
    Element setPortConfig(String interceptorName, PortId portId, Element newConfig, boolean isDefault);
    void store();
}
