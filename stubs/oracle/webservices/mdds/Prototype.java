/* Stand-in for the web-service runtime's data prototype (the shape of a value). */
package oracle.webservices.mdds;

import javax.xml.namespace.QName;

public class Prototype {
    private final QName type;

    public Prototype(QName type) { this.type = type; }

    public QName getType() { return type; }
}
