/*
 * Ties a provider endpoint's interceptor pipeline to OC4J management. It builds server-side
 * interceptor pipelines, answers whether a management feature is enabled for the endpoint's port,
 * and registers or unregisters the endpoint's JMX MBeans. An interceptor container is acquired
 * lazily from InterceptorContainerFactory and held until unregisterProcessMBeans releases it. Port
 * and operation MBeans are recorded in WebServicesDescriptorRuntime on registration and fetched
 * from there again on removal. Every MBean server change in the two helper methods is synchronized
 * on the server object.
 */
package oracle.j2ee.ws.server.provider.oc4j;

import java.net.URL;
import java.util.Iterator;

import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanServer;
import javax.wsdl.Definition;
import javax.xml.rpc.handler.HandlerInfo;

import oracle.j2ee.ws.common.mgmt.runtime.AbstractInterceptorPipeline;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorContainer;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorPortRuntime;
import oracle.j2ee.ws.server.ServerMessages;
import oracle.j2ee.ws.server.WebServicesDescriptorRuntime;
import oracle.j2ee.ws.server.management.mbeans.ExtendedModelMBean;
import oracle.j2ee.ws.server.management.mbeans.WebServiceOperation;
import oracle.j2ee.ws.server.management.mbeans.WebServicePort;
import oracle.j2ee.ws.server.mgmt.runtime.InterceptorContainerFactory;
import oracle.j2ee.ws.server.mgmt.runtime.ServerInterceptorPipeline;
import oracle.j2ee.ws.server.mgmt.runtime.mbean.ServerInterceptorPortRuntime;
import oracle.j2ee.ws.server.provider.ProviderProcessor;
import oracle.j2ee.ws.server.provider.management.AbstractProviderInterceptorPipeline;
import oracle.webservices.WebServiceEndpointInfo;
import oracle.webservices.WebServiceOperationInfo;
import oracle.webservices.management.PortId;

import org.w3c.dom.Element;

/**
 * Provider interceptor pipeline for OC4J. Registers the port MBean and
 * one MBean per operation of the provider endpoint with JMX, and
 * unregisters them again.
 */

