package oracle.security.jazn.collector;

/**
 * Encapsulates collector exceptions relating to token processing.
 *
 */
public class CollectorException extends Exception {
  /**
   * Construct an exception.
   *
   */
  public CollectorException() {
  }

  /**
   * Construct an exception
   * 
   * @param msg - A message.
   */
  public CollectorException(String msg) {
    super(msg);
  }

  /**
   * Construct an exception
   * 
   * @param msg - A message.
   * @param cause - A chained instance of <code>Throwable</code>.
   */
  public CollectorException(String msg, Throwable cause) {
    super(msg, cause);
  }

  /**
   * Construct an exception
   * 
   * @param cause - A chained instance of <code>Throwable</code>.
   */
  public CollectorException(Throwable cause) {
    super(cause);
  }
}
