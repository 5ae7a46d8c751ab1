/* Stand-in for the web-service runtime's HTTP-binding extension of a message (its URL location). */
package oracle.webservices.mdds;

public class HttpMessagePrototype {
    public static final String EXTENSION_TYPE = "http.message";

    private final String location;

    public HttpMessagePrototype(String location) { this.location = location; }

    public String getLocation() { return location; }
}
