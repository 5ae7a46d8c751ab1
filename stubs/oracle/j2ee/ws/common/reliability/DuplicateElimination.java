/* Stand-in for the web-service runtime's reliability: the DuplicateElimination element of a request (the sender asks that duplicates be dropped). */
package oracle.j2ee.ws.common.reliability;

public class DuplicateElimination implements java.io.Serializable {
}
