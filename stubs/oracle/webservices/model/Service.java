/* Stand-in for the web-service runtime's model of a service. */
package oracle.webservices.model;

import javax.xml.namespace.QName;

public class Service extends ModelObject {
    private final QName name;
    private final Port[] ports;

    public Service(QName name, Port[] ports) {
        this.name = name;
        this.ports = ports;
    }

    public QName getName() { return name; }

    public Port[] getPorts() { return ports; }

    /** The port of that local name, or null. */
    public Port getPort(String localName) {
        for (int i = 0; i < ports.length; i++) if (ports[i].getName().getLocalPart().equals(localName)) return ports[i];
        return null;
    }
}
