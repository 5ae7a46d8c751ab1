/* Stand-in for the web-service runtime's ProviderInterceptorPipeline: the methods its implementations in this tree share. */
package oracle.webservices.portability.management;

import javax.xml.rpc.handler.MessageContext;
import oracle.webservices.provider.ProviderProcessorInfo;

public interface ProviderInterceptorPipeline {
    void executeInterceptorFaultChain(MessageContext msgContext);
    boolean executeRequestInterceptorChain(MessageContext msgContext);
    void executeResponseInterceptorChain(MessageContext msgContext);
    ProviderProcessorInfo getProcessor();
    boolean isManagementFeatureEnabled(String feature);
    void unregisterProcessMBeans() throws Exception;
}
