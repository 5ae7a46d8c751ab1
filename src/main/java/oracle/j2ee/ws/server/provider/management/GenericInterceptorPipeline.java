/*
 * A no-op ProviderInterceptorPipeline: requests always continue, response, fault and unregister
 * calls do nothing, there is no processor, and every management feature reports disabled.
 * ProviderInterceptorPipelineManager hands out one shared instance of it in place of null.
 */
package oracle.j2ee.ws.server.provider.management;

import javax.xml.rpc.handler.MessageContext;

import oracle.webservices.portability.management.ProviderInterceptorPipeline;
import oracle.webservices.provider.ProviderProcessorInfo;

/**
 * Generic pipeline implementation to avoid null checking in the platformadapter.
 *
 */
public class GenericInterceptorPipeline implements ProviderInterceptorPipeline {
    

    public GenericInterceptorPipeline() {
            
    }

    public void executeInterceptorFaultChain(MessageContext msgContext) {
        return;
    }

    public void executeResponseInterceptorChain(MessageContext msgContext) {
        return;
    }

    /**
     * Returning true lets every invocation proceed unchanged.
     */
    public boolean executeRequestInterceptorChain(MessageContext msgContext) {
        return true;
    }

    public void unregisterProcessMBeans() throws Exception {
        return;
    }

    public ProviderProcessorInfo getProcessor() {
        return null;
    }

    public boolean isManagementFeatureEnabled(String feature) {
        return false;
    }

}
