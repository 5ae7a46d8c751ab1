/* Stand-in for the web-service runtime's reliability: the time after which a message must not be delivered. */
package oracle.j2ee.ws.common.reliability;

import java.time.Instant;

public class ExpiryTime implements java.io.Serializable {
    private final Instant time;

    /** From the header's xsd:dateTime text. */
    public ExpiryTime(String text) { this.time = java.time.OffsetDateTime.parse(text.trim()).toInstant(); }

    public ExpiryTime(long millis) { this.time = Instant.ofEpochMilli(millis); }

    public boolean isExpired() { return Instant.now().isAfter(time); }

    public String toString() { return time.toString(); }
}
