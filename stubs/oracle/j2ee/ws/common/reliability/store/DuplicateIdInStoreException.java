/* Stand-in for the web-service runtime's reliability store: a message or group of that id is stored already. */
package oracle.j2ee.ws.common.reliability.store;

public class DuplicateIdInStoreException extends ReliabilityStoreException {
    public DuplicateIdInStoreException(String message) { super(message); }
}
