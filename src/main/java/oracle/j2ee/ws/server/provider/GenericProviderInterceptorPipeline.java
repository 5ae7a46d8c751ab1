/*
 * Interceptor pipeline for providers on a generic platform: the constructor passes everything to
 * the abstract provider pipeline, interceptors come from the shared container factory, and the
 * management hooks do nothing. Each server pipeline is a PortableServerInterceptorPipeline built
 * around the container given and initialised with the handler info before it is returned.
 */
package oracle.j2ee.ws.server.provider;

import java.net.URL;

import javax.management.InstanceAlreadyExistsException;
import javax.wsdl.Definition;
import javax.xml.rpc.handler.HandlerInfo;

import oracle.j2ee.ws.common.mgmt.runtime.AbstractInterceptorPipeline;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorContainer;
import oracle.j2ee.ws.server.mgmt.runtime.InterceptorContainerFactory;
import oracle.j2ee.ws.server.provider.management.AbstractProviderInterceptorPipeline;
import oracle.j2ee.ws.server.provider.management.PortableServerInterceptorPipeline;
import oracle.webservices.management.PortId;

import org.w3c.dom.Element;

public class GenericProviderInterceptorPipeline
    extends AbstractProviderInterceptorPipeline
{
    //---------------------------------------------------------------------
    // constructors
    //---------------------------------------------------------------------

    public GenericProviderInterceptorPipeline(PortId portId,
                                              String pathInfo,
                                              URL wsdlURL,
                                              ProviderProcessor processor,
                                              Definition wsdl,
                                              Element config)
        throws InstanceAlreadyExistsException
    {
        super(portId, pathInfo, wsdlURL, processor, wsdl, config);
    }

    /**
     * Acquires a container from InterceptorContainerFactory on each call instead of keeping one in
     * a field.
     */
    protected InterceptorContainer getInterceptorContainer() {
        return InterceptorContainerFactory.acquireInstance();
    }
    
   protected void
    registerWebServiceMBeans() throws Exception 
    {
    }

    /**
     * Reports every management feature as disabled, whatever name is passed.
     */
    public boolean
    isManagementFeatureEnabled(String feature) 
    {
        return false;
    }

    public void
    unregisterProcessMBeans() throws Exception 
    {
    }


   protected AbstractInterceptorPipeline createServerPipeline(final InterceptorContainer containerParam,
                                             final HandlerInfo handlerInfo)
   {
       // init runs before the pipeline is handed back so that it is already set up from
       // handlerInfo when first used.
       PortableServerInterceptorPipeline m_interceptorPipeline = new PortableServerInterceptorPipeline(containerParam);
       m_interceptorPipeline.init(handlerInfo);
       return m_interceptorPipeline;
   }
    
}
