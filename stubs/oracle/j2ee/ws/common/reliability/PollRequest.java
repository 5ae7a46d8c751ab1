/* Stand-in for the web-service runtime's reliability: a sender's request for the acknowledgements of its messages. */
package oracle.j2ee.ws.common.reliability;

import java.util.ArrayList;
import java.util.List;

public class PollRequest implements java.io.Serializable {
    private final List messageIds = new ArrayList();
    private ReplyTo replyTo;

    public void addMessageId(MessageId id) { messageIds.add(id); }

    /** The MessageIds polled for. */
    public List getMessageIds() { return messageIds; }

    public ReplyTo getReplyTo() { return replyTo; }
    public void setReplyTo(ReplyTo replyTo) { this.replyTo = replyTo; }
}
