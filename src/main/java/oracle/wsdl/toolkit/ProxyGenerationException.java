package oracle.wsdl.toolkit;

/**
 * Thrown when the client proxy for a WSDL document cannot be generated.
 */
public class ProxyGenerationException extends Exception {

  public ProxyGenerationException(String message) {
    super(message);
  }
}
