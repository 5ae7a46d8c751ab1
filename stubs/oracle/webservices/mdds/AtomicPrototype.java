/* Stand-in for the web-service runtime's prototype of a simple (text) value. */
package oracle.webservices.mdds;

import javax.xml.namespace.QName;

public class AtomicPrototype extends Prototype {
    public AtomicPrototype(QName type) { super(type); }
}
