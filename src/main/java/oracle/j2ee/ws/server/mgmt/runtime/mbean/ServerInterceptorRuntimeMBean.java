package oracle.j2ee.ws.server.mgmt.runtime.mbean;

/**
 * Management interface of ServerInterceptorRuntime.
 */
public interface ServerInterceptorRuntimeMBean {
}
