/* Stand-in for the web-service runtime's provider error. */
package oracle.webservices.provider;

public class ProviderException extends RuntimeException {
    public ProviderException() {
        super();
    }

    public ProviderException(String message) {
        super(message);
    }

    public ProviderException(Throwable cause) {
        super(cause == null ? null : cause.toString(), cause);
    }

    public ProviderException(String message, Throwable cause) {
        super(message, cause);
    }
}
