/* Stand-in for the web-service runtime's InterceptorPortInfo (what an interceptor may read of its configuration). */
package oracle.j2ee.ws.common.mgmt;

public interface InterceptorPortInfo {
    /** The name of the application the port belongs to. */
    String getAppName();
}
