/* Stand-in for the web-service runtime's reliability: how the sender gets its acknowledgement (Response, Callback, Poll). */
package oracle.j2ee.ws.common.reliability;

public class ReplyPattern implements java.io.Serializable {
    public static final String RESPONSE = "Response";
    public static final String CALLBACK = "Callback";
    public static final String POLL = "Poll";

    private final String pattern;
    private final ReplyTo replyTo;

    public ReplyPattern(String pattern, ReplyTo replyTo) {
        this.pattern = pattern;
        this.replyTo = replyTo;
    }

    public String getPattern() { return pattern; }

    public ReplyTo getReplyTo() { return replyTo; }

    public boolean isResponse() { return RESPONSE.equals(pattern); }

    public boolean isCallback() { return CALLBACK.equals(pattern); }

    public boolean isPoll() { return POLL.equals(pattern); }
}
