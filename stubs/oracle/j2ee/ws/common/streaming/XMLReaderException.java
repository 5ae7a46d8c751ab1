/* Stand-in for the web-service runtime's reader error. */
package oracle.j2ee.ws.common.streaming;

public class XMLReaderException extends RuntimeException {
    public XMLReaderException(String msg) { super(msg); }

    public XMLReaderException(String msg, Throwable t) { super(msg, t); }
}
