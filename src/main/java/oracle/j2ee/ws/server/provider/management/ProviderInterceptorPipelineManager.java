/*
 * A singleton factory for ProviderInterceptorPipeline instances. Both public overloads pass into
 * the package-private six-argument method. That method delegates to the platform adapter from
 * ProviderPlatformManager and substitutes one shared GenericInterceptorPipeline when the adapter
 * returns null, so callers get a non-null pipeline. isNullPipeline recognises that shared instance
 * by identity.
 */
package oracle.j2ee.ws.server.provider.management;

import java.net.URL;

import javax.management.InstanceAlreadyExistsException;
import javax.wsdl.Definition;

import oracle.j2ee.ws.server.provider.ProviderPlatformManager;
import oracle.j2ee.ws.server.provider.ProviderProcessor;
import oracle.webservices.management.PortId;
import oracle.webservices.portability.management.ProviderInterceptorPipeline;

import org.w3c.dom.Element;

/**
 * Creates interceptor pipelines through the provider platform adapter.
 *
 */
public class ProviderInterceptorPipelineManager {
    
    /**
     * Created on the first getInstance call.
     */
    private static ProviderInterceptorPipelineManager s_instance = null;
    
    /**
     * A single shared instance; isNullPipeline depends on comparing against this exact object.
     */
    private static final ProviderInterceptorPipeline NULL_PIPELINE = new GenericInterceptorPipeline();
    
    public static ProviderInterceptorPipelineManager getInstance() {
        if (s_instance == null) {
            s_instance = new ProviderInterceptorPipelineManager();
        }
        return s_instance;
    }
    
    private ProviderInterceptorPipelineManager() {
    }
    
    /**
     * Constructs ProviderInterceptorPipeline instance.
     * 
     * @param portId
     * @param pathInfo UNIX-style (URL) path info
     * @param wsdlURL
     * @param processWsdl
     * @param config
     * @return ProviderInterceptorPipeline  - never null
     * @throws InstanceAlreadyExistsException
     */
    public ProviderInterceptorPipeline createProviderInterceptorPipeline(
            PortId portId,
            String pathInfo,
            URL wsdlURL,
            Definition processWsdl,
            Element config) throws InstanceAlreadyExistsException {
        
        // For an endpoint described by path info, WSDL URL and config, with no processor supplied.
        return this.createProviderInterceptorPipeline(portId, pathInfo,
    	    wsdlURL, null, processWsdl, config);
    }
    
    public ProviderInterceptorPipeline createProviderInterceptorPipeline(PortId portId,
	    ProviderProcessor processor, Definition processWsdl) throws InstanceAlreadyExistsException,
	    Exception {
        
        // For an existing processor, with no path info, WSDL URL or config element.
        return this.createProviderInterceptorPipeline(portId, null, null, processor, processWsdl,
    	    null);
    }
    
    
    ProviderInterceptorPipeline createProviderInterceptorPipeline(PortId portId,
	    String pathInfo, URL wsdlLocation, ProviderProcessor processor,
	    Definition processWsdl, Element config) throws InstanceAlreadyExistsException {
        
        
        ProviderInterceptorPipeline pipeline = null;
      
        pipeline =  ProviderPlatformManager.getProviderPlatformAdapter().createProviderInterceptorPipeline(
        		portId, pathInfo, wsdlLocation, processor, processWsdl, config);
        
        if(pipeline == null) {
            
            // use the null pipeline so caller need not null-check pipeline
            pipeline = NULL_PIPELINE;
        }
        
        return pipeline;
    }
    
    /**
     * True only for the shared instance. Any other GenericInterceptorPipeline, even though it
     * behaves the same, returns false.
     */
    public boolean isNullPipeline(ProviderInterceptorPipeline pipeline) {
        return pipeline == NULL_PIPELINE;
    }
    
    /**
     * Returns the same shared no-op pipeline used in place of a null result.
     */
    public ProviderInterceptorPipeline getDefaultProviderInterceptorPipeline() {
        return NULL_PIPELINE;
    }
}
