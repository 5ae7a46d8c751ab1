/* Stand-in for the web-service runtime's code generator: a check of the input that failed. */
package oracle.j2ee.ws.common.tools.api;

public class ValidationException extends Exception {
    public ValidationException(String message) { super(message); }

    public ValidationException(String message, Throwable cause) { super(message, cause); }
}
