package oracle.j2ee.ws.server.reliability.interceptor;

import oracle.j2ee.ws.common.processor.model.Model;
import oracle.j2ee.ws.common.processor.model.Port;
import oracle.j2ee.ws.common.processor.model.mgmt.CapabilityAssertionsGenerator;
import oracle.j2ee.ws.common.processor.model.mgmt.PortHandlerManagementData;

/**
 * The capability assertions of the reliability interceptor. Reliability
 * announces no assertions in the WSDL: its headers are described by the
 * WS-Reliability schema.
 */
public class ReliabilityAssertionsGenerator implements CapabilityAssertionsGenerator {
    public void generateAssertions(Model model, Port port, PortHandlerManagementData handlerData) {
    }
}
