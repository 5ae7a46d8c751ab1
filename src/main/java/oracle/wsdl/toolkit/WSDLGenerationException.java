package oracle.wsdl.toolkit;

/**
 * Thrown when the WSDL document for a class cannot be generated.
 */
public class WSDLGenerationException extends Exception {

  public WSDLGenerationException(String message) {
    super(message);
  }
}
