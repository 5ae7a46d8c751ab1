/* Stand-in for the web-service runtime's WebServiceOperationInfo: the methods its implementations in this tree share. */
package oracle.webservices;

import javax.xml.namespace.QName;

public interface WebServiceOperationInfo {
    WebServiceEndpointInfo getEndpointInfo();
    String getInputName();
    QName getInputType();
    QName getOperationName();
    String getOutputName();
    String getUse();
    void setUse(String use);
}
