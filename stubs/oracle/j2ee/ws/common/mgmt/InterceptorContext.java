/* Stand-in for the web-service runtime's interceptor context: the configuration an interceptor runs with (handed in its HandlerInfo). */
package oracle.j2ee.ws.common.mgmt;

public interface InterceptorContext {
    Object getGlobalConfig();

    Object getPortConfig();

    /** The configuration of the operation of the message in process. */
    Object getOperationConfig();
}
