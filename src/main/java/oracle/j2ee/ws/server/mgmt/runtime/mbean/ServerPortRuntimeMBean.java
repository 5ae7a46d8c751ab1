package oracle.j2ee.ws.server.mgmt.runtime.mbean;

/**
 * Management interface of ServerPortRuntime.
 */
public interface ServerPortRuntimeMBean {
}
