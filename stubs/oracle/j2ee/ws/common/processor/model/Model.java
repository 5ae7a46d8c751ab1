/* Stand-in for the web-service runtime's processor model of a deployed service. */
package oracle.j2ee.ws.common.processor.model;

public class Model {
}
