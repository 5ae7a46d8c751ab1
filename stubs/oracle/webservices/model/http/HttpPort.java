/* Stand-in for the web-service runtime's HTTP-binding extension of a port. */
package oracle.webservices.model.http;

public class HttpPort {
    public static final String EXTENSION_TYPE = "http.port";
}
