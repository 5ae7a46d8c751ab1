/*
 * Reports an endpoint setup failure through WebServiceException, passing "Client", an empty string
 * and an optional cause.
 */
package oracle.j2ee.ws.server;

public class EndpointInitializationException extends WebServiceException {
  public EndpointInitializationException(String message, Throwable cause) {
    super(message, "Client", "", cause);
  }
  public EndpointInitializationException(String message) {
    this(message, null);
  }
}
