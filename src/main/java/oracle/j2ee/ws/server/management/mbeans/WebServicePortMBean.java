package oracle.j2ee.ws.server.management.mbeans;

/**
 * Management interface of WebServicePort.
 */
public interface WebServicePortMBean {
}
