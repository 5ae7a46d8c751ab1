/* Stand-in for the web-service runtime's AbstractInterceptorGlobalDescriptor. */
package oracle.j2ee.ws.common.mgmt.interceptors;

public class AbstractInterceptorGlobalDescriptor {
}
