package oracle.wsdl.internal;

/**
 * Thrown when a WSDL document or model is invalid.
 */
public class WSDLException extends Exception {

  public WSDLException(String message) {
    super(message);
  }
}