public class OC4JProviderInterceptorPipeline extends
    AbstractProviderInterceptorPipeline
{
    /**
     * Null until first use, and set back to null after release so that a later call acquires a new
     * instance.
     */
    private InterceptorContainer m_interceptorContainer = null;

    /**
     * Looks up the port runtime for the given feature type and this endpoint's port id. It returns
     * false when none is registered, otherwise the runtime's enabled flag. Calling this may
     * acquire the container as a side effect.
     */
    public boolean isManagementFeatureEnabled(String type) {
        InterceptorContainer container = getInterceptorContainer();
        WebServiceEndpointInfo ep = getProcessor().getEndpoint();
        PortId pid = getPortId(ep);
        InterceptorPortRuntime portRtm =
                container.getRuntime().getInterceptorPort(type, pid);
        ServerInterceptorPortRuntime serverInterceptorPortRuntime = (
                ServerInterceptorPortRuntime) portRtm;
        if (serverInterceptorPortRuntime == null) {
            return false;
        }
        return serverInterceptorPortRuntime.isenabled();
    }

    public OC4JProviderInterceptorPipeline() {}

    public OC4JProviderInterceptorPipeline(PortId pid, String endpoint,
                                           URL contextPath,
                                           ProviderProcessor processor,
                                           Definition wsdlDef,
                                           Element handlerChainElement) throws
        InstanceAlreadyExistsException {
        super(pid, endpoint, contextPath, processor, wsdlDef,
              handlerChainElement);
    }

    /**
     * Builds the server-side pipeline over the given container and initialises it with the handler
     * info before handing it back.
     */
    protected AbstractInterceptorPipeline createServerPipeline(InterceptorContainer container, HandlerInfo hi) {
        ServerInterceptorPipeline pipeline = new
                ServerInterceptorPipeline(container);
        pipeline.init(hi);
        return pipeline;
    }


    /**
     * Register relevant MBeans with JMX.
     */
    protected void registerWebServiceMBeans() throws Exception {
        // The port MBean is registered and stored before any operation MBean. Any failure,
        // including one from an operation MBean, is logged with the port name and rethrown; MBeans
        // registered before the failure stay registered.
        WebServiceEndpointInfo providerEndpoint = m_processor.getEndpoint();

        // get some info to construct MBeans
        String appCfgName = m_processor.getModuleName();
        String appName = m_processor.getAppName();

        // construct and register the port MBean
        WebServicePort ws =
                new WebServicePort(providerEndpoint.getEndpointName(), appCfgName,
                                   appName,
                                   providerEndpoint.implementedByEjbComponent(),
                                   providerEndpoint);
        try {
            MBeanServer mbs = getMBeanServer();
            safeRegisterMBean(mbs, ws);
            // store the mbean for later use
            WebServicesDescriptorRuntime.setMbean(providerEndpoint, ws);
            // register the operation MBeans as well
            registerWebServiceOperationMBeans();
        } catch (Exception e) {
            ServerMessages.fineMsgServletRegisterError(providerEndpoint.
                    getPortName(), e);
            throw e;
        }
    }

    /**
     * Each operation MBean is added to WebServicesDescriptorRuntime for the endpoint;
     * unregisterProcessMBeans later fetches it by the operation's local name.
     */
    private void registerWebServiceOperationMBean(WebServiceOperationInfo op) throws
        Exception {
        WebServiceEndpointInfo endpoint = m_processor.getEndpoint();
        // get some info to construct MBeans
        String appCfgName = m_processor.getModuleName();
        String appName = m_processor.getAppName();

        WebServiceOperation wsOp =
                new WebServiceOperation(op.getOperationName().
                                        getLocalPart(),
                                        op.getInputName(),
                                        op.getOutputName(),
                                        op.getUse(),
                                        endpoint.getEndpointName(),
                                        appCfgName,
                                        appName,
                                        endpoint.implementedByEjbComponent(), endpoint);
        MBeanServer mbs = getMBeanServer();
        safeRegisterMBean(mbs, wsOp);
        WebServicesDescriptorRuntime.addMbean(endpoint, wsOp);
    }

    /**
     * A null object name lets the MBean supply its own name, as JMX allows. On a name clash the
     * old registration is removed by this MBean's object name, ignoring any failure, and
     * registration is retried once; a second failure propagates. Locking on the server keeps this
     * remove-and-retry from interleaving with other register or unregister calls made through
     * these helpers.
     */
    private void safeRegisterMBean(MBeanServer mbs, ExtendedModelMBean mbean) throws
        Exception {
        synchronized (mbs) {
            try {
                mbs.registerMBean(mbean, null);
            } catch (InstanceAlreadyExistsException iaee) {
                try {
                    mbs.unregisterMBean(mbean.getObjectName());
                } catch (Exception e) {
                    // ignore
                }
                mbs.registerMBean(mbean, null);
            }
        }
    }

    /**
     * Steps run in this order: operation MBeans, then the port MBean, are looked up and
     * unregistered; the port is removed from the container config; the pipeline is destroyed; the
     * container is released to the factory. Clearing the field afterwards makes
     * getInterceptorContainer acquire a fresh container on next use.
     */
    public void unregisterProcessMBeans() throws Exception {
        MBeanServer mbs = getMBeanServer();
        WebServiceEndpointInfo endpoint = getProcessor().getEndpoint();
        for (Iterator it = endpoint.getOperations().iterator(); it.hasNext(); ) {
            WebServiceOperationInfo op = (WebServiceOperationInfo) it.next();
            safeUnregisterMBean(mbs,
                                WebServicesDescriptorRuntime.getMbean(endpoint, op.getOperationName().getLocalPart()));
        }
        WebServicePort mbean = WebServicesDescriptorRuntime.getMbean(endpoint);
        safeUnregisterMBean(mbs, mbean);
        InterceptorContainer container = getInterceptorContainer();
        container.getConfig().removePort(getPortId(endpoint));
        m_pipeline.destroy();
        InterceptorContainerFactory.releaseInstance(container);
        m_interceptorContainer = null;
    }


    /**
     * Iterates the endpoint's operations in their collection order; the first failure stops the
     * loop and propagates.
     */
    private void registerWebServiceOperationMBeans() throws Exception {
        WebServiceEndpointInfo endpoint = getProcessor().getEndpoint();
        Iterator it = endpoint.getOperations().iterator();
        while (it.hasNext()) {
            WebServiceOperationInfo op = (WebServiceOperationInfo) it.next();
            registerWebServiceOperationMBean(op);
        }
    }

    /**
     * A missing registration counts as already removed; other exceptions propagate.
     */
    private void safeUnregisterMBean(MBeanServer mbs, ExtendedModelMBean mbean) throws
        Exception {
        synchronized (mbs) {
            try {
                mbs.unregisterMBean(mbean.getObjectName());
            } catch (InstanceNotFoundException infe) {
                // It's okay
            }
        }
    }

    /**
     * Synchronizing on this makes concurrent first callers share one acquired container rather
     * than each acquiring their own.
     */
    protected InterceptorContainer getInterceptorContainer() {
        synchronized (this) {
            if (m_interceptorContainer == null) {
                m_interceptorContainer =
                        InterceptorContainerFactory.acquireInstance();
            }
        }
        return m_interceptorContainer;
    }

}
