/* Stand-in for the application server's JMX error. */
package oracle.oc4j.admin.jmx.shared.exceptions;

public class JMXException extends Exception {
    public JMXException() {
        super();
    }

    public JMXException(String message) {
        super(message);
    }

    public JMXException(Throwable cause) {
        super(cause == null ? null : cause.toString(), cause);
    }

    public JMXException(String message, Throwable cause) {
        super(message, cause);
    }
}
