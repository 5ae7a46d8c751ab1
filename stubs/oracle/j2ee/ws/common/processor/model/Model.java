/* Stand-in for the web-service runtime's processor model of a deployed service. */
package oracle.j2ee.ws.common.processor.model;

public class Model {
    private final java.util.List<Service> services = new java.util.ArrayList<Service>();

    public void addService(Service s) { services.add(s); }

    public java.util.Iterator getServices() { return services.iterator(); }
}
