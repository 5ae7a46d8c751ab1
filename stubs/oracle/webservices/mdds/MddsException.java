/* Stand-in for the web-service runtime's model (MDDS) error. */
package oracle.webservices.mdds;

public class MddsException extends Exception {
    public MddsException() {
        super();
    }

    public MddsException(String message) {
        super(message);
    }

    public MddsException(Throwable cause) {
        super(cause == null ? null : cause.toString(), cause);
    }

    public MddsException(String message, Throwable cause) {
        super(message, cause);
    }
}
