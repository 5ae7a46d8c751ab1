/*
 * Scans a descriptor's endpoints for the one whose link name equals the servlet name and keeps it
 * so that getEndpoint can return it. The first match wins, and a miss logs a severe message.
 */
package oracle.j2ee.ws.server;

import java.util.Iterator;

import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.deployment.WebServicesDescriptor;

/**
 * Looks up the web service endpoint that is linked to a servlet.
 */
public class URLPatternRegistry {
    private WebServiceEndpoint endpoint = null;

    public WebServiceEndpoint getEndpoint() {
        return endpoint;
    }

    public void registerURLPattern(
        WebServicesDescriptor descriptor, String applicationName,
        String servletName)  {

        Iterator iter = descriptor.getEndpoints().iterator();
        while(iter.hasNext()) {
            WebServiceEndpoint wep = (WebServiceEndpoint)iter.next();
            if (wep.getLinkName().equals(servletName)) {
                endpoint = wep;
                return;
            }
        }

        // This is reached only when nothing matched. An endpoint kept from an earlier call leaves
        // the field non-null and suppresses the message.
        if (endpoint == null) {
            ServerMessages.severeMsgEndpointFailedRegister(
                "servlet name : "+servletName+
                ", application name : "+applicationName);
        }
    }

}
