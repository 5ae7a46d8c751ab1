/*
 * Acts as a JNDI object factory that turns a service reference descriptor into a dynamic proxy
 * implementing both the declared service interface and an injection helper interface. A lookup
 * enters through getObjectInstance and reaches getClientService. That method first resolves
 * port-component links through a remote resolver, which writes the WSDL port and endpoint address
 * into each port's info. It then builds a JAX-RPC delegate Service and wraps it in a
 * ServiceRefInvocationHandler. Three static Class fields, filled on first use through
 * classForName, are shared by these methods.
 */
package oracle.j2ee.ws.server;

import com.dorbevel.server.ApplicationContext;
import com.dorbevel.server.rmi.RMIContext;
import com.oracle.server.ServiceReference;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Iterator;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.spi.ObjectFactory;
import javax.rmi.PortableRemoteObject;
import javax.xml.namespace.QName;
import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceFactory;

import oracle.j2ee.ws.common.processor.generator.Names;
import oracle.j2ee.ws.server.deployment.ServiceRefPortInfo;
import oracle.j2ee.ws.server.deployment.ServiceReferenceDescriptor;
import oracle.j2ee.ws.server.deployment.ServiceReferenceDescriptorRuntime;
import oracle.j2ee.ws.server.deployment.WsUtil;
import oracle.j2ee.ws.server.portcomp.PortCompLinkResolverHome;
import oracle.j2ee.ws.server.portcomp.PortCompLinkResolverIntf;
import oracle.j2ee.ws.server.portcomp.PortCompLinkResolverStruct;

/*
 * An object factory that gives the proxy created by JAXRPC runtime
 */
public class ServiceObjectFactory implements ObjectFactory {
    /**
     * The object must be a ServiceReference, or the cast throws ClassCastException. The name and
     * environment are ignored, and only the naming context is passed on for link resolution.
     */
    public Object getObjectInstance(Object obj, Name name, Context nameCtx, Hashtable environment) throws Exception {
        ServiceReference ref = (ServiceReference) obj;
        return getClientService(ref.getServiceReferenceDescriptor(), nameCtx);
    }

    /**
     * The delegate is chosen in order: a generated implementation class when the WSDL and an impl
     * name exist, then a ServiceFactory service built from the WSDL, then a generic service
     * without WSDL. With no WSDL and no generic interface, the delegate stays null but the proxy
     * is still built.
     */
    public static Object getClientService(ServiceReferenceDescriptor desc, Context ctx) throws Exception {

        Class serviceInterfaceClass = null;
        Object returnObj = null;

        try {
            // The same context loader is used for every class, resource and the proxy, so all
            // types come from the calling application's loader.
            ClassLoader cl = Thread.currentThread().getContextClassLoader();

            // A missing service interface fails here, before any remote lookup is made.
            serviceInterfaceClass = cl.loadClass(desc.getServiceInterface());

            ServiceReferenceDescriptor servRefDesc = desc;

            //get the port-component-link information
            ServiceObjectFactory.resolvePortComponentLinks(desc, ctx);

            Service serviceDelegate = null;
            if (servRefDesc.hasWsdlFile()) {
                if (servRefDesc.hasServiceImplClassName()) {
                    // The descriptor's impl class name is mapped to its generated package name,
                    // then instantiated through its no-argument constructor.
                    String serviceImplName = Names.toGeneratedPackage(servRefDesc.getServiceImplClassName());
                    Class serviceImplClass = cl.loadClass(serviceImplName);
                    serviceDelegate = (Service) serviceImplClass.newInstance();
                } else if (servRefDesc.hasServiceName() || servRefDesc.hasInjectionTarget()) {
                    ServiceFactory serviceFac = ServiceFactory.newInstance();

                    URL wsdlURL;
                    try {
                        // The URI is tried as an absolute URL first; a relative path such as
                        // "META-INF/x.wsdl" has no protocol, throws MalformedURLException, and is
                        // then looked up as a class-loader resource.
                        wsdlURL = new URL(servRefDesc.getWsdlFileUri());
                    } catch (MalformedURLException me) {
                        wsdlURL = Thread.currentThread().getContextClassLoader().getResource(servRefDesc.getWsdlFileUri());
                    }

                    // getResource returns null when nothing matches, so that case gets its own
                    // message naming the URI.
                    if (wsdlURL == null) {
                        throw new Exception(servRefDesc.getWsdlFileUri() + " could not be resolved");
                    }
                    serviceDelegate = serviceFac.createService(wsdlURL, servRefDesc.getServiceName());
                } else {
                    // Reached when a WSDL is present but there is no impl class, no service name
                    // and no injection target.
                    throw new Exception("ServiceQName should be provided if the client is not deployed");
                }

                // Handler chains are applied to the chosen delegate, using the ports of a
                // separately configured service.
                if (servRefDesc.hasHandlers()) {
                    Service configuredService = WsUtil.createConfiguredService(servRefDesc);
                    Iterator ports = configuredService.getPorts();
                    WsUtil.configureHandlerChain(servRefDesc, serviceDelegate, ports, cl);
                }
            } else if (servRefDesc.hasGenericServiceInterface()) {
                /*
                 * No WSDL and No service impl class
                 */
                QName serviceName = servRefDesc.getServiceName();
                // Without a declared name, a fixed placeholder QName is used so that createService
                // still receives one.
                if (serviceName == null) {
                    serviceName = new QName("urn:noservice", "servicename");

                }
                ServiceFactory serviceFac = ServiceFactory.newInstance();
                serviceDelegate = serviceFac.createService(serviceName);
            }

            /*
             * Dynamic proxy implementing the service interface and ServiceRefInjectionHelper
             */
            InvocationHandler handler = new ServiceRefInvocationHandler(servRefDesc, serviceDelegate, cl);
            // The helper Class is loaded once and cached in its static field, then reused on later
            // calls.
            returnObj = Proxy.newProxyInstance(cl, new Class[]{serviceInterfaceClass, injectionHelperClass == null ? (injectionHelperClass = classForName("oracle.j2ee.ws.server.deployment.ServiceRefInjectionHelper")) : injectionHelperClass}, handler);

            return returnObj;

        } catch (Exception e) {
            // The exception is logged and then rethrown unchanged, so callers still see the
            // original failure.
            ServerMessages.severeException(e);
            throw e;
        }
    }

