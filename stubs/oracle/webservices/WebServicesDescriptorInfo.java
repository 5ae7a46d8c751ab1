/* Stand-in for the web-service runtime's WebServicesDescriptorInfo: the methods its implementations in this tree share. */
package oracle.webservices;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import org.w3c.dom.Element;

public interface WebServicesDescriptorInfo {
    Object getAttribute(String name);
    Map getAttributes();
    String getContextRoot();
    Collection getEndpoints();
    WebServiceEndpointInfo getWebServiceEndpointInfo(String endpointName);
    Collection getWebServices();
    boolean isEJBWebService();
    void setAttribute(String name, Object value);
}
