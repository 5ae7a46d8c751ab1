/* Stand-in for the web-service runtime's model of a port: its name and operations. */
package oracle.j2ee.ws.common.processor.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

public class Port {
    private final QName name;
    private final List<Operation> operations = new ArrayList<Operation>();

    public Port(QName name) { this.name = name; }

    public QName getName() { return name; }

    public void addOperation(Operation o) { operations.add(o); }

    public Iterator getOperations() { return operations.iterator(); }
}
