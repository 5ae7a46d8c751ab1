/* Stand-in for the web-service runtime's CapabilityAssertionsGenerator. */
package oracle.j2ee.ws.common.processor.model.mgmt;

public interface CapabilityAssertionsGenerator {
}
