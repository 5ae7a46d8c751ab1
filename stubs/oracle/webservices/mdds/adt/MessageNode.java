/* Stand-in for the web-service runtime's data tree node of a message. */
package oracle.webservices.mdds.adt;

public class MessageNode extends ComplexNode {
}
