/* Stand-in for the web-service runtime's model of a WSDL message. */
package oracle.webservices.model;

import javax.xml.namespace.QName;

public class Message extends ModelObject {
    private final QName name;

    public Message(QName name) { this.name = name; }

    public QName getName() { return name; }
}
