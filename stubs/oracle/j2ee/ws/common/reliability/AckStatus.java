/* Stand-in for the web-service runtime's reliability: the acknowledgement state of a stored message. */
package oracle.j2ee.ws.common.reliability;

public final class AckStatus {
    /** An acknowledgement is due on the response of the same exchange. */
    public static final AckStatus NEW_SYNC = new AckStatus("NEW_SYNC");
    /** An acknowledgement is due at the sender's ReplyTo address (callback). */
    public static final AckStatus NEW_ASYNC = new AckStatus("NEW_ASYNC");
    /** An acknowledgement is due when the sender polls for it. */
    public static final AckStatus NEW_POLL = new AckStatus("NEW_POLL");
    /** The acknowledgement went out. */
    public static final AckStatus ACKNOWLEDGED = new AckStatus("ACKNOWLEDGED");

    private final String name;

    private AckStatus(String name) { this.name = name; }

    public String toString() { return name; }
}
