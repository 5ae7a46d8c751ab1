/*
 * Helpers for the server runtime. One maps a request message to the Java method a tie invokes,
 * using the tie's streaming opcode lookup. The other builds a web application's web services
 * descriptor and gives each endpoint a sub-context URI taken from the servlet mapping of its
 * linked servlet.
 */
package oracle.j2ee.ws.server;

import com.dorbevel.server.http.deployment.HttpApplicationDescriptor;
import com.dorbevel.server.http.deployment.ServletMapping;

import java.lang.reflect.Method;
import java.util.Iterator;

import javax.xml.rpc.handler.MessageContext;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.soap.message.SOAPMessageContext;
import oracle.j2ee.ws.server.deployment.WebService;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.deployment.WebServicesDescriptor;
import oracle.j2ee.ws.server.portability.adapters.oc4j.WebServicesDescriptorAdapter;

public class WebServiceUtils {
    /**
     * Resolves the method the tie invokes for the request message in the
     * given message context.
     */
    public static Method getInvocationMethod(Tie tie, MessageContext messageContext)
            throws ClassNotFoundException, NoSuchMethodException {
        SOAPMessage message = ((SOAPMessageContext)messageContext).getMessage();
        StreamingHandler streamingHandler = (StreamingHandler) tie;
        // The tie must also be a StreamingHandler, or the cast throws ClassCastException. The
        // opcode read from the message is the key for the method lookup.
        int opcode = streamingHandler.getOpcodeForRequestMessage(message);
        Method m = streamingHandler.getMethodForOpcode(opcode);
        return m;
    }

    public static WebServicesDescriptor getDescriptor(HttpApplicationDescriptor descriptor)
            throws InstantiationException {

        WebServicesDescriptorAdapter adapter =
            (WebServicesDescriptorAdapter)descriptor.getWebServicesDescriptor();

        WebServicesDescriptor webServicesDescriptor = null;

        // The subname and deployment context are set before init and initDeployment run, and
        // getInternal is read only after both.
        adapter.setDefaultDeploymentSubname("WEB-INF");
        adapter.setDeploymentContext(descriptor.getDeploymentContext());
        adapter.init();
        adapter.initDeployment();
        webServicesDescriptor =
            adapter.getInternal();

        // Set each endpoint's sub context URI from its servlet-mapping URL pattern.
        Iterator iter = webServicesDescriptor.getWebServices().iterator();
        while (iter.hasNext()) {
            WebService ws = (WebService)iter.next();
            Iterator wepIter = ws.getEndpoints().iterator();
            while (wepIter.hasNext()) {
                WebServiceEndpoint wep = (WebServiceEndpoint)wepIter.next();
                String uri = null;
                String linkName = wep.getLinkName();
                // The first mapping for the linked servlet with a non-null pattern wins. If there
                // is none, uri stays null and is stored as null.
                Iterator smIter = descriptor.getServletMappings().iterator();
                while(smIter.hasNext()) {
                    ServletMapping mapping = (ServletMapping)smIter.next();
                    if (!linkName.equals(mapping.getServletName())) continue;
                    uri = mapping.getURLPattern();
                    if (uri != null) break;
                }
                if (uri != null && wep.isRestSupported()) {
                    if (uri.endsWith("/*")) {
                        uri = uri.substring(0, uri.length()-2);
                    }
                }
                wep.setEndpointAddressSubContextURI(uri);
            }
        }
        return webServicesDescriptor;
    }
}
