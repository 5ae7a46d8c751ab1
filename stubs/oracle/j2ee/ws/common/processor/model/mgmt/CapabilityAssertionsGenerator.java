/* Stand-in for the web-service runtime's CapabilityAssertionsGenerator: turns a port's management configuration into capability assertions. */
package oracle.j2ee.ws.common.processor.model.mgmt;

import oracle.j2ee.ws.common.processor.model.Model;
import oracle.j2ee.ws.common.processor.model.Port;

public interface CapabilityAssertionsGenerator {
    void generateAssertions(Model model, Port port, PortHandlerManagementData handlerData);
}
