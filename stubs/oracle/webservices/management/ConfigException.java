/* Stand-in for the web-service runtime's management configuration error. */
package oracle.webservices.management;

public class ConfigException extends Exception {
    public ConfigException() {
        super();
    }

    public ConfigException(String message) {
        super(message);
    }

    public ConfigException(Throwable cause) {
        super(cause == null ? null : cause.toString(), cause);
    }

    public ConfigException(String message, Throwable cause) {
        super(message, cause);
    }
}
