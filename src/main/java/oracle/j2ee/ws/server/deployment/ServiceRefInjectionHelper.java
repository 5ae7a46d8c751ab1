package oracle.j2ee.ws.server.deployment;

/**
 * Implemented by the proxy of a service reference: gives the port that is injected where an
 * injection target asks for the port rather than the service.
 */
public interface ServiceRefInjectionHelper
{
  Object getServicePort() throws Exception;
}
