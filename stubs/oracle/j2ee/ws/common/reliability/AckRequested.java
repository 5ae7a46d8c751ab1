/* Stand-in for the web-service runtime's reliability: the AckRequested element of a request (the sender asks for an acknowledgement). */
package oracle.j2ee.ws.common.reliability;

public class AckRequested implements java.io.Serializable {
}
