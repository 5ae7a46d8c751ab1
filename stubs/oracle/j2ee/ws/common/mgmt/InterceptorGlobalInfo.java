/* Stand-in for the web-service runtime's InterceptorGlobalInfo (what an interceptor may read of its configuration). */
package oracle.j2ee.ws.common.mgmt;

public interface InterceptorGlobalInfo {
}
