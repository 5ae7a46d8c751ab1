package oracle.j2ee.ws.server.deployment;

import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.wsdl.Definition;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;

import oracle.j2ee.ws.client.mgmt.runtime.ClientInterceptorPipeline;

/**
 * Runtime state of service references: which port-component-links were
 * resolved, the management pipelines of their ports, and whether a
 * reference's WSDL is partial (it does not define the referenced service,
 * so the client gives the ports' addresses).
 */
public class ServiceReferenceDescriptorRuntime {

    private static final Set s_resolvedLinks = new HashSet();
    private static final Map s_pipelines = new HashMap();
    private static final Map s_mappingFiles = new HashMap();
    private static final Set s_partial = new HashSet();

    /** The deployment copy of the reference's JAX-RPC mapping file (set by the artifact generator). */
    public static synchronized void setMappingFile(ServiceReferenceDescriptor desc, java.io.File file) {
        s_mappingFiles.put(desc, file);
    }

    public static synchronized java.io.File getMappingFile(ServiceReferenceDescriptor desc) {
        return (java.io.File) s_mappingFiles.get(desc);
    }

    /** Marks the reference's WSDL partial, as the code generator found it. */
    public static synchronized void setPartialWsdl(ServiceReferenceDescriptor desc, boolean partial) {
        if (partial) s_partial.add(desc); else s_partial.remove(desc);
    }

    public static synchronized void setPortCompLinkResolved(ServiceRefPortInfo portInfo) {
        s_resolvedLinks.add(portInfo);
    }

    public static synchronized boolean isLinkedToPortComponent(ServiceRefPortInfo portInfo) {
        return s_resolvedLinks.contains(portInfo);
    }

    public static synchronized void setInterceptorPipeline(ServiceRefPortInfo portInfo, ClientInterceptorPipeline pipeline) {
        s_pipelines.put(portInfo, pipeline);
    }

    public static synchronized boolean hasInterceptorPipeline(ServiceRefPortInfo portInfo) {
        return s_pipelines.containsKey(portInfo);
    }

    public static synchronized ClientInterceptorPipeline getInterceptorPipeline(ServiceRefPortInfo portInfo) {
        return (ClientInterceptorPipeline) s_pipelines.get(portInfo);
    }

    /** True when the reference's WSDL does not define its service (a WSDL that cannot be read counts as partial). */
    public static boolean isPartialWsdl(ServiceReferenceDescriptor desc) {
        synchronized (ServiceReferenceDescriptorRuntime.class) {
            if (s_partial.contains(desc)) return true;
        }
        try {
            URL url = WsUtil.privilegedGetServiceRefWsdl(desc);
            if (url == null) {
                url = new URL(desc.getWsdlFileUri());
            }
            WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
            reader.setFeature("javax.wsdl.verbose", false);
            Definition def = reader.readWSDL(url.toExternalForm());
            return desc.getServiceName() == null || def.getService(desc.getServiceName()) == null;
        } catch (Exception e) {
            return true;
        }
    }
}
