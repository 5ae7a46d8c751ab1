/* Stand-in for the web-service runtime's ProviderPlatformStatisticsAdapter: the methods its implementations in this tree share. */
package oracle.webservices.portability;

import javax.xml.namespace.QName;
import oracle.webservices.WebServiceEndpointInfo;

public interface ProviderPlatformStatisticsAdapter {
    void recordOperationAbort(WebServiceEndpointInfo endpoint, QName operationName, long statsToken);
    long recordOperationStart(WebServiceEndpointInfo endpoint, QName operationName, long statsToken);
    void recordOperationStop(WebServiceEndpointInfo endpoint, QName operationName, long statsToken);
    void recordRequestAbort(WebServiceEndpointInfo endpoint, long statsToken);
    void recordRequestSize(WebServiceEndpointInfo endpoint, QName operation, long requestSize);
    long recordRequestStart(WebServiceEndpointInfo endpoint, long statsToken) throws Exception;
    void recordRequestStop(WebServiceEndpointInfo endpoint, long statsToken);
    void recordResponseSize(WebServiceEndpointInfo endpoint, QName operationName, long responseSize);
}
