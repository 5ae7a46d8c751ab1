/* Stand-in for the web-service runtime's processor model of a deployed service. */
package oracle.j2ee.ws.common.processor.model;

public class Model {
    private final java.util.List<Service> services = new java.util.ArrayList<Service>();
    private boolean partialWsdl;

    public void addService(Service s) { services.add(s); }

    public java.util.Iterator getServices() { return services.iterator(); }

    /** A WSDL without a service (only types, messages, port types or bindings). */
    public boolean isPartialWsdl() { return partialWsdl; }

    public void setPartialWsdl(boolean b) { partialWsdl = b; }
}
