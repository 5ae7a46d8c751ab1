/* Stand-in for the web-service runtime's model of a WSDL document (its services). */
package oracle.webservices.model;

import javax.xml.namespace.QName;

public class Model extends ModelObject {
    private final Service[] services;

    public Model(Service[] services) { this.services = services; }

    public Service[] getServices() { return services; }

    /** The service of that name, or null. */
    public Service getService(QName name) {
        for (int i = 0; i < services.length; i++) if (services[i].getName().equals(name)) return services[i];
        return null;
    }
}
