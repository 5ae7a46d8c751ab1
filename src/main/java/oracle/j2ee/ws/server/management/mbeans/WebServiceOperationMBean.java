package oracle.j2ee.ws.server.management.mbeans;

/**
 * Management interface of WebServiceOperation.
 */
public interface WebServiceOperationMBean {
}
