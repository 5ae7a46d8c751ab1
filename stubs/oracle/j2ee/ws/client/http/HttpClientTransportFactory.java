/* Stand-in for the web-service runtime's HTTP transport factory of client stubs: the logger the transport writes its messages to. */
package oracle.j2ee.ws.client.http;

import java.util.logging.Logger;

public class HttpClientTransportFactory {
    private final Logger log;

    public HttpClientTransportFactory(Logger log) { this.log = log; }

    public Logger getLog() { return log; }
}