    /**
     * Ports without a link name are skipped. The remote resolver is looked up only when the first
     * linked port is met, and is then reused for the rest. Each linked port must end up marked as
     * linked, otherwise an exception naming the link stops the loop.
     */
    private static void resolvePortComponentLinks(ServiceReferenceDescriptor desc, Context ctx) throws Exception {
        Context rmiCtx = null;
        boolean gotResolver = false;
        PortCompLinkResolverIntf resolver = null;

        Iterator iter = desc.getPortsInfo().iterator();

        ServiceRefPortInfo portInfo = null;
        String linkName = null;
        while (iter.hasNext()) {
            portInfo = (ServiceRefPortInfo) iter.next();
            if (portInfo.hasPortComponentLinkName()) {
                if (!gotResolver) {
                    // The context is accepted either directly as an RMIContext or as an
                    // ApplicationContext that supplies one.
                    if (ctx != null && ctx instanceof RMIContext) {
                        rmiCtx = (RMIContext) ctx;
                    } else if (ctx instanceof ApplicationContext) {
                        rmiCtx = ((ApplicationContext) ctx).getRMIContext();
                    }
                    // The home is looked up by a fixed name and narrowed; its create() result is
                    // narrowed again to the resolver interface.
                    Object homeObj = ((RMIContext) rmiCtx).lookup("PortCompLinkResolver");
                    PortCompLinkResolverHome home = (PortCompLinkResolverHome) PortableRemoteObject.narrow(homeObj, portCompLinkResolverHomeClass == null ? (portCompLinkResolverHomeClass = classForName("oracle.j2ee.ws.server.portcomp.PortCompLinkResolverHome")) : portCompLinkResolverHomeClass);
                    resolver = (PortCompLinkResolverIntf) PortableRemoteObject.narrow(home.create(), portCompLinkResolverIntfClass == null ? (portCompLinkResolverIntfClass = classForName("oracle.j2ee.ws.server.portcomp.PortCompLinkResolverIntf")) : portCompLinkResolverIntfClass);
                    // If create yields null, gotResolver stays false and the lookup is retried at
                    // the next linked port.
                    if (resolver != null) {
                        gotResolver = true;
                    }
                }

                linkName = portInfo.getPortComponentLinkName();
                PortCompLinkResolverStruct struct = null;
                if (gotResolver) {
                    // A null result means the link was not resolved by this call, and the port
                    // info is left untouched.
                    struct = resolver.remoteResolve(linkName);
                    if (struct != null) {
                        // resolved successfully
                        ServiceReferenceDescriptorRuntime.setPortCompLinkResolved(portInfo);
                        //store resolved values...
                        if (struct.hasWsdlPort()) {
                            portInfo.setWsdlPort(struct.getWsdlPort());
                        }
                        // The endpoint address is stored as a standard stub property, so stubs
                        // created for this port later call the resolved address.
                        portInfo.addStubProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY, struct.getEndpointAddressURL());
                    }
                }//gotResolver
                // The decision rests on the runtime state recorded for the port info, not on the
                // resolver's result in this pass.
                boolean resolvedLink = ServiceReferenceDescriptorRuntime.isLinkedToPortComponent(portInfo);
                if (!resolvedLink) {
                    throw new Exception("could not resolve port-component-link :" + portInfo.getPortComponentLinkName());
                }

            }//port component link
        }
    }

    /**
     * These fields are lazily filled caches, set by the conditional expressions at their first
     * use.
     */
    static Class injectionHelperClass;
    static Class portCompLinkResolverHomeClass;
    static Class portCompLinkResolverIntfClass;
    /*
     * This is safe Class lookup method.  If you use Foo.class, you force Foo to be loaded as soon as the enclosing class is loaded,
     * but Class.forName("foo") allows you to delay the loading.
     */
    static Class classForName(String className) {
        // The checked ClassNotFoundException is rethrown as a NoClassDefFoundError with the
        // original as its cause, so callers need not declare it.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

}
