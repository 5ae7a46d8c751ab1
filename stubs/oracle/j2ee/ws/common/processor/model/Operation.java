/* Stand-in for the web-service runtime's model of an operation: its name and capability assertions. */
package oracle.j2ee.ws.common.processor.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

public class Operation {
    private final QName name;
    private final List<Object> assertions = new ArrayList<Object>();

    public Operation(QName name) { this.name = name; }

    public QName getName() { return name; }

    public List<Object> getCapabilityAssertions() { return assertions; }
}
