package oracle.j2ee.ws.server;

import java.util.HashMap;
import java.util.Map;

import oracle.j2ee.ws.server.management.mbeans.WebServiceOperation;
import oracle.j2ee.ws.server.management.mbeans.WebServicePort;
import oracle.webservices.WebServiceEndpointInfo;

/**
 * Runtime state kept per deployed endpoint: its management beans (port and
 * operations) and the implementor kinds that keep state between calls.
 */
public class WebServicesDescriptorRuntime {

    private static final Map s_ports = new HashMap();
    private static final Map s_operations = new HashMap();

    public static synchronized WebServicePort getMbean(WebServiceEndpointInfo endpoint) {
        return (WebServicePort) s_ports.get(endpoint);
    }

    public static synchronized void setMbean(WebServiceEndpointInfo endpoint, WebServicePort mbean) {
        s_ports.put(endpoint, mbean);
    }

    public static synchronized WebServiceOperation getMbean(WebServiceEndpointInfo endpoint, String operationName) {
        Map ops = (Map) s_operations.get(endpoint);
        return ops == null ? null : (WebServiceOperation) ops.get(operationName);
    }

    public static synchronized void addMbean(WebServiceEndpointInfo endpoint, WebServiceOperation mbean) {
        Map ops = (Map) s_operations.get(endpoint);
        if (ops == null) {
            s_operations.put(endpoint, ops = new HashMap());
        }
        ops.put(mbean.getName(), mbean);
        // the port's bean lists its operations
        WebServicePort port = (WebServicePort) s_ports.get(endpoint);
        if (port != null) {
            port.addOperation(mbean.getObjectName());
        }
    }

    /** True for endpoints implemented by stateful Java classes. */
    public static boolean isStateful(WebServiceEndpointInfo endpoint) {
        return ImplementorFactoryFactory.STATEFUL_JAVA.equals(endpoint.getImplementorType());
    }

    /** True for endpoints implemented by database sessions that keep state. */
    public static boolean isSessionDatabase(WebServiceEndpointInfo endpoint) {
        return ImplementorFactoryFactory.SESSION_DATABASE.equals(endpoint.getImplementorType());
    }
}
