/* Stand-in for the web-service runtime's InterceptorMessageContext. */
package oracle.j2ee.ws.common.mgmt;

public class InterceptorMessageContext {
}
