/* Stand-in for the web-service runtime's reliability: the MessageOrder element of a request (the sender asks that its group be delivered in sequence order). */
package oracle.j2ee.ws.common.reliability;

public class MessageOrder implements java.io.Serializable {
}
