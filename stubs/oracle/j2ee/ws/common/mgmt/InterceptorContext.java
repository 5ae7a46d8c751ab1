/*
 * Stand-in for the web-service runtime's InterceptorContext: the configuration an interceptor
 * instance runs with (global, port, and the operation of the message being handled), handed
 * to it in its HandlerInfo under "oracle.j2ee.ws.common.mgmt.interceptor.context".
 */
package oracle.j2ee.ws.common.mgmt;

public class InterceptorContext {
    public static final String KEY = "oracle.j2ee.ws.common.mgmt.interceptor.context";

    private final Object globalConfig;
    private final Object portConfig;
    private final ThreadLocal<Object> operationConfig = new ThreadLocal<Object>();

    public InterceptorContext(Object globalConfig, Object portConfig) {
        this.globalConfig = globalConfig;
        this.portConfig = portConfig;
    }

    public Object getGlobalConfig() { return globalConfig; }

    public Object getPortConfig() { return portConfig; }

    /** The configuration of the operation the current message is for (set by the pipeline). */
    public Object getOperationConfig() { return operationConfig.get(); }

    public void setOperationConfig(Object config) { operationConfig.set(config); }
}
