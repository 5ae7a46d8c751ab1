/* Stand-in for the web-service runtime's model of a service port. */
package oracle.webservices.model;

import javax.xml.namespace.QName;

public class Port extends ModelObject {
    private final QName name;
    private final String address;
    private final Operation[] operations;

    public Port(QName name, String address, Operation[] operations) {
        this.name = name;
        this.address = address;
        this.operations = operations;
    }

    public QName getName() { return name; }

    public String getAddress() { return address; }

    public Operation[] getOperations() { return operations; }
}
