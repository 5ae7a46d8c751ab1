/* Stand-in for the web-service runtime: adds a capability assertion to an operation of a port's model. */
package oracle.j2ee.ws.common.processor.model.mgmt;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.processor.model.Operation;

public class CapabilityAssertionsUtils {
    public static void addCapabilityAssertion(QName portName, Operation operation, Object assertion) {
        operation.getCapabilityAssertions().add(assertion);
    }
}
