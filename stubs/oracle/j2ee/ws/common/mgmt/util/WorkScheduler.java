/* Stand-in for the web-service runtime's background work scheduler. */
package oracle.j2ee.ws.common.mgmt.util;

public interface WorkScheduler {
    void schedule(Runnable work);
}
