/* Stand-in for the web-service runtime's reliability: the address replies and acknowledgements go to. */
package oracle.j2ee.ws.common.reliability;

import java.net.MalformedURLException;
import java.net.URL;

public class ReplyTo implements java.io.Serializable {
    private final String uri;

    public ReplyTo(String uri) { this.uri = uri; }

    public String getURI() { return uri; }

    public URL toURL() throws ReliabilityException {
        try {
            return new URL(uri);
        } catch (MalformedURLException e) {
            throw new ReliabilityException("InvalidRequest", "Bad ReplyTo address: " + uri);
        }
    }
}
