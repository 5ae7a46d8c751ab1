/* Stand-in for the web-service runtime's reliability: the time after which a message must not be delivered. */
package oracle.j2ee.ws.common.reliability;

import java.time.Instant;

public class ExpiryTime implements java.io.Serializable {
    private final Instant time;

    /** From the header's xsd:dateTime text. */
    public ExpiryTime(String text) {
        String t = text.trim();
        this.time = t.endsWith("Z") || t.matches(".*[+-]\\d\\d:\\d\\d$")
            ? java.time.OffsetDateTime.parse(t).toInstant()
            : java.time.LocalDateTime.parse(t).toInstant(java.time.ZoneOffset.UTC);
    }

    public ExpiryTime(long millis) { this.time = Instant.ofEpochMilli(millis); }

    public boolean isExpired() { return Instant.now().isAfter(time); }

    public String toString() { return time.toString(); }
}
