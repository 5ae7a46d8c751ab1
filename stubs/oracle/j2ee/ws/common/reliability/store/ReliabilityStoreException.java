/* Stand-in for the web-service runtime's reliability store: a store operation that failed. */
package oracle.j2ee.ws.common.reliability.store;

public class ReliabilityStoreException extends Exception {
    public ReliabilityStoreException(String message) { super(message); }
}
