/* Stand-in for the web-service runtime's wrapper that carries any exception as a localizable one. */
package oracle.j2ee.ws.common.util.exception;

public class LocalizableExceptionAdapter extends Exception {
    public LocalizableExceptionAdapter(Throwable t) {
        super(t.getMessage(), t);
    }
}
