/*
 * Reports a missing endpoint through WebServiceException, passing "Client", an empty string and an
 * optional cause.
 */
package oracle.j2ee.ws.server;

public class EndpointNotFoundException extends WebServiceException {
  public EndpointNotFoundException(String message, Throwable cause) {
    super(message, "Client", "", cause);
  }
  public EndpointNotFoundException(String message) {
    this(message, null);
  }
}
